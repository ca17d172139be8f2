/*
 * Shows one image file, named by the "filepath" extra, in an ImageView the user can drag, and
 * offers two actions: setting that image as the wallpaper and opening a category list fetched as
 * XML. Slow work runs off the UI thread: wallpaper scaling runs in a plain Thread and the XML
 * fetch in an AsyncTask. Both report back only through sendMessge, which puts a status code in
 * arg1 for the handler; the handler then shows toasts, toggles the progress views or starts the
 * list screen. The category data sits in static fields of CategoryActivity01, which the fetch
 * fills and the handler reads.
 */
package com.meldetec.irework.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.meldetec.irework.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SeeActivity01 extends Activity {
	// Efficient View
	private int samplesize;
	private String filepath;
	private File file;
	private ImageView imageview;
	/**
	 * Last touch position and its time in milliseconds, kept between picMove calls; a null time
	 * means there is no earlier sample yet.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;

	// BG
	private ProgressDialog setProcDialog = null;
	/**
	 * Size of the last wallpaper set by initialize, read by the SET_WALL toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;

	// Status Message
	public static final int SET_WALL = 1;
	/**
	 * Status codes carried in Message.arg1 by sendMessge and switched on by the handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	// btn
	private Button set_btn;
	private Button more_btn;
	// LOG
	private String TAG = "SeeActivity01";

	// progressBar
	private ProgressBar progressBar;
	private TextView txtProgress;

	// Bitmap
	private Bitmap bitmap;

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there even when sendMessge
	 * is called from a worker thread; that is why background code routes all toasts and view
	 * changes through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				String sizemsg = getResources().getString(
						R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;

				Toast.makeText(SeeActivity01.this, sizemsg, Toast.LENGTH_LONG)
						.show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// The list screen opens only when the static list has entries; an empty list, from
				// a failed fetch or an empty feed, is reported with the no-network toast.
				if ((CategoryActivity01.pinfolist.size() > 0)) {
					Intent intent_cpc = new Intent().setClass(
							SeeActivity01.this, LVCategoryActivity.class);
					// info_list is refreshed from pinfolist before being put in the extra, so the
					// started screen receives the current entries.
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent_cpc.putExtra("info_list", CategoryActivity01.info_list);
					SeeActivity01.this.startActivity(intent_cpc);
					SeeActivity01.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The starter must pass the image path as "filepath"; without it new File receives null
		// and throws.
		filepath = this.getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	private void init() {
		// Buttons
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button gets half the screen width, so the two fill one row side by side.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress views start hidden and are shown only when PARSER_START arrives.
		dismissProgress();
		setImageLayout();
	}

	// 取消loading ==============================================
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		// 首先显示progress
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	// ==============================================

	private void setImageLayout() {
		// Decodes at samplesize and sizes the ImageView to exactly the decoded bitmap, so the
		// image can exceed the screen and be scrolled by picMove. For example, a 2000 x 1500 file
		// at samplesize 2 gives a 1000 x 750 view. If the file can't be opened or decoded, the
		// view is left unchanged.
		try {
			BitmapFactory.Options bOptions = new BitmapFactory.Options();
			bOptions.inJustDecodeBounds = false;
			bOptions.inSampleSize = samplesize; // 图片长宽方向缩小倍数
			FileInputStream fi = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fi, null, bOptions);
			fi.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());

		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(mLayoutParams);
		imageview.setImageBitmap(bitmap);
	}

	// =======================Touch=========================
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only move events scroll the image, and the event is always reported as handled.
		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * A move that comes more than 200 ms after the last one only records the position, so a new
	 * drag does not jump. A quicker move scrolls by the negated finger step. For example, the
	 * finger going from x = 100 to x = 120 gives dx = -20, so the content follows the finger. A
	 * step over 50 px on either axis is dropped, but the position and time are still updated.
	 */
	private void picMove(float x, float y) {
		// Multiplier applied to each finger step before scrolling; at 1.0 the image moves pixel
		// for pixel.
		float maxMove = (float) 1.0;

		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime == null || lTime - lLastTime > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			// 设置移动的距离
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			if (idx > 50 || idx < -50) {
				return;
			}
			if (idy > 50 || idy < -50) {
				return;
			}
			imageview.scrollBy(idx, idy);

		}
	}

	// ================Set wallpaper===============
	// 把图片和屏幕大小调整，并且init
	private void initialize() {
		// Width is screen width x density x 2 and height is screen height x density, rounded. For
		// example, 320 x 480 at density 1.5 gives 960 x 720. The file is decoded at full size and
		// scaled straight to that.
		int target_width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		int target_height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		try {
			// 获得 InputStream
			FileInputStream fi = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fi);
			if (bitmap == null) {
				fi.close();
				return;
			}
			// 根据最大值，缩小获放大至合适的尺寸
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, target_width,
					target_height, true);
			setWallpaper(mbitmap);
			// Stored before SET_WALL is sent, so the toast shows the new size.
			iWallWidth = target_width;
			iWallHeight = target_height;
			sendMessge(SET_WALL);
			// Both bitmaps are freed once the wallpaper has been set, because this full-size
			// decode is large.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
			fi.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 显示dialog
	public void setWallpaperFun() {
		// Shows a modal progress dialog, then runs initialize on a new thread so the decode and
		// scale don't block the UI. The dialog is dismissed once initialize returns, including
		// after an early return.
		setProcDialog = ProgressDialog
				.show(
						this,
						getResources().getString(R.string.txt_setWall_title),
						getResources().getString(R.string.txt_setWall_body),
						true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();

			}
		}).start();
	}

	// ==================Load Image with Efficient method===========
	public void setLayoutParams() {

		// Flags 1 and 2 decode at half width and height, and flags 3 and 4 at full size; any other
		// value leaves samplesize unchanged.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			samplesize = 2;
			break;
		case 2:
			samplesize = 2;
			break;
		case 3:
			samplesize = 1;
			break;
		case 4:
			samplesize = 1;
			break;
		}

	}

	// =======================Judge Network=========================
	// 判断网络是否通
	private boolean JudgeNetwork() {
		// Returns true only when there is an active network that is both available and connected.
		// The result is also stored in the shared no_network flag.
		ConnectivityManager nw_cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo manager = nw_cm.getActiveNetworkInfo();
		if ((manager != null) && manager.isAvailable() && manager.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}

	}

	// =======================set listener=========================
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button starts setWallpaperFun, and
			// the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A new task is made for each click.
			new ImageLoadTask().execute();
		}
	}

	// =======================AsyncTask=========================
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Fetches only when the network is up and the static list is still empty; otherwise
			// PARSER_FINISH from onPostExecute opens the list with whatever pinfolist already
			// holds. Without a network, NO_NETWORK is sent here and PARSER_FINISH still follows.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();	
				}
			} else {
				sendMessge(NO_NETWORK);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread after doInBackground, so PARSER_FINISH is sent
			// in every case, after any parsing has replaced pinfolist.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	// =======================Get XML=========================
	private void xmlparser() {
		try {

			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// 超时时间设定为6秒
			conn.setConnectTimeout(6 * 1000);
			int responseCode = conn.getResponseCode();
			// Only a 200 response is parsed, and its result replaces CategoryActivity01.pinfolist.
			// Any other code sends PARSER_FINISH and leaves the list as it was.
			if (responseCode == HttpURLConnection.HTTP_OK) {// 从服务器返回一个输入流
				System.out.println(conn.getContentLength());
				InputStream in = conn.getInputStream();
				MySAXParser msparser = new MySAXParser();
				msparser.parse(in);
				CategoryActivity01.pinfolist = msparser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				in.close();
			} else {
				// 返回没有返回，设置并发送完成消息
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (SAXException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}

	// =======================parser tools=========================
	private void sendMessge(int arg) {
		// obtainMessage gives a message already bound to handler, so this can be called from any
		// thread; the status code travels in arg1.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
}
