/*
 * Displays the image file named by the "filepath" intent extra, lets the user drag it with a
 * finger, can set a resized copy as the wallpaper, and its second button fetches a category list
 * before opening LVCategoryActivity. Background work never touches views itself; it posts a
 * Message whose arg1 holds one of the status codes below, and the handler turns each code into a
 * toast, a progress change or the next screen. The category list is shared through static fields
 * of CategoryActivity01, which this class reads and replaces.
 */
package com.brileNia.MercedesBenz.ZipWay;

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
import com.brileNia.MercedesBenz.R;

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
	 * Status codes travel in Message.arg1, not Message.what, from sendMessge to the handler's
	 * switch.
	 */
	public static final int SET_WALL = 0x1;
	public static final int NO_NETWORK = 0x2;
	public static final int NO_SAVED = 0x3;
	public static final int PARSER_START = 0x4;
	public static final int PARSER_FINISH = 0x5;
	
	private Button set_btn,more_btn;
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;

	private String filepath;
	private int samplesize;
	private File file;
	private Bitmap bitmap;
	
	/**
	 * Finger position and time of the previous move event; a null time means no move has been
	 * recorded yet.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	
	/**
	 * Written by initialize before it posts SET_WALL, so the success toast can report the size.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	/**
	 * setLayoutParams must run before setImageLayout, which reads the samplesize it picks; the
	 * progress views start hidden until a fetch begins.
	 */
	private void init(){
		setLayoutParams();
		
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
	
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		
		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		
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
	 * Decodes the whole file at samplesize and sizes the ImageView to the decoded bitmap, so with
	 * samplesize 2 a 960 by 800 file gives a 480 by 400 view. If the file is missing or
	 * undecodable, the view keeps its layout defaults.
	 */
	private void setImageLayout(){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			
			fileinputstream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	
	}
	
	/**
	 * Consumes every touch event reaching the activity, but only moves are acted on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		try {
			switch ( event.getAction() ) {
			case MotionEvent.ACTION_MOVE:  //当触屏的时候移动
				picMove(x,y);
				break;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Moves within 200 ms of the previous one scroll by the negated finger delta, so the picture
	 * follows the finger; a first or slower move only records position and time.
	 */
	private void picMove(float x,float y){

		float maxMove = 1.0f;
		
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		
		Long lTime = mydate.getTime();
		if (lLastTime != null && (lTime - lLastTime <= 200)){
			float dx =  -(x - iLastX);
			float dy =  -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			
			int idx = (int)(maxMove * dx);
			int idy = (int)(maxMove * dy);
			
			
			// A finger going from x 100 to 130 gives idx -30 and scrollBy(-30, 0); a jump past 50
			// pixels is skipped, though the position was already updated above.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);

		}
		else{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}
	
	/**
	 * Runs on the thread from setWallpaperFun. Target size is screen width times density times two
	 * by screen height times density, rounded: a 320 by 480 screen at density 1.5 gives 960 by
	 * 720. If decoding fails nothing is set and no message is sent.
	 */
	private void initialize() {
		
		Bitmap bitmap, mbitmap;
		int width = (int)( MyDefinition_2.SCREEN.width *MyDefinition_2.SCREEN.density*2.0);
		int height = (int)(MyDefinition_2.SCREEN.height *MyDefinition_2.SCREEN.density + 0.5);
		
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			
			bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);// 壁纸自适应处理
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if( mbitmap!= null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}

			fileinputstream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Shows a non-cancellable progress dialog, then decodes and sets the wallpaper on a new
	 * thread; the dialog is dismissed once initialize returns, even if nothing was set.
	 */
	public void setWallpaperFun(){
		
		setProcDialog = ProgressDialog.show(SeeActivity01.this, 
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	
	
	/**
	 * Flags 1 and 2 decode at half width and height, 3 and 4 at full size; any other flag leaves
	 * samplesize at 0, which BitmapFactory treats as 1.
	 */
	public void setLayoutParams(){

		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags)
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
	 * Also records the opposite of the result in the shared no_network flag.
	 */
	private boolean JudgeNetwork() {
		boolean bRet = true;
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
	
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			bRet = false;
		}

		return bRet;
	}
	
	/**
	 * Built on the main thread, so handleMessage runs there and may update views for the
	 * background code.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.arg1){
			case SET_WALL:
				
				String string = getResources().getString(R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, string, Toast.LENGTH_LONG).show();

				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			// The next screen opens only if pinfolist has entries; it is copied into info_list and
			// passed as the "info_list" extra.
			case PARSER_FINISH:
				dismissProgress();
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent i = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					i.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					
				break;
			}
		}
		
	};
	
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * Parses only when the network is up and info_list is still empty, so later presses reuse the
	 * earlier result. onPostExecute always posts PARSER_FINISH, even after NO_NETWORK.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size() == 0){
					sendMessge(PARSER_START);
					xmlparser();
				}
				
			}else{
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
	};
	
	/**
	 * Uses a 6-second connect timeout and parses only an HTTP 200 reply, replacing pinfolist; any
	 * other status or error leaves pinfolist unchanged and posts PARSER_FINISH.
	 */
	private void xmlparser(){
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());			
				input.close();
				
			}else{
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
	 * Only the positive button of the confirmation starts setWallpaperFun; the negative one just
	 * closes it.
	 */
	private class SetButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							setWallpaperFun();
						}

					}).setNegativeButton(getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}

					}).show();
		}
	
	}
	
	/**
	 * A fresh task each press, as an AsyncTask instance can run only once.
	 */
	private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
		
	}

}
