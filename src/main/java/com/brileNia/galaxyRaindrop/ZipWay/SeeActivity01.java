/*
 * Shows one image file, whose path arrives as the "filepath" intent extra, lets the user pan it by
 * dragging, and offers two actions. The set button asks for confirmation, then on a worker thread
 * decodes the full file, scales it, installs it as the wallpaper and posts a result. The more
 * button runs a background task that checks connectivity and, when the shared cached list is
 * empty, downloads and parses a remote XML index into CategoryActivity01.pinfolist. Every worker
 * result reaches the UI thread through handler, keyed on Message.arg1, which toggles the progress
 * views, shows toasts or opens LVCategoryActivity.
 */
package com.brileNia.galaxyRaindrop.ZipWay;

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
import com.brileNia.galaxyRaindrop.R;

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
	
	private File file;
	private float iLastX;
	private float iLastY;

	/**
	 * Null means no earlier move sample; picMove uses it to decide whether the stored point is
	 * recent enough to take a delta from.
	 */
	private Long lLastTime = null;
	/**
	 * Set by setLayoutParams before setImageLayout decodes; it stays 0 when the size flag matches
	 * no case, and BitmapFactory treats values below 1 as 1.
	 */
	private int samplesize;
	private ImageView imageview;
	private Bitmap bitmap;
	private String filepath;
	
	private ProgressDialog setProcDialog = null;

	/**
	 * Written on the wallpaper worker thread before SET_WALL is sent, so the handler's success
	 * toast can read the size that was applied.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	
	private String TAG = "SeeActivity01";

	private Button more_btn;
	private Button set_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;

	/**
	 * Codes carried in Message.arg1 by sendMessge and dispatched in handler.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		filepath = this.getIntent().getStringExtra("filepath");
		file = new File(filepath);
		
		init();
	}

	/**
	 * setLayoutParams has to run first so samplesize is set before setImageLayout decodes; the
	 * progress views start hidden until PARSER_START.
	 */
	private void init() {
		setLayoutParams();

		// Each button takes half the screen width so the pair fills one row.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		dismissProgress();
		setImageLayout();
	}
	
	private void dismissProgress(){
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	/**
	 * Decodes with inSampleSize downsampling (a 1600 by 1200 file with samplesize 2 gives an 800
	 * by 600 bitmap) and sizes the view to the decoded pixel size so picMove can scroll across it.
	 */
	private void setImageLayout() {
		try {
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			sBitmapOptions.inJustDecodeBounds = false;
			sBitmapOptions.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, sBitmapOptions);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing file or an undecodable stream leaves bitmap null, and the view keeps the
		// layout from the XML.
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(layoutParams);
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * Only move events drive panning; every event is reported as consumed, and exceptions from
	 * panning are logged rather than propagated.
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
	 * Pans the image with the finger: moving from x 100 to 130 within 200 ms gives dx -30, and
	 * scrollBy(-30, 0) shifts the content 30 px right. A sample more than 200 ms after the last
	 * one only resets the reference point, so starting a new drag does not jump.
	 */
	private void picMove(float x, float y) {
		float maxMove = 1f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		if (lLastTime != null && lTime - lLastTime <= 200) {
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			// Steps over 50 px on either axis are dropped, but the reference point above has
			// already moved on.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}

	}

	/**
	 * Runs on the thread started by setWallpaperFun. Width is screen width times density times 2,
	 * truncated; height is screen height times density, rounded by adding 0.5. With width 320,
	 * height 480 and density 1.5 this gives 960 by 720.
	 */
	private void initialize() {

		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Full decode with no sample size, unlike the preview in setImageLayout, so the
			// wallpaper is scaled from the original pixels.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			setWallpaper(mbitmap);
			// Stored before SET_WALL is posted so the toast reports this size; if setWallpaper
			// throws, neither these fields nor the message are updated.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			// Both bitmaps are released once the wallpaper is set, freeing their pixel memory
			// straight away.
			if (bitmap != null && bitmap.isRecycled() == false) {
				bitmap.recycle();
				bitmap = null;
			}
			if (mbitmap != null && mbitmap.isRecycled() == false) {
				mbitmap.recycle();
				mbitmap = null;
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the positive button starts setWallpaperFun; the negative button just closes the dialog.
	 */
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(
					SeeActivity01.this.getResources().getString(
							R.string.notice)).setIcon(
					android.R.drawable.ic_dialog_alert).setMessage(
					SeeActivity01.this.getResources().getString(
							R.string.setwpmsg)).setPositiveButton(
					SeeActivity01.this.getResources().getString(
							R.string.txt_yes),
					new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							setWallpaperFun();
						}
					}).setNegativeButton(
					SeeActivity01.this.getResources().getString(
							R.string.txt_no),
					new android.content.DialogInterface.OnClickListener() {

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

	/**
	 * Shows an indeterminate dialog, then does the decode and scale off the UI thread; the dialog
	 * is dismissed once initialize returns, whether it set the wallpaper or returned early.
	 */
	public void setWallpaperFun() {

		setProcDialog = ProgressDialog.show(this, getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	// choose the decode sample size by the screen size flag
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
		// Any other flag leaves samplesize as it was.
		default:
			break;
		}

	}

	/**
	 * Besides returning the result, publishes it in the shared
	 * MyDefinition_2.StateJudge.no_network flag; no active network, or one not available or not
	 * connected, counts as offline.
	 */
	private boolean JudgeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()
				|| !networkinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		} else {
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		}
	}	

	/**
	 * The handler field is created with the activity, so it is bound to the main looper and
	 * messages sent here from worker threads are handled on the UI thread.
	 */
	private void sendMessge(int type) {
		Message msg = handler.obtainMessage();
		msg.arg1 = type;
		handler.sendMessage(msg);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String string;
			switch (msg.arg1) {
			case SET_WALL:
				string = SeeActivity01.this.getResources().getString(
						R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, string, Toast.LENGTH_LONG)
						.show();

				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;			
			case PARSER_START:
				showProgress();
				break;			
			case PARSER_FINISH:
				dismissProgress();						
				// An empty list covers both a failed download and an index with no entries, and
				// both show the no-network toast; otherwise the list goes into info_list and is
				// passed as an extra to LVCategoryActivity.
				if (CategoryActivity01.pinfolist.size()>0) {
					Intent intent1 = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent1.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent1);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}// end switch
		}// end handle message
	};
	
	/**
	 * Blocking network call made from ImageLoadTask.doInBackground with a 6 second connect
	 * timeout. Only an HTTP 200 body is parsed, and the result replaces
	 * CategoryActivity01.pinfolist; other status codes and parser or IO failures post
	 * PARSER_FINISH.
	 */
	private void xmlparser() {		
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream(); // get inputStream
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				input.close();
			} else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			// 发送消息到Handler，通知主线程更新页面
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
	 * doInBackground does the connectivity check and the download; onPostExecute then posts
	 * PARSER_FINISH, so the category screen opens with whatever list is present, cached or freshly
	 * parsed.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			
			if (JudgeNetwork()) {				
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// A non-empty cached list skips the download, and the progress views are shown
				// only when a download is actually started.
				if (CategoryActivity01.info_list.list.size() == 0) {		
					sendMessge(SeeActivity01.PARSER_START);
					xmlparser();
				}
			} else {
				sendMessge(SeeActivity01.NO_NETWORK);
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


}
