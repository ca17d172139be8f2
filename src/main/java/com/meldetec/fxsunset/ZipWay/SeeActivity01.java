/*
 * Shows one image file, whose path comes in the "filepath" intent extra, lets the user drag it
 * inside its view, and offers two actions. The set button asks for confirmation, then a worker
 * thread decodes the file, scales it to twice the screen width and the full screen height,
 * installs it as wallpaper and reports the size. The more button runs an AsyncTask that checks
 * connectivity and, when the category list shared through CategoryActivity01 is empty, downloads
 * and SAX-parses an XML index into it. Background code reports back by posting codes in msg.arg1
 * to the handler, which runs on the main thread and shows toasts and the progress views or opens
 * LVCategoryActivity.
 */
package com.meldetec.fxsunset.ZipWay;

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
import com.meldetec.fxsunset.R;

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
	private Button set_btn,more_btn;
	private TextView txtProgress;
	private ProgressBar progressBar;
	private Bitmap bitmap;
	private File file;
	/**
	 * Decode sample size set by setLayoutParams from the screen size flag; it stays 0 for flags
	 * outside 1 to 4, which BitmapFactory treats like 1.
	 */
	private int samplesize;
	/**
	 * Last touch position seen by picMove, the anchor for the next drag step.
	 */
	private float iLastX,iLastY; 
	/**
	 * Time of the last drag sample in milliseconds; null until the first move, which forces a
	 * fresh anchor.
	 */
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	private String filepath;
	/**
	 * Size of the last installed wallpaper, written on the worker thread before SET_WALL is sent
	 * so the handler can show it.
	 */
	private int iWallWidth = 0,iWallHeight = 0;
	
	/**
	 * Message codes travel in msg.arg1, not msg.what, and the handler switches on arg1.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	private String TAG = "SeeActivity01";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		filepath = this.getIntent().getStringExtra("filepath");
		// The file is opened twice, once here for display and again in initialize; new File(null)
		// throws NullPointerException, so the extra must be present.
		file = new File(filepath);
		init();
	}
	private void init(){
		// Must run before setImageLayout, which reads samplesize when decoding.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		
		// Progress views stay hidden until a PARSER_START message arrives.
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
	 * Decodes the file at samplesize and sizes the ImageView to exactly the decoded bitmap, so the
	 * picture can be scrolled inside it; with sample 2, a 1600x1200 file becomes 800x600. If the
	 * file is missing or unreadable, bitmap stays null and the view keeps its layout defaults.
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
		
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(); 
		float y = event.getY(); 
		
		try {
			switch(event.getAction())
			{
				
				case MotionEvent.ACTION_MOVE: 
					picMove(x,y); 
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Scrolls the image by the negated finger delta, so the content follows the finger.
	 */
	private void picMove(float x,float y){ 
		final float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		
		// A first call or a gap of more than 200 ms starts a new drag: the point becomes the
		// anchor and nothing scrolls, so the image does not jump from where the last drag ended.
		if (lLastTime == null || lTime - lLastTime > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return ;
		}
		
		float dx = -(x - iLastX); 
		float dy = -(y - iLastY); 
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		
		int idx,idy; 
		// maxMove is 1.0, so the cast only truncates toward zero, e.g. a delta of 3.7 becomes 3.
		idx = (int) ( maxMove * dx ); 
		idy = (int) ( maxMove * dy ); 
		
		// Steps over 50 px on either axis are dropped after the anchor has moved, e.g. a jump from
		// x=100 to x=180 gives idx=-80 and no scroll.
		if (idx > 50 || idx < -50 || idy > 50 || idy < -50 ) return ;
		
		imageview.scrollBy(idx, idy); 
	}
	/**
	 * Runs on the worker thread from setWallpaperFun. With width 480, height 800 and density 1.5
	 * the target is 1440 x 1200, the height rounded by adding 0.5 before the cast.
	 */
	private void initialize(){
		//scale size
		int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density * 2.0);
        int height = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
	    
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			// An undecodable file ends here without the SET_WALL toast; the caller still dismisses
			// the dialog.
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			// Stored before SET_WALL is posted, because the handler reads these fields for its
			// toast.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			// createScaledBitmap can return its source when the size already matches; the
			// isRecycled check then keeps the same bitmap from being recycled twice.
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
	public void setWallpaperFun(){
		// Indeterminate progress dialog; the worker dismisses it once initialize returns, whether
		// or not the wallpaper was set.
		setProcDialog = ProgressDialog.show(this, 
				getResources().getString(R.string.txt_setWall_title), 
				getResources().getString(R.string.txt_setWall_body),true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				initialize();  
				setProcDialog.dismiss();   
			}
		}).start();
		
	}
	/**
	 * Created during field initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread that builds the activity, the main thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
				case SET_WALL:
					String sFormat = getResources().getString(R.string.txt_set_success);
					String sDim = iWallWidth+ " * "+iWallHeight ; 
					sFormat = sFormat + "\n"+sDim;
					Toast.makeText(SeeActivity01.this, sFormat,Toast.LENGTH_LONG).show();
					break;
				case NO_NETWORK:
					Toast.makeText(SeeActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
					break;
				case NO_SAVED:
					Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:
					dismissProgress();
					// An empty result list is reported with the same no-network toast as a failed
					// connection.
					if(CategoryActivity01.pinfolist.size() > 0){
						Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						// The parsed list is packed into the shared info_list object, which is
						// passed as the "info_list" extra.
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list", CategoryActivity01.info_list);
						SeeActivity01.this.startActivity(intent);
						SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else{
						Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}	
					break;
			}
		}

	};
	/**
	 * Screen flags 1 and 2 decode at half size per side, 3 and 4 at full size; any other flag
	 * leaves samplesize unchanged.
	 */
	public void setLayoutParams(){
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
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only the yes button starts the wallpaper work; no just closes the dialog.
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
			})
			.setNegativeButton(getResources().getString(R.string.txt_no), 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each click starts a new task.
			new ImageLoadTask().execute();
		}
	}
	/**
	 * Also records the outcome in the shared MyDefinition_2.StateJudge.no_network flag for other
	 * code to read.
	 */
	private boolean JudgeNetwork() { 
	    ConnectivityManager 
	    conn=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo network=conn.getActiveNetworkInfo();
	    boolean bJudge = true;
		// The active network must be both available and connected to count.
		if( network!=null && network.isAvailable() && network.isConnected() ){
			bJudge = true;
			MyDefinition_2.StateJudge.no_network = false;
		}else{
			bJudge = false;
			MyDefinition_2.StateJudge.no_network = true;
		}
		return bJudge;
	}
	/**
	 * obtainMessage takes a pooled Message; sendMessage may be called from any thread and delivers
	 * on the handler's thread.
	 */
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * Fetches the index with a 6-second connect timeout and, on HTTP 200, replaces
	 * CategoryActivity01.pinfolist with the parsed result. Non-200 replies and exceptions post
	 * PARSER_FINISH here; the success path relies on onPostExecute to post it.
	 */
	private void xmlparser(){
		try {
        	String index_url = "http://wallpaper-host.example/wallpaperhznew/index1.xml";
        	Log.v(TAG, "index_url = "+index_url);
		    URL imageUrl = new URL(index_url); 
		    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		    conn.setConnectTimeout(6000);
		    
		    if(conn.getResponseCode()==200)
	        {
	        	System.out.println(conn.getContentLength());
	        InputStream input = conn.getInputStream();
	        
	        MySAXParser saxParser = new MySAXParser() ;
	        saxParser.parse(input) ;
	        
	        CategoryActivity01.pinfolist = saxParser.getResult();
	
	        Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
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
	 * doInBackground runs off the main thread and downloads only while the shared list is empty,
	 * so later clicks reuse the list already fetched.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {  
	    @Override  
	    protected Void doInBackground(Void... value) {  
	    	if(JudgeNetwork()){
		        Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
		        // With a non-empty list the fetch is skipped; onPostExecute still posts
		        // PARSER_FINISH, which opens the list screen from pinfolist.
		        if(CategoryActivity01.info_list.list.size()==0){
		        	sendMessge(PARSER_START);
		        	xmlparser();
		        }
	    	}else{
	    		sendMessge(NO_NETWORK);
	    	}
	        return null;  
	    }  
	    @Override  
	    protected void onProgressUpdate(Void... progress) {  
	     super.onProgressUpdate(progress);  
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
}
