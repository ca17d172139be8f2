/*
 * Displays one image file, whose path comes from the "filepath" Intent extra, and lets the user
 * drag it, set it as the wallpaper, or open a category list loaded from a server. onCreate reads
 * the path, then init picks a decode sample size from the screen size flag and decodes the file
 * into the ImageView. Wallpaper setting runs on a plain Thread and list loading runs in an
 * AsyncTask. Both report back only through sendMessge, which puts a code in Message.arg1 for the
 * main-thread handler; the handler shows toasts, toggles the progress widgets or starts
 * LVCategoryActivity. The list data lives in static fields of CategoryActivity01 and is shared
 * with other screens.
 */
package com.brileNia.skyBS.ZipWay;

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
import com.brileNia.skyBS.R;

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
	 * These codes travel in Message.arg1, not in what, and the handler switches on arg1.
	 */
	public static final int SET_WALL = 1;//设置完墙纸
	public static final int NO_NETWORK = 2; //没有网络
	public static final int NO_SAVED = 3; //没有保存
	public static final int PARSER_START = 4; //解析开始
	public static final int PARSER_FINISH = 5; //解析完毕

	/**
	 * These are the previous touch point and its time in ms, kept by picMove; lLastTime stays null
	 * until the first move, so the first move only records a point.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;
	private ImageView imageview;
	private Button set_btn;
	private Button more_btn;

	/**
	 * Holds the indeterminate dialog shown by setWallpaperFun; the worker thread that runs
	 * initialize dismisses it.
	 */
	private ProgressDialog setProcDialog = null;
	private Bitmap bitmap;
	private File file;
	private String filepath;
	// 图片解码采样率
	private int samplesize;

	private ProgressBar progressBar; // 图片下载过程的进度条
	private TextView txtProgress; //显示进度的文本

	// 桌面墙纸规格
	private int iWallWidth = 0;
	/**
	 * These are filled by initialize only after setWallpaper returns, and are read by the SET_WALL
	 * toast.
	 */
	private int iWallHeight = 0;

	private String TAG = "SeeActivity01";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The Intent must carry "filepath"; new File(null) throws NullPointerException.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	/**
	 * setLayoutParams must run before setImageLayout so that samplesize is set before the decode;
	 * each button gets half the screen width.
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
		
		// The progress bar and its text start hidden; only a PARSER_START message shows them.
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
	 * Decodes the file at samplesize and sizes the ImageView to the decoded bitmap, not the file.
	 * For example, a 960x1600 image at samplesize 2 gives a 480x800 bitmap and a 480x800 view.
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

		// A missing or undecodable file leaves bitmap null, so the view keeps its layout defaults.
		if (bitmap == null) {
			return;
		}

		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);

	}

	// 点击设置按钮
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Only the Yes button starts setWallpaperFun; No just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							SeeActivity01.this.getResources().getString(
									R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							SeeActivity01.this.getResources().getString(
									R.string.setwpmsg)).setPositiveButton(
							SeeActivity01
									.this
									.getResources()
									.getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setWallpaperFun();
								}
							}).setNegativeButton(
							SeeActivity01.this.getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	// 点击更多按钮
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// A fresh task is created per click because an AsyncTask instance can execute only
			// once.
			new ImageLoadTask().execute();
		}
	}

	// 拖动时移动图片
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_MOVE reaches picMove. Returning true for every event, ACTION_DOWN included,
		// keeps the following moves coming to this activity.
		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {

			case MotionEvent.ACTION_MOVE: {
				picMove(x, y);
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Scrolls the image opposite to the finger delta, so the content follows the finger. For
	 * example, with a last point of (100,100) less than 200 ms ago and a new point of (130,90),
	 * move_x is -30 and move_y is 10, giving scrollBy(-30, 10).
	 */
	private void picMove(float x, float y) {

		// The factor is 1, so the scroll step equals the finger delta truncated to int.
		final float i = 1;
		float move_x = 0;
		float move_y = 0;

		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// 移动平滑处理，连续点的时间间隔为200毫秒
		if (lLastTime != null && (lTime - lLastTime) <= 200) {

			move_x = -(x - iLastX);
			move_y = -(y - iLastY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int idx = (int) (i * move_x);
			int idy = (int) (i * move_y);

			// 设置移动限度
			if ((idx <= 50) && (idx >= -50) && (idy <= 50) && (idy >= -50)) {
				imageview.scrollBy(idx, idy);
			}

		} else {

			lLastTime = lTime;
			iLastX = x;
			iLastY = y;

		}
	}

	// 按屏幕尺寸缩放图片并设置成桌面墙纸
	private void initialize() {

		// The width is twice the screen width times density: 480 at density 1.5 gives 1440.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * ((double) 2));
		// Adding 0.5 before the int cast rounds to nearest: 800 * 1.5 + 0.5 = 1200.5 becomes 1200.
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
			// The size is stored before SET_WALL so the toast can show it. If setWallpaper throws
			// IOException, the catch below skips the toast.
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			// Both bitmaps are recycled only after setWallpaper has consumed the scaled one.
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

	// 弹出进度框并在后台线程设置墙纸
	public void setWallpaperFun() {

		// The dialog is shown on the UI thread, while the decode, scale and setWallpaper calls run
		// on a new Thread so they do not block it.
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

	// 根据屏幕尺寸标识设置图片采样率
	public void setLayoutParams() {
		// Flags 1 and 2 decode at half width and height (samplesize 2), and flags 3 and 4 decode
		// at full size. Any other flag leaves samplesize at its current value, 0 at start, which
		// the decoder treats as 1.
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
		default:
			break;
		}

	}

	// 判断是否有网络 true is have
	private boolean JudgeNetwork() {
		// Besides returning the result, this sets the shared MyDefinition_2.StateJudge.no_network
		// flag to the opposite value.
		boolean bret = true;
		ConnectivityManager mgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = mgr.getActiveNetworkInfo();
		if ((netinfo != null) && netinfo.isAvailable()
				&& netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			bret = true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			bret = false;
		}
		return bret;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages sent from
	 * worker threads are handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL: {
				String str = SeeActivity01.this.getResources().getString(
						R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, str, Toast.LENGTH_LONG)
						.show();
			}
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
				showProgress(); //开始解析下载文件
				break;
			case PARSER_FINISH:
				dismissProgress();
				// A non-empty pinfolist is copied into info_list and passed as the "info_list"
				// extra. An empty list shows the no_network toast whatever the cause, such as a
				// bad response or a parse error.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					SeeActivity01.this.startActivity(intent);
					SeeActivity01.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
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

	/**
	 * Puts the code in arg1, which is the field the handler reads.
	 */
	private void sendMessge(int what) {
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessage(msg);
	}

	/**
	 * Fetches the index XML, parses it with MySAXParser and stores the result in
	 * CategoryActivity01.pinfolist. Only the connect step has a 6000 ms timeout.
	 */
	private void xmlparser() {
		try {
			String index_url = "http://wallpaper-server.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);

			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);

			// Only HTTP 200 is parsed. Any other status, and every caught exception, sends
			// PARSER_FINISH right away.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				input.close();
			} else {
				sendMessge(SeeActivity01.PARSER_FINISH);
			}
			conn.disconnect();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(SeeActivity01.PARSER_FINISH);
		} catch (SAXException e1) {
			e1.printStackTrace();
			sendMessge(SeeActivity01.PARSER_FINISH);
		} catch (IOException e2) {
			e2.printStackTrace();
			sendMessge(SeeActivity01.PARSER_FINISH);
		}

	}

	/**
	 * Runs the network check and the parse off the UI thread. All UI changes go through sendMessge
	 * to the handler.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// Parsing happens only when info_list is still empty; otherwise the PARSER_FINISH
				// from onPostExecute opens the list from the existing pinfolist.
				if(CategoryActivity01.info_list.list.size() == 0){
					sendMessge(SeeActivity01.PARSER_START);
					xmlparser();
				}
			}else{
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
			// Runs on the UI thread after every doInBackground, including the no-network case.
			// PARSER_FINISH therefore also follows the one xmlparser sends on failure, and the
			// handler's pinfolist check decides what is shown.
			sendMessge(SeeActivity01.PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
