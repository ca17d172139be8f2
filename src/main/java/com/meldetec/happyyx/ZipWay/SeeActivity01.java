/*
 * Shows one image file at full size and lets the user drag it around, set it as wallpaper, or open
 * an online category list. onCreate reads the "filepath" extra, picks a decode sample size from
 * the screen size flag, decodes the file and sizes the ImageView to the bitmap. The wallpaper path
 * asks for confirmation, then scales and applies the image on a plain thread. The category path
 * runs ImageLoadTask, which checks connectivity and, when CategoryActivity01.info_list is empty,
 * downloads and parses an XML index into CategoryActivity01.pinfolist. Both background paths
 * report back through handler, which switches on msg.arg1 to show toasts, toggle the progress
 * views or start LVCategoryActivity.
 */
package com.meldetec.happyyx.ZipWay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.meldetec.happyyx.R;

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

	private int samplesize;
	private Bitmap bitmap;
	/**
	 * Time in milliseconds of the last move handled by picMove. It is null until the first move,
	 * and that move only records a start point.
	 */
	private Long lLastTime = null;

	/**
	 * Finger position at the last handled move, used to work out the next scroll step.
	 */
	private float iLastX;
	private float iLastY;
	private ProgressDialog setProcDialog = null;
	/**
	 * Size used by the last wallpaper set, read by the SET_WALL toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Codes carried in Message.arg1 by sendMessge and dispatched by handler.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	/**
	 * Asks for confirmation before calling setWallpaperFun. The negative button only closes the
	 * dialog.
	 */
	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {

			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(
									R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})

					.show();

		}
	}

	/**
	 * Each click starts a new ImageLoadTask because an AsyncTask instance can be executed only
	 * once.
	 */
	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			ImageLoadTask itask = new ImageLoadTask();
			itask.execute();
		}
	}

	/**
	 * Runs the network check and the XML download off the UI thread. It posts PARSER_START before
	 * a download and PARSER_FINISH from onPostExecute, so the handler sees a finish after every
	 * run, even when no download was needed.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = "
						+ CategoryActivity01.info_list.list.size());
				// Downloads only while the shared list is still empty. When the list is already
				// filled, the task goes straight to PARSER_FINISH, which opens the category screen
				// with whatever pinfolist holds.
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
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Created on the UI thread during construction, so it is bound to the main looper. Messages
	 * from the wallpaper thread and the AsyncTask are therefore handled on the main thread, where
	 * views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				String strText = getResources().getString(
						R.string.txt_set_success)
						+ "\n"
						+ iWallWidth
						+ " * "
						+ iWallHeight;
				Toast.makeText(SeeActivity01.this, strText,
						Toast.LENGTH_LONG).show();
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
			// Hides the progress views, then hands the parsed entries to the category screen by
			// copying pinfolist into info_list and passing it as the "info_list" extra. An empty
			// result is reported with the no-network toast.
			case PARSER_FINISH:
				dismissProgress();
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(
							SeeActivity01.this,
							LVCategoryActivity.class);
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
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
		// The extra must be present, since new File throws NullPointerException for a null path.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	/**
	 * The order matters. setLayoutParams fixes samplesize before setImageLayout decodes, and the
	 * progress views are looked up before dismissProgress hides them.
	 */
	private void init() {
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button takes half the screen width so the two fill one row.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) this.findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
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
		txtProgress.setText("0%");
	}

	/**
	 * Decodes the file downsampled by samplesize: a value of 2 halves each side, so a 1000×800
	 * file becomes 500×400. The ImageView is sized to exactly that bitmap, so the parts beyond the
	 * screen can be reached by scrolling. If decoding fails, the view stays empty.
	 */
	private void setImageLayout() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;

			options.inSampleSize = samplesize;

			FileInputStream fis;

			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (bitmap == null) {
			return;
		}
		LinearLayout.LayoutParams para;
		para = new LinearLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(para);
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * Consumes every touch. Only moves are passed to picMove, and any exception there is logged
	 * rather than ending the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Scrolls the image by the opposite of the finger's travel between two moves at most 200 ms
	 * apart. For example, a last x of 100 and a new x of 130 give idx -30, so the call is
	 * scrollBy(-30, …). A step over 50 px on either axis is dropped after the last point is
	 * updated, so a jump resets the baseline without moving the image.
	 */
	private void picMove(float x, float y) {
		float xoffset = 1.0f;
		float yoffset = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// 距上次移动超过 200 毫秒则只记录起点，不滚动
		if (lLastTime == null || (lTime - lLastTime) > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (xoffset * dx);
			int idy = (int) (yoffset * dy);
			if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
				return;
			imageview.scrollBy(idx, idy);
		}
	}

	/**
	 * Runs on the thread started by setWallpaperFun. The target is twice the screen width by the
	 * screen height, scaled by density and cast to int. For example, width 320, height 480 and
	 * density 1.5 give 960 × 720. The full-size decode is scaled to that size and applied, and
	 * both bitmaps are then recycled. A file that does not decode returns without any message.
	 */
	private void initialize() {
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		try {

			FileInputStream fis;

			fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			if (bitmap == null) {
				fis.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			setWallpaper(mbitmap);
			// Set before SET_WALL is posted, because the handler's toast reads them.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}

			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows an indeterminate progress dialog, then decodes and sets the wallpaper on a new thread
	 * so the UI thread is not blocked. The dialog is dismissed from that thread once initialize
	 * returns.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this, getResources().getString(
				R.string.txt_setWall_title), getResources().getString(
				R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Maps the screen size flag to a decode sample size. Flags 1 and 2 decode at half width and
	 * height, and 3 and 4 at full size. Any other value leaves samplesize at 0, which
	 * BitmapFactory treats as 1.
	 */
	public void setLayoutParams() {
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

	/**
	 * Returns true only when the active network is available and connected. It also copies the
	 * result into the shared no_network flag.
	 */
	private boolean JudgeNetwork() {
		boolean runFlag = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			runFlag = false;
		}

		return runFlag;
	}

	/**
	 * Puts the code in arg1 rather than in what, because handler switches on arg1.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/**
	 * Called on the AsyncTask background thread. It connects with a 6 s timeout, parses a 200
	 * response with MySAXParser and replaces CategoryActivity01.pinfolist with the result. Any
	 * other status, or a parse or I/O error, posts PARSER_FINISH here, and onPostExecute then
	 * posts another.
	 */
	private void xmlparser() {
		try {

			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);// 设置超时
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, CategoryActivity01.pinfolist
						.size() + "");
				input.close();
			} else {
				// no data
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
