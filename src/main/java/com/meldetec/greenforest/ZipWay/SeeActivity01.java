/*
 * Shows one image file full-screen, lets the user drag it around and can set it as the wallpaper
 * or open an online category list. onCreate reads the "filepath" extra, init picks a sample size
 * from the screen class and decodes the file into an ImageView sized to the bitmap, and touch
 * moves scroll that view. Wallpaper setting and the XML index download run off the main thread.
 * Both report back only through sendMessge, which posts an arg1 code to the handler so that
 * toasts, the progress views and the next activity are handled on the main thread.
 */
package com.meldetec.greenforest.ZipWay;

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
import com.meldetec.greenforest.R;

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

	/**
	 * Codes travel in Message.arg1, not Message.what, and handleMessage switches on arg1.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	private ImageView imageview;
	private Bitmap bitmap;
	private File file;
	private Button set_btn, more_btn;
	/**
	 * Decode divisor set by setLayoutParams; it stays 0 when sizeflags is outside 1..4, and
	 * BitmapFactory decodes values of 1 or less at full size.
	 */
	private int samplesize;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private String filepath;
	private ProgressDialog setProcDialog = null;
	/**
	 * Filled by initialize just before the SET_WALL message, so the success toast can show the
	 * size that was applied.
	 */
	private int iWallWidth = 0, iWallHeight = 0;
	private String TAG = "SeeActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		// The caller must supply "filepath"; every later decode reads this one File.
		filepath = this.getIntent().getStringExtra("filepath");
		file = new File(filepath);

		init();
	}

	private void init() {
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);

		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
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
	 * Leaves the view empty if the file is missing or cannot be decoded. Otherwise the ImageView
	 * is given the decoded bitmap's exact size, so a large picture extends past the screen and
	 * picMove can scroll it; with samplesize 2 a 1000x800 file becomes a 500x400 view.
	 */
	private void setImageLayout() {

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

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

		if (bitmap == null) {
			return;
		}

		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params);

		imageview.setImageBitmap(bitmap);

	}

	/**
	 * Last accepted touch point and time, shared between successive picMove calls.
	 */
	private float iLastX, iLastY;
	private Long lLastTime = null;

	/**
	 * Consumes every touch, but only ACTION_MOVE moves the image.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Scrolls the image by the finger's movement since the last event. Worked case: the anchor is
	 * at x=100, and 30 ms later the finger is at 130, so dx = -30 and scrollBy(-30, 0) moves the
	 * content to the right with the finger.
	 */
	private void picMove(float x, float y) {
		float maxMove = 1.0f;
		// 获取系统时间(毫秒)
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// The first move, or a move more than 200 ms after the last one, only resets the anchor,
		// so a new drag does not jump by the distance from the previous one.
		if (lLastTime == null || lTime - lLastTime > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}

		float dx = -(x - iLastX);
		float dy = -(y - iLastY);

		iLastX = x;
		iLastY = y;
		lLastTime = lTime;

		// 重画图片，在新的触摸位置
		int idx = (int) (dx * maxMove);
		int idy = (int) (dy * maxMove);
		// A step over 50 px in either axis is skipped, although the anchor has already moved to
		// the new point.
		if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
			return;
		imageview.scrollBy(idx, idy);

	}

	/**
	 * Runs on the worker thread started by setWallpaperFun. It decodes the whole file at full
	 * size, scales it and applies it with Activity.setWallpaper.
	 */
	private void initialize() {
		// The width is twice the screen width and truncated, while the height is rounded. With
		// width 480, height 800 and density 1.5 the target is 1440 x 1200, from 1200.5 + 0.5
		// truncated.
		iWallWidth = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		iWallHeight = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}

			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, iWallWidth,
					iWallHeight, true);
			setWallpaper(mbitmap);
			sendMessge(SET_WALL);
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			if (mbitmap != null) {
				if (!mbitmap.isRecycled()) {
					mbitmap.recycle();
				}
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a modal indeterminate dialog on the UI thread and does the decode and scale on a new
	 * thread. The dialog is dismissed whether initialize succeeds or returns early.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(
				this,
				this.getResources().getString(
						R.string.txt_setWall_title),
						this.getResources().getString(
								R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}


	/**
	 * Sizeflags 1 and 2 halve each dimension on decode, and 3 and 4 decode at full size.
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

	private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 設置對話盒
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(
					SeeActivity01.this.getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setWallpaperFun();
						}
					})
					.setNegativeButton(
							SeeActivity01.this.getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new	ImageLoadTask().execute();
		}

	}

	/**
	 * The network check and the download run in doInBackground. The index is parsed only when the
	 * shared CategoryActivity01.info_list is still empty, so a second press reuses the earlier
	 * result.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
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
			// Runs on the main thread after every execution, including when the network was
			// absent, so PARSER_FINISH always follows.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages sent from the
	 * worker thread and from AsyncTask are handled on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message = "";
			switch (msg.arg1) {
			case SET_WALL:
				message = SeeActivity01.this.getResources().getString(
						R.string.txt_set_success)
						+ "\n"
						+ iWallWidth + " * " + iWallHeight;

				Toast.makeText(SeeActivity01.this, message, Toast.LENGTH_LONG)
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
			// When the parse produced entries, they are copied into info_list and passed as an
			// extra to LVCategoryActivity. An empty result shows the no-network toast.
			case PARSER_FINISH:
				dismissProgress();
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent list_intent = new Intent()
					.setClass(SeeActivity01.this,
							LVCategoryActivity.class);

					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					list_intent.putExtra("info_list", CategoryActivity01.info_list);

					SeeActivity01.this.startActivity(list_intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out); // Fade
				} else {
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/**
	 * Downloads the index XML and stores the SAX result in the static
	 * CategoryActivity01.pinfolist, where the PARSER_FINISH handler reads it. Only an HTTP 200
	 * response is parsed, and connecting gives up after 6000 ms.
	 */
	private void xmlparser() {
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);

				CategoryActivity01.pinfolist = saxParser.getResult();

				Log.v(TAG, CategoryActivity01.pinfolist.size() + "");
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

	/**
	 * Also records the outcome in MyDefinition_2.StateJudge.no_network. A network counts as
	 * present only when it exists and is both available and connected.
	 */
	private boolean JudgeNetwork() {
		boolean result = true;
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			result = false;
		}

		return result;
	}

}
