/*
 * Shows one image file named by the "filepath" intent extra, lets the user drag it around, can set
 * it as the system wallpaper, and can load a category list from a remote XML index before opening
 * the category list screen. Background work runs on a plain thread or an AsyncTask and reports
 * back only through sendMessge, whose arg1 codes the handler turns into toasts, progress
 * visibility or the next activity on the UI thread. setLayoutParams must run before
 * setImageLayout, because it fills samplesize for the preview decode.
 */
package com.meldetec.citynight.ZipWay;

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
import com.meldetec.citynight.R;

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
	 * Codes carried in Message.arg1 and dispatched by handler.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	
	private File file;
	/* 设置壁纸按钮 */
	private Button set_btn;
	private Button more_btn;
	
	private ImageView imageview;
	private Bitmap bitmap;
	/*  图片解码的采样率 */
	private int samplesize;
	private String filepath;
	/*  上一次触屏移动的时间 */
	private Long lLastTime = null;
	// 记录坐标   
	private float iLastX;  
	private float iLastY;  
	/* 进度条*/
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private ProgressDialog setProcDialog = null;
	/**
	 * Written by the wallpaper worker thread and read by the handler to build the success toast.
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

	
	private void init(){	
		
		// Must come before setImageLayout at the end of init, which decodes with the samplesize
		// this fills in.
		setLayoutParams();
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		
		// Each button gets half the screen width from the shared screen fields.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		
		// The progress bar stays hidden until a PARSER_START message arrives.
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
	 * Decodes the whole file at samplesize and sizes the ImageView to exactly the bitmap, so the
	 * view can be scrolled over it; for example, sample size 2 on a 1000x800 file gives a 500x400
	 * bitmap and view. If the file is missing or cannot be decoded, bitmap stays null and the view
	 * is left unchanged.
	 */
	private void setImageLayout(){
		
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = samplesize;
			
			FileInputStream fs = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fs, null, opts);
			fs.close();
		} catch (FileNotFoundException e) {
					e.printStackTrace();
		} catch (IOException e) {
					e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams layout = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(layout);
		imageview.setImageBitmap(bitmap);
	}
	
	
	/*-------------------------[ 触屏的有关动作 ]-------------------------------*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		  
		// Only ACTION_MOVE is acted on; returning true consumes every touch event.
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
	 * Drags the image by scrolling the view against the finger's motion. The first move only
	 * records a baseline. A later move within 200 ms scrolls by the negated delta; for example,
	 * going from (100,100) to (110,95) scrolls by (-10,5). Steps beyond 50 px on either axis are
	 * dropped, but the baseline still moves, and a gap over 200 ms just resets the baseline, so a
	 * fresh drag never jumps.
	 */
	private void picMove(float x, float y) {
		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime(); 
		
		if(lLastTime == null){
			lLastTime = lTime;
			iLastX = x; 
			iLastY = y;
		}
		else {
		    if(lTime - lLastTime <= 200){
		    	float dx = -(x - iLastX);
		    	float dy = -(y - iLastY);
		    	iLastX = x; 
		    	iLastY = y;
		    	lLastTime = lTime;
		    	int idx = (int)(maxMove * dx);
		    	int idy = (int)(maxMove * dy);
		    	
		    	if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50){
		    		imageview.scrollBy(idx, idy); 
		    	}
		    }
		    else {
			    lLastTime = lTime;
			    iLastX = x; 
			    iLastY = y;
		    }
		}
	}
	
	/*-------------------------[ 设置墙布的有关动作 ]-------------------------------*/
	
	private void initialize(){
		FileInputStream fs = null;
		Bitmap mbitmap = null;
		Bitmap SBitmap = null;
		int wpwidth,wpheight;
		
		// Target wallpaper size: width is screen width times density times 2, and height is screen
		// height times density, rounded. For example, 320 x 480 at density 1.5 gives 960 x 720.
		wpwidth = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		wpheight = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
	try {
		
				fs = new FileInputStream(file);
				// The decode has no sample size, so the full-resolution file is loaded before
				// scaling.
				mbitmap = BitmapFactory.decodeStream(fs);
				// An undecodable file returns without any message, so no toast appears, though the
				// caller still dismisses the dialog.
				if (mbitmap == null) {
					fs.close();
					return;
				}
				// Scales to the exact target size, ignoring the image's aspect ratio.
				SBitmap = Bitmap.createScaledBitmap(mbitmap, wpwidth,wpheight,true);
				//将缩放后的位图设置为系统的墙布
				
				setWallpaper(SBitmap);
				// The size fields are written first because the handler reads them for the toast.
				iWallWidth = wpwidth;
				iWallHeight = wpheight;
				sendMessge(SET_WALL);
				// Both bitmaps are released once the wallpaper has been handed over, because
				// neither is used afterwards.
				if (mbitmap != null && !mbitmap.isRecycled()) {
					mbitmap.recycle();
				}
				if (SBitmap != null && !SBitmap.isRecycled()){
					SBitmap.recycle();
				}
				fs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shows a modal, indeterminate progress dialog, then runs initialize on a new thread, which
	 * dismisses the dialog once initialize returns, whatever the outcome.
	 */
	public void setWallpaperFun(){
		/*--[ 设置壁纸的函数     ]--*/
		setProcDialog = ProgressDialog.show(SeeActivity01.this, 
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), 
				true);// 建立进度条 
		new Thread(new Runnable() {            
			public void run() {
				initialize();// 执行耗时的方法
				setProcDialog.dismiss();
			}
		}).start();
	}
	/*--[ 设置壁纸按钮的监听函数  ]--*/
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button starts setWallpaperFun, and
			// the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
	    	.setTitle(getResources().getString(R.string.notice))
	    	.setIcon(android.R.drawable.ic_dialog_alert)
	    	.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), 
					new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {
						
						setWallpaperFun();
					}
				}
			)
			.setNegativeButton(getResources().getString(R.string.txt_no), 
					new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int which) {
							
						}
					}
			)
	    	.show();

		}
	}
	
	/*--[ 设置图片有关的各种参数 ]--*/
	public void setLayoutParams(){
		
		// Flags 1 and 2 give sample size 2 (half width and half height), and flags 3 and 4 give 1.
		// Any other flag leaves samplesize at its current value, 0 at first, which BitmapFactory
		// decodes like 1.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;  
		switch(sizeflags){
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
	
	/**
	 * Stores the result in the shared no_network flag as well as returning it, and counts a
	 * network only when it is both available and connected.
	 */
	private boolean JudgeNetwork(){
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		  
		NetworkInfo ni = cm.getActiveNetworkInfo();
		    
		if (ni != null && ni.isAvailable() && ni.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		}
		else{
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}
	}
	/*--[ 发送handler消息  ]--*/
	private void sendMessge(int arg) {
		// Only arg1 is set; the handler switches on it alone.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
		
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread even
	 * when the worker thread or doInBackground sends the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this,
						R.string.no_network,
						Toast.LENGTH_SHORT).show();

				break;
			case SET_WALL:
				String txt_set_success = getResources().getString(R.string.txt_set_success);
				txt_set_success += "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this,
						txt_set_success,
						Toast.LENGTH_LONG).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this,
						R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				
				break;
			// Sent by onPostExecute after every load task, and also by xmlparser on a non-200
			// response or an exception. When the list was already loaded, or there was no network,
			// the current pinfolist decides what happens.
			case PARSER_FINISH:
				dismissProgress();
			
				if (CategoryActivity01.pinfolist.size() > 0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					
					// Stores pinfolist into info_list through setList, then passes info_list as
					// the "info_list" extra.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,  android.R.anim.fade_out);
				}
				else {
					Toast.makeText(SeeActivity01.this,
							R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
			
				break;
			}
		}

	};
	
	/*--[ 加载更多壁纸分类  ]--*/
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}
	
	/**
	 * Checks the network and, only while info_list.list is empty, fetches the index, so later taps
	 * reuse the list already loaded. onPostExecute runs on the UI thread and always ends with
	 * PARSER_FINISH.
	 */
	public class ImageLoadTask extends AsyncTask<Void,Void,Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
			if ( JudgeNetwork() )
			{
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if ( CategoryActivity01.info_list.list.size() == 0)
				{
					// Shows the progress bar at "0%" before the blocking download.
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
			/**
			*运行在UI线程中，用于初始化和显示
			*一般可以不做任何事
			*/

		}
	}
	
	
	/**
	 * Fetches the index XML with a 6 second connect timeout; the timeout covers connecting, not
	 * reading. A 200 response is parsed by MySAXParser into the shared pinfolist; any other status
	 * or a parse or I/O exception sends PARSER_FINISH at once.
	 */
	private void xmlparser() {
		try{
			String index_url = "http://wallpapers.example/index1.xml";
			Log.v(TAG, "index_url = " + index_url );
			
			URL imgViewPage = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imgViewPage
					.openConnection();
			conn.setConnectTimeout(6000);
			int idata = conn.getResponseCode();
			if (idata == 200) {
				// Prints the reported content length, which is -1 when the server does not send
				// one.
				System.out.println(conn.getContentLength());
				InputStream in = conn.getInputStream();
				MySAXParser saxp = new MySAXParser();
				saxp.parse(in);
				CategoryActivity01.pinfolist = saxp.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				in.close();
			}
			else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
		}
		catch (ParserConfigurationException e) {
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
