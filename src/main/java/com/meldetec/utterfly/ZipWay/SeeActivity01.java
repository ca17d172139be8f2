/*
 * Shows one image file, named by the "filepath" extra, and lets the user drag it around, set it as
 * the wallpaper, or load the online category list. The Set button confirms through a dialog and
 * then runs initialize on a worker thread, which scales the image and sets it as wallpaper. The
 * More button starts ImageLoadTask, which checks the network and, if the shared CategoryActivity01
 * list is empty, fetches and parses the XML index. It then opens LVCategoryActivity. The worker
 * thread and the task report through sendMessge to the handler, which turns each code into a
 * toast, progress change or activity start.
 */
package com.meldetec.utterfly.ZipWay;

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
import com.meldetec.utterfly.R;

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

	private Button set_btn;
	private Button more_btn;
	
	private ImageView imageview;
	private Bitmap bitmap;
	private File file;
	private String filepath;

	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private float iLastX;
	private float iLastY;
	/**
	 * Time in milliseconds of the last handled move event; null until the first one, so the first
	 * move only records a starting point.
	 */
	private Long lLastTime = null;
	
	private ProgressDialog setProcDialog = null;
	private int iWallWidth = 0;
	private int iWallHeight = 0;

	/**
	 * Chosen by setLayoutParams before setImageLayout reads it; stays 0 if sizeflags is outside 1
	 * to 4, which the decoder treats like 1.
	 */
	private int samplesize;

	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	private String TAG = "SeeActivity01";
	
	/**
	 * The handler is built while the activity is constructed on the main thread, so toasts and
	 * view changes run there even when the message comes from a worker thread. It dispatches on
	 * arg1, not on what.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this,
						R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case SET_WALL:
				// Reads the size that initialize stored just before it sent SET_WALL.
				String message = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
				
				Toast.makeText(SeeActivity01.this,
						message,
						Toast.LENGTH_LONG).show();
				break;				
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this,
						R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list means the fetch failed or parsed nothing, so the no-network toast
				// is shown instead of opening the list.
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
				} else {
					Toast.makeText(SeeActivity01.this,
							R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mymain01);
		
		filepath = this.getIntent().getStringExtra("filepath");
		// filepath must be present; new File(null) throws NullPointerException.
		file = new File(filepath);
		
		init();
	}

	private void init(){
		// Must run before setImageLayout so that samplesize is set when decoding starts.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;

		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		
		// Each button takes half the screen width, so the two fill one row.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		
		// The progress views stay hidden until a PARSER_START message arrives.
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

	private void setImageLayout(){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// The image is decoded downsampled; with samplesize 2, a 1200 by 800 image becomes 600
			// by 400.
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
			// If decoding fails, the image view is left empty.
			return;
		}
		// The view is sized to the bitmap's pixel size, so it can be larger than the screen and
		// scrolled by picMove.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		
		this.imageview.setLayoutParams(params);
		this.imageview.setImageBitmap(bitmap);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			switch(event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes every touch, so the activity keeps receiving the move events of
		// a gesture.
		return true;
	}
	
	/**
	 * A gap of more than 200 ms since the last move restarts the drag without scrolling. Otherwise
	 * the view scrolls by the difference from the previous point. For example, x going from 300 to
	 * 280 gives idx 20, and scrollBy(20, 0) moves the content left with the finger.
	 */
	private void picMove(float x, float y){
		final float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance(); 
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime() ;

		if(lLastTime == null || lTime - lLastTime > 200){
			lLastTime = lTime ;
			iLastX = x;
			iLastY = y;
			return ;
		}
		
		int idx = (int)((iLastX - x ) * maxMove);
		int idy = (int)((iLastY - y ) * maxMove);
		
		iLastX = x;
		iLastY = y;
		
		lLastTime = lTime ;
		
		// A jump over 50 px on either axis is skipped, but the last position was already updated,
		// so the next move continues from here.
		if(idx > 50 || idx < -50 || idy > 50 || idy < -50) return ;
		
		this.imageview.scrollBy(idx, idy);
	}
	
	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}		
	}
	
	/**
	 * Runs on the worker thread. The full image is decoded without sampling and then stretched to
	 * twice the screen width by the screen height, both times density. For example, width 480,
	 * height 800 and density 1.5 give 1440 by 1200 (1200.5 truncated).
	 */
	private void initialize(){
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);				
			if (bitmap == null) {
				fileinputstream.close();
				// Decoding failed, so no wallpaper is set and no message is sent.
				return;
			}

			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,
					width,
					height,
					true);

			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			
			// Both bitmaps are recycled only after setWallpaper has returned, since it still needs
			// mbitmap.
			if ((bitmap != null) && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if ((mbitmap != null) && !mbitmap.isRecycled()) {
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
	 * The dialog is shown on the UI thread before the worker starts, so it covers the whole scale
	 * and set step.
	 */
	public void setWallpaperFun(){
		
		setProcDialog = ProgressDialog.show(this, 
				this.getResources().getString(R.string.txt_setWall_title),
				this.getResources().getString(R.string.txt_setWall_body),
				true);
		
		new Thread(new Runnable() {
            @Override
            public void run() {
            	initialize();
            	setProcDialog.dismiss();
            }
        }).start();
	}

	private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The wallpaper is changed only after the positive button; the negative button just
			// closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)  
	        .setTitle(SeeActivity01.this.getResources().getString(R.string.notice))  
	        .setIcon(android.R.drawable.ic_dialog_alert)  
	        .setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))  
	        .setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes), 
	        		new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SeeActivity01.this.setWallpaperFun();
						}
	        		})  
	        .setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {  
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {
	            }  
	        }).show();  
		}
	}
	
	/**
	 * Flags 1 and 2 halve each side when decoding, and flags 3 and 4 decode at full size. Any
	 * other flag leaves samplesize unchanged.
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
		}
	}
	
	/**
	 * Also stores the result in the shared StateJudge.no_network flag for other screens to read.
	 */
	private boolean JudgeNetwork(){
		boolean bRes = true;
		
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connec.getActiveNetworkInfo();
		
		if(netinfo == null || 
				!netinfo.isAvailable() || 
				!netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = true;
			bRes = false;
		} else {
			MyDefinition_2.StateJudge.no_network = false;
		}

		return bRes;
	}
	
	/**
	 * Can be called from any thread, because the handler delivers the code on its own thread.
	 */
	private void sendMessge(int iOrder){
		Message msg = handler.obtainMessage();
		msg.arg1 = iOrder;
		handler.sendMessage(msg);

	}

	
	/**
	 * doInBackground runs off the UI thread, and onPostExecute runs on it afterwards.
	 * PARSER_FINISH therefore always follows, whether the list was parsed now, already cached, or
	 * the network was missing.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				
				// A list that is already filled is reused, so the index is fetched only once while
				// it stays non-empty.
				if(CategoryActivity01.info_list.list.size() == 0){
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
	 * Fetches the category index over HTTP and parses it with MySAXParser. Only a 200 response is
	 * parsed, and its result replaces CategoryActivity01.pinfolist. Other responses and errors
	 * send PARSER_FINISH and leave the list as it was.
	 */
	private void xmlparser(){
		MySAXParser saxParser;					//解析器
		InputStream input;
		HttpURLConnection conn;
		try {
			String index_url = "http://content.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			
			URL imageUrl = new URL(index_url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			// Limits only the connection setup to 6000 ms.
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode() == 200){
				System.out.println(conn.getContentLength());
				
				input = conn.getInputStream();
				
				saxParser = new MySAXParser();						//实例化自定义的辅助类
				saxParser.parse(input);								//解析XML
				CategoryActivity01.pinfolist = saxParser.getResult();						//获得存储数据的集合对象
				Log.v(TAG, CategoryActivity01.pinfolist.size() + "");
				
				input.close();
				
			} else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect() ;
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
