/*
 * Shows one image file, named by the "filepath" extra, decoded at a size chosen from the screen
 * and dragged around by touch, and offers two actions. The set button asks for confirmation. It
 * then scales the full image on a worker thread and sets it as the wallpaper. The more button runs
 * ImageLoadTask, which checks the network and parses a remote XML index into CategoryActivity01's
 * static list, but only when that list is still empty; when the task finishes, LVCategoryActivity
 * opens with the list. Background work reports to the UI by posting arg1 codes through sendMessge
 * to the handler, which is created on the main thread and handles them there.
 */
package com.meldetec.mborghini.ZipWay;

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
import com.meldetec.mborghini.R;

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
	private Button set_btn;
	private Button more_btn;
	private File file;
	private Bitmap bitmap;
	private String filepath;
	/**
	 * Time in milliseconds of the last accepted move event; it is null until the first move, so
	 * the first event of a drag only records the start point.
	 */
	private Long lLastTime = null;	
	private float iLastX,iLastY;
	private int samplesize;
	private ProgressDialog setProcDialog = null;
	
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	public final static int SET_WALL = 1;
	public final static int NO_NETWORK = 2;
	public final static int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	private String TAG = "SeeActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The extra must be present, because a null path makes the File constructor throw.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	private void init(){
		setLayoutParams();
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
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
		    // samplesize is set by setLayoutParams, which init runs first; 2 decodes at half width
		    // and half height, while 1 or an unset 0 decodes at full size.
		    options.inSampleSize = samplesize; 
		    FileInputStream fileinputstream = new FileInputStream(file);
		    bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
	        fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
        // A missing or unreadable file is only logged, and the view is then left without a
        // picture.
        if (bitmap == null) {
            return;
        }
        // The view is sized to the decoded pixels, so a bitmap bigger than the screen reaches past
        // it and picMove can scroll across it.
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

		try{
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x,y);
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Turns finger movement into scrolling of the image view, using the change in position since
	 * the previous move event.
	 */
	private void picMove(float x,float y){
		
		float maxMove=1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A gap of more than 200 ms starts a new drag: the point is stored as the reference and
		// nothing scrolls, so the picture does not jump when the finger is put down somewhere
		// else.
		if (lLastTime == null || (lTime - lLastTime) > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}

		// The deltas are negated so the content follows the finger: moving from x=100 to x=90
		// gives dx=10, and scrollBy(10, 0) shifts the content 10 pixels left.
		float dx = -(x - iLastX);
		float dy = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		// A maxMove of 1.0 leaves the delta as it is; the int cast truncates toward zero, so a
		// move of less than one pixel scrolls nothing.
		int idx = (int) (maxMove * dx);
		int idy = (int) (maxMove * dy);
		
		// ignore jumps larger than 50 pixels
		if(idx > 50 || idx < -50 || idy > 50 || idy < -50 )
		{
		}
		else
		{
			imageview.scrollBy(idx, idy);
		}
	}
	
	
	
	/**
	 * Runs on the worker thread started by setWallpaperFun; it decodes the file at full size,
	 * without sampling, and then scales it to the target size.
	 */
	private void initialize(){
		// Width is twice the screen width times density, truncated, and height is the screen
		// height times density, rounded. For 480 by 800 at density 1.5 that gives 1440 by 1200.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try{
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
	        sendMessge(SET_WALL);
	        if (bitmap != null && !bitmap.isRecycled()) {
	        	bitmap.recycle();
	        }
	        if(mbitmap!=null&&!mbitmap.isRecycled()){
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
	 * The dialog is kept in a field so the worker thread can dismiss it after initialize returns,
	 * including when decoding failed and nothing was set.
	 */
	public void setWallpaperFun(){
		setProcDialog = ProgressDialog.show(SeeActivity01.this, getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
                setProcDialog.dismiss();
			}
		}).start();
	}
	
	
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
		     .setTitle(getResources().getString(R.string.notice))
		     .setIcon(android.R.drawable.ic_dialog_alert)
		     .setMessage(getResources().getString(R.string.setwpmsg))
		     .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		  		  setWallpaperFun();
		      }
		     }).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        }
		       }).show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}
	
	/**
	 * Picks the decode sample size from the shared screen size flag: flags 1 and 2 give 2, flags 3
	 * and 4 give 1, and any other value leaves samplesize at 0, which BitmapFactory treats like 1.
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
	 * Returns true only when an active network is available and connected, and writes the inverse
	 * of that result into the shared StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork(){
		boolean bConn = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		}else{
			MyDefinition_2.StateJudge.no_network = true;
			bConn = false;
		}
		return bConn;
	}
	
	/**
	 * Dispatches on msg.arg1, not msg.what, so messages have to be built through sendMessge; codes
	 * other than SET_WALL through PARSER_FINISH are ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				String text = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, text, Toast.LENGTH_LONG).show();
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
				// The list is empty here when there was no connection, the request failed or the
				// index had no entries, and in each of those cases the user sees the no-network
				// toast.
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					// pinfolist is handed to info_list through setList before info_list is put
					// into the intent.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
				}else{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sets the code in arg1 and queues the message on the handler; it can be called from any
	 * thread, and the handler reacts on the main thread.
	 */
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * onPostExecute posts PARSER_FINISH on every run that completes, including when no network was
	 * found or the list was already filled, so the handler decides afterwards whether to open the
	 * list.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				// A list that is already filled is reused with no request, and the progress bar
				// appears only when a parse actually starts.
				if(CategoryActivity01.info_list.list.size() == 0){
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
			sendMessge(PARSER_FINISH);			
		}
	}
	
	/**
	 * Fetches and parses the index synchronously on the calling thread, which is the task's
	 * background thread, and replaces CategoryActivity01.pinfolist with the parser's result.
	 */
	private void xmlparser(){
		try {
			String index_url = "http://www.wallserver.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// The 6 second limit covers only connecting; no read timeout is set.
			conn.setConnectTimeout(6000);
			// Any status other than 200 leaves pinfolist as it was, so the finish handler sees an
			// empty list if nothing was parsed before.
			if (conn.getResponseCode() == 200) {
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
