/*
 * Shows one stored image file at full decoded size in a view that a drag scrolls, with two actions
 * below it. The set button asks for confirmation, then a worker thread scales the file to the
 * screen-derived size and installs it as the wallpaper. The more button runs an AsyncTask that
 * checks connectivity and, when the shared category list is empty, downloads and SAX-parses an XML
 * index into CategoryActivity01.pinfolist. Work off the main thread reports back through
 * sendMessge to the handler, which shows toasts, toggles the progress views and, when parsed
 * entries exist, opens LVCategoryActivity with them.
 */
package com.meldetec.firelove.ZipWay;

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
import com.meldetec.firelove.R;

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
	 * inSampleSize for the on-screen decode, set by setLayoutParams from the screen size flag; it
	 * stays 0 for an unknown flag.
	 */
	private int samplesize;
	private Bitmap bitmap;
	private Button set_btn;
	private Button more_btn;
	/**
	 * Message codes carried in Message.arg1 and dispatched by the handler's switch.
	 */
	public static final int SET_WALL=1;
	public static final int NO_NETWORK=2;
	public static final int NO_SAVED=3;
	public static final int PARSER_START=4;
	public static final int PARSER_FINISH=5;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Null until the first move event; picMove compares it with the current time to tell a
	 * continuing drag from a new one.
	 */
	private Long lLastTime=null;
	private float iLastX;
	private float iLastY;
	/**
	 * Shown while the wallpaper is being set and dismissed by the worker thread once initialize
	 * returns.
	 */
	private ProgressDialog setProcDialog=null;
	/**
	 * Size of the last wallpaper set, stored before SET_WALL is sent so the toast can print it.
	 */
	private int iWallWidth=0;
	private int iWallHeight=0;
	private String TAG="SeeActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The caller must supply the "filepath" extra, since new File(null) throws
		// NullPointerException.
		filepath=this.getIntent().getStringExtra("filepath");
		file=new File(filepath);
		init();
		
	}
	private void init(){
		// Runs first so that samplesize is set before setImageLayout decodes the file.
		setLayoutParams();
		
		// Each button gets half the screen width so the two fill one row.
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
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=false;
			// A samplesize of 2 decodes at half width and height, for example a 960x1600 file
			// becomes 480x800, while 1 keeps full size.
			options.inSampleSize=samplesize;
			FileInputStream fileinputstream=new FileInputStream(file);
			bitmap=BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
		// If the file is missing or can't be decoded, the view is left unchanged.
		if(bitmap==null){
			return;
		}
		// The view is sized to the bitmap's pixel size, so it can be larger than the screen, and
		// picMove scrolls to reveal the rest.
		ViewGroup.LayoutParams params=new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x=event.getX();
		float y=event.getY();
		
		try{
		// Only move events act; a down event sets no anchor, so the first move of a new drag after
		// a pause only re-anchors in picMove.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			
			break;
		case MotionEvent.ACTION_MOVE:
			picMove(x, y);
			
			break;
		case MotionEvent.ACTION_UP:
			
			break;
		}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		// Returning true consumes every touch, so later events of the same gesture keep arriving
		// here.
		return true;
	}
	// Scrolls the image opposite to the finger; stale or large jumps only reset the anchor
	private void picMove(float x,float y){
		// A multiplier of 1.0 makes the scroll distance equal the finger distance.
		float maxMove=1.0f;
		Calendar cal=Calendar.getInstance();
		Date mydate=cal.getTime();
		Long lTime=mydate.getTime();
		
		// Example: last point (100,200) 50 ms ago, now (90,230), gives ixmove 10 and iymove -30,
		// so scrollBy(10,-30) and the image follows the finger.
		if(lLastTime!=null&&((lTime-lLastTime)<=200)){
			float ixmove=x-iLastX;
			float iymove=y-iLastY;
			ixmove=0-ixmove;
			iymove=0-iymove;
			iLastX=x;
			iLastY=y;
			lLastTime=lTime;
			ixmove*=maxMove;
			iymove*=maxMove;
			int idx=(int)ixmove;
			int idy=(int)iymove;
			// Steps over 50 px on either axis are dropped, but the anchor has already moved, so
			// the next move continues from this point.
			if(idx<=50&&idx>=-50&&idy<=50&&idy>=-50){
				imageview.scrollBy(idx, idy);
			}
		}
		else{
			lLastTime=lTime;
			iLastX=x;
			iLastY=y;
		}
	}
	/**
	 * Runs on the worker thread started by setWallpaperFun, so decoding and scaling stay off the
	 * main thread.
	 */
	private void initialize(){
		FileInputStream fileinputstream;
		// Example: width 320, height 480, density 1.5 gives 960 by 720.5+... truncated to 720; the
		// width gets no +0.5 rounding.
		int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		
		try{
			fileinputstream=new FileInputStream(file);
			// Decodes at full resolution with no sampling; an OutOfMemoryError from this or the
			// scaling is caught below, so the set fails without a toast.
			Bitmap bitmap=BitmapFactory.decodeStream(fileinputstream);
			if(bitmap==null){
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			iWallWidth=width;
			iWallHeight=height;
			sendMessge(SET_WALL);
			// Both bitmaps are recycled only after setWallpaper has returned.
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
			if(mbitmap!=null&&!mbitmap.isRecycled()){
				mbitmap.recycle();
			}
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	public void setWallpaperFun(){
		
		// Indeterminate dialog; run dismisses it after initialize whether or not the set
		// succeeded, because initialize catches its own exceptions.
		setProcDialog=ProgressDialog.show(SeeActivity01.this, getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {	
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();	
			}
		}).start();
	}
	/**
	 * Flags 1 and 2 give samplesize 2, flags 3 and 4 give 1, and any other flag leaves the current
	 * value.
	 */
	public void setLayoutParams(){
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			samplesize=2;
			break;
		case 2:
			samplesize=2;
			break;
		case 3:
			samplesize=1;
			break;
		case 4:
			samplesize=1;
			break;
		default:
			break;
		}
	}
	/**
	 * True only when there is an active network that is both available and connected; the result
	 * is also written to the shared MyDefinition_2.StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork(){
		boolean bNet=true;
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);   
	    NetworkInfo netinfo = manager.getActiveNetworkInfo(); 
	    if (netinfo != null && netinfo.isAvailable()&&netinfo.isConnected()) { 
	    	MyDefinition_2.StateJudge.no_network=false;
	    	 bNet= true;
	     } else {
	    	 MyDefinition_2.StateJudge.no_network=true;
	         bNet= false;
	     } 
	    return bNet;
	}
	/**
	 * The handler is created in a field initializer while the activity is built on the main
	 * thread, so handleMessage runs there even when this is called from a worker thread.
	 */
	private void sendMessge(int arg){
		Message msg=handler.obtainMessage();
		msg.arg1=arg;
		handler.sendMessage(msg);
	}
	/**
	 * Called from doInBackground, so the network read happens off the main thread.
	 */
	private void xmlparser(){
		try{
			String index_url="http://wallpaper.example/wallpaperhznew/index1.xml";
        	Log.v(TAG,"index_url = "+index_url);
			URL imageUrl=new URL(index_url);
			HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			// Only an HTTP 200 response is parsed, and its result replaces pinfolist; any other
			// code, or a parse or I/O failure, sends PARSER_FINISH.
			if(conn.getResponseCode()==200){
				System.out.println(conn.getContentLength());
				InputStream input=conn.getInputStream();
				MySAXParser saxParser=new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist=saxParser.getResult();
				Log.v(TAG,""+CategoryActivity01.pinfolist.size());
				input.close();
			}else{
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
        }catch (ParserConfigurationException e) {
        	e.printStackTrace();
        	sendMessge(PARSER_FINISH);
		}catch (SAXException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}catch (IOException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}
	/**
	 * Shows a yes/no dialog; yes starts setWallpaperFun, no only closes the dialog.
	 */
	private class SetButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	setWallpaperFun();
                
                }
            })
            .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                }
            })
            .show();
		}
		
	}
	private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		// A new task per click, because an AsyncTask instance can be executed only once.
		new   ImageLoadTask().execute();
			
				
		}
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			   
				if(JudgeNetwork()){
					Log.v(TAG,"info_list.list.size() = "+CategoryActivity01.info_list.list.size());
					// The download is skipped when info_list already has entries; onPostExecute
					// then opens the list with the current pinfolist.
					if(CategoryActivity01.info_list.list.size()==0){
						sendMessge(PARSER_START);
						xmlparser();
					}
				}
				else{
					sendMessge(NO_NETWORK);
						
				}
			
			
			
			
			return null;
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread and always sends PARSER_FINISH, so the handler
			// decides what to show from the size of pinfolist.
			sendMessge(PARSER_FINISH);
			
		}

	}
	
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case SET_WALL:
				// Example text: the success string, a newline, then "960 * 720".
				String set_info=getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, set_info, Toast.LENGTH_LONG).show();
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
				// An empty list after finishing is shown as the no-network toast; otherwise
				// pinfolist is copied into info_list, passed as the "info_list" extra, and the new
				// screen fades in.
				if(CategoryActivity01.pinfolist.size()>0){
					Intent intent=new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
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

}
