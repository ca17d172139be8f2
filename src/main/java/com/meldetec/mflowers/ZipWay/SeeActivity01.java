/*
 * Shows one image file, passed as the "filepath" extra, decoded at a sample rate that depends on
 * the screen size, and lets the user drag it around inside its view. One button asks for
 * confirmation, then sets a scaled copy of the file as the wallpaper on a worker thread. The other
 * button checks the network and fetches and parses a category index if the shared list in
 * CategoryActivity01 is still empty, then opens LVCategoryActivity. Background work reports
 * through sendMessge, which puts a code in arg1 for the handler to turn into toasts, progress
 * changes or the next activity.
 */
package com.meldetec.mflowers.ZipWay;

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
import com.meldetec.mflowers.R;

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
	private ImageView imageview;
	private Button set_btn;
	private Button more_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;

	/**
	 * Last touch point and time seen by picMove; a null time means no drag has started yet.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;

	private String filepath;
	private int samplesize; // 1-yuantu，2-1/2，4-1/4， 6-1/6,
	private Bitmap bitmap;
	
	/**
	 * Size of the last wallpaper set, read by the SET_WALL toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";

	/**
	 * Message codes carried in Message.arg1, not in what, and dispatched by handler.
	 */
	public static final int SET_WALL = 0X001;
	public static final int NO_NETWORK = 0x002;
	public static final int NO_SAVED = 0x003;
	public static final int PARSER_START = 0x004;
	public static final int PARSER_FINISH = 0x005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		

		// The extra is required: new File throws NullPointerException when it is missing.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	/**
	 * Order matters: setLayoutParams must choose samplesize before setImageLayout decodes, and the
	 * progress views must be found before dismissProgress hides them. Each button gets half the
	 * screen width.
	 */
	private void init() {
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
	 * Decodes the file at the sample rate chosen by setLayoutParams and sizes the view to the
	 * decoded bitmap, which picMove then scrolls. With samplesize 2, a 1000x800 file decodes to
	 * 500x400. A missing or undecodable file leaves the view empty, and BitmapFactory treats a
	 * sample size of 0 or 1 as full size.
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
	 * Only moves drive the drag, and every event is reported as consumed.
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
	 * Scrolls by the inverse of the finger's movement so the picture follows the finger. A gap
	 * over 200 ms only records a new anchor, so a new drag doesn't jump. Example: moving from
	 * x=100 to x=130 within 200 ms gives dx=-30 and scrollBy(-30, 0). A step beyond 50 px on
	 * either axis is dropped but still becomes the new anchor.
	 */
	private void picMove(float x, float y) {
		float maxMove = 1f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if ((lLastTime == null || (lTime - lLastTime) > 200)) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}

		float dx = x - iLastX;
		float dy = y - iLastY;
		dx = -dx;
		dy = -dy;
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		int idx = (int) (maxMove * dx);
		int idy = (int) (maxMove * dy);

		if (idx > 50 || idx < -50 || idy > 50 || idy < -50) {
			return;
		}
		imageview.scrollBy(idx, idy);

	}

	/**
	 * Runs on the worker thread started by setWallpaperFun. The full-size decode is scaled to
	 * twice width times density by height times density plus 0.5, rounded down. For example, width
	 * 320, height 480 and density 1.5 give 960 x 720. The size is stored for the toast before
	 * SET_WALL is posted, and both bitmaps are recycled afterwards. A failed decode returns
	 * without posting any message.
	 */
	private void initialize() {
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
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
			sendMessge(SET_WALL);

			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			if (mbitmap != null && !mbitmap.isRecycled())
				mbitmap.recycle();

			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows an indeterminate progress dialog and runs initialize off the UI thread, since decoding
	 * and scaling a full image can take a while.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body),
				true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				// By this point a successful initialize() has already queued SET_WALL.
				setProcDialog.dismiss();
			}
		}).start();
	}

	// 从这里可以调整像素
	public void setLayoutParams() {

		// Flags 1 and 2 halve each dimension when decoding, and 3 and 4 decode at full size. Any
		// other value leaves samplesize at 0.
		switch (MyDefinition_2.SCREEN.sizeflags) {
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
	 * Returns true only when an active network is both available and connected, and copies the
	 * result into the shared no_network flag.
	 */
	private boolean JudgeNetwork(){
		boolean bnetwork = true;
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			bnetwork = false;
		}
		return bnetwork;
	}

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A new task is made per click because an AsyncTask instance can run only once.
			new ImageLoadTask().execute();
		}

	}

	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 设为该图片为桌面
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							getResources().getString(
									R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(
									R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(
									R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the positive button starts the wallpaper work; the
									// negative button just closes the dialog.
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
							}).show();

		}
	}

	// shows the result of setting the wallpaper, network state and the
	// progress of loading the category list.
	Handler handler = new Handler() {
		// Created on the activity's thread during construction, so it can update views for
		// messages posted from worker threads.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				String text = getResources().getString(
						R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, text, Toast.LENGTH_LONG)
						.show();
				break;
			case NO_NETWORK:
				Toast.makeText(
						SeeActivity01.this,
						R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(
						SeeActivity01.this,
						R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// Opens the list only if the fetch filled pinfolist. The list is copied into
				// info_list, which ImageLoadTask checks to skip fetching on later clicks.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent listintent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					listintent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(listintent);
					SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}
	};

	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	// 访问REST网站，获得xml文件
	private void xmlparser() {
		// Fetches the index XML with a 6 s connect timeout and, on HTTP 200, replaces
		// CategoryActivity01.pinfolist with the parsed result. Any other status, or a parse or I/O
		// failure, posts PARSER_FINISH.
		try {
			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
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

	/**
	 * Checks the network in the background and fetches only while info_list holds nothing.
	 * onPostExecute posts PARSER_FINISH on every path, including after NO_NETWORK, so the progress
	 * views are hidden and the list step runs each time.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0){
					// PARSER_START shows 0% progress before the blocking fetch begins.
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

	}

}
