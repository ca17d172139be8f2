/*
 * Shows one local image file, given by the "filepath" intent extra, decoded at a sample size
 * chosen from the screen size class, and lets the user drag it around. The set button asks for
 * confirmation and then, on a worker thread, stretches the image to a computed size and installs
 * it as the wallpaper. The more button runs an AsyncTask that checks connectivity and, when the
 * shared list in CategoryActivity01 is empty, downloads and SAX-parses an XML index. Each
 * background step reports through sendMessge as an arg1 code, and the handler updates the UI or
 * opens LVCategoryActivity with the parsed list.
 */
package com.meldetec.xiger.ZipWay;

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
import com.meldetec.xiger.R;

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
	
	private ImageView imageview;
	private String filepath;
	private File file;
	private Bitmap bitmap;
	/**
	 * Time in milliseconds of the last handled move event; while null, or after a gap over 200 ms,
	 * picMove only re-anchors instead of scrolling.
	 */
	private Long lLastTime = null;
	private Button set_btn;
	private Button more_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	/**
	 * Set by setLayoutParams; stays 0 if the size class matches none of the four cases, which
	 * BitmapFactory treats like 1.
	 */
	private int samplesize;
	private float iLastX;
	private float iLastY;

	/**
	 * Codes carried in Message.arg1 to the handler; they are sent from the wallpaper thread, from
	 * ImageLoadTask and from xmlparser.
	 */
	final public static int SET_WALL    = 1;
	final public static int NO_NETWORK = 2;
	final public static int NO_SAVED = 3; 
	final public static int PARSER_START = 4;
	final public static int PARSER_FINISH = 5;
	
    private ProgressDialog setProcDialog = null;
    /**
     * Written by the wallpaper thread before it posts SET_WALL, so the success toast shows the
     * size actually used.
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
		
		// Must run before setImageLayout, because the decode there reads samplesize.
		setLayoutParams();
		
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		
		// Each button gets half the screen width, so the two side by side span it.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)this.findViewById(R.id.see_image);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		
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
			// Each dimension is divided by samplesize, e.g. a value of 2 turns a 1600x1200 file
			// into an 800x600 bitmap.
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			
			fileinputstream.close();
			
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

		if (bitmap == null)
			return;
		
		// The view is sized to the bitmap's pixel size rather than to the screen, so the full
		// bitmap is laid out and picMove can scroll across it.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		
		Log.v(TAG,"bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG,"bitmap.getHeight() = " + bitmap.getHeight());
	    
	    imageview.setLayoutParams(params);
		
		imageview.setImageBitmap(bitmap);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	float x = event.getX();
    	float y = event.getY();
    
    	try{
	    	// Only ACTION_MOVE acts; down and up are ignored, and anchoring relies on the 200 ms
	    	// gap rule in picMove, while returning true consumes every touch.
	    	switch (event.getAction()) {
	            case MotionEvent.ACTION_MOVE:
	            	picMove(x,y);
	            break;
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        return true;
    }

    // Scrolls the image by the finger movement; gaps over 200 ms or jumps over 50 px only reset the anchor
    private void picMove(float x,float y){
    	float maxMove = 1f;
    	
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		
		Long lTime = mydate.getTime();
		
		if (lLastTime == null || lTime - lLastTime > 200) {
			lLastTime = lTime;
			
			iLastX = x;
			iLastY = y;
			
			return;
		}
		
		// Negated so the image follows the finger: moving from x=100 to x=130 gives dx=-30, and
		// scrollBy(-30, ...) shifts the content 30 px right.
		float dx = -(x - iLastX);
		float dy = -(y - iLastY);
		
		iLastX = x;
		iLastY = y;
		// The anchor is updated before the 50 px check, so a rejected jump still becomes the
		// reference point for the next move.
		lLastTime = lTime;
		
		int idx = (int)(maxMove * dx);
		int idy = (int)(maxMove * dy);

		if(idx > 50 || idx < -50 || idy > 50 || idy < -50)
			return;
		
		imageview.scrollBy(idx,idy);
    }
    
	private void initialize() {
		
		// Target is twice the scaled screen width, e.g. width 480 at density 1.5 gives 1440, and
		// height 800 gives (int)1200.5 = 1200.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density+0.5);
		
		try {
			
			FileInputStream fileinputstream = new FileInputStream(file);
			
			// Decoded at full resolution with no sample size, then stretched to exactly width x
			// height regardless of the aspect ratio.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,  width, height,true);

			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			
			// Both bitmaps are released only after setWallpaper has returned.
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			
			if(mbitmap != null && !mbitmap.isRecycled())
				mbitmap.recycle();
			
			fileinputstream.close();
			
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setWallpaperFun(){
		
		// The dialog is indeterminate (last argument true) and stays up while the worker thread
		// runs.
		setProcDialog = ProgressDialog.show(SeeActivity01.this, getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body), true);
		
		new Thread(new Runnable() {
	            public void run() {
	            	// The work runs off the main thread; the dialog is dismissed once initialize
	            	// returns, whether or not a wallpaper was set.
	            	initialize();

	                setProcDialog.dismiss();
	            }
	        }).start();
	}
	
	public void setLayoutParams(){
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// Small and normal screens decode at half resolution (2), while large and xlarge screens
		// decode at full resolution (1).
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
    
    private boolean JudgeNetwork() {
		boolean bNetwork = false;
		
		String serviceName = Context.CONNECTIVITY_SERVICE;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(serviceName);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();

		// The network counts only when there is an active network that is both available and
		// connected; the result is also stored in the shared no_network flag.
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected())
			bNetwork = true;
		else {
			MyDefinition_2.StateJudge.no_network = true;
			return bNetwork;
		}

		MyDefinition_2.StateJudge.no_network = false;
		
		return bNetwork;
	}
    
    private class MoreButtonListener implements View.OnClickListener{
		
		@Override
		public void onClick(View arg0) {
			
			new ImageLoadTask().execute();
		}
	}
	
	private class SetButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			new AlertDialog.Builder(SeeActivity01.this).setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The wallpaper is changed only after the user confirms; the negative
							// button just closes the dialog.
							setWallpaperFun();
						}
					})
			.setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							
						}
					}).show();
		}
	}
	
	public class ImageLoadTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){

			    Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				
			    // The index is fetched only when the shared list is empty; otherwise the pinfolist
			    // already loaded is reused.
			    if(CategoryActivity01.info_list.list.size() == 0){
			    	sendMessge(PARSER_START);
			    	xmlparser();
			    }
			    
			}else {
				sendMessge(NO_NETWORK);
				return null;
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
			
			// Posted after every run, including the no-network and already-loaded paths, so the
			// handler decides what to do from the pinfolist size.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}
	}
	
	private void sendMessge(int arg){
		// The handler is created along with the activity, so handleMessage runs on the main thread
		// even when this is called from a worker thread.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;

		handler.sendMessage(msg);	
	}
	
	private void xmlparser(){

		try {

			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = " + index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// A 6000 ms connect timeout is set; no read timeout is set.
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == 200) {// network connect success

				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);

				// The shared pinfolist is replaced with the parse result, which the handler later
				// hands to the next screen.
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
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.arg1){
			
				case SET_WALL:
				{
					String strWalldateTxt = SeeActivity01.this.getResources().getString(R.string.txt_set_success);
					strWalldateTxt += "\n" + iWallWidth + " * " + iWallHeight;
					Toast.makeText(SeeActivity01.this, strWalldateTxt, Toast.LENGTH_LONG).show();
					break;
				}
				case NO_NETWORK:
				{
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(SeeActivity01.this, R.string.no_network, 0).show();
					break;
				}
				case NO_SAVED:
				{
					Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, 0).show();
					break;
				}
				case PARSER_START:
				{
					showProgress();
					break;
				}
				case PARSER_FINISH:
				{
					dismissProgress();
					
					// A non-empty list is copied into info_list and passed as an extra; an empty
					// list is reported with the no-network message.
					if(CategoryActivity01.pinfolist.size() > 0){
						
						Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list", CategoryActivity01.info_list);
						
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}else{
						Toast.makeText(SeeActivity01.this, R.string.no_network, 0).show();
					}
					break;
				}
			}
		}	
	};
}
