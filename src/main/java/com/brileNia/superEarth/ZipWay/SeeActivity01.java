/*
 * Shows one image file, whose path arrives as the "filepath" intent extra, and lets the user drag
 * it, set it as the wallpaper or fetch a remote category index. Worker code never touches views
 * directly. The wallpaper thread and ImageLoadTask pass codes through sendMessge to the handler,
 * which shows toasts, toggles the progress views or opens LVCategoryActivity. The category list
 * lives in static fields of CategoryActivity01. The download is skipped when info_list already
 * holds entries, and the handler reads pinfolist after xmlparser fills it.
 */
package com.brileNia.superEarth.ZipWay;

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
import com.brileNia.superEarth.R;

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

	private Button 			set_btn, more_btn;
	private TextView 		txtProgress;
	private ProgressBar  	progressBar;
	private ImageView 		imageview;

	private File 			file;
	private Bitmap 			bitmap;
	private String 			filepath;
	/**
	 * Last touch point, used by picMove to turn each move event into a delta.
	 */
	private float 			iLastX, iLastY;
	/**
	 * Set by setLayoutParams from the screen size flag; for any other flag it stays 0, which
	 * BitmapFactory treats like 1 (full size).
	 */
	private int 			samplesize;
	/**
	 * Time of the last handled move; null means no drag has started yet.
	 */
	private Long			lLastTime= null;
	private ProgressDialog 	setProcDialog = null;
	/**
	 * Size of the last wallpaper; the worker thread writes it in initialize before posting
	 * SET_WALL, so the toast can show it.
	 */
	private int 			iWallWidth = 0;
	private int 			iWallHeight = 0;

	private String 			TAG = "SeeActivity01";
	
	/**
	 * Codes carried in Message.arg1, not in Message.what.
	 */
	public static final int SET_WALL		= 1;
	public static final int NO_NETWORK		= 2;
	public static final int NO_SAVED 		= 3;
	public static final int PARSER_START	= 4;
	public static final int PARSER_FINISH   = 5;
		
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there even when
	 * sendMessge is called from a worker thread.
	 */
	Handler handler = new Handler(){ 
		   public void handleMessage(Message msg) {
			   super.handleMessage(msg);
			   String message;
		   
		       switch (msg.arg1) { 
		       case SET_WALL:
	   			   message = getResources().getString(R.string.txt_set_success)+"\n"+
	   	                   iWallWidth +" * "+ iWallHeight;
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
		           
		           // The category screen opens only when a parse left entries in pinfolist; an
		           // empty list, from a failed download or an empty index, is reported as no
		           // network.
		           if(CategoryActivity01.pinfolist.size() > 0){
				    	   Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
				    	   // Copies pinfolist into info_list, which then travels as the
				    	   // "info_list" extra.
				    	   CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
				    	   intent.putExtra("info_list", CategoryActivity01.info_list);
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
	

	private class SetButtonListener implements View.OnClickListener{
    	public void onClick(View v){
    		
        	// Only the positive button starts setWallpaperFun; the negative one just closes the
        	// dialog.
        	new	AlertDialog.Builder(SeeActivity01.this).setTitle(
        			getResources().getString(R.string.notice)).setIcon(
        				android.R.drawable.ic_dialog_alert).setMessage(
        						getResources().getString(R.string.setwpmsg)).setPositiveButton(
										getResources().getString(R.string.txt_yes), 
										new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, 
													int which){
												setWallpaperFun();
											}
										}).setNegativeButton(
												getResources().getString(R.string.txt_no), 
												new DialogInterface.OnClickListener(){
													public void onClick(DialogInterface dialog, 
															int which){}
												}
    					).show();  		
    	}
    }
	
	private class MoreButtonListener implements View.OnClickListener{
    	public void onClick(View v){
    		// Each click creates a new task, because an AsyncTask instance can be executed only
    		// once.
    		new ImageLoadTask().execute();
    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        
        // filepath must be present; new File(null) throws a NullPointerException.
        filepath = getIntent().getStringExtra("filepath");
        file = new File(filepath);
        
        init();
	}
	
	private void init(){
		// Must run before setImageLayout so that samplesize is already set for decoding.
		setLayoutParams();
		
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		
		// Each button takes half the screen width.
		set_btn.setWidth((int)btnwidth/2);
		more_btn.setWidth((int)btnwidth/2);
        
        set_btn.setOnClickListener(new SetButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        imageview = (ImageView)findViewById(R.id.see_image);
        
        progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
 		// The progress views stay hidden until PARSER_START arrives.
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
	 * Decodes at samplesize, so with sample 2 a 1000x800 file becomes a 500x400 bitmap, and the
	 * view is sized to exactly that.
	 */
	private void setImageLayout(){
		try {
    		
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inJustDecodeBounds=false;
	    	options.inSampleSize=samplesize;
	    	
        	FileInputStream fileinputstream = new FileInputStream(file);
        	
        	bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
	
        	fileinputstream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
    	// Null when the file is missing or cannot be decoded; the view then stays empty.
    	if (bitmap == null) {
    		return;
    	}
    	
    	ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams
    	(bitmap.getWidth(),bitmap.getHeight());
    	
    	Log.v(TAG, "bitmap.getWidth() = "+ bitmap.getWidth());
    	Log.v(TAG, "bitmap.getHeight() = "+ bitmap.getHeight());

    	imageview.setLayoutParams(lp);
    	imageview.setImageBitmap(bitmap);
		
	}
	 /* 处理屏上的触屏事件,实现图片的移动 */
	 public boolean onTouchEvent(MotionEvent event) {
		 
 		 // Returns true for every event so the activity keeps receiving the move events of a drag.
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
 	
 	 private void picMove(float x, float y) {
        
 		// A factor of 1 leaves the deltas unchanged.
 		float maxMove = (float) 1;
 		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

 		// On the first move, or after a pause of more than 200 ms, only the point is recorded, so
 		// a new drag does not jump.
 		if( lLastTime == null || (lTime - lLastTime) > 200){ 
 			
 			lLastTime = lTime;
 			iLastX = x;
			iLastY = y;
 			return ;
 			
 		}
 	  	 // Negated so the image follows the finger: moving 20 px right gives dx = -20, and
 	  	 // scrollBy(-20, …) shifts the content right.
 	  	 float dx = -(x - iLastX);
		 float dy = -(y - iLastY);
		 
		 iLastX = x;
		 iLastY = y;
		 lLastTime = lTime;
		 dx = maxMove * dx;
		 dy = maxMove * dy;
		 
		 int idx=(int)dx;
		 int idy=(int)dy;
		 
		 // Jumps over 50 px on either axis are dropped, for example an 80 px step, but the point
		 // is still updated.
		 if( idx > 50 || idx < -50 || idy >  50 || idy < -50){
			return ; 
		 }
		 
		 imageview.scrollBy(idx, idy);
    	
 	 }
	
	/**
	 * Runs on the worker thread. With width 320, height 480 and density 1.5, the target is
	 * 320*1.5*2 = 960 wide and 480*1.5+0.5 = 720 high.
	 */
	private void initialize() {
		
		int width  = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)((MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density) + 0.5);

		
		try {
        	FileInputStream fileinputstream = new FileInputStream(file);
        	
        	Bitmap bitmap   = BitmapFactory.decodeStream(fileinputstream);
        	// For an undecodable file it returns without posting any message, so no toast appears.
        	if (bitmap == null) {
        		fileinputstream.close();
        		return;
        	}
	    	Bitmap mbitmap  = Bitmap.createScaledBitmap(bitmap, width, height, true);
        	
	    	this.setWallpaper(mbitmap);
	    	// The size is recorded only after setWallpaper returns, then reported through the
	    	// handler.
	    	iWallWidth = width;
	    	iWallHeight = height;
	    	sendMessge(SET_WALL);
	    	
	    	if (bitmap != null && !bitmap.isRecycled()) {
            	bitmap.recycle();
            }
	    	if (mbitmap != null && !mbitmap.isRecycled()) {
            	mbitmap.recycle();
            }
			
	    	fileinputstream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}
	
	
	public void setWallpaperFun(){
		 	
		 // An indeterminate dialog is shown on the main thread before the worker starts; the
		 // worker dismisses it when initialize returns, whether it succeeded or not.
		 setProcDialog = ProgressDialog.show(this,        
				 getResources().getString(R.string.txt_setWall_title),
				 getResources().getString(R.string.txt_setWall_body), true);      
		 new Thread(new Runnable() {            
			 public void run() { 
				 
				 initialize(); 
                 
                 setProcDialog. dismiss();         
            }       
         }).start();            
	}

	public void setLayoutParams() {
	
           
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		// Flags 1 and 2 decode at half size; flags 3 and 4 decode at full size.
		switch (sizeflags){
		case 1:
		case 2: samplesize = 2; break;
		case 3: samplesize = 1; break;
		case 4: samplesize = 1;
		
		}
		 
		
	}

	/**
	 * Also stores the result in the static no_network flag, so other screens can read it.
	 */
	private boolean JudgeNetwork(){

		boolean bConn = false;
		ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conn.getActiveNetworkInfo();
		
		if(netinfo != null  && netinfo.isAvailable() && netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			bConn = true;   
		}else{
			MyDefinition_2.StateJudge.no_network = true;
			bConn = false;
		}
		
		return bConn;
	}
	
	private void sendMessge(int s){

	    // Takes a pooled message and sets only arg1.
	    Message m = handler.obtainMessage();
	    m.arg1 = s;
	    handler.sendMessage(m);
	    
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * 在后台执行任务前被调用
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        /**
         * 后台执行任务
         */
        @Override
        protected Void doInBackground(Void... params) {
            
			// Runs off the main thread. Progress and parsing start only when the cached list is
			// empty; otherwise the task goes straight to onPostExecute.
			boolean bConn = JudgeNetwork();
			if(bConn){
				
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size() == 0)
				{   
					sendMessge(PARSER_START);
					xmlparser();
				}

				
			}else{
				sendMessge(NO_NETWORK);
			}
			return null;    
        }
 
        /**
         * 在一次publishProgress方法调用后被调用
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
 
        }
 
        /**
         * 当后台操作结束时，此方法将会被调用
         */
        @Override
        protected void onPostExecute(Void result) {
            
            super.onPostExecute(result);
            
            // Runs on the main thread once doInBackground returns, whether or not a parse took
            // place.
            sendMessge(PARSER_FINISH);
        }
    }
		
  
	/**
	 * Fetches the index with a 6 s connect timeout and replaces pinfolist with the MySAXParser
	 * result; a non-200 status or any exception posts PARSER_FINISH.
	 */
	private void xmlparser(){
			
			try {
				
				String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
				Log.v(TAG, "index_url = "+ index_url);
				MySAXParser saxParser;
				
				URL imageUrl = new URL(index_url);
				
				HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
				conn.setConnectTimeout(6000);	
				
				if(conn.getResponseCode()==200){
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();	
					
					saxParser = new MySAXParser();					
					saxParser.parse(input);
					
					CategoryActivity01.pinfolist = saxParser.getResult();
					Log.v(TAG, ""+ CategoryActivity01.pinfolist.size());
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
		

}
