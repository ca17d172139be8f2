/*
 * Shows one image file at full size, lets the user drag it around, set it as the wallpaper, or
 * load a remote category list and open it. The file path comes from the launching intent, and the
 * image is decoded at a sample size picked from the shared screen-size flag. Slow work (wallpaper
 * scaling, the network check and XML parsing) runs off the UI thread and reports back only through
 * sendMessge, which puts a status code in arg1. The handler turns that code into toasts, progress
 * visibility or the launch of LVCategoryActivity. The category list is shared through static
 * fields of CategoryActivity01.
 */
package com.brileNia.rushracing.ZipWay;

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
import com.brileNia.rushracing.R;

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
	private ImageView		imageview;
	private Bitmap			bitmap;
	private String			filepath;
	/**
	 * Set by setLayoutParams from the screen-size flag; it stays 0 for an unknown flag, which
	 * BitmapFactory treats like 1 (no downsampling).
	 */
	private int				samplesize;

	private File			file;
	private Button			set_btn, more_btn;

	/**
	 * Status codes carried in Message.arg1 by sendMessge and switched on by handler.
	 */
	public static final int SET_WALL 			= 1;
	public static final int NO_NETWORK 			= 2;
	public static final int NO_SAVED 			= 3;
	public static final int PARSER_START 		= 4;
	public static final int PARSER_FINISH 		= 5;
	private TextView txtProgress;
	private ProgressBar progressBar;
	
	/**
	 * Time of the previous move sample in milliseconds; null until the first move, which only
	 * records a baseline.
	 */
	private Long lLastTime = null;
	
	private float iLastX, iLastY;
	
	private ProgressDialog setProcDialog = null;
	
	/**
	 * Size the wallpaper was scaled to, written on the worker thread and read by the SET_WALL
	 * toast.
	 */
	private int iWallWidth = 0, iWallHeight = 0;
	
	private String TAG = "SeeActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymain01);
		// The "filepath" extra is required, because new File throws NullPointerException for a
		// null path.
		filepath = getIntent().getStringExtra("filepath");
		file  = new File(filepath);
		init();
	};
	
	/**
	 * Runs on the thread that created the activity, so worker threads use it to touch the UI; it
	 * switches on arg1, not on what.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.arg1) 
			{
			case SET_WALL:
				String s=SeeActivity01.this.getResources().getString(R.string.txt_set_success);
				s=s+"\n";
				s=s+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, s, Toast.LENGTH_LONG).show();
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
				// An empty list shows the no-network toast instead of opening an empty category
				// screen.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					// The shared info_list gets the parsed list before it is passed along as an
					// extra.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					SeeActivity01.this.startActivity(intent);
					SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		        } else
		        	Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}	
		
		}
	};
	
	private void init(){
		// samplesize must be set before setImageLayout decodes the file below.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button takes half the screen width, so the two fill one row.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
        imageview = (ImageView) findViewById(R.id.see_image);
        progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
        txtProgress = (TextView) findViewById(R.id.txt_progress);
        // Progress stays hidden until a PARSER_START message arrives.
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
	 * Decodes the file at samplesize and sizes the ImageView to the decoded bitmap, so a 1000x800
	 * image with sample size 2 gives a 500x400 view; if the file is missing or cannot be decoded,
	 * the view is left without an image.
	 */
	private void setImageLayout(){
		try {
	           BitmapFactory.Options options = new BitmapFactory.Options();
	           options.inJustDecodeBounds = false;
	           options.inSampleSize = samplesize;
	
	           InputStream is = new FileInputStream(file);
	           
	           bitmap = BitmapFactory.decodeStream(is, null, options);

	           is.close();
	           
       } catch (FileNotFoundException e) {
       		e.printStackTrace();
       }catch(IOException e){
       		e.printStackTrace();
       }
		if (bitmap == null) {
			return;
		}
		// The explicit bitmap size lets the view be larger than the screen, so picMove has
		// something to scroll.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
        imageview.setLayoutParams(lp);
        imageview.setImageBitmap(bitmap);
        
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float iX, iY;
		iX = event.getX();
		iY = event.getY();
	
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(iX, iY);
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
	 * Scrolls the image by the finger's movement since the previous sample, but only when that
	 * sample is at most 200 ms old; an older or first sample just becomes the new baseline.
	 */
	private void picMove(float iX, float iY) {
		Calendar cal = Calendar.getInstance();
		Date mydate = null;
		Long lTime;
		float fDivisor = 1.0f;
		
		mydate = cal.getTime();
		lTime = mydate.getTime();
		
		//判断是否大于200ms，如果小于等与，则继续，如果大于，则不滑了，立即停止滑动
		if( lLastTime != null && lTime -lLastTime <=200){
			int idx,idy;
			float dx,dy;
			
			// Negated so the content follows the finger: a drag from x=100 to x=120 gives dx=-20,
			// and scrollBy(-20, …) shifts the image 20 px right.
			dx = -(iX - iLastX);
			dy = -(iY - iLastY);
			iLastX = iX;
			iLastY = iY;
			// The baseline moves before the jump check, so the next sample is measured from here
			// even when this one is dropped.
			lLastTime = lTime;	
			
			idx = (int) (fDivisor * dx);
			idy = (int) (fDivisor * dy);
			
			// A step over 50 px on either axis is dropped rather than scrolled.
			if( idx > 50 || idx < -50 || idy > 50 || idy< -50){
				return;
			}
			
				imageview.scrollBy(idx, idy);
			
		}else{
			lLastTime = lTime;
			iLastX = iX;
			iLastY = iY;
		}
	}
	
	/**
	 * Runs on the worker thread from setWallpaperFun; with width 480, height 800 and density 1.5
	 * it scales the image to 1440x1200, twice the screen width, ignoring the image's own aspect
	 * ratio.
	 */
	private void initialize() {
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
	
		try {
			FileInputStream is = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				is.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			// Stored before SET_WALL is posted because the handler reads these for the toast.
			iWallWidth = width;
			iWallHeight= height;
			sendMessge(SET_WALL);
				
			// Both bitmaps are released once setWallpaper has returned.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
			
			
			is.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	

	/**
	 * The dialog is shown on the UI thread, and the worker dismisses it after initialize returns,
	 * including when decoding failed.
	 */
	public void setWallpaperFun(){
		setProcDialog = ProgressDialog.show(SeeActivity01.this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Flags 1 and 2 halve each image dimension, 3 and 4 decode at full size, and any other flag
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
		default:
			break;
		}
	}
	
    /**
     * Also records the result in the shared no_network flag, so other screens can read the last
     * check.
     */
    private boolean JudgeNetwork(){
		 boolean bValue;
		 
		 ConnectivityManager connectivityManager = (ConnectivityManager) 
 			getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
         
         if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected())
         {
         	MyDefinition_2.StateJudge.no_network = false;
         	bValue = true;
         }
         else
         {
         	MyDefinition_2.StateJudge.no_network = true;
         	bValue = false;
         }
         
    	 return bValue;
    }
    
    private void sendMessge(int strValue){
    	Message msg = handler.obtainMessage();
        msg.arg1 = strValue;
        handler.sendMessage(msg);
	}
    
    /**
     * Downloads the index XML with a 6 second connect timeout and stores MySAXParser's result in
     * the shared pinfolist. Only a 200 response is parsed; other codes and parse or I/O errors
     * post PARSER_FINISH here, and onPostExecute posts it again once doInBackground returns.
     */
    private void xmlparser() {
		try {
			String index_url = "http://www.wallpaper-depot.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			// 新建一个URL对象
			URL imageUrl = new URL(index_url);
			// 打开一个HttpURLConnection连接
			HttpURLConnection conn = (HttpURLConnection) imageUrl .openConnection();
			// 设置超时间为6秒
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				// 得到InputStream
				InputStream is = conn.getInputStream();
				MySAXParser parser = new MySAXParser();
				parser.parse(is);
		        CategoryActivity01.pinfolist = parser.getResult();
		        Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				is.close();
			} else {
				sendMessge(PARSER_FINISH);
			}
			// 关闭连接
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
	 * Posts NO_NETWORK when offline and parses only while the shared info_list is still empty.
	 * onPostExecute always posts PARSER_FINISH, so the handler decides from pinfolist whether to
	 * open the category screen.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0){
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//Send a finish message
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
    
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			
			// Only the positive button starts the wallpaper work; the negative one just closes the
			// dialog.
			new AlertDialog.Builder(SeeActivity01.this).setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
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
			})
			.show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			// A new task is made on each tap because an AsyncTask instance can run only once.
			new ImageLoadTask().execute();
		}
	}
}
