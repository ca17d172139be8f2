/*
 * Shows one image file at its subsampled pixel size and lets the user drag it, set it as the
 * wallpaper, or download a category list and open LVCategoryActivity. The file path comes from the
 * launching Intent, and screen size, density and size flag come from MyDefinition_2.SCREEN. Slow
 * work runs off the UI thread: the wallpaper on a plain Thread, the download in ImageLoadTask.
 * Both report back only through sendMessge, whose code in arg1 the handler turns into toasts,
 * progress changes or navigation. The downloaded list lives in static fields of
 * CategoryActivity01.
 */
package com.brileNia.RacingCar.ZipWay;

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
import com.brileNia.RacingCar.R;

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

	
	private Button set_btn,more_btn;
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Last touch position seen by picMove; each step's scroll is measured from it.
	 */
	private float iLastX,iLastY;
	
	/**
	 * Decode subsampling factor chosen by setLayoutParams; it stays 0 when sizeflags is not 1 to
	 * 4, and BitmapFactory treats 0 like 1.
	 */
	private int samplesize;
	private Bitmap bitmap;
	private File file;
	private String filepath;
	/**
	 * Codes carried in Message.arg1 (not Message.what) and matched by the handler's switch.
	 */
	public static final int SET_WALL       = 1;
	public static final int NO_NETWORK     = 2;
	public static final int NO_SAVED       = 3;
	public static final int PARSER_START   = 4;
	public static final int PARSER_FINISH  = 5;
	
	/**
	 * Time in ms of the last accepted move; null until the first move, so that move only sets the
	 * anchor.
	 */
	private Long lLastTime = null;
	 private ProgressDialog setProcDialog = null; 
	 /**
	  * Size of the last wallpaper, written on the worker thread before SET_WALL is sent and read
	  * by the handler for its toast.
	  */
	 private int iWallWidth = 0,iWallHeight = 0;   
	private String TAG = "SeeActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		// The "filepath" extra is required, since new File(null) throws NullPointerException.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		
		init();

	}
	/**
	 * The order matters: setLayoutParams must run before setImageLayout because it sets
	 * samplesize, and the views must be found before dismissProgress touches them.
	 */
	private void init() {
		setLayoutParams();//设置图片样本编号
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Each button gets half of the screen width.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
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
	 * Decodes the file with samplesize and sizes the ImageView to the bitmap's own pixels so
	 * scrollBy can pan over it; with samplesize 2, a 960x800 file becomes 480x400.
	 */
	private void setImageLayout() {
    
           try {
                   BitmapFactory.Options options = new BitmapFactory.Options();
                   options.inJustDecodeBounds = false;
                   options.inSampleSize = samplesize;//samplesize取值是为了不同情况下的优化
                   
                   FileInputStream fileinputstream = new FileInputStream(file);
                   bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
                   
                   fileinputstream.close();
           } catch (FileNotFoundException e) {
                   e.printStackTrace();
           } catch (IOException e) {
                   e.printStackTrace();
           }
           // A missing or undecodable file leaves bitmap null, and the view keeps its layout size
           // with no image.
           if (bitmap == null) {
                   return;
           }
           ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
           Log.v(TAG,"bitmap.getWidth() = "+bitmap.getWidth());
           Log.v(TAG,"bitmap.getHeight() = "+bitmap.getHeight());
           imageview.setLayoutParams(params);
           imageview.setImageBitmap(bitmap);
    }
	
	/**
	 * Only ACTION_MOVE drives panning; returning true consumes every event, so the following move
	 * events keep arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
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
	 * A move more than 200 ms after the last one only resets the anchor, so a new drag never
	 * jumps. Otherwise the view scrolls by the negated delta and the image follows the finger: x
	 * going from 100 to 130 gives scrollBy(-30, ...).
	 */
	private void picMove(float x,float y){
		// A factor of 1.0, so deltas are used unscaled.
		float maxMove = (float) 1.0;
		int idx,idy;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();	
		
		if(lLastTime == null || lTime - lLastTime > 200){
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}
		float dx = -(x - iLastX);
		float dy = -(y - iLastY);
		
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;	
		idx = (int) (maxMove*dx);
		idy = (int) (maxMove*dy);
		// Steps over 50 px on either axis are dropped, but the anchor has already moved to the new
		// point.
		if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50){
				imageview.scrollBy(idx,idy);//此方法使图片在当前位置上相向或反向移动，非常适合用于图片浏览、图片阅览软件等
		}
	}
	/**
	 * Returns true only when an active network exists and is both available and connected, and
	 * stores the opposite in StateJudge.no_network.
	 */
	private boolean JudgeNetwork(){
        boolean bb=true;
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo netinfo = manager.getActiveNetworkInfo();
        if(netinfo == null || !netinfo.isAvailable() || !netinfo.isConnected()){
        	MyDefinition_2.StateJudge.no_network = true;
        	bb=false;
        }
        else{
        	MyDefinition_2.StateJudge.no_network = false; 	
        }
        return bb;
   }
	/**
	 * Runs on the worker thread started by setWallpaperFun. It decodes the full file and scales it
	 * to twice the screen width by the screen height in pixels: width 320, height 480 and density
	 * 1.5 give 960 by 720.
	 */
	private void initialize(){//该函数为核心内容
		int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		try {
               FileInputStream fileinputstream = new FileInputStream(file);

               Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);//decodeStream可转为原始图片
               if (bitmap == null) {
                   fileinputstream.close();
                   return;
               }
               Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,width,height,true);//createScaledBitmap该方法用于改变图片的尺寸可放大或缩小
               setWallpaper(mbitmap);
               // The size is stored before SET_WALL is sent so the handler shows the dimensions
               // just applied; an IOException from setWallpaper skips both steps.
               iWallWidth = width;
               iWallHeight = height;
               sendMessge(SET_WALL);
               
              // createScaledBitmap can return the source itself when the sizes already match, so
              // the isRecycled check keeps it from being recycled twice.
              if (null != bitmap && !bitmap.isRecycled()) {
               bitmap.recycle();
              }
              if (null != mbitmap && !mbitmap.isRecycled()) {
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
	  * Shows an indeterminate progress dialog, then runs initialize on a new thread and dismisses
	  * the dialog when it returns, including when it returns after a caught IO error.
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
	
	/**
	 * sizeflags 1 and 2 give samplesize 2, 3 and 4 give 1, and any other value leaves samplesize
	 * unchanged.
	 */
	public void setLayoutParams(){//对图片进行优化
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
	 * Created as a field on the UI thread, so messages sent from worker threads are handled there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1){
			case SET_WALL:
				String msgstr = getResources().getString(R.string.txt_set_success)
				+"\n"+iWallWidth+" * "+iWallHeight;
				Toast.makeText(SeeActivity01.this,msgstr,Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
	     		Toast.makeText(SeeActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED: 
				Toast.makeText(SeeActivity01.this,R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			// On a failed download this code comes from xmlparser and again from onPostExecute, so
			// the branch below can run twice.
			case PARSER_FINISH:
				dismissProgress();
				// The list screen opens only when entries were parsed; otherwise the no-network
				// message is shown.
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent detailintent01 = new Intent().setClass(SeeActivity01.this,LVCategoryActivity.class);
					// pinfolist is copied into info_list before that object is passed as the
					// "info_list" extra.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					detailintent01.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(detailintent01);
					overridePendingTransition(android.R.anim.fade_in,	android.R.anim.fade_out);	
				}
				else
				{
					Toast.makeText(SeeActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**
	 * Puts the code in arg1 and posts the message to the handler, so the reaction happens on the
	 * handler's thread.
	 */
	private void sendMessge(int arg1){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View arg0){
			// Asks for confirmation; only the positive button starts setWallpaperFun, and the
			// negative button just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)//提示框
		    .setTitle(getResources().getString(R.string.notice))
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setMessage(getResources().getString(R.string.setwpmsg))
		    .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {//确定
		     public void onClick(DialogInterface dialog, int which) {
		    	 setWallpaperFun(); 
		     }
		    })
		    .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {//取消
		     public void onClick(DialogInterface dialog, int which) {
		     }
		    })
		    .show();
		}	
	}
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View arg0){
			// Each click starts a new task, and the task downloads only while the cached list is
			// empty.
			new ImageLoadTask().execute();
		}	
	}
	/**
	 * Downloads and parses the index XML with a 6-second connect timeout. On HTTP 200 the parsed
	 * result replaces CategoryActivity01.pinfolist; a non-200 response or any caught exception
	 * sends PARSER_FINISH instead.
	 */
	private void xmlparser(){
		try {
     		String index_url = "http://wallpaper-server.example/wallpaperhznew/index1.xml";
     		Log.v(TAG, "index_url = "+index_url);
      	   	URL imageUrl = new URL(index_url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl  .openConnection();
            conn.setConnectTimeout(6000);
            // getResponseCode sends the request and waits for the server's reply.
            if(conn.getResponseCode()==200){  //Connect to server ,down load index.xml
         	   System.out.println(conn.getContentLength()); 
         	   InputStream inputStream = conn.getInputStream();
         	   {
         		   MySAXParser parsexml = new MySAXParser();  //parse xml will generate progressinfo
         		   parsexml.parse(inputStream);
         		   CategoryActivity01.pinfolist = parsexml.getResult();//get the progressinfo's result
         		   Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
         		   inputStream.close();
         	   }
            }
            else{
         	   sendMessge(PARSER_FINISH);
            }
            conn.disconnect();
    	  }catch(ParserConfigurationException e){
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
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, which always
	 * sends PARSER_FINISH so the progress UI is hidden and the list is opened or the no-network
	 * toast is shown.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params) {
	
			if(JudgeNetwork())
			{
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				// An already filled info_list skips the download, so later clicks go straight to
				// the PARSER_FINISH handling.
				if(CategoryActivity01.info_list.list.size() == 0)
				{
					sendMessge(PARSER_START);
					xmlparser();
				}
			}
			else
				sendMessge(NO_NETWORK);

			return null;
		}
		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
