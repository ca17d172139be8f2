/*
 * Shows one image file, taken from the path in the starting intent, in an ImageView that the user
 * can drag around. From here the user can set that image as wallpaper, or fetch a category index
 * from the network and open the category list. The preview is decoded on the UI thread at
 * creation. The wallpaper is applied on a plain worker thread behind a progress dialog, and the
 * index is fetched in an AsyncTask. Both report back through the handler, using the codes carried
 * in Message.arg1. The parsed results live in CategoryActivity01's static lists and in flags on
 * MyDefinition_2.
 */
package com.brileNia.rracingcar.ZipWay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.brileNia.rracingcar.R;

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
	private String filepath;
	private File file;
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private Button set_btn,more_btn;
	/**
	 * Decode reduction factor for the preview, chosen by setLayoutParams from the screen size
	 * flag; it stays 0 when the flag is outside 1 to 4, which decodes at full size.
	 */
	private int samplesize;
	private Bitmap bitmap;
	
	/**
	 * Last touch position and time seen by picMove; a null time means no drag has started yet.
	 */
	private float iLastX,iLastY;
	private Long	lLastTime = null;
    private ProgressDialog	setProcDialog=null;			//显示处理数据&设置任务进度
	
	/**
	 * Codes carried in Message.arg1 to the handler; each one selects a single UI reaction.
	 */
	public static final int 	SET_WALL  			= 1;
	public static final int 	NO_NETWORK  		= 2;
	public static final int 	NO_SAVED    		= 3;
	public static final int 	PARSER_START    	= 4;
	public static final int 	PARSER_FINISH    	= 5;
	
	/**
	 * Size the last wallpaper was scaled to, written by initialize on the worker thread and read
	 * by the SET_WALL toast.
	 */
	private int iWallWidth=0;
	private int iWallHeight=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		filepath = intent.getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	private void init(){
		// Must run before setImageLayout, which decodes with the samplesize chosen here.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// The two buttons split the screen width evenly.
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
	 * Decodes the file at the chosen reduction and sizes the ImageView to the bitmap's own pixel
	 * dimensions, so an image larger than the screen overflows and can be panned by picMove; if
	 * decoding fails the view is left empty.
	 */
	private void setImageLayout(){
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		if(bitmap == null){
			return;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	public boolean onTouchEvent(MotionEvent event){
        float x = event.getX();
        float y = event.getY();            
        try {
	    	switch(event.getAction())
	    	{
	    		case MotionEvent.ACTION_MOVE://touch and move
	    			picMove(x,y);
		    	break;
	    	}
        }catch (Exception e){
            e.printStackTrace();
        }       
        // Returning true consumes every touch event so that move events keep arriving.
        return true;
	}
	
    private void picMove(float x,float y) {
        float maxMove = 1.0f;
    	Calendar cal = Calendar.getInstance();
		java.util.Date mydate = cal.getTime();
        Long lTime = mydate.getTime();
        // A move more than 200 ms after the previous one restarts the drag and only records the
        // position, so a stale anchor never causes a jump.
        if (lLastTime == null || (lTime-lLastTime > 200)) {
        	lLastTime = lTime;
        	iLastX = x;
        	iLastY = y;
        }else {
        	// Offsets are negated so the image follows the finger: dragging right by 10 px gives
        	// dx = -10, and scrollBy with a negative x shifts the content right.
        	float dx = -(x - iLastX);
        	float dy = -(y - iLastY);
        	iLastX = x;
        	iLastY = y;
        	lLastTime = lTime;
        	int idx = (int)(maxMove*dx);
        	int idy = (int)(maxMove*dy);
        	// Steps larger than 50 px on either axis are dropped, so one jumpy event does not
        	// throw the image far; for example dx = 80 scrolls nothing.
        	if(idx>50 || idx<-50){
    			
    		}else{
    			if(idy<=50 && idy>=-50){
            		imageview.scrollBy(idx,idy);
            	}
    		}
        }
    }
    
	/**
	 * Runs on the worker thread started by setWallpaperFun. The target is twice the screen width
	 * by the screen height, both multiplied by density: with width 480, height 800 and density 1.5
	 * this gives 1440 by 1200 (1200.5 truncated). A file that does not decode leaves the wallpaper
	 * unchanged and sends no message.
	 */
	private void initialize(){
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			// The toast goes through the handler because this method does not run on the UI
			// thread.
			sendMessge(SET_WALL);
			// Both bitmaps are recycled once setWallpaper has used them, so their pixel memory is
			// freed right away.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
				mbitmap = null;
			}
			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
    
    //设置墙纸方法
    public void setWallpaperFun(){
    	// Shows an indeterminate progress dialog, then decodes, scales and applies the wallpaper
    	// off the UI thread; the dialog is dismissed when initialize returns, whether or not a
    	// wallpaper was set.
    	setProcDialog = ProgressDialog.show(SeeActivity01.this,getResources().getString(R.string.txt_setWall_title),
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
     * Maps the shared screen size flag to a decode reduction: flags 1 and 2 halve each dimension,
     * and flags 3 and 4 decode at full size.
     */
    public void setLayoutParams(){
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
			case 1:
				samplesize = 2;   //(缩小比例:2^n )samplesize越大,图片越小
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
	 * Reports whether an active network is both available and connected, and records the opposite
	 * in the shared no_network flag.
	 */
	private boolean JudgeNetwork(){
    	ConnectivityManager	manager;
    	NetworkInfo info=null;
    	manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = manager.getActiveNetworkInfo();
		if((info!=null)&&(info.isAvailable())&&(info.isConnected())){
			MyDefinition_2.StateJudge.no_network	= false;
			return true;
		}	
		else{
			MyDefinition_2.StateJudge.no_network = true;
			return false;			
		}
    }
	
	/**
	 * Created on the UI thread, so every message is handled there; code in initialize and
	 * ImageLoadTask reaches the views only through sendMessge.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1){
			case SET_WALL:
				String str_set_success = getResources().getString(R.string.txt_set_success);
				str_set_success = str_set_success+"\n"+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, str_set_success,Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network,Toast.LENGTH_SHORT ).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,Toast.LENGTH_SHORT ).show();
				break;
			case PARSER_START:{
				showProgress();
				break;
			}
			case PARSER_FINISH:{
				dismissProgress();
				// A non-empty parsed list is copied into info_list and opens the category screen
				// with it; an empty list is reported as a network problem.
				if(CategoryActivity01.pinfolist.size()>0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list",CategoryActivity01.info_list);
					startActivity(intent);
					SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(SeeActivity01.this, R.string.no_network,Toast.LENGTH_SHORT ).show();
				}
				break;
			}
			}
		}
	};
	
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
   
    private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
    }
    
    /**
     * Fetches the category index in the background only while the shared info_list is still empty,
     * so later presses reuse the earlier result. onPostExecute always sends PARSER_FINISH, which
     * hides the progress display and opens the category screen if pinfolist has entries.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		protected void onPreExecute(){
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size()==0){
					sendMessge(PARSER_START);
					xmlparser();
				}
			}else{
				sendMessge(NO_NETWORK);
			}
			return null;
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}
	}
    
    private String TAG = "SeeActivity01";
    /**
     * Downloads and parses the index with a 6 second connect timeout. Only a 200 response is
     * parsed, and its result replaces the shared pinfolist. Other responses, and parse or I/O
     * errors, send PARSER_FINISH directly.
     */
    private void xmlparser(){
    	try{
    		String index_url = "http://www.wallpaper-index.example/wallpaperhznew/index1.xml";
    		Log.v(TAG, "index_url = "+index_url);
    		URL imageUrl = new URL(index_url);
    		HttpURLConnection conn = (HttpURLConnection)  imageUrl.openConnection();			
   			conn.setConnectTimeout(6000);		    
   			if(conn.getResponseCode()==200){
   				System.out.println(conn.getContentLength());
   				InputStream input=conn.getInputStream();
   				MySAXParser saxParser = new MySAXParser();
   				saxParser.parse(input);
   				CategoryActivity01.pinfolist = saxParser.getResult();
   				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
   				input.close();
   			}else{
   				sendMessge(PARSER_FINISH);
   			}
   			conn.disconnect();
        }catch(ParserConfigurationException e){
        	e.printStackTrace();
        	sendMessge(PARSER_FINISH);
        }catch(SAXException e){
        	e.printStackTrace();
        	sendMessge(PARSER_FINISH);
        }catch(IOException e){
        	e.printStackTrace();
        	sendMessge(PARSER_FINISH);
        }
    }
    
	//壁纸的设置按钮
	private class SetButtonListener implements View.OnClickListener {
		/**
		 * Asks for confirmation before calling setWallpaperFun; the negative button just closes
		 * the dialog.
		 */
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new 
					DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									setWallpaperFun();
								}
							})
			.setNegativeButton(getResources().getString(R.string.txt_no), new 
					DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							})
			.show();
			
		}
	}
}
