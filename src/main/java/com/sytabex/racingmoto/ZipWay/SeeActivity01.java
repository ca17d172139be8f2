/*
 * Shows one image file, whose path comes in the "filepath" extra, and lets the user drag it around
 * inside its view. The Set button asks for confirmation and then, on a worker thread, scales the
 * file to a wallpaper size and applies it. The More button starts an AsyncTask that checks the
 * network and, when CategoryActivity01's info_list is empty, fetches and SAX-parses a remote XML
 * index into CategoryActivity01.pinfolist. Worker code reports back only through sendMessge, whose
 * code the handler reads from arg1 on the UI thread. On PARSER_FINISH the handler opens
 * LVCategoryActivity when the shared list holds entries.
 */
package com.sytabex.racingmoto.ZipWay;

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
import com.sytabex.racingmoto.R;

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

	private Button set_btn, more_btn;
	private File file;
	private ImageView imageview;
	private Bitmap bitmap;
	private String filepath;
	/**
	 * Position of the previous move event; picMove measures each drag step from it.
	 */
	private float iLastX, iLastY;
	/**
	 * Time in milliseconds of the previous move event; null until the first move, so the first
	 * event only records a starting point.
	 */
	private Long lLastTime = null;

	private ProgressBar progressBar;
	private TextView txtProgress;
	private ProgressDialog setProcDialog = null;
	/**
	 * Size of the last wallpaper set by initialize, kept so the SET_WALL toast can report it.
	 */
	private int iWallWidth = 0, iWallHeight = 0;
	private String TAG = "SeeActivity01";

	/**
	 * Decode subsampling factor for the full image; setLayoutParams sets it from the screen size
	 * flag before setImageLayout reads it.
	 */
	private int samplesize;
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	/**
	 * Switches on msg.arg1 rather than msg.what, matching how sendMessge fills messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this,
						R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this,
						R.string.txt_no_saved, Toast.LENGTH_SHORT)
						.show();
				break;
			case SET_WALL:
				String txtSetSuccess = getResources().getString(
						R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, txtSetSuccess,
						Toast.LENGTH_LONG).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// The list may have been filled by this parse or by an earlier one; an empty list
				// is reported with the no-network text.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(
							SeeActivity01.this, LVCategoryActivity.class);
					// Copies the parsed list into the shared info_list before passing it as the
					// "info_list" extra.
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list",
							CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					Toast.makeText(SeeActivity01.this,
							R.string.no_network,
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
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
		
	}

	private void init() {

		// Must run before setImageLayout so samplesize is set when the image is decoded.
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
		// The progress bar starts hidden and shows only while the index is being parsed.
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
	 * With samplesize 2 a 1200x1600 file decodes to 600x800. The view is sized to exactly the
	 * decoded bitmap, so dragging scrolls over the whole image. If decoding fails, the view is
	 * left empty.
	 */
	private void setImageLayout() {

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// BitmapFactory treats values below 1 as 1, so a samplesize left at 0 by
			// setLayoutParams decodes at full size.
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream;
			fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory
					.decodeStream(fileinputstream, null, options);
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
	 * Returns true to consume every touch event. Only ACTION_MOVE is acted on.
	 */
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
	 * Counts a move as part of a drag only if it comes within 200 ms of the previous one.
	 * Otherwise it only records the new start point.
	 */
	private void picMove(float x, float y) {

		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		if (lLastTime != null && lTime - lLastTime <= 200) {

			float dx, dy;
			// The delta is negated because scrollBy moves the content opposite to the scroll
			// offset. A finger moving from x=100 to x=120 gives dx=-20, so the image follows the
			// finger 20 pixels to the right.
			dx = -(x - iLastX);
			dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int idx, idy;
			idx = (int) (maxMove * dx);
			idy = (int) (maxMove * dy);

			// ignore jumps larger than 50 pixels in either direction
			if (!(idx > 50 || idx < -50 || idy > 50 || idy < -50))
				imageview.scrollBy(idx, idy);

		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	/**
	 * Runs on the worker thread started by setWallpaperFun. Example: width 480, height 800 and
	 * density 1.5 give a 1440x1200 bitmap, twice the screen width and rounded to the nearest pixel
	 * in height. A file that cannot be decoded returns without any message.
	 */
	private void initialize() {

		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			// Posts the success toast through the handler, because this code is not on the UI
			// thread.
			sendMessge(SET_WALL);

			// Both bitmaps are released once the wallpaper is set, to free their pixel memory.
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
		}
	}
	
	public void setWallpaperFun() {
		
		// The indeterminate dialog stays up until the worker thread finishes initialize.
		setProcDialog = ProgressDialog.show(SeeActivity01.this, getResources()
				.getString(R.string.txt_setWall_title), getResources()
				.getString(R.string.txt_setWall_body), true);

		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	
	/**
	 * Size flags 1 and 2 decode at half size, 3 and 4 at full size. Any other flag leaves
	 * samplesize unchanged.
	 */
	public void setLayoutParams() {
		
		final int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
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

		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(
									R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

		}
	}
	
	/**
	 * Returns true only for an available and connected active network, and stores the opposite
	 * flag in MyDefinition_2.StateJudge.no_network for other code to read.
	 */
	private boolean JudgeNetwork() {
		boolean no_network;
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info != null && info.isAvailable() && info.isConnected()) {
			no_network = false;
			MyDefinition_2.StateJudge.no_network = no_network;
		} else {
			no_network = true;
			MyDefinition_2.StateJudge.no_network = no_network;
		}

		return !no_network;
	}
	
	/**
	 * Puts the code in arg1, which is the field the handler switches on.
	 */
	private void sendMessge(int what) {
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessage(msg);
	}

	
	/**
	 * Runs on the AsyncTask background thread. Only an HTTP 200 response is parsed, and it
	 * replaces CategoryActivity01.pinfolist. Connection and parse failures post PARSER_FINISH, so
	 * the handler then checks whatever list is already held.
	 */
	private void xmlparser() {

		InputStream input = null;
		String index_url = null;
		URL imageUrl = null;
		HttpURLConnection conn = null;
		
		try {

			index_url = "http://wallpaper-index.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			imageUrl = new URL(index_url);
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Gives up connecting after 6 seconds.
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == 200) {

				System.out.println(conn.getContentLength());

				input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();

				saxParser.parse(input);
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
	
	
	
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		public ImageLoadTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Posted on every run, including the no-network and already-loaded cases, so the
			// progress view is always hidden afterwards.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected Void doInBackground(Void... param) {

			// Parsing is skipped when info_list already has entries. In that case onPostExecute's
			// PARSER_FINISH reuses the held lists.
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

	}

}
