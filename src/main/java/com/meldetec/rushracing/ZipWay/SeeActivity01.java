/*
 * Displays one image file, named by the "filepath" intent extra, at its decoded size in a view the
 * user drags to scroll, and offers two actions. The set button asks for confirmation. A worker
 * thread then scales the file to a wallpaper size and applies it. The more button runs
 * ImageLoadTask, which checks connectivity and, if the shared category list in CategoryActivity01
 * is still empty, downloads and parses an XML index into it. Background code posts codes through
 * sendMessge to the handler, which shows toasts, toggles the progress views or opens
 * LVCategoryActivity on the main thread.
 */
package com.meldetec.rushracing.ZipWay;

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
import com.meldetec.rushracing.R;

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
	 * Time of the last accepted move event in milliseconds; null until the first move, which then
	 * only records a reference point.
	 */
	private Long lLastTime=null;
	private float iLastX;
	private float iLastY;
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private Button set_btn,more_btn;
	private Bitmap bitmap;
	/**
	 * Decode sample size set by setLayoutParams from the screen size flag; it stays 0 for unlisted
	 * flags, which the decoder treats like 1.
	 */
	private int samplesize;
	private File file;
	
	private String filepath;
	private ProgressDialog setProcDialog = null;
	/**
	 * Pixel size of the last applied wallpaper. The worker thread writes it before posting
	 * SET_WALL so the toast can show it.
	 */
	private int iWallWidth = 0,iWallHeight = 0;
	private String TAG = "SeeActivity01";
	
	/**
	 * Message codes travel in Message.arg1, not in what; sendMessge is where every message for the
	 * handler is built.
	 */
	public static final int
	SET_WALL = 1,
	NO_NETWORK = 2,
	NO_SAVED = 3,
	PARSER_START = 4,
	PARSER_FINISH = 5
	;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there;
	 * this is how the wallpaper thread and ImageLoadTask reach the UI.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1){
			case SET_WALL:
	    		  String string;
	    		  string = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight;
	    		  Toast.makeText(SeeActivity01.this, string, Toast.LENGTH_LONG).show();
			break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this,R.string.no_network,Toast.LENGTH_SHORT).show();
			break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this,R.string.txt_no_saved,Toast.LENGTH_SHORT).show();
			break;
			case 	PARSER_START:
				showProgress();
			break;
			case 	PARSER_FINISH:
				dismissProgress();
				 // pinfolist is filled by xmlparser or left from an earlier load; an empty list,
				 // whether from a failed download or no network, is reported as a network problem.
				 if(CategoryActivity01.pinfolist.size()>0){
					  Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					  // The list is copied into the shared info_list before it is attached as the
					  // extra; once info_list.list is non-empty, later taps on more skip the
					  // download in ImageLoadTask.
					  CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					  intent.putExtra("info_list", CategoryActivity01.info_list);
					  startActivity(intent);
					  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				  }else{ 
					  Toast.makeText(SeeActivity01.this,R.string.no_network,Toast.LENGTH_SHORT).show();
				  }
			break;
			}
		}
	};
	
	/**
	 * Runs the category fetch off the main thread. doInBackground fetches nothing when the network
	 * is down or info_list already has entries, yet onPostExecute still posts PARSER_FINISH, so
	 * the handler decides from pinfolist alone whether to open the list.
	 */
	public class ImageLoadTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size()==0){
					  // The progress views are shown before the blocking download; the handler
					  // does this on the main thread.
					  sendMessge(PARSER_START);
					  xmlparser();
				  }
			  }else{
				  sendMessge(NO_NETWORK);
			  }
			
			return null;
		}
		
		protected void onProgressUpdate (Void... progress){
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute (Void result){
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}

		protected void onPreExecute (){
			super.onPreExecute();
		}
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        
        this.filepath = getIntent().getStringExtra("filepath");
        file = new File(filepath) ;
        init();
	}
	
	/**
	 * Order matters: setLayoutParams must run before setImageLayout because it sets samplesize,
	 * and the progress views must be found before dismissProgress hides them. Each button gets
	 * half the screen width, e.g. 480 gives 240.
	 */
	private void init(){

		setLayoutParams();
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)this.findViewById(R.id.set_btn01);
		more_btn = (Button)this.findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)this.findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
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
	 * Decodes the file shrunk by samplesize in each dimension, e.g. samplesize 2 turns an 800 x
	 * 600 file into a 400 x 300 bitmap, and sizes the view to exactly that so picMove can scroll
	 * over it. A missing or undecodable file leaves bitmap null and the view empty.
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
        
        if(bitmap == null){
        	return;
        }
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        
        Log.v(TAG,"bitmap.getWidth() = "+bitmap.getWidth());
        Log.v(TAG,"bitmap.getHeight() = "+bitmap.getHeight());
        
        imageview.setLayoutParams(params);
        imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event){
		// Only ACTION_MOVE is handled; picMove sets a new reference point after a pause, so down
		// and up events are not needed.
		float x=event.getX();
		float y=event.getY();
		try{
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
	// scrolls the image by the drag distance; a gap over 200 ms or a jump over 50 px only resets the reference point
	private void picMove(float x,float y){
		
		float maxMove = 1f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if(lLastTime==null||(lTime-lLastTime)>200){
			lLastTime=lTime;
			iLastX=x;
			iLastY=y;
			return;
		}
		
		// Negated so the content follows the finger: moving right by 10 px gives dx = -10, and
		// scrollBy(-10, 0) shifts the content 10 px right.
		float dx=-(x-iLastX);
		float dy=-(y-iLastY);
		// The reference point advances before the size check, so after a rejected jump the next
		// move is measured from the new position.
		iLastX=x;
		iLastY=y;
		lLastTime=lTime;
		
		// maxMove is 1, so this only truncates toward zero, e.g. dx = -3.7 gives -3.
		int idx=(int) (maxMove*dx);
		int idy=(int) (maxMove*dy);
		if(idx>50||idx<-50||idy>50||idy<-50){
			return;
		}
		imageview.scrollBy(idx, idy);
	}
	/////////////////initialization//////////////////////////
	private void initialize(){
		// Target size is width times density times 2 by height times density rounded to nearest;
		// e.g. width 320, height 480 and density 1.5 give 960 x 720.
		int myWidth = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int myHeight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			// An undecodable file ends here with no SET_WALL toast; setWallpaperFun still
			// dismisses the dialog.
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, myWidth, myHeight, true);
			setWallpaper(mbitmap);
			// Stored before sendMessge so the handler reads the new size when it builds the toast.
			iWallWidth = myWidth;
			iWallHeight = myHeight;
			sendMessge(SET_WALL);
			// Both bitmaps are released only after setWallpaper has returned.
			if(bitmap!=null&&(!bitmap.isRecycled())){
				bitmap.recycle();
			}
			if(mbitmap!=null&&(!mbitmap.isRecycled())){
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
	 * Shows a modal progress dialog, then runs initialize on a new thread so decoding, scaling and
	 * applying a full image stay off the main thread. The dialog is dismissed once initialize
	 * returns, whether or not a wallpaper was set.
	 */
	public void setWallpaperFun(){
		setProcDialog = ProgressDialog.show(this, 
				getResources().getString(R.string.txt_setWall_title), 
				getResources().getString(R.string.txt_setWall_body), 
				true);
		new Thread(new Runnable(){
			public void run(){
				initialize();
				setProcDialog.dismiss();
			} 
		}).start(); 
	}
	
	////////////////setLayoutParams//////////////////////
	public void setLayoutParams() {
		// Maps MyDefinition_2.SCREEN.sizeflags to a preview sample size: flags 1 and 2 halve each
		// dimension, flags 3 and 4 keep full size, and any other value leaves samplesize
		// unchanged.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)  {   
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
	///////////////////////JudgeNetwork()//////////////////////////////////
	private boolean JudgeNetwork(){
		// Returns true only when an active network exists, is available and is connected. The
		// result is also written to the shared no_network flag for other code to read.
		boolean bNetwork = true;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if(netinfo!=null&&netinfo.isAvailable()&&netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
		}else{
			MyDefinition_2.StateJudge.no_network = true;	
			bNetwork = false;
		}
		return bNetwork;
	}
	
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * Runs on the ImageLoadTask worker thread. On HTTP 200 the SAX parser's result replaces
	 * CategoryActivity01.pinfolist. Any other status, or a parse or I/O error, posts PARSER_FINISH
	 * here and leaves pinfolist as it was.
	 */
	private void xmlparser(){
		  try{
			  String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			  Log.v(TAG, "index_url = "+index_url);
			  URL imageUrl = new URL(index_url);
			  HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			  
			  // Only the connect phase is limited to 6 seconds; no read timeout is set here.
			  conn.setConnectTimeout(6000);
			  if(conn.getResponseCode()==200){
				  System.out.println(conn.getContentLength());
				  InputStream input = conn.getInputStream();
				  MySAXParser saxParser = new MySAXParser();
				  saxParser.parse(input);
				  CategoryActivity01.pinfolist = saxParser.getResult();
				  Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				  input.close();
			  }
			  else{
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
	 * Asks for confirmation first; only the positive button calls setWallpaperFun, and the
	 * negative one just closes the dialog.
	 */
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View arg0) {
		new AlertDialog.Builder(SeeActivity01.this)
		 .setTitle(getResources().getString(R.string.notice))
		 .setIcon(android.R.drawable.ic_dialog_alert)
		 .setMessage(getResources().getString(R.string.setwpmsg))
		 .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which){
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
		public void onClick(View v){
			 // A new task is created per tap because an AsyncTask instance can be executed only
			 // once.
			 ImageLoadTask loadTask = new ImageLoadTask();
			 loadTask.execute();
		}
	}
}
