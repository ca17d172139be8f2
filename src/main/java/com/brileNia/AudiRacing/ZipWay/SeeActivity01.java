/*
 * Shows one image file at its decoded size so it can be dragged around, lets the user set that
 * image as the wallpaper, and opens a category list loaded from a remote XML index. onCreate takes
 * the file path from the launching intent. init then sizes the buttons and decodes the image at a
 * sample size chosen from the shared screen-size flag. Setting the wallpaper and loading the XML
 * both run off the UI thread and report back only through sendMessge, whose integer codes the
 * handler turns into toasts, the progress display or the next screen. The parsed list is shared
 * through static fields on CategoryActivity01 rather than returned directly.
 */
package com.brileNia.AudiRacing.ZipWay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.brileNia.AudiRacing.R;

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
	
	private String filepath;
	
	private Button set_btn;
	private Button more_btn;

	private File file;
	
	private Bitmap bitmap;
	private ImageView imageview;
	
	/**
	 * Decoder sample size set by setLayoutParams; for an unknown size flag it stays 0, which
	 * BitmapFactory treats like 1 (full resolution).
	 */
	private int samplesize;
	/**
	 * Time of the last accepted move sample; it is null until the first move, so picMove starts by
	 * only recording a position.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	
	private ProgressDialog setProcDialog = null;
	
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Wallpaper size actually applied, written by initialize on the worker thread before SET_WALL
	 * is posted, so the toast can report it.
	 */
	private int iWallWidth=0;
	private int iWallHeight=0;
	private String TAG="SeeActivity01";
	/**
	 * Codes carried in Message.arg1 by sendMessge and dispatched by the handler's switch.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH= 5;

	/**
	 * Created during construction on the UI thread, so messages posted from the wallpaper thread
	 * or the AsyncTask are handled on the UI thread, where toasts, views and startActivity can be
	 * used.
	 */
	Handler handler = new Handler(){
    	public void handleMessage(Message msg){
	  		super.handleMessage(msg);
	  		switch(msg.arg1){
			case SET_WALL:
				String strSuccess="";
				strSuccess=getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this, strSuccess, Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this,R.string.no_network,Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this,R.string.txt_no_saved,Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
			break;
			case PARSER_FINISH:
				dismissProgress();
				// pinfolist is filled by xmlparser; if it is empty because the load failed or the
				// index had no entries, the user gets the no-network toast instead of the list
				// screen.
				if(CategoryActivity01.pinfolist.size()>0)
				{
					Intent intent = 
						new Intent().setClass(
								SeeActivity01.this, 
								com.WelmeTo.LVCategoryActivity.class);
					// info_list is the object actually passed to LVCategoryActivity, so it is
					// refreshed from pinfolist before putExtra.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(
							android.R.anim.fade_in,
							android.R.anim.fade_out);
				}else{
					Toast.makeText(SeeActivity01.this,
							R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
			break;
	  		}
    	}
   };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The launching intent must carry a "filepath" extra; without it, new File(null) throws a
		// NullPointerException.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	private void init() {
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
		int btnwidth=(int)MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		
		// Each button gets half of SCREEN.width, so the two share that width side by side.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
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
	
	private void setImageLayout(){
		try{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds=false;
			// With inSampleSize 2 a 1600x1200 file decodes to an 800x600 bitmap; 1 keeps full
			// size.
			o.inSampleSize=samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream,null,o);
			fileinputstream.close();
			
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		// On a failed decode the view stays empty and the bitmap field stays null.
		if(bitmap == null){
			return;
		}
		// The view is sized to the decoded bitmap itself, so the image is not fitted to the screen
		// and the part outside it is reached by dragging through picMove.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG,"bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG,"bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try{
			// Only ACTION_MOVE is acted on; returning true for every event keeps the gesture's
			// later events coming to this activity.
			switch(event.getAction()){
			case MotionEvent.ACTION_MOVE:
				picMove(x,y);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
	
	// Scrolls the image by the finger movement; ignores stale (>200 ms) or large jumps
	private void picMove(float x,float y){
		float fset = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate  = cal.getTime();
		Long   lTime = mydate.getTime();
		// A first sample, or one more than 200 ms after the previous, only records position and
		// time, so a new drag never jumps by the distance from where the last drag ended.
		if(lLastTime == null || lTime - lLastTime > 200){
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}
		// Offsets are negated because scrollBy shifts content opposite to its argument: a finger
		// moving from x=100 to x=130 gives scrollBy(-30, ...), so the image follows the finger to
		// the right.
		float fxoff = -(x-iLastX);
		float fyoff = -(y-iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		int iXoff = (int)(fset * fxoff);
		int iYoff = (int)(fset * fyoff);
		// A step over 50 pixels on either axis is dropped, but position and time were already
		// updated above, so the next small step continues from here.
		if (iXoff > 50 || iXoff < -50)
			return;
		if (iYoff > 50 || iYoff < -50)
			return;
		imageview.scrollBy(iXoff, iYoff);
	}
	
	private void initialize() {
		// Wallpaper target is twice SCREEN.width times density wide and SCREEN.height times
		// density high, rounded; with 480, 800 and 1.5 that gives 1440 x 1200.
		int mwidth = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int mheight= (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decoded without sampling, unlike setImageLayout, so the wallpaper is scaled from the
			// full-resolution image.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			// If setWallpaper throws an IOException, the catch below skips the size update, the
			// SET_WALL toast and the recycling.
			setWallpaper(mbitmap);
			iWallWidth = mwidth;
			iWallHeight = mheight;
			sendMessge(SET_WALL);
			if (bitmap != null) {
				if(!bitmap.isRecycled()){
					bitmap.recycle();
					}
				}
			if (mbitmap != null) {
				if(!mbitmap.isRecycled()){
					mbitmap.recycle();
					}
			}
		fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void setWallpaperFun(){
		// Indeterminate dialog (last argument true) shown on the UI thread before the worker
		// starts.
		setProcDialog = ProgressDialog.show(this,
				           getResources().getString(R.string.txt_setWall_title),
						   getResources().getString(R.string.txt_setWall_body),
						   true);
		
		// initialize decodes, scales and sets the wallpaper on this worker thread; the dialog is
		// dismissed once it returns, whether or not the wallpaper was set.
		new Thread(new Runnable(){
		      public void run(){
		    	 initialize();
		    	 setProcDialog.dismiss();
		      }
		     }).start();
		}
	
	public void setLayoutParams(){
		// Size flags 1 and 2 halve the decoded resolution, 3 and 4 keep it; any other value leaves
		// samplesize unchanged.
		int flag=MyDefinition_2.SCREEN.sizeflags;
		switch (flag) {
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
		}
	}
	
	/**
	 * Returns whether an active network is available and connected, and stores the opposite in the
	 * shared StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork(){
		ConnectivityManager connManager = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netinfo = connManager.getActiveNetworkInfo();
		if(netinfo!=null&&netinfo.isAvailable()&&netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		}else{
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}
	}
	
	private void sendMessge(int arg){
	  	Message msg = handler.obtainMessage();
	  	msg.arg1=arg;
	  	handler.sendMessage(msg);
    }
	
	/**
	 * Loads the category index in the background when no list exists yet; onPostExecute then
	 * always posts PARSER_FINISH.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG,"info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				// A non-empty info_list.list means the index was loaded before, so parsing is
				// skipped and PARSER_FINISH opens the list from the current pinfolist.
				if(CategoryActivity01.info_list.list.size()==0){
					sendMessge(PARSER_START);
					xmlparser();
				}
			}else{
				// Without a network the task still reaches onPostExecute, so PARSER_FINISH follows
				// this toast.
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
	
	private void xmlparser(){
		try {
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Only the connect phase is limited to 6000 ms; no read timeout is set.
			conn.setConnectTimeout(6000);
			// Only an HTTP 200 replaces pinfolist with the parsed result; other codes and the
			// caught exceptions leave it as it was.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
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

	private class SetButtonListener implements View.OnClickListener{
		
		public void onClick(View v) {
			// Asks for confirmation first: only the positive button starts setWallpaperFun, and
			// the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(
					getResources().getString(R.string.txt_yes), 
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							setWallpaperFun();
						}
						
					})
			.setNegativeButton(
					getResources().getString(R.string.txt_no), 
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
						}
						
					}).show();
		}
		
		
	}
	
	private class MoreButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			// A new task is made per click, since an AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
		}
		
	}
	
}
