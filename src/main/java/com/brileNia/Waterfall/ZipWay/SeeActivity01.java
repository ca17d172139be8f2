/*
 * Shows one saved image full size and lets the user drag it around, set it as the wallpaper, or
 * open the online category list. onCreate reads the "filepath" extra, and init decodes that file
 * at a sample size chosen from the screen size flag. Wallpaper setting and XML fetching run off
 * the main thread. They report back only through sendMessge, which places a code in arg1 of a
 * message for the handler running on the main thread. The downloaded list is shared with the list
 * screen through the static fields of CategoryActivity01.
 */
package com.brileNia.Waterfall.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.brileNia.Waterfall.R;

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
	private String filepath;
	private File file;
	private ImageView imageview;
	private Button set_btn;
	private Button more_btn;
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;

	private ProgressBar progressBar;
	private TextView txtProgress;
	private ProgressDialog setProcDialog = null;

	private int samplesize;
	private Bitmap bitmap;

	private int iWallWidth = 0;
	private int iWallHeight = 0;

	private String TAG = "SeeActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		// Assumes the starting intent always carries "filepath"; new File throws on a null path.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();

	}

	private void init() {

		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();

		int btnwidth = (int) MyDefinition_2.SCREEN.width;

		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button takes half of the screen width value, so the two fill one row.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);

		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);

		// The progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();

		setImageLayout();
	}

	private void dismissProgress() {

		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);

	}

	private void showProgress() {

		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText(0 + "%");

	}

	private void setImageLayout() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// If setLayoutParams matched no case, samplesize stays 0. BitmapFactory treats any
			// value of 1 or less as full size.
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A failed decode leaves the view empty and without size changes rather than throwing.
		if (bitmap == null) {
			return;
		}

		// The view is sized to the decoded pixels, so with sample size 2 a 960x1600 file gives a
		// 480x800 view that can be scrolled past the screen.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {
			// 滑动事件处理
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes every touch, so later moves in the same gesture keep arriving.
		return true;

	}

	/**
	 * picture move
	 * 
	 * @param x
	 * @param y
	 */
	private void picMove(float x, float y) {

		float maxMove = 1;
		// 判断滑动屏幕时间间隔，避免高频率变化
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// The first move, or any move more than 200 ms after the previous one, only records the
		// point. This stops a new drag from jumping by the distance from the last gesture.
		if (lLastTime == null || lTime - lLastTime > 200) {
			// 如果时间间隔大于200ms，忽略本次滑动，并将本次坐标赋值到上次坐标中
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}

		// 实际移动距离
		float fMoveX = -(x - iLastX);
		float fMoveY = -(y - iLastY);

		// 更新坐标及时间
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;

		int idx = (int) (maxMove * fMoveX);
		int idy = (int) (maxMove * fMoveY);

		// A step larger than 50 px in either axis is dropped, although the new point and time were
		// already stored above.
		if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
			return;
		// 移动
		imageview.scrollBy(idx, idy);

	}

	/**
	 * set wallpaper
	 */
	private void initialize() {

		// Example with width 480, height 800 and density 1.5: the target is (int)(1440.0) by
		// (int)(1200.5), so 1440x1200. The width is doubled and the height gets +0.5 rounding.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		 try {
			FileInputStream fileinputstream = new FileInputStream(file);

			// The whole file is decoded without sampling here, so the OutOfMemoryError catch below
			// covers large images.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap
					.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			// The size is stored before the message is sent, so the handler's success toast can
			// show it.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			// Both bitmaps are recycled only after setWallpaper has taken the image.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	// 设置壁纸的线程
	public void setWallpaperFun() {

		// This is an indeterminate modal dialog. It is dismissed by the worker thread once
		// initialize returns, whether or not the wallpaper was set.
		setProcDialog = ProgressDialog.show(this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);

		new Thread(new Runnable() {
			public void run() {
				SeeActivity01.this.initialize();
				SeeActivity01.this.setProcDialog.dismiss();
			}
		}).start();
	}

	private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The wallpaper is set only after the user confirms in this
									// dialog. The negative button just closes it.
									SeeActivity01.this.setWallpaperFun();

								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();

		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}

	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Checking the network also updates the shared no_network flag.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = "
						+ CategoryActivity01.info_list.list.size());
				// The index is fetched only when the shared list is still empty. Later taps reuse
				// what was already parsed.
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}

			} else {
				sendMessge(NO_NETWORK);
				return null;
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
			// PARSER_FINISH is sent after every run, including the no-network path. The handler
			// then opens the list if pinfolist has entries, or shows the no-network toast.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}

	/**
	 * check the settings of screen
	 */
	public void setLayoutParams() {

		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		// Size flags 1 and 2 halve each dimension when decoding, and 3 and 4 decode at full size.
		// Any other value leaves samplesize unchanged.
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

	/**
	 * These codes travel in Message.arg1, not Message.what.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	/*
	 * check network
	 */
	private boolean JudgeNetwork() {
		boolean state = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		// A network counts as present only if one is active, available and connected at the same
		// time.
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			state = true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			state = false;
		}

		return state;
	}

	/**
	 * This handler is created while the activity is constructed on the main thread. Toasts and
	 * view changes posted here from worker threads therefore run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String string;
			switch (msg.arg1) {
			case SET_WALL:

				string = getResources().getString(R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, string, Toast.LENGTH_LONG)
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

				if (CategoryActivity01.pinfolist.size() > 0) {

					Intent intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					// The parsed list is copied into info_list before info_list is put into the
					// intent, so the intent carries the fresh entries.
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();

				break;

			default:
				break;

			}

		}

	};

	private void sendMessge(int arg) {
		// obtainMessage reuses a pooled Message already targeted at this handler.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);

	}

	private void xmlparser() {
		try {
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);// 设置超时
			// Any status other than 200 skips parsing, and PARSER_FINISH is sent right away.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// This replaces the shared list that the handler reads on PARSER_FINISH.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				input.close();
			} else {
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


}
