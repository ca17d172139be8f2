/*
 * Shows one image file, given by path, decoded at a screen-dependent sample size, and lets the
 * user drag it around. After a confirmation dialog it can set that image as the wallpaper, and a
 * second button fetches and parses a remote XML index to open the category list. Work off the UI
 * thread reports back by posting codes through sendMessge into the handler, which shows toasts,
 * toggles the progress widgets and starts LVCategoryActivity. The parsed list lives in static
 * fields of CategoryActivity01, so the index is fetched only while that shared list is empty.
 */
package com.brileNia.autumnSN.ZipWay;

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
import com.brileNia.autumnSN.R;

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
	 * Codes carried in Message.arg1 rather than what; the handler matches PARSER_START and
	 * PARSER_FINISH by the literal values 4 and 5, so renumbering these breaks the progress and
	 * result cases.
	 */
	public static final int SET_WALL =1;
	public static final int NO_NETWORK =2;
	public static final int NO_SAVED =3;
	public static final int PARSER_START =4;
	public static final int PARSER_FINISH =5;
	
	/**
	 * Last touch position and time used by picMove; lLastTime stays null until the first move, so
	 * the first move only records a baseline.
	 */
	private float iLastX, iLastY;
	private Long lLastTime = null;
	private ImageView imageview;
	private File file;
	private Bitmap bitmap;
	private Button set_btn,more_btn;
	private String filepath;
	/**
	 * Decode sample factor set by setLayoutParams from the screen size flag; it stays 0 for a flag
	 * outside 1 to 4, which BitmapFactory treats like 1.
	 */
	private int samplesize;
	private ProgressDialog setProcDialog = null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Wallpaper size computed in initialize on the worker thread and read back by the SET_WALL
	 * toast.
	 */
	private int iWallWidth=0, iWallHeight=0;
	private String TAG ="SeeActivity01";
	
	
	/**
	 * Created during activity construction on the main thread, so the wallpaper thread and the
	 * AsyncTask can post here and let this code touch views and start activities.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1){
			case SET_WALL:
				String successText = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth +" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, 
						successText, Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network, 0).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, 0).show();
				break;
			case 4:
				showProgress();
				break;
			case 5:
				dismissProgress();
				// PARSER_FINISH also arrives after failures; an empty shared list is reported as
				// no network instead of opening an empty category screen.
				if(CategoryActivity01.pinfolist.size()>0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					// The parsed list is copied into the shared info_list, which is both the extra
					// passed on and what ImageLoadTask checks to skip fetching again.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(SeeActivity01.this, R.string.no_network, 0).show();
				}
				break;

			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The caller must supply the filepath extra; new File throws on a null path.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	private void init(){
		
		// Must run before setImageLayout, because it sets the samplesize used for decoding.
		setLayoutParams();
		// Each button is given half of the shared screen width value.
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);

		// The progress widgets start hidden and are shown only by PARSER_START.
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
	 * Decodes with samplesize, e.g. 2 turns a 1200x800 image into 600x400, and sizes the ImageView
	 * to exactly the decoded bitmap, which picMove then scrolls.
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
		
		// decodeStream returns null for a non-image file, and a failed open leaves the field null
		// too; the view then stays empty.
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			// Nothing changes until the user confirms; the negative button only closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this).setTitle(
					getResources().getString(R.string.notice)).setIcon(
							android.R.drawable.ic_dialog_alert).setMessage(
									getResources().getString(R.string.setwpmsg)).
									setPositiveButton(getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int which) {
											setWallpaperFun();
											
											}}).
									setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int which) {
										}}).show();
		 
			
			
			}
	}
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A new task for each click, since one AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
		}
	}
	/**
	 * Consumes every touch; only moves pan the image, and any exception from panning is printed
	 * rather than passed on.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	// 圖片移動
	private void picMove(float x, float y) {
		// Scrolls the image with the finger: a move from x=300 to x=280 gives dx=20 after
		// negation, and scrollBy(20, 0) shifts the content 20 pixels left.
		float fx = 1, fy = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime != null) {
			Long lMoveTime = lTime - lLastTime;
			// A gap over 200 ms counts as a new gesture, so only the baseline is reset and the
			// image does not jump.
			if (lMoveTime <= 200) {
				float dx = x - iLastX;
				float dy = y - iLastY;
				dx = -dx;
				dy = -dy;
				iLastX = x;
				iLastY = y;
				lLastTime = lTime;
				int idx = (int) (fx * dx);
				int idy = (int) (fy * dy);
				// Steps over 50 pixels on either axis are skipped, but the baseline has already
				// moved, so the next step measures from this point.
				if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50) {
					imageview.scrollBy(idx, idy);
				}
			} else {
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
			}
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	private void initialize(){
		
		// Target is twice the screen width by the screen height, both times density; e.g. width
		// 320, height 480, density 1.5 gives 960 x 720 (720.5 truncated).
		iWallWidth = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		iWallHeight =  (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		try {
		 		FileInputStream fileinputstream = new FileInputStream(file);
				// Decoded at full size, not with samplesize, before scaling to the wallpaper size;
				// this runs on the thread started by setWallpaperFun.
				Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
				if (bitmap == null) {
					fileinputstream.close();
					return;
				}
				Bitmap mbitmap= Bitmap.createScaledBitmap(bitmap, 
						iWallWidth, iWallHeight, true);
				// The success message is posted only if setWallpaper returns without throwing; an
				// IOException skips it.
				setWallpaper(mbitmap);
				sendMessge(SET_WALL);
				if (bitmap != null && !bitmap.isRecycled()) { 
					bitmap.recycle();
				}
				// If createScaledBitmap returned the source itself, the isRecycled check stops a
				// second recycle.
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
		
		// Shows an indeterminate progress dialog, then decodes, scales and sets the wallpaper off
		// the UI thread; the dialog is dismissed once initialize returns, including its early
		// return on an undecodable file.
		setProcDialog = ProgressDialog.show(this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable(){
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	public void setLayoutParams(){
		
		//解析度的旗標，共4個等級

		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		// Maps the four-level size flag to a sample size: levels 1 and 2 halve each dimension, 3
		// and 4 decode at full size, other values leave samplesize unchanged.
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
	private boolean JudgeNetwork(){
		
		boolean ret = true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// True only when an active network is both available and connected; the opposite is
		// recorded in the shared no_network flag.
		if ((ni != null) && ni.isAvailable() && ni.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			ret = false;
			MyDefinition_2.StateJudge.no_network = true;
		}
		return ret;
	}
	private void sendMessge(int i){

		// Only arg1 is set, because the handler switches on arg1.
		Message msg = handler.obtainMessage();
		msg.arg1 =i;
		handler.sendMessage(msg);
	}
	private void xmlparser(){
	
		// Runs on the AsyncTask's background thread. On HTTP 200 the SAX parser fills the shared
		// pinfolist; any other status or a parse or IO error posts PARSER_FINISH early. Only the
		// connect step has a 6000 ms timeout.
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());

				InputStream input = conn.getInputStream();
				MySAXParser parser = new MySAXParser();
				parser.parse(input);
				// Replaces the shared list; the handler's PARSER_FINISH case copies it into
				// info_list.
				CategoryActivity01.pinfolist = parser.getResult();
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
	/**
	 * Checks the network, then fetches the index only while the shared info_list is empty; when it
	 * is not, PARSER_FINISH opens the category screen with the list already held.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> { 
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so every run ends with the handler
			// deciding whether to open the category list.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	

}
