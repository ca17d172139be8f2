/*
 * Shows one image file, named by the "filepath" intent extra, decoded at a sample size chosen by
 * screen size and panned by dragging, with two buttons below it. The set button asks for
 * confirmation and then, on a worker thread, scales the file to a wallpaper size and installs it.
 * The more button starts an ImageLoadTask that checks the network and, if the shared category list
 * is empty, downloads and parses an XML index. Background work reports back only through
 * sendMessge, whose integer codes the handler turns into toasts, the progress indicator, or a jump
 * to the category list screen.
 */
package com.brileNia.autumnLeaf.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.brileNia.autumnLeaf.R;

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
	private ImageView imageview;
	/**
	 * Decode subsampling factor, set by setLayoutParams before the first decode; it stays 0 when
	 * the screen size class matches no case, and the decoder treats any value of 1 or less as no
	 * subsampling.
	 */
	private int samplesize; 
	private Button set_btn,more_btn;
	private File file;
	private Bitmap bitmap;
	private String filepath;
	
	private ProgressBar progressBar;
    private TextView txtProgress;
    
    /**
     * Last touch point, used by picMove to turn successive ACTION_MOVE events into scroll deltas.
     */
    private float iLastX,iLastY;
    
    /**
     * Time of the last handled move in milliseconds; null until the first move, which picMove
     * treats as the start of a new drag.
     */
    private Long lLastTime = null;
    
    private ProgressDialog setProcDialog = null;
     
    /**
     * Size of the last wallpaper set, written by the worker thread in initialize before SET_WALL
     * is posted, so the handler's toast shows the values from that call.
     */
    private int iWallWidth = 0, iWallHeight = 0;
    
    private String TAG = "SeeActivity01";
    
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymain01);
		// The "filepath" extra is required; a null path makes the File constructor throw
		// NullPointerException.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		
		init();
		

	}
	
	private void init(){
		
		// Must run before setImageLayout, because it fills samplesize, which the decode uses.
		setLayoutParams();
		
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		
		// Each button gets half the width taken from the shared screen metrics.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
		
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		
		// The progress indicator starts hidden; only PARSER_START shows it and PARSER_FINISH hides
		// it.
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
     * Decodes the file at samplesize and sizes the ImageView to exactly the decoded bitmap, so a
     * picture larger than the screen can be panned by picMove. Example: a 1600x1200 file on a
     * normal screen (samplesize 2) gives an 800x600 view. A missing or undecodable file leaves the
     * view empty.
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
		
		if (bitmap == null)
			return;
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG,"bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG,"bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params);
		
		imageview.setImageBitmap(bitmap);
	}
    
    private class SetButtonListener implements Button.OnClickListener
    {
        /**
         * Only the positive button goes on to setWallpaperFun; the negative button just closes the
         * dialog.
         */
        public void onClick(View v) {
            new AlertDialog.Builder(SeeActivity01.this)
            	.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
            	.setIcon(android.R.drawable.ic_dialog_alert)
            	.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
            	.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
            		public void onClick(DialogInterface dialog,int whichButton){
            			setWallpaperFun();
            		}
            		}).setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
            			public void onClick(DialogInterface dialog,int whichButton){                   
            			}
            		}).show();
        }
    }
    
    private class MoreButtonListener implements Button.OnClickListener
    { 
        public void onClick(View v) {
        	// A new task is made per click, since an AsyncTask instance can be executed only once.
        	new ImageLoadTask().execute();
        }
    }
    
    /**
     * Only ACTION_MOVE is acted on, but every event is reported as handled by returning true, and
     * exceptions from scrolling are printed rather than passed on.
     */
    @Override     
	public boolean onTouchEvent(MotionEvent event){          
        float x = event.getX();         
        float y = event.getY();                   
        try {             
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:  
                picMove(x,y);                 
                break;             
            default:                 
                break;             
            }
        } catch (Exception e) {             
            e.printStackTrace();        
        }         
        return true;     
        
	}

    private void picMove(float x,float y){
        // a move older than this (ms) starts a new drag
        long maxTime = 200;                 
        // scroll distance per pixel of finger movement
        float moveSpeed = (float)1.0;                
        Calendar cal = Calendar.getInstance();            
        Date mydate = cal.getTime();            
        Long lTime = mydate.getTime();
        // A first move, or one arriving more than maxTime after the previous one, only records the
        // anchor point, so a fresh touch does not make the image jump.
        if(lLastTime == null || lTime - lLastTime > maxTime){            
            lLastTime = lTime;  
            iLastX = x;        
            iLastY = y;    
            return;           
        } else{ 
            // The delta is negated so the content follows the finger: moving from x=100 to x=120
            // gives idx=-20, and scrollBy(-20, 0) moves the scroll origin left. The anchor and
            // time are updated even when the size check below discards the step.
            int idx = (int)(-(x - iLastX) * moveSpeed);
            int idy = (int)(-(y - iLastY) * moveSpeed);
            iLastX = x;
            iLastY = y;
            lLastTime = lTime; 
            // ignore jumps larger than 50 pixels
            if((idx > 50 || idx < -50)||(idy > 50||idy < -50))
                return;
            else
                imageview.scrollBy(idx, idy);
        }
	}
    
    /**
     * Runs on the worker thread started by setWallpaperFun; it decodes the whole file, scales it,
     * installs it as wallpaper and posts SET_WALL. A file that cannot be decoded returns without
     * posting any message.
     */
    private void initialize(){
    	// Width is twice the screen width times density, and height is the screen height times
    	// density, rounded by the +0.5: width 480, height 800 and density 1.5 give 1440 by 1200
    	// (1200.5 truncated).
    	int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density+0.5);
	      
          try {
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
        	  // Posted before the bitmaps are recycled; the handler reads only iWallWidth and
        	  // iWallHeight, not the bitmaps.
        	  sendMessge(SET_WALL);
        	  
        	  if(bitmap != null && !bitmap.isRecycled()){
        		  bitmap.recycle();
              }
        	  if(mbitmap != null && !mbitmap.isRecycled()){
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
     * Shows an indeterminate progress dialog and runs initialize off the UI thread, so decoding
     * and scaling do not block it. The dialog is dismissed once initialize returns, whether or not
     * the wallpaper was set.
     */
    public void setWallpaperFun(){
    	setProcDialog = ProgressDialog.show(SeeActivity01.this, 
    			getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body),
				true);
    	new Thread(new Runnable(){
    		public void run(){
    			initialize();
    			setProcDialog.dismiss();
    		}
    	}).start();
    }
	
	/**
	 * Small and normal screens decode at half resolution (samplesize 2), and large and xlarge at
	 * full resolution; other size classes leave samplesize unchanged.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {  
        case Configuration.SCREENLAYOUT_SIZE_SMALL:  
        	samplesize = 2;
            break;  
        case Configuration.SCREENLAYOUT_SIZE_NORMAL: 
        	samplesize = 2;
            break;  
        case Configuration.SCREENLAYOUT_SIZE_LARGE: 
        	samplesize = 1;
            break;  
        case Configuration.SCREENLAYOUT_SIZE_XLARGE: 
        	samplesize = 1;
            break;  
    	}
	} 
	
	/**
	 * Returns true only when an active network exists and is both available and connected, and
	 * stores the opposite in the shared no_network flag.
	 */
	private boolean JudgeNetwork(){
		boolean flag = true;
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if(mNetworkInfo==null||!mNetworkInfo.isAvailable()||!mNetworkInfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = true;
			flag = false;
		}else
			MyDefinition_2.StateJudge.no_network = false;
		return flag;
	}
	
	/**
	 * Message codes carried in Message.arg1 by sendMessge and dispatched by the handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int SET_WALL = 1;
	public static final int PARSER_FINISH = 5;
	public static final int PARSER_START = 4;
	
	/**
	 * Runs the network check and the optional index download off the UI thread. onPostExecute then
	 * always posts PARSER_FINISH, and the handler chooses between opening the category list and a
	 * no-network toast by whether pinfolist holds entries.
	 */
	public class ImageLoadTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if (!JudgeNetwork()) {
				sendMessge(NO_NETWORK);
			} else{ 
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// Downloads only while the shared list is still empty; otherwise the existing
				// pinfolist is used when the task finishes.
				if(CategoryActivity01.info_list.list.size() == 0){
					sendMessge(PARSER_START);
					xmlparser();
				}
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
		
	}
	
	/**
	 * Created on the main thread along with the activity, so messages posted from the worker
	 * thread or the AsyncTask are handled on the UI thread, where toasts and view changes are
	 * allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				String text = SeeActivity01.this.getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, text,
						Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty pinfolist, whether from a failed download or from no network, ends in
				// the no-network toast instead of navigation.
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					SeeActivity01.this.startActivity(intent);  
					SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			default:
				break;
			}
		}
	};

	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * Fetches the XML index over HTTP with a 6 second connect timeout, parses it with MySAXParser
	 * and stores the result in the shared CategoryActivity01.pinfolist. A non-200 response, or any
	 * parse or I/O failure, posts PARSER_FINISH and leaves pinfolist as it was; onPostExecute then
	 * posts PARSER_FINISH again.
	 */
	private void xmlparser(){
		try {
			String index_url = "http://wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = " + index_url);
			URL iurl =new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)iurl.openConnection();
			
			conn.setConnectTimeout(6000);
			
			if (conn.getResponseCode()==200){
	    		System.out.println(conn.getContentLength());
				InputStream input=conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG,"" + CategoryActivity01.pinfolist.size());
				input.close();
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
