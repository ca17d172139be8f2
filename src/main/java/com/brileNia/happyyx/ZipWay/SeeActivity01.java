/*
 * Shows one image file, named by the "filepath" extra, in an ImageView that the user can pan by
 * dragging, and offers a set button and a more button. The set button asks for confirmation and
 * then, on a worker thread, scales the full image to a wallpaper size and installs it. The more
 * button runs an AsyncTask that, when the device is online and the shared category list is empty,
 * downloads and parses an XML index into CategoryActivity01.pinfolist, then moves on to
 * LVCategoryActivity. Background work talks to the UI only through sendMessge, which puts a code
 * in Message.arg1 for the handler to turn into toasts, progress display or the next screen.
 */
package com.brileNia.happyyx.ZipWay;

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
import com.brileNia.happyyx.R;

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
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private Button set_btn, more_btn;
	
	/**
	 * Drag state for picMove: lLastTime stays null until the first ACTION_MOVE, then holds the
	 * time in milliseconds of the last move, and iLastX/iLastY hold its position.
	 */
	private Long lLastTime = null;
	private float iLastX, iLastY;

	private String filepath;
	private Bitmap bitmap;
	private File file;

	private ProgressDialog setProcDialog = null;
	private int iWallWidth =0;
	private int iWallHeight =0;
	/**
	 * Set by setLayoutParams from the screen size flag; if the flag is outside 1 to 4 it stays 0,
	 * which BitmapFactory treats like 1 (no subsampling).
	 */
	private int samplesize;
	/**
	 * These codes travel in Message.arg1, not in what, so every message sent here has what 0.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	private String TAG= "SeeActivity01";
	
	/**
	 * Created with the activity on the UI thread, so it runs there; the wallpaper thread and the
	 * AsyncTask post to it instead of touching views themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1)
			{
			case SET_WALL:
				// With iWallWidth 1440 and iWallHeight 1200 the toast reads the success text, a
				// line break, then "1440 * 1200"; initialize stores both fields before sending
				// SET_WALL.
				String wallMessage =getResources().getString(R.string.txt_set_success)+ "\n"+ iWallWidth +" * "+ iWallHeight;
				Toast.makeText(SeeActivity01.this, wallMessage,Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			case NO_SAVED:{
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
			break;
			case PARSER_START:
				
				showProgress();
				
				break;
			case PARSER_FINISH:
				
				dismissProgress();
				
				// pinfolist is filled by xmlparser; when it is empty, both a failed download and
				// an empty index end in the no-network toast.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
				}else{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymain01);		
		// The extra is required: new File(null) throws NullPointerException, so the screen fails
		// to start without it.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
			
		init();
	}
	
	/**
	 * setLayoutParams must run before setImageLayout, because the decode reads samplesize.
	 */
	private void init()
	{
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
		// The progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();

		setImageLayout();
	}
	private void dismissProgress()
	{
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	/**
	 * Decodes the file with samplesize and sizes the ImageView to the bitmap's own pixels, so a
	 * larger image overflows the screen and is panned by picMove; for example a 1920x1080 file
	 * with samplesize 2 gives a 960x540 view. If decoding fails, bitmap stays null and the view is
	 * left untouched.
	 */
	private void setImageLayout()
	{
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fis = new FileInputStream(file);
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
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				bitmap.getWidth(),
				bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+ bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+ bitmap.getHeight());
		imageview.setLayoutParams(layoutParams);
		imageview.setImageBitmap(bitmap);
		
	}
	
	/**
	 * Always returns true, so every touch reaching the activity is consumed; only ACTION_MOVE
	 * acts, and the start of a new drag is detected by the time gap in picMove instead of by
	 * ACTION_DOWN.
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
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * The finger delta is negated because scrollBy shifts the view's content the opposite way, so
	 * the image follows the finger: moving from x=100 to x=120 gives fX=-20 and scrollBy(-20,
	 * ...), moving the content 20 px right.
	 */
	private void picMove(float x, float y) {
		float XScale = 1;
		float YScale = 1;
		Calendar d1 = null;
		Date d2 = null;
		Long lTime = null;
		d1 = Calendar.getInstance();
		d2 = d1.getTime();
		lTime = d2.getTime();

		if (lLastTime == null || lTime - lLastTime > 200) // a pause of more than 200 ms starts a new drag
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			float fX = -(x - iLastX);
			float fY = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (XScale * fX);
			int idy = (int) (YScale * fY);
			// A step over 50 px on either axis is dropped, yet the last position and time were
			// already updated, so the next small step continues from the new point.
			if (idx > 50 || idx < -50 || idy > 50 || idy < -50) {
			} else {
				imageview.scrollBy(idx, idy);
			}
			
		}
	}
	
	/**
	 * Runs on the worker thread started by setWallpaperFun and decodes the file at full size,
	 * without samplesize. With width 480, height 800 and density 1.5 the target is
	 * (int)(480*1.5*2.0)=1440 by (int)(800*1.5+0.5)=1200; the width gets no rounding term.
	 */
	private void initialize() {
		// 获取图片缩放后的长、宽。 
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			if (bitmap == null) {
				fis.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// setWallpaper can throw IOException, which the catch below handles, so in that case
			// neither the size fields nor SET_WALL are set or sent.
			setWallpaper(mbitmap); 
			iWallWidth = width;
			iWallHeight = height;
			// tell the handler to show the wallpaper size
			sendMessge(SET_WALL);
			// createScaledBitmap can return its source when the size already matches, in which
			// case recycling bitmap also recycles mbitmap; the isRecycled checks keep the second
			// recycle from running twice on one object.
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
			if ((mbitmap != null) && (!mbitmap.isRecycled())) {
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
	 * The indeterminate dialog is shown on the UI thread and dismissed by the worker thread once
	 * initialize returns, whether or not the wallpaper was set.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this,	getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body),
				true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
				
			}			
		})
		.start();
	}

	/**
	 * Size flags 1 and 2 halve each image side on decode (samplesize 2), and flags 3 and 4 decode
	 * at full size.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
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
	
	private class MoreButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {							
			// Each click starts a new task, since an AsyncTask instance can run only once.
			new ImageLoadTask().execute();
		}
		
	}
	private class SetButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			// Yes starts setWallpaperFun; No does nothing beyond closing the dialog.
			new AlertDialog.Builder(SeeActivity01.this).setTitle(getResources().getString(R.string.notice))// 提示框标题
					.setIcon(android.R.drawable.ic_dialog_alert).setMessage(getResources().getString(R.string.setwpmsg))// 提示框内容  
					.setPositiveButton(getResources().getString(R.string.txt_yes),// 提示框的两个按钮
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setWallpaperFun();
								}
							}).setNegativeButton(getResources().getString(R.string.txt_no), new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();// 显示

		}
	}
	
	/**
	 * Besides returning the result, writes the shared flag MyDefinition_2.StateJudge.no_network; a
	 * network counts only when it is active, available and connected.
	 */
	private boolean JudgeNetwork()
	{
		boolean bFlag = true;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);	
		NetworkInfo info = cwjManager.getActiveNetworkInfo();	
		if (info != null && info.isAvailable() && info.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		}else {
			MyDefinition_2.StateJudge.no_network = true;
			bFlag = false;
		}
		return bFlag; 
	}
	
	private void sendMessge(int what)
	{
		Message m = handler.obtainMessage();
		m.arg1 = what;
		handler.sendMessage(m);
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the UI thread, so progress and errors go through the handler. The index is
		 * downloaded only when info_list.list is empty; otherwise the PARSER_FINISH from
		 * onPostExecute opens the list with the data already held.
		 */
		@Override
		protected Void doInBackground(Void... params) {		  
		    if(JudgeNetwork()){
		    		Log.v(TAG, "info_list.list.size() = "+ CategoryActivity01.info_list.list.size());
		    		if(CategoryActivity01.info_list.list.size() == 0){
					sendMessge(PARSER_START);
					xmlparser();
					
				}
			}
			else{
				sendMessge(NO_NETWORK);
			}
		    
			return null;
		}

		@Override
		protected void onProgressUpdate(Void...  values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}
	}
	/**
	 * Connects with a 6 second connect timeout and parses only an HTTP 200 response, replacing
	 * pinfolist with the parser's result; any other status or a parse or I/O error sends
	 * PARSER_FINISH so the progress display is hidden.
	 */
	private void xmlparser()
	{
		try {
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+ index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				// getContentLength gives -1 when the server sends no length.
				System.out.println(conn.getContentLength());
				InputStream inStream = conn.getInputStream();
				MySAXParser parser = new MySAXParser();
				
				parser.parse(inStream);		
				
				CategoryActivity01.pinfolist = parser.getResult();
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				inStream.close();
			}
			else{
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
