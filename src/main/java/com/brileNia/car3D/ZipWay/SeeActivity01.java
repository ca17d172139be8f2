/*
 * Shows one wallpaper image file at full size so the user can drag-scroll it, lets the user set it
 * as the system wallpaper, and fetches a remote category index before opening a category list.
 * onCreate reads the file path from the "filepath" intent extra, and init decodes that file at a
 * sample size chosen from the shared screen size flag. Setting the wallpaper runs on a plain
 * thread and the index fetch runs in an AsyncTask. Both report back only through sendMessge, and
 * the handler turns those messages into toasts, progress changes or the next activity. The parsed
 * index lives in static lists on CategoryActivity01, and the fetch is skipped while
 * CategoryActivity01.info_list.list is non-empty.
 */
package com.brileNia.car3D.ZipWay;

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
import com.brileNia.car3D.R;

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
	private Button set_btn, more_btn;
	private TextView txtProgress; 
	private ImageView imageview;
	private Bitmap bitmap; 
	private File file;
	private String filepath;
	/**
	 * Stays null until the first move event, so the first move always starts a new drag.
	 */
	private Long lLastTime=null;
	private float iLastX, iLastY;
	private ProgressDialog setProcDialog = null;
	/**
	 * samplesize stays 0 until setLayoutParams assigns it; BitmapFactory treats a value of 0 or 1
	 * as full size.
	 */
	private int samplesize,iWallWidth = 0, iWallHeight = 0;
	private String TAG = "SeeActivity01";
	private ProgressBar progressBar; 
	/**
	 * These codes travel in Message.arg1, not in Message.what.
	 */
	public static final int SET_WALL = 1; 
	public static final int NO_NETWORK = 2; 
	public static final int NO_SAVED = 3; 
	public static final int PARSER_START = 4; 
	public static final int PARSER_FINISH = 5;
	
	/**
	 * The handler is created in a field initializer on the UI thread, so it runs on the main
	 * looper. Background code posts here so that all toast and view changes happen on that thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.arg1)
			{
				case SET_WALL:
					String message = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
					Toast.makeText(SeeActivity01.this, message, Toast.LENGTH_LONG).show();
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
				case PARSER_FINISH:
					dismissProgress();
					// An empty pinfolist, for example after a failed download, shows the
					// no-network toast instead of opening the list.
					if(CategoryActivity01.pinfolist.size()>0){
						Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						// The fresh pinfolist is copied into info_list before info_list is passed
						// as the extra.
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list",CategoryActivity01.info_list);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else{
						Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}; 
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.mymain01); 
		// If the extra is missing, filepath is null and new File(null) throws
		// NullPointerException.
		filepath = this.getIntent().getStringExtra("filepath"); 
		file = new File(filepath);
		init();
	}
	
	private void init(){
		// This must run before setImageLayout, because setImageLayout reads samplesize.
		setLayoutParams();
		
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Each of the two buttons takes half the screen width.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image); 
		
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress); 
		
		// The progress views stay hidden until a PARSER_START message arrives.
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
	
	private void setImageLayout(){
		try {  
			BitmapFactory.Options options = new BitmapFactory.Options();   
			options.inJustDecodeBounds = false;  
			// Size flags 1 and 2 give a sample size of 2, which halves each side; for example,
			// 1600x1200 decodes to 800x600.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file); 
			bitmap =  BitmapFactory.decodeStream(fileinputstream, null, options);  
			fileinputstream.close();  
		} catch (FileNotFoundException e) {   
			e.printStackTrace();  
		} catch (IOException e) {   
			e.printStackTrace();  
  		}
		// If decoding fails, the ImageView keeps its layout defaults and shows no image.
		if (bitmap == null) {
			return;
		}
 		// The layout size is set to the bitmap's own pixel size, so the view can extend past the
 		// screen and picMove can scroll it.
 		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params); 
		imageview.setImageBitmap(bitmap); 
	} 
	
	@Override
	public  boolean onTouchEvent(MotionEvent event){ 
 		float iX=0,iY=0; 
 		iX=event.getX(); 
		iY=event.getY(); 
		try{
			switch(event.getAction()) {
			case MotionEvent.ACTION_MOVE: 
				picMove(iX,iY); 
				break; 
			case MotionEvent.ACTION_DOWN: 
				break; 
			case MotionEvent.ACTION_UP: 
				break; 
			} 
			
		}catch(Exception e){ 
			e.printStackTrace();
 		}
		// Returning true for every event keeps MOVE events arriving after DOWN.
		return true; 
	}
	
	private void picMove(float iX,float iY){
		float xSpeed=1,ySpeed=1; 
		Calendar cal=java.util.Calendar.getInstance();
		Date mydate=cal.getTime();
		Long lTime=mydate.getTime(); 
		// a pause of more than 200 ms starts a new drag; otherwise scroll against the finger, ignoring large jumps
		if(lLastTime==null||lTime-lLastTime>200){
			lLastTime=lTime; 
			iLastX=iX; 
			iLastY=iY;
		}else{
			int ix,iy;
			// The movement is negated; for example, a finger moving from x=100 to x=130 gives
			// dx=-30 and scrollBy(-30, ...).
			float dx=-(iX-iLastX); 
			float dy=-(iY-iLastY); 
			iLastX=iX; 
			iLastY=iY; 
			lLastTime=lTime;
			ix=(int)(xSpeed*dx); 
			iy=(int)(ySpeed*dy); 
			// A step of more than 50 pixels on either axis is dropped, but the last position and
			// time were already updated, so the next step is measured from here.
			if(ix<=50&&ix>=-50&&iy<=50&&iy>=-50)
			imageview.scrollBy(ix,iy); 
		} 
	}
	
	private void initialize(){
 		// For example, a width of 480 with a density of 1.5 gives 1440, which is twice the scaled
 		// width. A height of 800 gives 1200.5, and the +0.5 rounds it to 1200.
 		int wallwidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);
		int wallheight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap = null;
		Bitmap mbitmap = null;
		try {  
			FileInputStream fileinputstream = new FileInputStream(file);  
			// The file is decoded with no options, so at full resolution, before it is scaled to
			// the wallpaper size.
			bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			mbitmap = Bitmap.createScaledBitmap(bitmap, wallwidth, wallheight,true);
			this.setWallpaper(mbitmap); 
			// SET_WALL is sent only from inside this block, after the decoded source bitmap has
			// been recycled.
			if(bitmap != null && !bitmap.isRecycled())
	    	{
	    		bitmap.recycle();
			iWallWidth = wallwidth;
			iWallHeight = wallheight;
			sendMessge(SET_WALL);
	    	}
	    	if(mbitmap != null && !mbitmap.isRecycled())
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
	
	public void setWallpaperFun() {
 		// The indeterminate dialog stays up until the worker thread dismisses it after initialize
 		// returns.
 		setProcDialog = ProgressDialog.show(SeeActivity01.this, getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body), true);
		
 		// Decoding, scaling and setting the wallpaper run off the UI thread; the result is
 		// reported through the handler.
 		Thread thread = new Thread(new Runnable(){
 			public void run() {
				initialize();
				setProcDialog.dismiss();
 			}
		});
		thread.start();
	}

	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		// Size flags 1 and 2 choose a sample size of 2, and flags 3 and 4 choose 1. Any other
		// value leaves samplesize unchanged, which is 0 on first use.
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
		}
	}
	
	private class SetButtonListener implements View.OnClickListener {
		 public void onClick(View v) {
			 // The dialog asks for confirmation first; only Yes starts setWallpaperFun, and No
			 // does nothing.
			 new AlertDialog.Builder(SeeActivity01.this)
		 		.setTitle(getResources().getString(R.string.notice)) 
		 		.setIcon(android.R.drawable.ic_dialog_alert) 
		 		.setMessage(getResources().getString(R.string.setwpmsg))
		 		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() { 
		 			public void onClick(DialogInterface dialog, int which) {  
		 				setWallpaperFun();
		 			} 
		 		}) 
		 		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() { 
		 			public void onClick(DialogInterface dialog, int which) {  
		 			} 
		 		}) 
		 		.show(); 
		 }
	}	

	private class MoreButtonListener implements View.OnClickListener {
		 public void onClick(View v) {
			 // A new task is created on each tap, because an AsyncTask instance can be executed
			 // only once.
			 new ImageLoadTask().execute();
		 }
	}
	
	private boolean JudgeNetwork()
	{
		boolean netflag = true;
		// getActiveNetworkInfo returns null when there is no active network. The result is also
		// written to the shared no_network flag.
		ConnectivityManager connectivity = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
		if(networkinfo == null || !networkinfo.isAvailable() || !networkinfo.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = true;
			netflag = false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = false;
		}
		return netflag;
	}
	
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
		if(JudgeNetwork())
		{	
				Log.v(TAG,"info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				// The index is downloaded only while the shared list is empty; otherwise the
				// cached list is used.
				if(CategoryActivity01.info_list.list.size()==0){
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
			// onPostExecute runs on the UI thread and sends PARSER_FINISH whichever branch
			// doInBackground took.
			sendMessge(PARSER_FINISH);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }       
    }
    
    private void sendMessge(int arg)
	{
		// obtainMessage takes a Message from the pool, so only arg1 carries the code.
		Message message = handler.obtainMessage();
		message.arg1 = arg;
		handler.sendMessage(message);
	}
    
    private void xmlparser(){
		URL imageUrl;
		HttpURLConnection conn;
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			imageUrl = new URL(index_url);
			conn = (HttpURLConnection)imageUrl.openConnection();
			// Only a 6-second connect timeout is set here; no read timeout is set.
			conn.setConnectTimeout(6000);
			// Only an HTTP 200 response is parsed, and its result replaces
			// CategoryActivity01.pinfolist.
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
				System.out.println(conn.getContentLength());
				InputStream is = conn.getInputStream();
				MySAXParser msaxp = new MySAXParser(); 
				msaxp.parse(is);
				CategoryActivity01.pinfolist = msaxp.getResult(); 
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				is.close();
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
}
