/*
 * Shows one image file, named by the "filepath" intent extra, at its decoded pixel size in an
 * ImageView that the user drags around by touch, and offers two actions. The set button asks for
 * confirmation, then a worker thread decodes the whole file, scales it to a wallpaper size and
 * sets it while a progress dialog is up. The more button runs ImageLoadTask, which checks
 * connectivity and, only when CategoryActivity01.info_list is empty, downloads and parses an XML
 * index into CategoryActivity01.pinfolist. Background work reaches the UI only through sendMessge,
 * which puts a code in msg.arg1 for the handler to act on.
 */
package com.meldetec.ccclouds.ZipWay;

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
import com.meldetec.ccclouds.R;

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
	private ImageView imageview;
	private Bitmap bitmap;
	private File file;
	/**
	 * Decode divisor chosen by setLayoutParams; it stays 0 for unknown size flags, which
	 * BitmapFactory treats like 1 (no subsampling).
	 */
	private int samplesize;
	private Button set_btn,more_btn;
	/**
	 * Last finger position seen by picMove, used to compute the next scroll offset.
	 */
	private float iLastX,iLastY;
	/**
	 * Time of the last handled move in milliseconds; null means no move has been seen yet, so the
	 * next one only starts tracking.
	 */
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	/**
	 * Size of the last wallpaper set, written by initialize on the worker thread and read by the
	 * handler for the success toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private String TAG = "SeeActivity01";
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);	
	      setContentView(R.layout.mymain01);	
	      // The extra is required: the File constructor throws NullPointerException on a null
	      // path.
	      filepath = getIntent().getStringExtra("filepath");
	      file = new File(filepath);	
	      init();      
	    }  
	private void init(){
		// Must run before setImageLayout, because the decode there reads samplesize.
		setLayoutParams();
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		 txtProgress = (TextView) findViewById(R.id.txt_progress);
		 // The progress views are looked up just above so they can be hidden here; they stay
		 // hidden until a PARSER_START message arrives.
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
	 * Decodes the file with samplesize and sizes the view to the bitmap's pixels, so the view can
	 * be larger than the screen and is scrolled by picMove. For example, samplesize 2 turns a
	 * 1600x1200 file into an 800x600 bitmap and an 800x600 view. If the file is missing or
	 * undecodable, bitmap stays null and the view keeps its layout.
	 */
	private void setImageLayout(){
		 try {
		      BitmapFactory.Options options = new BitmapFactory.Options();
		      options.inJustDecodeBounds = false;
		      options.inSampleSize = samplesize;
		      FileInputStream input = new FileInputStream(file);
		       bitmap = BitmapFactory.decodeStream(input, null, options);
		       input.close();
		      } catch (FileNotFoundException e) {
		  		e.printStackTrace();
		  	 } catch (IOException e) {
		  		e.printStackTrace();
		  	}
		
		if(bitmap == null){
			return;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	private class SetButtonListener implements View.OnClickListener{

		/**
		 * Only the positive button starts setWallpaperFun; the negative one just closes the
		 * dialog.
		 */
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface arg0,int arg1){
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
	private class MoreButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			// A new task object is made on each click because an AsyncTask instance can be
			// executed only once.
			new SeeActivity01.ImageLoadTask().execute();
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
				try{
		        switch(event.getAction()){

		        case MotionEvent.ACTION_MOVE:
		        	picMove(x,y);
		        	break;	
		        case MotionEvent.ACTION_DOWN:
	
		        	break;
		        case MotionEvent.ACTION_UP:
		        	break;                                                                                                            
		        }
		    }catch(Exception ex){
		    		 ex.printStackTrace();
		    }
		
	    return true;
	}
	
	// Scrolls the image by the finger's movement; gaps over 200 ms or jumps over 50 px restart the tracking
	private void picMove(float x,float y){
		 final float slide = 1;     
		 Calendar cal = Calendar.getInstance();  
	     Date mydate=cal.getTime();  
	     Long lTime=mydate.getTime();
	     // A first move, or one more than 200 ms after the last, only records the position, so a
	     // new drag never jumps by the distance from the previous one.
	     if(lLastTime==null||(lTime-lLastTime>200)){
	    	 lLastTime=lTime;                                                                                                                                       
				iLastX=x;                                                                                                                 
				iLastY=y;
	    	 return;
	     }                                                                                                                                    
		 lLastTime=lTime;                                                                                                                                       
		 float xo,yo;                                                                                                                     
				// Offsets are negated so the content follows the finger: a move from x=100 to
				// x=120 gives xo=-20, and scrollBy(-20, …) shifts the content 20 px right.
				xo=-(x-iLastX);                                                                                                                 
				yo=-(y-iLastY);                                                                                                                 
				iLastX=x;                                                                                                                 
				iLastY=y;                                                                                                                 
				int xot,yot;                                                                                                      
				xot=(int)(slide*xo);                                                                                                                  
				yot=(int)(slide*yo);                                                                                                              
				// A jump over 50 px on either axis is dropped, but the position was already
				// updated above, so the next small move carries on from here.
				if(xot>50||xot<-50)
					return;
				if(yot>50||yot<-50)
					return;
				imageview.scrollBy(xot,yot);
	}
	/**
	 * Runs on the worker thread from setWallpaperFun. It decodes the full file without subsampling
	 * and scales it to twice the screen width by the screen height, both times density. For
	 * example, width 480, height 800 and density 1.5 give 480*1.5*2 = 1440 and 800*1.5+0.5 =
	 * 1200.5, truncated to 1200. Only the height gets the +0.5 rounding.
	 */
	private void initialize(){
		FileInputStream input = null;
		int wallwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2);
		int wallheight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);	
		try {
			 input = new FileInputStream(file);
			 Bitmap bitmap = BitmapFactory.decodeStream(input);
			 // An undecodable file ends here without any message; the caller still dismisses the
			 // progress dialog.
			 if (bitmap == null) {
			 	input.close();
			 	return;
			 }
			 Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, wallwidth, wallheight, true);
			 setWallpaper(mbitmap);
			 // The size is stored only after setWallpaper returned, so the SET_WALL toast reports
			 // what was actually applied.
			 iWallWidth = wallwidth;
			 iWallHeight = wallheight;
			 sendMessge(SET_WALL);
			 // Both full-size bitmaps are recycled right away instead of waiting for garbage
			 // collection.
			 if(bitmap!=null&&!bitmap.isRecycled()){
			    	bitmap.recycle();
			    	bitmap=null;
			    }
			 if(mbitmap!=null&&!mbitmap.isRecycled()){
			    	mbitmap.recycle();
			    	mbitmap =null;
			    }
			 input.close();
		}catch (FileNotFoundException e) {
				e.printStackTrace();
		}catch (IOException e) {
				e.printStackTrace();
		}
	}
	/**
	 * Codes put in Message.arg1 by sendMessge and switched on by the handler.
	 */
	public static final int SET_WALL=1;
	public static final int NO_NETWORK=2; 
	public static final int NO_SAVED=3; 
	public static final int PARSER_START=4; 
	public static final int PARSER_FINISH=5; 
	public void setWallpaperFun(){
		
		// The dialog is created on the UI thread. The worker thread dismisses it once initialize
		// returns, whether or not the wallpaper was set, because initialize catches its own I/O
		// exceptions.
		setProcDialog = ProgressDialog.show(SeeActivity01.this,                                               
	    		  getResources().getString(R.string.txt_setWall_title),                                         
				  getResources().getString(R.string.txt_setWall_body), true);    
		new Thread(new Runnable(){

			public void run() {
					initialize();
					setProcDialog.dismiss();	

			}
			
		}).start();
	} 
    
	/**
	 * Maps the global size flag to a decode divisor: flags 1 and 2 halve each side, flags 3 and 4
	 * keep full size, and any other value leaves samplesize unchanged.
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
    	}
    	
    }
	/**
	 * Returns whether an active connection exists and also records the opposite in the shared
	 * MyDefinition_2.StateJudge.no_network flag. It is called from ImageLoadTask's background
	 * thread.
	 */
	private boolean JudgeNetwork(){
	    boolean result = true;
	    ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cwjManager.getActiveNetworkInfo();
	    if (info != null && info.isAvailable() && info.isConnected()) 
	    	MyDefinition_2.StateJudge.no_network=false;
	    else{
	    	MyDefinition_2.StateJudge.no_network=true;
	    	result = false;
	    }
	    return result;
	}
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views and show toasts.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1){
				case SET_WALL:
					String sizeinfo = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
					Toast.makeText(SeeActivity01.this, sizeinfo, Toast.LENGTH_LONG).show();
					break;
				case NO_SAVED:
					Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
					break;
				case NO_NETWORK:
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				// onPostExecute always sends this code, and xmlparser also sends it on failure, so
				// this check may run twice for one click.
				case PARSER_FINISH:
					dismissProgress();
					// A non-empty list is copied into info_list and passed as the extra to
					// LVCategoryActivity. An empty list, such as after a failed download, only
					// shows the no-network toast.
					if(CategoryActivity01.pinfolist.size()>0){
						Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list", CategoryActivity01.info_list);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}else{
						Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}	
	};
		
	/**
	 * Can be called from any thread; the message is delivered on the handler's thread.
	 */
	private void sendMessge(int arg){
				Message msg = handler.obtainMessage();
				msg.arg1 = arg;
				handler.sendMessage(msg);
	}
			
	/**
	 * Fetches the index with a 6-second connect timeout. Only a 200 response is parsed, and the
	 * result replaces CategoryActivity01.pinfolist. Other status codes and parser or I/O
	 * exceptions send PARSER_FINISH instead.
	 */
	private void xmlparser(){
				try {
					String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";				
					Log.v(TAG, "index_url = "+index_url);
					URL imageUrl = new URL(index_url);			
					HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();					
					conn.setConnectTimeout(6000);					
					if (conn.getResponseCode() == 200) {	
						System.out.println(conn.getContentLength());						
						InputStream input=conn.getInputStream();						
						MySAXParser saxParser = new MySAXParser();
						saxParser.parse(input);
						CategoryActivity01.pinfolist = saxParser.getResult();	
						Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
						input.close();						
					} else {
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
	
	
	 public class ImageLoadTask extends AsyncTask<Void,Void,Void>{

	        @Override
	        protected Void doInBackground(Void... params) {
	            // The progress indicator is shown only when a download is actually needed; a list
	            // that is already filled skips straight to onPostExecute.
	            if (JudgeNetwork()){
	            	Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
	            	if(CategoryActivity01.info_list.list.size()==0){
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
	            // onPostExecute already runs on the UI thread, but it still goes through the
	            // handler so every path reaches the PARSER_FINISH case.
	            sendMessge(PARSER_FINISH);
	           
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        
	    }
}
