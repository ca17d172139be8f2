/*
 * Displays one image file, named by the "filepath" extra, scaled down by a sample size that
 * depends on the screen size class, and scrolls it as the finger drags. The set button asks for
 * confirmation and then starts a worker thread. That thread decodes the full file, scales it,
 * installs it as wallpaper and reports back. The more button runs an AsyncTask that checks
 * connectivity and, if the shared category list is empty, downloads and parses an XML index into
 * CategoryActivity01.pinfolist. Worker code never touches views: it posts an integer code through
 * sendMessge, and the handler acts on it on the UI thread, showing toasts, toggling progress or
 * opening LVCategoryActivity.
 */
package com.sytabex.year.ZipWay;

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
import com.sytabex.year.R;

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
	/**
	 * Time in milliseconds of the last recorded move. It stays null until the first move, so that
	 * move only sets the origin.
	 */
	private Long lLastTime = null;
	
	/**
	 * Last touch position, used as the origin for the next drag delta.
	 */
	private float iLastX;
	private float iLastY;
	
	private ProgressDialog setProcDialog = null;
	
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private Button set_btn, more_btn;
	/**
	 * Size of the last wallpaper written by initialize. The success toast reads it.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	private Bitmap bitmap;
	/**
	 * Set by setLayoutParams before decoding. It stays 0 if the size class matches none of its
	 * cases, and BitmapFactory treats values of 1 or less as no subsampling.
	 */
	private int samplesize;
	
	/**
	 * Codes carried in Message.arg1 by sendMessge and dispatched by the handler.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The caller must supply this extra; both the displayed image and the wallpaper are
		// decoded from this file.
		filepath = getIntent().getStringExtra("filepath");	
		file = new File(filepath);
		
		init();
	}
	
	/**
	 * setLayoutParams must run before setImageLayout, because it sets the samplesize used by the
	 * decode.
	 */
	private void init(){
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		
		// Each button takes half the screen width, so the pair spans the screen.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		
		// Indicators stay hidden until a PARSER_START message arrives.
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
	 * With samplesize 2, a 1000x800 file decodes to 500x400. The view is then sized to exactly
	 * those pixels, so a larger image extends past the screen and picMove can scroll it.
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
	
		// The bitmap is null when the file is missing or cannot be decoded; the view is then left
		// empty.
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	/**
	 * Only the positive button starts setWallpaperFun; the negative one just closes the dialog.
	 */
	private class SetButtonListener implements Button.OnClickListener {
		public void onClick(View view) {
			new AlertDialog.Builder(SeeActivity01.this).setTitle(
					getResources().getString(R.string.notice)).setIcon(
					android.R.drawable.ic_dialog_alert).setMessage(
					getResources().getString(R.string.setwpmsg)).setPositiveButton(getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							setWallpaperFun();

						}
					}).setNegativeButton(getResources().getString(R.string.txt_no),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).show();
		}
	}
	
	/**
	 * Only ACTION_MOVE is acted on. Returning true for every event consumes the whole gesture, so
	 * the activity keeps receiving its moves.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					picMove(x,y);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return true;
	}
	
	// Scrolls the image along with the finger while moves follow each other within 200 ms
	private void picMove(float x, float y){
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		
		float dx, dy;
		
		// A factor of 1.0 passes finger deltas through unchanged.
		float maxMove = (float)1.0;
		
		// Example: the finger moves from x=300 to x=280 within 200 ms, so dx=20 and scrollBy
		// shifts the content 20 px left, following the finger.
		if(lLastTime!=null && (lTime-lLastTime)<=200){
			dx = -(x-iLastX);
			dy = -(y-iLastY);
			
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			
			// A step over 50 px on either axis is dropped, but the origin was already updated, so
			// a jump causes no scroll.
			if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50){
				imageview.scrollBy(idx, idy);
			}
		
		}else{
			// On the first move, or after a pause over 200 ms, this only records a new origin.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
		
	}

	/**
	 * Runs on the worker thread. Example: width 480, height 800, density 1.5 gives 480*1.5*2 =
	 * 1440 wide and 800*1.5+0.5 = 1200.5, truncated to 1200 high.
	 */
	private void initialize() {
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fileinputstream = new FileInputStream(file);

			// Decoded without subsampling, unlike the displayed copy.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			setWallpaper(mbitmap);
			// Stored before sendMessge, so the values are in place when the handler builds the
			// toast.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge( SET_WALL );

			// Both bitmaps are released once setWallpaper has consumed them.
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
	 * The indeterminate dialog blocks the screen. The worker dismisses it after initialize
	 * returns, including the early return and the caught-exception paths.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this, getResources().getString(
				R.string.txt_setWall_title), getResources().getString(
				R.string.txt_setWall_body), true);

		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	
	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper. It
	 * switches on arg1, not on what, because sendMessge sets only arg1.
	 */
	Handler handler = new Handler(){  
		public void handleMessage(Message msg){
			super.handleMessage(msg);
				
			switch(msg.arg1){
				case SET_WALL:
					String string = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
					Toast.makeText(SeeActivity01.this, string, Toast.LENGTH_LONG).show(); 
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
					// Opens the list when pinfolist holds entries, from this parse or an earlier
					// one. The list is copied into info_list, which is passed as the intent extra;
					// an empty list is reported as no network.
					if(CategoryActivity01.pinfolist.size()>0){
						Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list", CategoryActivity01.info_list);
						startActivity(intent);
						SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else{
						Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show(); 
					}
					break;
			}
		}  
	};  
	
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new ImageLoadTask().execute(); 
		}
	}
	
	/**
	 * doInBackground runs off the UI thread and reaches the UI only through sendMessge. Parsing
	 * happens only when info_list is empty, so loaded categories are reused. onPostExecute sends
	 * PARSER_FINISH in every case.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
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
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			
			sendMessge(PARSER_FINISH);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Uses a 6 second connect timeout and parses only a 200 response. The parsed result replaces
	 * CategoryActivity01.pinfolist. A non-200 response or a parse or IO error sends PARSER_FINISH
	 * without changing the list.
	 */
	private  void xmlparser(){
		try{
			String index_url = "http://wallpaper.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200){ 
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
			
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
	
	/**
	 * Small and normal screens decode at half size (2); large and xlarge decode at full size (1).
	 * Any other value leaves samplesize unchanged.
	 */
	public void setLayoutParams(){
		switch (MyDefinition_2.SCREEN.sizeflags) {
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
	 * Reports a network only when one is active, available and connected. The result is also
	 * stored in the shared MyDefinition_2.StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork(){
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo	netinfo = manager.getActiveNetworkInfo();
		if(netinfo!=null && netinfo.isAvailable() && netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		}else{
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}
	}
	
	/**
	 * Lets background threads hand UI work to the handler by code.
	 */
	private void sendMessge( int arg ){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

}
