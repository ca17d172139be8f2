/*
 * Shows one image file and offers two actions: set it as the wallpaper, or open a list of more
 * categories. The image path comes from the "filepath" intent extra. The file is decoded at a
 * sample size chosen from the screen size flag and can be dragged around. The set button confirms,
 * then builds and applies a wallpaper-sized copy on a worker thread. The more button runs
 * ImageLoadTask, which may download and parse an XML index into CategoryActivity01's static lists.
 * Worker code reports back only through sendMessge, whose codes the main-thread handler turns into
 * toasts, progress changes or the next activity.
 */
package com.brileNia.Thanksgiving.ZipWay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.brileNia.Thanksgiving.R;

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
	private Button set_btn;
	private Button more_btn;
	private TextView txtProgress;
	private ImageView imageview;
	private ProgressBar progressBar;

	private String filepath;
	private File file;
	private Bitmap bitmap;
	/**
	 * Decode sample size for the on-screen image, set by setLayoutParams; values of 1 or less,
	 * including the initial 0, decode at full size.
	 */
	private int samplesize;
	private float iLastX,iLastY;
	/**
	 * Time of the last accepted touch sample in milliseconds; it stays null until the first move,
	 * which only records a start point.
	 */
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;

	/**
	 * Wallpaper size written by initialize on the worker thread before it sends SET_WALL, so the
	 * handler's toast can show it.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	/**
	 * Message codes travel in Message.arg1, not in what, and handleMessage switches on arg1.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START= 4;
	public static final int PARSER_FINISH = 5;
	private String TAG = "SeeActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymain01);
		filepath = getIntent().getStringExtra("filepath");
		// new File throws NullPointerException if the "filepath" extra is missing.
		file = new File(filepath);
		init();
	}
	private void init()
	{
		// Has to run before setImageLayout, because it sets samplesize, which that decode uses.
		setLayoutParams();

		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress bar and percentage text stay hidden until a PARSER_START message arrives.
		dismissProgress();
		setImageLayout();
	}
	private void dismissProgress()
	{
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	private void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	private class SetButtonListener implements OnClickListener
	{
		public void onClick(View v) {

			// Only the positive button goes on to setWallpaperFun; the negative button just closes
			// the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setWallpaperFun();
				}
			})
			.setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();

		}
	}
	public class ImageLoadTask extends AsyncTask< Void,Void,Void>{
		protected Void doInBackground(Void... params) {
			// Runs on a background thread, so all UI changes are sent as handler messages.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// The index is downloaded only when the shared list is empty; otherwise the task
				// goes straight to onPostExecute, which reuses the existing data.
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
			// Sent on every run, including after NO_NETWORK, so the handler always hides the
			// progress views and then either opens the list or shows a toast.
			sendMessge(PARSER_FINISH);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	private class MoreButtonListener implements OnClickListener
	{
		public void onClick(View v) {

			// A new task is created on each click, because an AsyncTask instance can be executed
			// only once.
			new ImageLoadTask().execute();
		}
	}
	private void setImageLayout()
	{
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize=samplesize;
			// With samplesize 2, a 1920x1080 file decodes to 960x540.
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream,null, options);
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		// If the file is missing or cannot be decoded, the view is left without an image.
		if (bitmap == null)
			return;
		// Sizing the view to the bitmap's pixel size instead of the screen lets a large image
		// overflow, so picMove's scrollBy has something to pan.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()); 
		
		Log.v(TAG,"bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		
		imageview.setLayoutParams(layoutParams); 
		imageview.setImageBitmap(bitmap);
	}
	/**
	 * Always returns true so the activity keeps receiving the move events of the gesture.
	 */
	public boolean onTouchEvent(MotionEvent event)   { 
		float x = event.getX(); 
		float y = event.getY(); 
		try
		{
			switch   (event.getAction()) { 
			case   MotionEvent.ACTION_DOWN:   
				break;
			case   MotionEvent.ACTION_MOVE:
				picMove(x,y);
				break;
			case   MotionEvent.ACTION_UP:   
				break; 
			} 

		}catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	// Scrolls the image by the finger movement when moves follow each other within 200 ms
	private void picMove(float x,float y)
	{
		float maxMove = (float)1.0;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		int idx,idy;
		// Example: with the last point at x=100 and a move to x=130 within 200 ms, dx is -30, so
		// scrollBy(-30, 0) shifts the content right, following the finger.
		if (lLastTime != null && (lTime - lLastTime) <= 200)
		{	
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			idx = (int) (maxMove * dx);
			idy = (int) (maxMove * dy);
			// A step over 50 pixels on either axis is dropped, but the stored point is already
			// updated, so the next step is measured from the new position.
			if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);
		}	
		else {
			// A first move, or one after a gap of more than 200 ms, only records the start point
			// and time.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}
	/**
	 * Runs on the worker thread started by setWallpaperFun and decodes the file at full size,
	 * without samplesize.
	 */
	private void initialize(){
		Bitmap mbitmap;
		// Example: width 320 and density 1.5 give 960 wide (twice the scaled screen width), and
		// height 480 gives 480*1.5+0.5 = 720.5, truncated to 720.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density *2);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// Activity.setWallpaper applies the bitmap, and both bitmaps are then recycled because
			// nothing else holds them.
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			// Posted to the main thread, where the handler shows a success toast with the stored
			// size.
			sendMessge(SET_WALL);

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void setWallpaperFun()
	{		
		// Shows an indeterminate progress dialog, then does the decoding and scaling off the UI
		// thread.
		setProcDialog = ProgressDialog.show(SeeActivity01.this,
				getResources().getString(R.string.txt_setWall_title), 
				getResources().getString(R.string.txt_setWall_body),true);			
		new Thread(new Runnable(){
			public void run(){
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	public void setLayoutParams()
	{
		// Flags 1 and 2 halve each dimension, and 3 and 4 decode at full size; any other value
		// keeps the current samplesize.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		switch(sizeflags)
		{
		case 1:
			samplesize =2;
			break;
		case 2:
			samplesize =2;
			break;
		case 3:
			samplesize =1;
			break;	
		case 4:	
			samplesize =1;
			break;
		}
	}
	private boolean JudgeNetwork() {
		boolean bNetwork = true;
		ConnectivityManager connectivity = (ConnectivityManager) SeeActivity01.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			// Writes the shared MyDefinition_2.StateJudge.no_network flag as well as returning the
			// result.
			MyDefinition_2.StateJudge.no_network = false;
		} else{
			MyDefinition_2.StateJudge.no_network =true;
			bNetwork = false;
		}
		return bNetwork;
	}
	/**
	 * Created when the activity is constructed on the main thread, so messages sent from the
	 * AsyncTask or the wallpaper thread are handled on the UI thread.
	 */
	Handler handler = new Handler(){

		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1)
			{
			case SET_WALL:
				String string = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight ;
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
				// The category list opens only if the last parse left at least one entry in
				// CategoryActivity01.pinfolist; otherwise the no-network toast is shown.
				if(CategoryActivity01.pinfolist.size() > 0)
				{
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					// Copies the parsed entries into the shared info_list and passes that object
					// to LVCategoryActivity as the "info_list" extra.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					SeeActivity01.this.startActivity(intent);
					SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
				else
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
	/**
	 * Fills arg1 with the code and queues the message, which is safe to call from any thread.
	 */
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	/**
	 * Downloads the fixed index XML over HTTP and parses it with MySAXParser into
	 * CategoryActivity01.pinfolist.
	 */
	private void xmlparser()
	{
		try {
			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// Only the connect phase is limited, to 6000 ms; reading has no timeout set here.
			conn.setConnectTimeout(6000);
			// Only a 200 response is parsed; any other status leaves pinfolist unchanged.
			if(conn.getResponseCode() == 200)
			{
				System.out.println(conn.getContentLength()); 
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				input.close();
			}
			else
				sendMessge(PARSER_FINISH);
			conn.disconnect();
		}catch(ParserConfigurationException e)
		{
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
