/*
 * Shows one image file, named by the "filepath" extra, decoded at a reduced sample size into an
 * ImageView that is sized to the bitmap and scrolled by finger drags. The set button asks for
 * confirmation. A worker thread then decodes the full file, scales it to twice the screen width by
 * the screen height, applies it as wallpaper and reports back through the handler. The more button
 * runs ImageLoadTask, which checks connectivity and, if the shared CategoryActivity01.info_list is
 * empty, downloads and parses the category index into CategoryActivity01.pinfolist. Background
 * code reports progress by putting a code in Message.arg1; the handler reads it to show or hide
 * progress views, show toasts or open LVCategoryActivity.
 */
package com.sytabex.christmas.ZipWay;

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
import com.sytabex.christmas.R;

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
	
	private String filepath;//文件路径
	private File file;
	/**
	 * Chosen by setLayoutParams from the screen size flag, and read when setImageLayout decodes
	 * the preview.
	 */
	private int samplesize;//图片置小参数
	private ImageView imageview;
	private Bitmap bitmap;
	
	private Button set_btn;
	private Button more_btn;
	
	/**
	 * Position and time of the previous move event, used by picMove to turn successive move events
	 * into scroll steps; lLastTime stays null until the first move.
	 */
	private float iLastX;
    private float iLastY;  
    private Long lLastTime = null;  
    
    /**
     * Shown on the UI thread by setWallpaperFun and dismissed by the worker thread once initialize
     * returns.
     */
    private ProgressDialog setProcDialog = null;
    
    private ProgressBar progressBar;
    private TextView    txtProgress;
    
    /**
     * Size of the last wallpaper that was set, written before SET_WALL is sent so the handler's
     * toast can show it.
     */
    private int iWallWidth = 0;
    private int iWallHeight = 0;
    
    private String TAG = "SeeActivity01";
    
    /**
     * Codes travel in Message.arg1, not Message.what, and the handler switches on arg1.
     */
    public static final int NO_NETWORK   = 2;          //没有网络
    public static final int PARSER_START = 4;
    public static final int PARSER_FINISH = 5;
	public static final int NO_SAVED     = 3;
	public static final int SET_WALL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views by id.
		this.setContentView(R.layout.mymain01);
		//得到传递的参数
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	private void init(){
		
		// Runs first so samplesize is set before setImageLayout decodes the file.
		setLayoutParams();
		
		// Each button takes half the screen width.
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
		
		this.set_btn = (Button)findViewById(R.id.set_btn01);
	    this.more_btn = (Button)findViewById(R.id.more_btn01);
	    
	    this.set_btn.setWidth(btnwidth/2);
	    this.more_btn.setWidth(btnwidth/2);
	    
	    this.set_btn.setOnClickListener(new SetButtonListener());
	    this.more_btn.setOnClickListener(new MoreButtonListener());
	    
		this.imageview = (ImageView)this.findViewById(R.id.see_image);
		
		this.progressBar = (ProgressBar)this.findViewById(R.id.img_progressbar);
		this.txtProgress = (TextView)this.findViewById(R.id.txt_progress);
		// Progress views stay hidden until a PARSER_START message arrives.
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
	 * 设置图片的显示，缩放方式
	 */
	private void setImageLayout(){
		
		//先设置置小的图片
		try {
			// A sample size of 2 decodes each side at half size, so a 1600x1200 file becomes
			// 800x600; 1 keeps full size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A missing or undecodable file leaves bitmap null, and the view is left as the layout
		// defines it.
		if (bitmap == null)
			return;
		
		// The view takes the bitmap's exact size, so it can be larger than the screen and be
		// scrolled by picMove.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
		
	}
	
	
	//设定触摸的操作模式
    public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
			
		try
		{
			// Only move events scroll the image. Returning true for every event marks it as
			// consumed, so the activity keeps receiving the rest of the gesture.
			switch(event.getAction())
			{
			  case MotionEvent.ACTION_MOVE: //移动                                                                                                                                                                        
				  picMove(x, y);                                             
				  break;                                         
				default:				
					break;
				}
			
			}catch(Exception e){
				e.printStackTrace();	
			}				
		return true;
	}
    
    /**                                                  
	 * 图片移动                                               
     */                                                   
    private void picMove(float x, float y)         
	{                                                     
		// A factor of 1.0 passes finger movement through unscaled.
		final float fpicAlpha = (float)1.0;              
		Calendar cal = Calendar.getInstance();            
		Date mydate = cal.getTime();                      
		Long lTime = mydate.getTime(); // 得到当前时间的毫秒数

		// A move within 200 ms of the previous one continues the same drag. Otherwise only the
		// reference point and time are reset, so the first move after a pause scrolls nothing.
		if(lLastTime != null && (lTime - lLastTime) <= 200) // 200毫秒                                                              
		{                                                 
			int idy, idx;                                   
			// Negating the delta makes the content follow the finger: moving 10 px right gives dx
			// = -10, and scrollBy(-10, …) shifts the content right.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);                            
			iLastX = x;                                     
			iLastY = y;                                     

			lLastTime = lTime;                            
			idx = (int)(fpicAlpha*dx);                       
			idy = (int)(fpicAlpha*dy);                                                                                                         
			// A jump of more than 50 px on either axis is dropped, e.g. dx = 80. The reference
			// point has already been updated, so the next small move scrolls again.
			if(idx <=50 && idx >= -50 && idy <= 50 && idy >=-50){
				imageview.scrollBy(idx, idy);
			}                                   
		}                                                 
		else                                              
		{                                                 
			lLastTime = lTime;                            
			iLastX = x;                                   
			iLastY = y;                                       
		}                                                 
	}
    
	
	/**
     * 实现壁纸的设置，并且设置相应的参数，重新设置图片，做一个副本
     */
    private void initialize(){
    	
    	// The width truncates and the height rounds. For example, width 480, height 800 and
    	// density 1.5 give 1440 and (int)1200.5 = 1200.
    	int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		
    	try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// The full file is decoded without sampling, unlike the preview in setImageLayout.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    		
			// If setWallpaper throws IOException, the catch below skips the size update and the
			// SET_WALL toast.
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
    		
			// Both bitmaps are recycled once the wallpaper is set. The isRecycled check also
			// covers createScaledBitmap returning the source bitmap itself when the sizes already
			// match.
			if (null != bitmap && !bitmap.isRecycled()) { 			bitmap.recycle(); 	}
			if (null != mbitmap && !mbitmap.isRecycled()) { 	mbitmap.recycle(); 		}
			
			fileinputstream.close();
			
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
		}
    	
    	
    }
	
	/**
	 * The decode, scale and wallpaper call run on a new thread, and the indeterminate dialog
	 * covers the wait.
	 */
	public void setWallpaperFun(){
		
		setProcDialog = ProgressDialog.show(SeeActivity01.this, this.getResources().getString(R.string.txt_setWall_title), 
				this.getResources().getString(R.string.txt_setWall_body),true);
	
		new Thread(new Runnable(){  
	        public void run(){
	        	initialize();
	        	setProcDialog.dismiss();  
	        }  
		}).start();
	}
	
    /**
     * 设定图片 的置小参数
     */
	public void setLayoutParams(){
		
			// Flags 1 and 2 halve the preview and flags 3 and 4 keep full size. Any other value
			// leaves samplesize at 0, which BitmapFactory treats as 1.
			int sizeflags = MyDefinition_2.SCREEN.sizeflags;
			
			switch(sizeflags){
				case 1:
					this.samplesize = 2;
					break;
				case 2:
					this.samplesize = 2;
					break;
				case 3:
					this.samplesize = 1;
					break;
				case 4:
					this.samplesize = 1;
					break;
				default:
					break;
			}		
	} 
	
	/**
	 * Returns true only when an active network is both available and connected, and also records
	 * the result in the shared MyDefinition_2.StateJudge.no_network.
	 */
	private boolean JudgeNetwork(){
		
		boolean  netstateflag  = true;
		
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if(networkinfo !=null && networkinfo.isAvailable() && networkinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;	     /* 有网络 */
		}else{
			MyDefinition_2.StateJudge.no_network = true;	
			netstateflag = false;
		}	
		
	    return netstateflag;
}
	
	
	/**
	 * obtainMessage takes a pooled Message already targeted at handler, so sendMessage delivers it
	 * to handleMessage on the handler's thread.
	 */
	private void sendMessge(int what){  
		  Message msg = handler.obtainMessage();    
		  msg.arg1 = what;    
		  handler.sendMessage(msg);  
	}
	
	/**
	 * 使用SAX解析器进行解析，目的是解析得到所有的分类列表
	 */
	private void xmlparser(){
		// Connects with a 6-second timeout. On status 200 it parses the stream into
		// CategoryActivity01.pinfolist and sends nothing itself. On any other status or exception
		// it sends PARSER_FINISH, and onPostExecute sends another, so a failed download reaches
		// that branch twice.
		try{
		   String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
		   
		   Log.v(TAG, "index_url = " + index_url);
		   URL imageUrl = new URL(index_url);
		   HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
		   conn.setConnectTimeout(6000);
		   
		   // getResponseCode performs the request, so network errors surface here as IOException.
		   int index_code = conn.getResponseCode();
		   
		   
		   if(index_code == 200){
			    System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream(); 
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);// 解析xml文件
				// Replaces the shared list that the handler's PARSER_FINISH branch reads.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				input.close();
		   }else{
			   sendMessge(PARSER_FINISH);
		   }
		   
		   
		   conn.disconnect();
		   
		 }catch(ParserConfigurationException err){
			 err.printStackTrace();
			 sendMessge(PARSER_FINISH);
		 }catch(SAXException sxer){
			 sxer.printStackTrace();
			 sendMessge(PARSER_FINISH);
		 }catch(IOException e){
			 e.printStackTrace();
			 sendMessge(PARSER_FINISH);
		 }
	}
	
	 /**
	  * The field is initialised while the activity is constructed on the main thread, so the
	  * handler is bound to that thread's Looper and handleMessage may touch views.
	  */
	 Handler handler = new Handler(){
		 	 
		 public void handleMessage(Message msg){
	         super.handleMessage(msg);
	         
	         switch(msg.arg1){
	         case SET_WALL:
	        	 String tipmsg = (String)getResources().getString(R.string.txt_set_success);
	        	 // For example, the success text followed by a new line and "1440 * 1200".
	        	 tipmsg = tipmsg + "\n" + iWallWidth + " * " + iWallHeight;
			   	 
		 		 Toast.makeText(SeeActivity01.this, tipmsg, Toast.LENGTH_LONG).show();	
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
	        	dismissProgress();            //消除进度对话框
	        	// A non-empty list is copied into info_list and passed as the extra. An empty one,
	        	// such as after a failed download, shows the no-network toast.
	        	if(CategoryActivity01.pinfolist.size()>0){
	        		Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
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
	  * Shows a confirmation dialog; only the positive button starts setWallpaperFun, and the
	  * negative one just closes the dialog.
	  */
	 private class SetButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)   
			.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))   
			.setIcon(android.R.drawable.ic_dialog_alert)   
			.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))   
			.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {   
			    @Override   
			    public void onClick(DialogInterface dialog, int which) {   
			       setWallpaperFun();
			    }   
			}) 

			.setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {   
			    @Override   
			    public void onClick(DialogInterface dialog, int which) {   
			     //什么都不做   
			   
			    }   
			})
			.show(); 
		}
		 
	 }
	 
	 private class MoreButtonListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				new ImageLoadTask().execute();
				
			}
			 
	}
	 
	 /**
	  * doInBackground runs off the UI thread. The index is fetched only while info_list.list is
	  * empty, so later taps skip the download and go straight to PARSER_FINISH through
	  * onPostExecute.
	  */
	 public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				
				if(CategoryActivity01.info_list.list.size()==0){  
					sendMessge(PARSER_START);                             //显示等待提示框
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

	
		 /**
		  * 这里的result是上述方法返回值
		  */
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
	 
}
