/*
 * Shows one image file, whose path arrives as the "filepath" intent extra, in an ImageView the
 * user can drag around, and offers two actions from its buttons. The set button asks for
 * confirmation, then a worker thread decodes and rescales the file, installs it with setWallpaper
 * and reports back through the Handler. The more button runs ImageLoadTask, which checks
 * connectivity and, when the shared CategoryActivity01.info_list is empty, downloads and
 * SAX-parses an XML index into CategoryActivity01.pinfolist before opening LVCategoryActivity.
 * Background work reaches the UI thread only as codes in Message.arg1, which handler dispatches.
 */
package com.meldetec.xyylove.ZipWay;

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
import com.meldetec.xyylove.R;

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
    private Button set_btn;
    private Button more_btn;
    /**
     * Downsampling factor for the on-screen decode, set by setLayoutParams from the screen size
     * flag; it stays 0 when the flag is outside 1 to 4, which BitmapFactory treats like 1.
     */
    private int samplesize;   
    private Bitmap bitmap;
    private ImageView imageview;
    
    private ProgressBar progressBar;
    private TextView txtProgress;
    
    /**
     * Last touch position and time used by picMove to turn successive move events into scroll
     * steps; lLastTime is null until the first move.
     */
    private float iLastX;
    private float iLastY;
    
    private Long lLastTime = null;	
    
    /**
     * Modal dialog shown while the wallpaper is being set; the worker thread dismisses it once
     * initialize returns.
     */
    private ProgressDialog setProcDialog = null;
    
    /**
     * Codes carried in Message.arg1, not Message.what, by sendMessge and matched in handler.
     */
    public static final int SET_WALL = 1;
    public static final int NO_NETWORK = 2;
    public static final int NO_SAVED = 3;
    public static final int PARSER_START = 4;
    public static final int PARSER_FINISH = 5;
    
    /**
     * Size of the last wallpaper bitmap, written by the worker thread before it sends SET_WALL so
     * the success toast can show it.
     */
    private int iWallWidth = 0;
    private int iWallHeight = 0;
    
	private String TAG = "SeeActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.mymain01);    
	    filepath=getIntent().getStringExtra("filepath");
	    // The "filepath" extra must be present, since new File(null) throws a
	    // NullPointerException.
	    file = new File(filepath);
	    init();
	}
	
	
	    
	private void init(){
     
		// Must run before setImageLayout, because it sets the samplesize that the decode uses.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);		
		// Each button takes half of the stored screen width so the two fill one row.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar=(ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress=(TextView)findViewById(R.id.txt_progress);
        // Progress views start hidden; PARSER_START shows them and PARSER_FINISH hides them again.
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
     * Decodes the whole file at samplesize and sizes the ImageView to the bitmap's own pixel size,
     * so the view can be larger than the screen and be scrolled; for example a 1920 x 1080 file
     * with samplesize 2 becomes a 960 x 540 view. If decoding fails, bitmap stays null and the
     * view keeps its layout.
     */
    private void setImageLayout()
    { 
    	try {
		      BitmapFactory.Options options=new BitmapFactory.Options();      
		      options.inJustDecodeBounds = false;
		      options.inSampleSize = samplesize;
	          FileInputStream fileinputstream = new FileInputStream(file); 
		      bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);  		       
		      fileinputstream.close();
		      } catch (FileNotFoundException e) {
		      e.printStackTrace();
		      }catch (IOException e) {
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
     * Only ACTION_MOVE moves the image; returning true consumes every touch event so the move
     * events keep arriving.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	float x = event.getX();        
        float y = event.getY();
    	
        try {
        	switch (event.getAction()) {
        	case MotionEvent.ACTION_MOVE:
        		picMove(x, y);
        		break;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}    	    	    	        
        return true;
    }
    
    private void picMove(float x, float y){
      float maxMove = 1;
      Calendar cal= Calendar.getInstance();
	  Date mydate=cal.getTime();
	  Long lTime = mydate.getTime();		
	  // a pause of more than 200 ms starts a new drag instead of scrolling
	  if(lLastTime == null || (lTime-lLastTime) > (long)200 )
	  {
		  lLastTime = lTime;
		  iLastX = x;        
		  iLastY = y;        		  			
	  }
	  else
	  {	     
         // The sign is inverted because scrollBy shifts the content the other way: a finger going
         // from x 100 to 130 gives dx -30, and scrollBy(-30) moves the picture 30 pixels right
         // with the finger.
         float dx = -(x - iLastX);
         float dy = -(y - iLastY);
         
         iLastX = x;
 		 iLastY = y;

         lLastTime = lTime;
         
         int idx = (int)( maxMove * dx);
         int idy = (int)( maxMove * dy);
         
         // Steps beyond 50 pixels on either axis are dropped, but the position and time above are
         // already updated, so the next small step continues from the new point.
         if( idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50 )
         {
        	   imageview.scrollBy(idx, idy);
         }
	  }    	        	
    }
    
    /**
     * Runs on the worker thread started by setWallpaperFun. The target is twice the stored screen
     * width times density by the screen height times density, rounded; for width 320, height 480
     * and density 1.5 that gives 960 x 720.
     */
    private void initialize()        
    {       
        int wallpaperDesiredMinimumWidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
        int wallpaperDesiredMaxmumHeight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
  	    try {
        	    FileInputStream fileinputstream = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);               
                if (bitmap == null) {
                    fileinputstream.close();
                    return;
                }
                Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, wallpaperDesiredMinimumWidth, wallpaperDesiredMaxmumHeight, true);      	                       
                setWallpaper(mbitmap); 
                // Stored before SET_WALL is sent so that handler, on the UI thread, reads the new
                // size.
                iWallWidth = wallpaperDesiredMinimumWidth;
                iWallHeight = wallpaperDesiredMaxmumHeight;
                sendMessge(SET_WALL);
                // createScaledBitmap can return the source itself when the size already matches,
                // so the isRecycled check skips a bitmap already recycled on the line above.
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
    
    /**
     * Shows an indeterminate dialog on the UI thread, then decodes and sets the wallpaper on a new
     * thread; the dialog is dismissed after initialize returns, whether it set the wallpaper or
     * returned early.
     */
    public void setWallpaperFun() {
        setProcDialog = ProgressDialog.show(this,
     			getResources().getString(R.string.txt_setWall_title),
     			getResources().getString(R.string.txt_setWall_body), true);
        new Thread(new Runnable() {
			
			public void run() {
				initialize();
				setProcDialog.dismiss();				
			}
		}).start();
    }
   
    /**
     * Flags 1 and 2 halve each dimension of the on-screen decode, flags 3 and 4 keep full size,
     * and any other flag leaves samplesize unchanged.
     */
    public void setLayoutParams() {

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
    
    /**
     * Returns true only when an active network exists, is available and is connected, and mirrors
     * the result into the shared MyDefinition_2.StateJudge.no_network flag.
     */
    private boolean JudgeNetwork(){
        boolean result = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			result = false;
		}
		return result;
	}
    
    /**
     * Callable from any thread: the message goes to handler, which handles it on the thread that
     * created it.
     */
    private void sendMessge(int what) {
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessage(msg);
	}
    
    /**
     * Created as a field initializer, so it belongs to the UI thread and may touch views and start
     * activities.
     */
    Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {				
			case SET_WALL:				
				String showtxt = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, showtxt, Toast.LENGTH_LONG).show();
				break;			
			case NO_NETWORK:								
				Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();				
				break;
			case PARSER_START:
				showProgress();
				break;			
			case PARSER_FINISH:
				dismissProgress();
				// A non-empty result is copied into info_list and passed to LVCategoryActivity
				// with a fade; an empty list is reported as a network problem.
				if(CategoryActivity01.pinfolist.size()> 0){
					Intent intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);					
				}
				else{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}					                                 	
				break;		
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();	
				break;
			}
		}
	};
    
    /**
     * doInBackground runs on a worker thread. It parses only when info_list is still empty, so a
     * second click skips the download and goes straight to PARSER_FINISH with the list already
     * held in pinfolist.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

    	
		@Override
		protected Void doInBackground(Void... params) {	
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0) {				
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else {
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
		
    }
    
    /**
     * Fetches the index with a 6 second connect timeout and, on HTTP 200, parses the body with
     * MySAXParser into CategoryActivity01.pinfolist. Other status codes and parse or I/O errors
     * send PARSER_FINISH so the progress views are hidden.
     */
    private void xmlparser(){
    	try {
            String index_url = "http://wallpaper.example/wallpaperhznew/index1.xml";
    		Log.v(TAG, "index_url = " + index_url);
            
    		URL imageUrl = new URL(index_url);
    		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
    		conn.setConnectTimeout(6000);
    		if(conn.getResponseCode()==200){ 
    			System.out.println(conn.getContentLength()); 
    			InputStream input = conn.getInputStream();
    			            
    			MySAXParser saxParser = new MySAXParser();  
    			saxParser.parse(input);  //使用自定义的SAX解析器对输入流中的数据进行解析  
    			CategoryActivity01.pinfolist = saxParser.getResult();
    			Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
    			input.close(); 
    		}
    		else {
    			sendMessge(PARSER_FINISH);
    	    }            	
    		conn.disconnect(); 
        }catch (ParserConfigurationException e) {
    		e.printStackTrace();
    		sendMessge(PARSER_FINISH);   
        } catch (SAXException e) {  
    		e.printStackTrace();  	
    		sendMessge(PARSER_FINISH);   
        }catch (IOException e) {  
    		e.printStackTrace();  
    		sendMessge(PARSER_FINISH);  
        }	              	     	    	            
    } 
    
    /**
     * Only the positive button of the confirmation dialog starts setWallpaperFun; the negative one
     * just closes the dialog.
     */
    private class SetButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					setWallpaperFun();
				}
			})
			.setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();				
		}		
	}
    
    private class MoreButtonListener implements View.OnClickListener{
		
		/**
		 * Each click builds a new task, since an AsyncTask instance can be executed only once.
		 */
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
		
	}   
}
