/*
 * Shows one saved image from a file path passed in the launching intent, lets the user drag it
 * around, and offers two actions: set it as the device wallpaper, or fetch a remote index of more
 * wallpapers. Blocking work runs off the UI thread, on a plain thread for the wallpaper and an
 * AsyncTask for the index. Both report back by posting codes in arg1 to the handler, which shows
 * toasts, toggles the progress widgets or opens the category list. The downloaded list lives in
 * static fields of CategoryActivity01, so it is shared with that activity and reused on later
 * taps.
 */
package com.meldetec.xdskull.ZipWay;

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
import com.meldetec.xdskull.R;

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
	
	private Button set_btn;
	private Button more_btn;
	/**
	 * Time of the last processed move event in milliseconds; it is null until the first drag,
	 * which makes picMove treat that event as a fresh start.
	 */
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	private Bitmap bitmap;
	private File file;
	private String filepath;
	private ImageView imageview;
	/**
	 * BitmapFactory downsampling factor chosen by setLayoutParams; it stays 0 when the screen size
	 * flag is not 1 to 4, and the decoder treats that as no downsampling.
	 */
	private int samplesize;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Size last applied as wallpaper, written by initialize on the worker thread and read by the
	 * SET_WALL toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	/**
	 * Last touch position of the current drag, paired with lLastTime.
	 */
	private float iLastX, iLastY;
	
	/**
	 * Codes carried in Message.arg1 and dispatched by the handler below.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	protected void onCreate(Bundle savedInstanceState){   
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymain01); 
		// The intent must carry "filepath"; the File built here is read again by both
		// setImageLayout and initialize.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	private void init(){
		// Must run before setImageLayout, because it fills samplesize, which the decoder uses.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button takes half the screen width, so the two fill one row.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
    	txtProgress = (TextView)findViewById(R.id.txt_progress); 
    	// The progress widgets stay hidden until a PARSER_START message arrives.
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
	 * Decodes the file at the sampled size and sizes the ImageView to the bitmap's own pixels, so
	 * a large image overflows the view and can be scrolled by picMove; with samplesize 2, a 1000 x
	 * 800 file gives a 500 x 400 bitmap.
	 */
	private void setImageLayout(){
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
    		
    	// A missing or undecodable file leaves bitmap null and the view empty.
    	if (bitmap == null) {
    		return;
    	}
    	ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
    	Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
    	Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
    	imageview.setLayoutParams(params);
    	imageview.setImageBitmap(bitmap);	
	}
	
	/*	@describe 处理图片拖动.
	 */
	public boolean onTouchEvent(MotionEvent event) { 
		float x = event.getX();
		float y = event.getY();
		try {
			// Only moves scroll the image; down and up need nothing, since picMove re-anchors
			// itself by time.
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					picMove(x,y);
					break;
				case MotionEvent.ACTION_UP:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes every touch event, which keeps the move events coming to this
		// method.
		return true;
	}
	
	/*	@describe 处理图片拖动效果. 
	 * 
	 *	@param x,y 手机触屏位置.
	 */
	private void picMove(float x, float y){
		float maxMove = (float) 1.0;
		Calendar cal = Calendar.getInstance();
    	Date mydate = cal.getTime();
    	Long lTime = mydate.getTime();
    	// A gap over 200 ms counts as a new drag: only the anchor is stored, without scrolling, so
    	// the image does not jump from where the last drag ended.
    	if (lLastTime == null ||(lTime - lLastTime > 200))
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
		else
		{
			// Deltas are negated because scrollBy shifts the content opposite to the offset; with
			// last point (100,100) and new point (110,95) the scroll is (-10, 5), so the picture
			// follows the finger right and up.
			float fPicX = -(x - iLastX);
			float fPicY = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (maxMove * fPicX);
			int idy = (int) (maxMove * fPicY);
			// Steps beyond 50 pixels on either axis are dropped, but the anchor was already
			// updated above, so the next small step scrolls normally.
			if ((idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50))
			{
				imageview.scrollBy(idx, idy);
			}
		} 
	}
	
	/**
	 * Scales the full-resolution image to twice the screen width in pixels and the screen height
	 * in pixels; with width 320, height 480 and density 1.5 this gives 960 x 720, since 720.5 is
	 * truncated.
	 */
	private void initialize() {
		int width=(int)(MyDefinition_2.SCREEN.width *  MyDefinition_2.SCREEN.density * 2.0);
		int height=(int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density+.5) ;
		
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decoded without options, so at full resolution, unlike the preview in
			// setImageLayout.
			Bitmap bitmap =BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			
			// This runs on the worker thread started by setWallpaperFun, not on the UI thread.
			setWallpaper(mbitmap);	
			if (bitmap != null && !bitmap.isRecycled())
	        {
				bitmap.recycle();
			// The size is stored before SET_WALL is posted, so the toast can show it.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
	        }
			// After the wallpaper is set, the scaled copy is released as well.
			if (mbitmap != null && !mbitmap.isRecycled())
	        {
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
	 * Shows an indeterminate progress dialog, then runs initialize on a new thread so decoding and
	 * scaling do not block the UI; the dialog is dismissed once initialize returns, whether or not
	 * a wallpaper was set.
	 */
	public void setWallpaperFun(){
		setProcDialog = ProgressDialog.show(SeeActivity01.this, 
				getResources().getString(R.string.txt_setWall_title), 
				getResources().getString(R.string.txt_setWall_body),
                true);
		new Thread(new Runnable(){
            public void run(){
            	initialize();
            	setProcDialog.dismiss();
            }
		}).start();
	}
	
	/**
	 * Maps the shared screen size flag to a sample size: flags 1 and 2 halve each side, and flags
	 * 3 and 4 keep full size.
	 */
	public void setLayoutParams(){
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
	 * Checks for an active, available and connected network, and also records the outcome in the
	 * shared no_network flag.
	 */
	private boolean JudgeNetwork() {
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active_netInfo = manager.getActiveNetworkInfo();
		if (active_netInfo != null && active_netInfo.isAvailable()
				&& active_netInfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			result = true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			result = false;
		}
		return result;
	}
	
	//设置墙纸询问信息
	private class SetButtonListener implements View.OnClickListener {  
        public void onClick(View v) {  
			// Asks for confirmation; only the positive button starts setWallpaperFun, and the
			// negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
            .setTitle(getResources().getString(R.string.notice))  
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(getResources().getString(R.string.setwpmsg))
            .setPositiveButton(getResources().getString(R.string.txt_yes), 
            		new DialogInterface.OnClickListener() {  
                  public void onClick(DialogInterface dialog, int whichButton) {  
                	  setWallpaperFun();
                  }  
            })
            .setNegativeButton(getResources().getString(R.string.txt_no), 
            		new DialogInterface.OnClickListener() {  
                  public void onClick(DialogInterface dialog, int whichButton) {
                	  
                  }
            })
            .show();
        }  
    }
	
	/**
	 * Created with the activity on the UI thread, so messages from the worker thread and the
	 * AsyncTask are handled here, where widgets and toasts can be touched.
	 */
	Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Messages are routed by arg1, not by the what field.
			switch(msg.arg1){
			   case NO_NETWORK:
					Toast.makeText(SeeActivity01.this, R.string.no_network, 
							   Toast.LENGTH_SHORT).show();
			       break;
			   case SET_WALL:
					String suc = getResources().getString(R.string.txt_set_success) 
									+ "\n" + iWallWidth + " * " + iWallHeight;
					Toast.makeText(SeeActivity01.this, suc, 
							   Toast.LENGTH_LONG).show();
			       break;
			case NO_SAVED: 
					Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, 
					   Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START: 
				showProgress();
				break;
			case PARSER_FINISH: 
				dismissProgress();
				
				// The list shared with CategoryActivity01 decides the outcome: if it holds items,
				// they are wrapped in info_list and passed to the category screen; an empty list
				// gets the no-network toast.
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent intent=new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);   
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
				    startActivity(intent);  
				    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(SeeActivity01.this, R.string.no_network, 
							   Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/*	@describe 分发消息到handler控件.
	 *	@param int arg  消息代码.
	 */
	private void sendMessge(int arg){
		// obtainMessage takes a message from the handler's pool instead of allocating a new one.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/*	@describe 解析自定下载URL服务器xml;
	 *             生成图片信息链表.
	 */
	private void xmlparser(){
		// Fetches the index with a 6 second connect timeout; on HTTP 200 the parse result replaces
		// CategoryActivity01.pinfolist, while any other status or a parse or I/O error posts
		// PARSER_FINISH instead.
		try{
			String index_url="http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200){
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				input.close();
			}else
				sendMessge(PARSER_FINISH);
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
	
	//更多图片按钮监听到xml
	private class MoreButtonListener implements View.OnClickListener {  
        public void onClick(View v) {
        	// A new task is built on each tap, since an AsyncTask instance can execute only once.
        	new ImageLoadTask().execute();
        }  
    }
	
	/*	@describe 从xml下载图片.
	 */
	public class ImageLoadTask extends
    	AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			
			if(JudgeNetwork()){
			   Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
			   // The download is skipped when info_list already has entries; the PARSER_FINISH
			   // from onPostExecute then opens the category screen with whatever pinfolist holds.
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
			// Runs after every path through doInBackground, including the no-network one, so the
			// handler ends each tap with a PARSER_FINISH.
			sendMessge(PARSER_FINISH);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
}
