/*
 * Shows one image file, named by the "filepath" intent extra, inside an ImageView that the user
 * pans with touch moves, decoded at a sample size chosen by screen size class. The set button asks
 * for confirmation, then a worker thread rescales the full image and installs it as the wallpaper.
 * The more button starts ImageLoadTask, which checks connectivity, downloads and SAX-parses an XML
 * index into CategoryActivity01's shared lists when they are empty, and then opens
 * LVCategoryActivity. Background work never touches views directly: it posts codes through
 * sendMessge to the handler, which runs on the main thread and shows toasts, progress or the next
 * screen.
 */
package com.sytabex.hellspeedracing.ZipWay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.sytabex.hellspeedracing.R;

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
	private File file;
	private Button set_btn;
	private Button more_btn;
	private String filepath;
	private float iLastY;
	private float iLastX;
	/**
	 * Time of the previous accepted move sample in milliseconds; null until the first ACTION_MOVE,
	 * so the first move only sets the anchor.
	 */
	private Long lLastTime=null;
	private Bitmap bitmap;
	/**
	 * Decode sample size set by setLayoutParams; it stays 0 if the size flag matches no case,
	 * which BitmapFactory treats like 1, meaning full size.
	 */
	private int samplesize;
	public final static int SET_WALL=1;
	public final static int NO_NETWORK=2;
	public final static int NO_SAVED=3;
	public final static int PARSER_START=4;
	public final static int PARSER_FINISH=5;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private ProgressDialog setProcDialog=null;
	/**
	 * Wallpaper size written by the worker thread in initialize before it posts SET_WALL, and read
	 * by the handler for the success toast.
	 */
	private int iWallWidth=0;
	private int iWallHeight=0;
	private String TAG="SeeActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		filepath=getIntent().getStringExtra("filepath");
		file=new File(filepath);
		init();

	}
	/**
	 * setLayoutParams must run first because setImageLayout reads samplesize when decoding. Each
	 * button gets half the stored screen width.
	 */
	private void init(){
		setLayoutParams();
		int btnwidth=(int)MyDefinition_2.SCREEN.width;
		set_btn=(Button)findViewById(R.id.set_btn01);
		more_btn=(Button)findViewById(R.id.more_btn01);

		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview=(ImageView)findViewById(R.id.see_image);
		progressBar=(ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress=(TextView)findViewById(R.id.txt_progress);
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
	 * Decodes the file at samplesize and sizes the ImageView to the bitmap's pixel size, so a
	 * picture larger than the screen can be panned with scrollBy. With samplesize 2, a 2000 x 1500
	 * file decodes to 1000 x 750. If decoding fails, the view is left as it was.
	 */
	private void setImageLayout(){
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = false; 
			options.inSampleSize =samplesize;
			FileInputStream fileinputstream=new FileInputStream(file);
			bitmap=BitmapFactory.decodeStream(fileinputstream,null,options);		
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap==null)
			return;
		LinearLayout.LayoutParams params;
		params=new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG,"bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG,"bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	/**
	 * Returns true for every touch event that reaches the activity. Only ACTION_MOVE pans the
	 * picture, and any exception from panning is logged rather than thrown.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{

		float x=event.getX();
		float y=event.getY();
		
		try {
			switch(event.getAction()){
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
	 * Pans by the finger's movement since the last sample. A gap over 200 ms starts a new drag by
	 * only resetting the anchor. Deltas are negated because scrollBy moves the view contents the
	 * opposite way: a finger moving from x=100 to x=120 gives dx=-20, and the picture follows it
	 * 20 pixels to the right. The anchor is updated even when a jump is ignored.
	 */
	private void picMove(float x,float y){
		float maxMove=1;
		Calendar cal=Calendar.getInstance();
		Date mydate=cal.getTime();
		Long lTime=mydate.getTime();
		if((lLastTime==null)||(lTime-lLastTime>200)){
			lLastTime=lTime;
			iLastX=x;
			iLastY=y;
		}
		else{
			float dx=-(x-iLastX);
			float dy=-(y-iLastY);
			iLastX=x;
			iLastY=y;
			lLastTime=lTime;
			int idx=(int)(maxMove*dx);
			int idy=(int)(maxMove*dy);
			// Ignore jumps larger than 50 pixels in either direction
			if(idx>50 || idx<-50){
				
			}
			else if(idy>50 || idy<-50){
				
			}
			else
				imageview.scrollBy(idx, idy);
		}
	}
	/**
	 * Runs on the worker thread started by setWallpaperFun. The target is twice the stored width
	 * times density, by height times density rounded: width 320, height 480 and density 1.5 give
	 * 960 x 720. Both bitmaps are recycled after setWallpaper, and the size is stored before
	 * SET_WALL is posted.
	 */
	private void initialize(){
		int width=(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		try {
			FileInputStream fileinputstream=new FileInputStream(file);
			Bitmap bitmap=BitmapFactory . decodeStream (fileinputstream);
			if(bitmap==null){ fileinputstream.close(); return; }
			Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			iWallWidth=width;
			iWallHeight=height;
			sendMessge(SET_WALL);
			if(bitmap!=null && bitmap.isRecycled()==false)
				bitmap.recycle();
			
			if(mbitmap!=null && mbitmap.isRecycled()==false)
				mbitmap.recycle();
			
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows an indeterminate progress dialog on the calling thread, then runs initialize on a new
	 * thread and dismisses the dialog once initialize returns.
	 */
	public void setWallpaperFun(){		
		setProcDialog=ProgressDialog.show(SeeActivity01.this,getResources().getString(R.string.txt_setWall_title),getResources().getString(R.string.txt_setWall_body),true);
		new Thread(new Runnable (){
			public void run(){				
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	
	
	/**
	 * Created with the activity on the main thread, so its messages are handled there. The code is
	 * carried in arg1, not in what.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1){
			case SET_WALL:
				String body= getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, body, Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
				break;
				
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,Toast.LENGTH_SHORT).show();
				break;
				
			case PARSER_START:
				showProgress();
				break;
				
			// An empty pinfolist is reported as no network. Otherwise the list is copied into
			// info_list and passed to LVCategoryActivity with a fade transition.
			case PARSER_FINISH:
				dismissProgress();
				if(CategoryActivity01.pinfolist.size()>0)
				{
				Intent intent=new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
				CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
				intent.putExtra("info_list", CategoryActivity01.info_list);
				SeeActivity01.this.startActivity(intent);
				SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
				else
					Toast.makeText(SeeActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private class SetButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert) 
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							setWallpaperFun();
						}
			 }
			)
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
						}
			} ).show();
		}
		
	}	
	/**
	 * Picks samplesize from the stored screen size class: 2 for small and normal, 1 for large and
	 * extra large.
	 */
	public void setLayoutParams()
	{		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){		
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
	 * Returns whether an active network is available and connected, and records the opposite in
	 * the shared no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean bState=true;
		ConnectivityManager manager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo =manager.getActiveNetworkInfo();
		if((netinfo!=null)&& (netinfo.isAvailable()) && netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network=false;
		}
		else{
			MyDefinition_2.StateJudge.no_network=true;
			bState=false;
		}
		return bState;
	}
	/**
	 * Parses only when info_list is empty, so once the list has been filled, later presses skip
	 * the download. onPostExecute always posts PARSER_FINISH, and the handler then chooses between
	 * the list screen and the no-network toast.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork())
			{
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size()==0){
					sendMessge(PARSER_START);
					xmlparser();
				}
				
			}
			else
			{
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
	private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			new ImageLoadTask().execute();
		}
		
	}
	/**
	 * Lets both the worker thread and the AsyncTask reach the UI: the message is queued to the
	 * main-thread handler with the code in arg1.
	 */
	private void sendMessge(int arg){
		Message msg=handler.obtainMessage();
		msg.arg1=arg;
		handler.sendMessage(msg);
	}
	/**
	 * Runs on the AsyncTask's background thread. Only a 200 response is parsed, and its result
	 * replaces CategoryActivity01.pinfolist. Other responses and parser or I/O failures post
	 * PARSER_FINISH and leave the old list in place. The connect timeout is 6 seconds.
	 */
	private void xmlparser()
	{
		try{
			String index_url="http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl=new URL(index_url);
			HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200){ 
				System.out.println(conn.getContentLength());
				InputStream input=conn.getInputStream();
				MySAXParser saxParser=new MySAXParser();

				
				saxParser.parse(input);
				CategoryActivity01.pinfolist=saxParser.getResult();			
				Log.v(TAG, ""+(CategoryActivity01.pinfolist.size()));
				input.close();
			}
			else {
				sendMessge(PARSER_FINISH);
			}				
			conn.disconnect();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (SAXException e) {
			sendMessge(PARSER_FINISH);
			e.printStackTrace();
		} catch (IOException e) {
			sendMessge(PARSER_FINISH);
			e.printStackTrace();
		}
	}
}
