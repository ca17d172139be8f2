/*
 * Shows one local image file at full size in a pannable view, with two actions: setting it as
 * wallpaper and fetching a remote category list. onCreate reads the "filepath" extra. init then
 * picks a decode sample size from the global screen-size flag, wires the buttons and decodes the
 * file into the ImageView. Wallpaper setting and XML parsing run off the main thread. They report
 * back only through sendMessge, which posts a code in arg1 to the Handler; the Handler shows
 * toasts, toggles the progress views or opens LVCategoryActivity. Parsed entries travel through
 * the static lists on CategoryActivity01.
 */
package com.meldetec.xydelion.ZipWay;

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
import com.meldetec.xydelion.R;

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
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private String filepath;
	private File file;
	/**
	 * Used by setImageLayout as BitmapFactory inSampleSize. It stays 0 unless setLayoutParams
	 * matches a size flag, and the decoder treats values below 1 as 1.
	 */
	private int samplesize;
	private Button set_btn;
	private Button more_btn;
	private Bitmap bitmap;
	
	private Long lLastTime = null;//屏幕触摸停留最后的时间
	private float iLastX,iLastY;//屏幕触摸停住时的XY坐标
	private ProgressDialog setProcDialog = null;
	
	/**
	 * Size last applied as wallpaper; the worker thread writes it in initialize and the Handler
	 * reads it for the success toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	
	/**
	 * Message codes carried in Message.arg1, not in what, and dispatched by the Handler's switch.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		// The extra must be present, because new File throws NullPointerException on a null path.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	private void init(){
		// setLayoutParams must run before setImageLayout, because samplesize is read during
		// decoding.
		setLayoutParams();
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview= (ImageView) findViewById(R.id.see_image);
		
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress = (TextView)findViewById(R.id.txt_progress);
        
        // The progress views start hidden and only appear when a PARSER_START message arrives.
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
	 * Decodes the whole file at the current sample size and sizes the ImageView to exactly the
	 * bitmap, so parts larger than the screen can be reached by scrolling. For example, samplesize
	 * 2 halves each side, turning a 1600x1200 image into 800x600. If the file is missing or cannot
	 * be decoded, the view is left untouched.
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
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams laparams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+ bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+ bitmap.getHeight());
		imageview.setLayoutParams(laparams);
		imageview.setImageBitmap(bitmap);
	}
		
	@Override
    public boolean onTouchEvent(MotionEvent event){
		float iX = event.getX();
        float iY = event.getY();
        
        try{
            switch(event.getAction()){
	            case MotionEvent.ACTION_MOVE:
		            picMove(iX, iY);
		            break;
	            default:break;
            }
  
        }catch(Exception e){
           e.printStackTrace();
        }
        
        return true;
    }
	
	/**
	 * Pans the image by the finger's movement since the previous sample. A move more than 200 ms
	 * after the last one only resets the reference point, so a new drag never jumps. Otherwise the
	 * delta is negated for scrollBy: a finger going from x=100 to x=130 gives x=-30, which shifts
	 * the content right with the finger. Steps over 50 px on either axis are dropped but still
	 * become the new reference.
	 */
	private void picMove(float iX,float iY){
		float speed = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

        if( (lLastTime == null) || (lTime - lLastTime > 200)){
		    lLastTime = lTime;
		    iLastX = iX;
		    iLastY = iY;
        }else{
		    float x = -(iX - iLastX);
		    float y = -(iY - iLastY);
		    iLastX = iX;
		    iLastY = iY;
			lLastTime = lTime;
			
			int idx = (int)( speed * x);
			int idy = (int)( speed * y);
					
			if(idx<=50&&idx>=-50&&idy<=50&&idy>=-50)
			imageview.scrollBy((int)( speed * x), (int)( speed * y));
        }
    }
	
	private void initialize(){	
		// The wallpaper target is twice the screen width by one screen height in pixels. For
		// example, width 320, height 480 and density 1.5 give 960x720, with the +0.5 rounding the
		// height.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try {
			FileInputStream fins;
			fins = new FileInputStream(file);
			// Decodes at full resolution, unlike setImageLayout, before scaling to the target
			// size.
			Bitmap bmp00 = BitmapFactory.decodeStream(fins);
			if (bmp00 == null) {
				fins.close();
				return;
			}
			Bitmap target = Bitmap.createScaledBitmap(bmp00, width, height, true);
			// setWallpaper blocks, which is why initialize runs on the thread started in
			// setWallpaperFun.
			setWallpaper(target);
			if (bmp00 != null && !bmp00.isRecycled()) {
				bmp00.recycle();
			}
			if (target != null && !target.isRecycled()) {
				target.recycle();
			}
			fins.close();
			// The size fields are set before the message is sent, so the Handler's toast reads the
			// new values.
			iWallWidth = width;
            iWallHeight = height;
            sendMessge(SET_WALL);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Shows an indeterminate progress dialog, then runs initialize on a new thread. That thread
	 * dismisses the dialog when initialize returns, whether or not the wallpaper was set.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this,
                getResources().getString(R.string.txt_setWall_title),
                getResources().getString(R.string.txt_setWall_body),
                true);
		new Thread(new Runnable(){
            @Override
            public void run() {
            	initialize();
                setProcDialog.dismiss();
            }
        }).start();
		
	}
	
	/**
	 * Maps the global size flag to a sample size: flags 1 and 2 decode at half size, 3 and 4 at
	 * full size. Any other flag leaves samplesize unchanged.
	 */
	public void setLayoutParams() {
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
	
	//当点击按钮时弹出对话框
    private class SetButtonListener implements View.OnClickListener{
        /**
         * Asks for confirmation first; only the positive button starts setWallpaperFun, and the
         * negative one just closes the dialog.
         */
        public void onClick(View v) {
            new AlertDialog.Builder(SeeActivity01.this)
                 .setTitle(getResources().getString(R.string.notice))
                 .setIcon(android.R.drawable.ic_dialog_alert)
                 .setMessage(getResources().getString(R.string.setwpmsg))
                 .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
                	 public void onClick(DialogInterface dialog,int which){
                		 setWallpaperFun();
                	 }
                 })
                 .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
                     public void onClick(DialogInterface dialog, int which) {
                       
                     }
                 })
                 .show();
        }    
    }
    
	 private class MoreButtonListener implements View.OnClickListener{
	        public void onClick(View v) {
	        	// A fresh task is created on each click, since an AsyncTask instance can only be
	        	// executed once.
	        	new ImageLoadTask().execute();
	        }
	    }
	 
	 /**
	  * Created as a field while the activity is constructed on the main thread, so it binds to the
	  * main looper. Its toasts and view changes therefore run on the UI thread even when
	  * sendMessge is called from a worker.
	  */
	 Handler handler = new Handler() {  
	        public void handleMessage(Message message) {  
	            super.handleMessage(message);  
	            switch (message.arg1) { 
		            case SET_WALL:
		     		   String message_str = getResources().getString(R.string.txt_set_success) + "\n"
		     				  + iWallWidth + " * " + iWallHeight;
		     		   
		     		   Toast.makeText(SeeActivity01.this, 
		     				  message_str, 
		     				  Toast.LENGTH_LONG).show();
		     		   break;
		     	   case NO_SAVED:
		     		   Toast.makeText(SeeActivity01.this, 
		     				  R.string.txt_no_saved, 
		     				  Toast.LENGTH_SHORT).show();
		     		   break; 
		     	   case NO_NETWORK:
		     		   Toast.makeText(SeeActivity01.this, 
		     				  R.string.no_network, 
		     				  Toast.LENGTH_SHORT).show();
		     		   break;
		     	   case PARSER_START:
		     		   showProgress();
		     		   break;
		     	   case PARSER_FINISH:
		     		   dismissProgress();
		     		   // An empty result list, whether from a failed request or from a document
		     		   // with no entries, is reported with the no-network toast instead of opening
		     		   // the list screen.
		     		   if(CategoryActivity01.pinfolist.size()>0){
		     			  Intent intent;
		     			  intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
		     			  // info_list is filled from pinfolist and sent as the intent extra;
		     			  // doInBackground checks info_list.list before deciding to download.
		     			  CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
		     			  intent.putExtra("info_list", CategoryActivity01.info_list);
		     			  startActivity(intent);
		     			  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		     		   }else{
		     			  Toast.makeText(SeeActivity01.this, 
			     				  R.string.no_network, 
			     				  Toast.LENGTH_SHORT).show();
		     		   }
		     		   break; 
		          }  
	        }  
	    };  
	      
	    //通过发送消息给Handler，Handler通过消息对界面进行修改  
	    private void sendMessge(int iMsg){  
	        Message msg = handler.obtainMessage();  
	        msg.arg1 = iMsg;  
	        handler.sendMessage(msg);  
	    }
	    

    /**
     * Returns true only when an active network exists and is both available and connected. The
     * answer is mirrored into the global no_network flag.
     */
    private boolean JudgeNetwork(){
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
	    boolean blSuccess = true;
	    if( activeNetwork!=null && activeNetwork.isAvailable() && activeNetwork.isConnected()){   
	    	blSuccess = true;
	    	MyDefinition_2.StateJudge.no_network = false;
	    }else{  
	    	blSuccess = false;
	    	MyDefinition_2.StateJudge.no_network = true;
	    }
	    
	    return blSuccess;	
	    
	}
    
    /**
     * Fetches the index XML with a 6-second connect timeout and, on HTTP 200, parses it with
     * MySAXParser into CategoryActivity01.pinfolist. Any other status, or a parse or I/O failure,
     * sends PARSER_FINISH and leaves pinfolist as it was.
     */
    private void xmlparser(){
	    try {
	    	String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
	    	Log.v(TAG, "index_url = "+index_url);
	    	URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200){
				System.out.println( conn.getContentLength() );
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
	    	sendMessge(PARSER_FINISH);
	        e.printStackTrace();
	    } catch (SAXException e) {
	    	sendMessge(PARSER_FINISH);
	        e.printStackTrace();
	    } catch (IOException e) {
	    	sendMessge(PARSER_FINISH);
	        e.printStackTrace();
	    }
    }
    
  //继承AsyncTask抽象类并实现里面的方法
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		//在这里执行的是耗时操作，UI线程并不会等待该方法执行完毕
		@Override
		protected Void doInBackground(Void... params) {
			// Downloads only when a network is present and info_list holds no entries. Otherwise
			// onPostExecute still sends PARSER_FINISH, and the Handler uses pinfolist as it
			// stands.
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size()==0){
					sendMessge(PARSER_START);
		            xmlparser();
				}
			}else {
				sendMessge(NO_NETWORK);
			}
			return null;
		}
		

		//在doInBackground方法返回值之后执行
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so the finish message is sent on every
			// path, including when nothing was downloaded.
			sendMessge(PARSER_FINISH);
		}

		//该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		//方法是在执行后台耗时操作时被调用,在doInBackground中每隔一定时间就会更新这个值
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
