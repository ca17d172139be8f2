/*
 * Shows one saved image file, named by the launching intent's "filepath" extra, at its decoded
 * pixel size and lets the user drag it around by touch. The set button asks for confirmation, then
 * a worker thread rescales the file and installs it as the wallpaper. The more button runs a
 * background task that, when online and when the shared category list is empty, downloads and
 * parses an XML index into CategoryActivity01.pinfolist. Background work reports back by posting
 * arg1 codes to the handler, which shows toasts, toggles the progress views or opens
 * LVCategoryActivity with the parsed list.
 */
package com.brileNia.sunflower.ZipWay;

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
import com.brileNia.sunflower.R;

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

public class SeeActivity01 extends Activity{
	
	/**
	 * Codes carried in Message.arg1 from sendMessge to the handler; each case of the handler's
	 * switch matches one of them.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	private Button set_btn;
	private Button more_btn;
	private String filepath;
	private File file;
	private ImageView imageview;
	private Bitmap bitmap;
	/**
	 * Time in milliseconds of the last accepted move sample; null until the first move, which
	 * picMove then treats as the start of a new drag.
	 */
	private Long lLastTime = null;
	/**
	 * inSampleSize for the preview decode, set by setLayoutParams from the screen size flag; it
	 * stays 0 when the flag is outside 1..4, which BitmapFactory treats like 1.
	 */
	private int samplesize;

	private float iLastX;
	private float iLastY;	
	
	private ProgressDialog setProcDialog = null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Size last applied as wallpaper, read by the SET_WALL toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	
	private String TAG = "SeeActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		filepath = intent.getStringExtra("filepath");
		file = new File(filepath);

		init();
	}
	
	private void init()
	{
		// Must run before setImageLayout so samplesize is already set when the preview is decoded.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// The two buttons split the screen width, half each.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		
		// Progress views stay hidden until a PARSER_START message arrives.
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

	private class SetButtonListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {			
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// setWallpaperFun shows a modal dialog and moves the decoding and
							// wallpaper call onto a worker thread.
							setWallpaperFun();
						}
					}
			).setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}
			).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// A fresh task per click, since doInBackground does network work off the UI thread.
			new ImageLoadTask().execute();			
		}
	}
	
	/**
	 * Decodes the file with samplesize and sizes the ImageView to the bitmap's own pixel
	 * dimensions so picMove has content to scroll; with samplesize 2, a 1000x800 file gives a
	 * 500x400 view. When the file cannot be read or decoded and bitmap is null, the view is left
	 * unchanged.
	 */
	private void setImageLayout()
	{
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = samplesize;
			FileInputStream inputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(inputstream, null, opts);
			inputstream.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		if(bitmap == null)
		{
			return;
		}
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(lp);
		imageview.setImageBitmap(bitmap);
		
	}

	/**
	 * Consumes every touch event; only ACTION_MOVE acts, passing the coordinates to picMove, whose
	 * exceptions are logged and dropped.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY(); 

		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN:

			break;

		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_MOVE:
			try
			{
				picMove(x, y);
			}
			catch(Exception e){e.printStackTrace();}
			break;
		}
		return true;
	}
	
	/**
	 * Scrolls the image opposite to the finger delta so the content follows the drag. A sample
	 * more than 200 ms after the previous one only re-anchors position and time without scrolling.
	 * Example: last point (100,100), next (130,90) within 200 ms gives dx -30, dy 10 and
	 * scrollBy(-30, 10).
	 */
	private void picMove(float x,float y)
	{
		float maxMove = 1;
		Long lTime;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		int idx = 0;
		int idy = 0;
		lTime = mydate.getTime();
		if(lLastTime == null || lTime - lLastTime > 200)
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
		else
		{
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			// maxMove is 1, so the scroll equals the finger delta truncated to int.
			idx = (int)(maxMove * dx);
			idy = (int)(maxMove * dy);
			// ignore jumps larger than 50 pixels in either direction
			if(idx > 50 || idx < -50 || idy > 50 || idy < -50)
			{
				;
			}
			else
			{
				imageview.scrollBy(idx, idy);
			}			
		}
		
	}
	
	/**
	 * Runs on the worker thread started by setWallpaperFun. The target is twice the screen width
	 * times density by the screen height times density, rounded; width 480, height 800 and density
	 * 1.0 give 960x800. The file is decoded at full size, without sampling, before scaling.
	 */
	private void initialize()
	{
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height =   (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);   
		try
		{
			FileInputStream inputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
			if (bitmap == null)
			{
				inputstream.close();
				return;
			}
			Bitmap abitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(abitmap);
			iWallWidth = width;
			iWallHeight= height;
			// The size is recorded before posting so the toast shown by the handler can print it.
			sendMessge(SET_WALL);
			// Both bitmaps are recycled once setWallpaper has used them.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (abitmap != null && !abitmap.isRecycled()) {
				abitmap.recycle();
			}
			inputstream.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), 
				true);
		// The dialog is dismissed once initialize returns, whether or not a wallpaper was set.
		new Thread(new Runnable() 
		{
			public void run() 
			{
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	
	/**
	 * Maps MyDefinition_2.SCREEN.sizeflags to the preview sample size: flags 1 and 2 halve each
	 * dimension, 3 and 4 decode at full size.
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
	
	/**
	 * Returns false when there is no active network or it is unavailable or not connected, and
	 * records the outcome in MyDefinition_2.StateJudge.no_network. The null check short-circuits
	 * before isConnected is called.
	 */
	private boolean JudgeNetwork()
	{
		boolean result = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if((activeNetInfo == null || !activeNetInfo.isAvailable()) || !activeNetInfo.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = true;
			result = false;
		}
		else
		{			
			MyDefinition_2.StateJudge.no_network = false;
		}
		return result;
	}
	
	/**
	 * The handler is built with the activity on the UI thread, so the worker thread and the task
	 * use this to reach views safely from the thread that owns them.
	 */
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);	
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			// Dispatches on arg1, not on msg.what.
			switch (msg.arg1) {			
			case SET_WALL:
			{
				String body = SeeActivity01.this.getResources().getString(R.string.txt_set_success) + "\n"
				+ iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, body, Toast.LENGTH_LONG).show();
				break;
			}
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, from a failed download or a parse with no entries, is reported
				// with the no-network toast.
				if(CategoryActivity01.pinfolist.size() > 0)
				{			
					Intent intent_LV_category = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);							
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent_LV_category.putExtra("info_list", CategoryActivity01.info_list);					
					SeeActivity01.this.startActivity(intent_LV_category);
					SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
				}
				else
				{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();					
				}
				break;
			}
			
		}
	};
	
	public class ImageLoadTask extends AsyncTask<Void,Void,Void>
	{
		@Override
		protected Void doInBackground(Void... arg) {
			// The index is fetched only while the shared list is still empty; otherwise
			// onPostExecute's PARSER_FINISH opens the category screen with the list already
			// loaded.
			if(JudgeNetwork())
			{
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}
			}
			else
			{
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
			// Runs on the UI thread after every doInBackground, offline runs included; on the
			// error paths xmlparser has already posted PARSER_FINISH once.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Fetches the index with a 6 second connect timeout and, on HTTP 200, parses the body with
	 * MySAXParser into CategoryActivity01.pinfolist. Any other status, or a parser or I/O error,
	 * posts PARSER_FINISH at once.
	 */
	private void xmlparser()
	{
		try {
			String original_url = "http://wallpaper-server.example/wallpaperhznew/";
			String index_url = original_url + "index1.xml";
			
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);	
			HttpURLConnection  conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream is = conn.getInputStream();
				MySAXParser mySAXParser = new MySAXParser();
				mySAXParser.parse(is);
				CategoryActivity01.pinfolist = mySAXParser.getResult();		
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());				
				is.close();
			}
			else
				sendMessge(PARSER_FINISH);	
			conn.disconnect();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (SAXException e2) {
			e2.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e3) {
			e3.printStackTrace();
			sendMessge(PARSER_FINISH);
		}

	}
}
