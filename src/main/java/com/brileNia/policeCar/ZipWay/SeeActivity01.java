/*
 * Shows one image file, named by the "filepath" extra, decoded at a screen-dependent sample size
 * into an ImageView sized to the bitmap, which the user pans by dragging. The set button asks for
 * confirmation, then on a worker thread decodes the file at full size, scales it and installs it
 * as the wallpaper. The more button runs ImageLoadTask, which checks connectivity and, when the
 * shared category list in CategoryActivity01 is empty, downloads and parses the XML index into
 * CategoryActivity01.pinfolist. Background work reports back only through sendMessge, whose arg1
 * codes the handler turns into toasts, progress changes or the start of LVCategoryActivity.
 */
package com.brileNia.policeCar.ZipWay;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.brileNia.policeCar.R;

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
	 * Time of the last handled move event in milliseconds; null until the first drag, so the first
	 * move only records a start point.
	 */
	private Long lLastTime = null;
	
	/**
	 * Finger position of the previous move event, used by picMove to compute the scroll step.
	 */
	private float iLastX;
	
	private float iLastY;
	
	/**
	 * Decode divisor for the preview, set by setLayoutParams from the screen size class; it stays
	 * 0 if sizeflags is outside 1..4, and BitmapFactory treats values of 1 or less as 1.
	 */
	private int samplesize;
	
	private String filepath;
	
	private Bitmap bitmap ;
	
	private ImageView imageview;
	
	private File file;
	
	private Button set_btn;
	//To next Activity button 
	private Button more_btn;
	
	/**
	 * Codes carried in Message.arg1 (not in what) from sendMessge to handler.
	 */
	public static final int SET_WALL = 1;
	
	public static final int NO_NETWORK = 2;
	
	public static final int NO_SAVED = 3;
	
	public static final int PARSER_START = 4;
	
	public static final int PARSER_FINISH = 5;
	
	//Progress 
	private ProgressBar progressBar;
	
	private TextView txtProgress ;
	
	private ProgressDialog setProcDialog= null;
	
	/**
	 * Size of the last wallpaper set, written by initialize on the worker thread and read by
	 * handler for the success toast.
	 */
	private int iWallWidth = 0;
	
	private int iWallHeight = 0;
	
	private String TAG = "SeeActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.mymain01);
		// The extra must be present, because new File throws NullPointerException on a null path.
		filepath = getIntent().getStringExtra("filepath");
		file = new File (filepath);
		// init looks up views, so it has to run after setContentView.
		init ();
		
	}
	private void init (){
		// Must come before setImageLayout so samplesize is set before the decode.
		setLayoutParams ();
		//set the height or width explictly
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById (R.id.more_btn01);
		
		// Each button gets half of MyDefinition_2.SCREEN.width so the two share one row.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview= (ImageView)findViewById(R.id.see_image);
				
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		//dismiss progress
		dismissProgress ();
		setImageLayout ();
	}
	
	private void dismissProgress (){
		  progressBar.setVisibility(View.GONE);
		  txtProgress.setVisibility(View.GONE);
	}
	private void showProgress (){
		progressBar.setVisibility(View.VISIBLE);
		  txtProgress.setVisibility(View.VISIBLE);
		  txtProgress.setText("0%");
	}
	
	private void setImageLayout (){
		 
		 try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// With samplesize 2 a 960 x 1600 file decodes to 480 x 800.
			options.inSampleSize = samplesize;
			 
			 FileInputStream fileinputstream;
			 fileinputstream = new FileInputStream (file);
			bitmap= BitmapFactory.decodeStream(fileinputstream, null, options);
			 
				fileinputstream.close();
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} 
		
		// decodeStream returns null when it cannot decode, and a missing file leaves bitmap null,
		// so the view stays empty.
		if (bitmap == null) {
			return;
		}
		// The view is sized to the decoded bitmap, so it can be larger than the screen and picMove
		// scrolls over it.
		ViewGroup.LayoutParams params = 
			new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v (TAG  , "bitmap.getWidth() = " + bitmap.getWidth() );
		Log.v (TAG  , "bitmap.getHeight() = " + bitmap.getHeight() );
		imageview .setLayoutParams(params);
		
		imageview.setImageBitmap(bitmap) ;
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			// Only moves scroll; returning true claims the whole gesture so ACTION_MOVE events
			// keep arriving.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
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
	 * Turns successive move events into scroll steps of the image view, using the previous
	 * position and time kept in the fields.
	 */
	private void picMove (float x , float y ){
		float faction = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long  lTime = mydate.getTime();

		// The first event, or one after a pause over 200 ms, restarts the drag: it records the
		// anchor without scrolling, so a new touch far from the last one does not jump the image.
		if (lLastTime == null || lTime - lLastTime > 200)
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			// Negated because scrollBy moves the viewport; e.g. the finger going from x=100 to
			// x=130 gives dx=-30, so the content shifts 30 px right with the finger.
			float dx = -(x - iLastX) * faction;
			float dy = -(y - iLastY) * faction;

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int idx = (int) dx;
			int idy = (int) dy;
			// A step beyond 50 px on either axis is dropped while the anchor still updates, so a
			// large jump between two events is ignored.
			if ((idx <= 50) && (idx >= -50) && (idy <= 50) && (idy >= -50))
				imageview.scrollBy(idx, idy);
			
		}
	}
	
	/**
	 * Runs on the worker thread started by setWallpaperFun: decodes the file at full size, scales
	 * it to a fixed target, sets the wallpaper and reports SET_WALL.
	 */
	private  void  initialize (){
		Bitmap mbitmap;
		// Width is twice the screen width times density, height the screen height times density
		// rounded; e.g. 480 x 800 at density 1.5 gives 1440 x 1200 (1200.5 truncated).
		final int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);  
	    final int height= (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);

			try {
				 
				 FileInputStream fileinputstream;
				 fileinputstream = new FileInputStream (file);
				 Bitmap bitmap= BitmapFactory.decodeStream(fileinputstream);
				 if (bitmap == null) {
				 	fileinputstream.close();
				 	return;
				 }
				 
				 // createScaledBitmap stretches to exactly width x height without keeping the
				 // aspect ratio.
				 mbitmap = Bitmap.createScaledBitmap(bitmap ,width ,height , true);
				 setWallpaper(mbitmap );
				 iWallWidth = width;
				 iWallHeight = height;
				 // The sizes are stored before the message is sent so the toast shows the new
				 // values.
				 sendMessge (SET_WALL);
				 
				 // Both bitmaps are recycled only after setWallpaper has returned.
				 if (bitmap != null && !bitmap.isRecycled()){
					 bitmap.recycle(); 
				 }
				 if (mbitmap != null && !mbitmap.isRecycled()){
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
	 * The dialog is shown on the UI thread; decoding and setWallpaper run on a plain thread, which
	 * dismisses the dialog when initialize returns, whether or not the wallpaper was set.
	 */
	public void setWallpaperFun (){
		 
		setProcDialog=ProgressDialog.show(this, getResources().getString(R.string.txt_setWall_title), 
	    		 getResources().getString(R.string.txt_setWall_body), true);
		
		new Thread ( new Runnable (){
			public void run (){
				initialize ();
				
				setProcDialog.dismiss();
			}
		}).start();
		 
	}
	/**
	 * Maps the screen size class to the preview decode divisor: classes 1 and 2 decode at half
	 * size, 3 and 4 at full size.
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

		}

	}
	
	
	private class SetButtonListener implements OnClickListener {
		
		public void onClick(View v) {
			// Confirmation dialog; only the positive button starts setWallpaperFun, the negative
			// one just closes it.
			new AlertDialog.Builder(SeeActivity01 .this)
			.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setWallpaperFun ();
								}
							}).setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}
	//Checks whether a network connection is available
	private boolean JudgeNetwork (){
		// Also records the result in the shared static flag MyDefinition_2.StateJudge.no_network.
		boolean bResult =true;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// No active network, or one that is not available or not connected, counts as offline.
		if ( netinfo == null || !netinfo.isAvailable() || ! netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = true;
    	   bResult = false;
    	   
		 }
		else {
			MyDefinition_2.StateJudge.no_network = false;
			
		}
		return bResult;
		
	}
	
	private class MoreButtonListener implements OnClickListener {

		
		public void onClick(View v) {
			new ImageLoadTask ().execute();
		}
	}
	
	/**
	 * Created with the activity on the UI thread, so messages sent from the worker thread and the
	 * AsyncTask are handled there, where toasts and view changes are allowed.
	 */
	Handler handler = new Handler(){
	    	
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		
	    
	    		// Switches on arg1, the code set by sendMessge.
	    		switch (msg.arg1) {
				case SET_WALL :
					String string = getResources().getString(R.string.txt_set_success) + "\n" +
							 iWallWidth + " * " + iWallHeight ;
					Toast.makeText (SeeActivity01.this, string , Toast.LENGTH_LONG).show();
					break;
				case NO_NETWORK :
					Toast.makeText (SeeActivity01.this, R.string.no_network , Toast.LENGTH_SHORT).show();
					break;
				case NO_SAVED :
					Toast.makeText (SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START :
					showProgress ();
					break;
				case PARSER_FINISH :
					dismissProgress ();
					// An empty parsed list, as after a failed download or parse, is reported as no
					// network instead of opening the list screen.
					if (CategoryActivity01 .pinfolist.size() > 0 ){
						Intent intent2 = new Intent ().setClass( SeeActivity01.this, 
			  					LVCategoryActivity.class);
						// Copies the parsed list into the shared info_list, which is then passed
						// as the extra.
						CategoryActivity01 .info_list.setList(CategoryActivity01 .pinfolist);
			        intent2.putExtra ("info_list" , CategoryActivity01 .info_list);
			        SeeActivity01.this. startActivity(intent2);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					}else
						Toast.makeText (SeeActivity01.this, R.string.no_network , Toast.LENGTH_SHORT).show();
					break;
				}
	    		
	    	}
	};
	 //Loads the category index in the background
		public class ImageLoadTask extends AsyncTask<Void, Void, Void>  {
			
			 protected void onProgressUpdate(Void... values) {
		         super.onProgressUpdate(values);
		    
		     }
		     
		     /**
		      * Runs on the UI thread after doInBackground in every case, so PARSER_FINISH also
		      * follows NO_NETWORK and the handler decides by the size of pinfolist.
		      */
		     protected void onPostExecute(Void result) {
		         super.onPostExecute(result);
		        
		         sendMessge (PARSER_FINISH);
		   
		     }
		     
		     protected void onPreExecute() {
		         super.onPreExecute();
		     
		     }

			@Override
			protected Void doInBackground(Void... params) {
			    // If info_list already holds entries the download is skipped and the handler works
			    // with whatever pinfolist holds.
			    if (JudgeNetwork()){
					
						Log.v (TAG , "info_list.list.size() = " + CategoryActivity01 .info_list.list.size());
				if (  CategoryActivity01 .info_list.list .size() == 0 ){
				
				sendMessge(PARSER_START);
				    xmlparser();
				}
			}else
				sendMessge(NO_NETWORK);
				
				return null;
			}
		    	 
		     }
		     
		     //Send Message
		     private void sendMessge (int arg){
		    	 // Only arg1 is set; any thread may call this, since the handler delivers on its
		    	 // own thread.
		    	 Message msg=handler.obtainMessage();
		         msg.arg1= arg;
		         handler.sendMessage(msg);	
		     }


			
			 /**
			  * Runs on the AsyncTask worker thread; on HTTP 200 it replaces
			  * CategoryActivity01.pinfolist with the parser result, and on another status or a
			  * parse or I/O error it sends PARSER_FINISH without touching the list.
			  */
			 private  void  xmlparser (){
				try {
				
					String index_url = "http://feeds.example/wallpaperhznew/index1.xml";
					
						Log.v (TAG,"index_url = " + index_url );
					URL imageUrl = new URL(index_url);
					
					
					HttpURLConnection conn = (HttpURLConnection)imageUrl .openConnection();
					// Six-second connect timeout; a timeout surfaces as an IOException and ends in
					// the handler below.
					conn.setConnectTimeout(6000);
					
					
					if (conn.getResponseCode () == 200 ){
						 
						System.out .println(conn.getContentLength ());
						InputStream input = conn.getInputStream();
					   MySAXParser saxParser = new MySAXParser ();
					
					   saxParser.parse(input);
					  
						  
						  CategoryActivity01.pinfolist = saxParser.getResult();
						 
						  Log.v(TAG, CategoryActivity01 .pinfolist .size () +"");
						  input.close(); 
					}else sendMessge (PARSER_FINISH);
					 conn.disconnect ();
				
					 
				} 
				catch (ParserConfigurationException e) {
					e.printStackTrace();
					sendMessge (PARSER_FINISH);
				} catch (SAXException e) {
					e.printStackTrace();
					sendMessge (PARSER_FINISH);
				} catch (IOException e) {
					
					e.printStackTrace();
					
					sendMessge (PARSER_FINISH);
				}
				
			}
			 
	}
