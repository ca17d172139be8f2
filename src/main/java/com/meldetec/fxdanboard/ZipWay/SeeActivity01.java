/*
 * Shows one image file, named by the "filepath" intent extra, at its decoded pixel size inside an
 * ImageView that the user pans by dragging, and offers two actions from buttons. The set button
 * asks for confirmation, then scales the file to a wallpaper size on a worker thread. The more
 * button checks the network on an AsyncTask and, when CategoryActivity01's static list is empty,
 * fetches and parses a remote XML index before opening LVCategoryActivity. Background work reports
 * back only through sendMessge, which posts an arg1 code to the handler so toasts, progress views
 * and the next activity run on the UI thread.
 */
package com.meldetec.fxdanboard.ZipWay;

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
import com.meldetec.fxdanboard.R;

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
	
	private Button set_btn,more_btn;
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private File file;
	private Bitmap bitmap;
	private String filepath;
	private int samplesize;
	
    /**
     * Last finger position seen by picMove; the next move event's offset is measured from it.
     */
    private float iLastX;          //上次触屏坐标
    private float iLastY;
    /**
     * Time in milliseconds of the last move event; null until the first drag, which picMove treats
     * as the start of a new drag.
     */
    private Long lLastTime = null; //触屏时间记录
    
    private ProgressDialog setProcDialog = null;
    /**
     * Codes carried in Message.arg1 by sendMessge and matched in the handler's switch.
     */
    public static final int SET_WALL = 1;
    public static final int NO_NETWORK = 2;
    public static final int NO_SAVED = 3;
    public static final int PARSER_START = 4;
    public static final int PARSER_FINISH = 5;
    
    /**
     * Size of the last wallpaper set, written by initialize before it posts SET_WALL so the toast
     * can show it.
     */
    private int iWallWidth = 0,iWallHeight = 0;
    private String TAG = "SeeActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		filepath = getIntent().getStringExtra("filepath");
		// The file is read twice: once sampled for display, and again at full size when it is set
		// as wallpaper.
		file = new File(filepath);
    	init();
	}
	
	private void init(){
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
    	int btnwidth = (int)MyDefinition_2.SCREEN.width;
    	
    	set_btn = (Button)findViewById(R.id.set_btn01);
    	more_btn = (Button)findViewById(R.id.more_btn01);
    	// Each button gets half of SCREEN.width, e.g. 480 gives 240 each.
    	set_btn.setWidth(btnwidth / 2);
    	more_btn.setWidth(btnwidth / 2);

    	set_btn.setOnClickListener(new SetButtonListener());
    	more_btn.setOnClickListener(new MoreButtonListener());
    	
    	imageview = (ImageView)findViewById(R.id.see_image);
    	progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
    	txtProgress = (TextView)findViewById(R.id.txt_progress);
    	// Progress views stay hidden until the handler receives PARSER_START.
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
	 * Decodes the file with samplesize (2 halves each side, e.g. 1200x1600 becomes 600x800) and
	 * sizes the image view to the bitmap's pixel size, so an image larger than the screen
	 * overflows and can be panned by picMove.
	 */
	private void setImageLayout(){try {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false; 
		opt.inSampleSize = samplesize; 
		
		FileInputStream fis = new FileInputStream(file);
		bitmap  = BitmapFactory.decodeStream(fis, null, opt);			
		fis.close();
	} catch (FileNotFoundException e) {	
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
		// On a missing or undecodable file the view keeps its layout size and shows nothing.
		if (bitmap == null)
			return;
		ViewGroup.LayoutParams para = new LinearLayout.LayoutParams(bitmap.getWidth(), 
				bitmap.getHeight());	
		Log.v(TAG,"bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG,"bitmap.getHeight() = " + bitmap.getHeight());
		
		imageview.setLayoutParams(para);
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * Only ACTION_MOVE is acted on; returning true reports every event as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();							//获得当前触屏坐标
		float y = event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
    /**
     * Pans the image by the finger's offset since the previous move event. A gap over 200 ms
     * starts a new drag by only storing position and time, so a fresh touch does not jump by the
     * distance from where the last drag ended.
     */
    private void picMove(float x, float y){//图片移动	
    	float maxMove = 1f;// 移动比例
    	float dx;
    	float dy;
    	int idx;
    	int idy;
    	
    	Calendar cal = Calendar.getInstance();
    	Date mydate = cal.getTime();
    	Long lTime = mydate.getTime(); 
    	if((lLastTime == null)||(lTime - lLastTime > 200)) {//如果一个滑动结束,则不相连
    		lLastTime = lTime;
    		iLastX = x;
    		iLastY = y;
    	} 
    	else {//需移动的距离
    		// The offset is negated because scrollBy moves the view's content the other way: a
    		// finger moving right from x=100 to x=120 gives dx=-20, and scrollBy(-20, ...) shifts
    		// the image right with it.
    		dx = -(x - iLastX);
    		dy = -(y - iLastY);
    		iLastX = x;
    		iLastY = y;
    		lLastTime = lTime;
    		idx = (int) (dx * maxMove);//相同的移动比
    		idy = (int) (dy * maxMove);    		
    		
    		// Steps over 50 pixels on either axis are dropped, though the stored position still
    		// advances, so a jump between two events moves nothing.
    		if((idx <= 50)&&(idx >= -50)&&(idy <= 50)&&(idy >= -50))
    			imageview.scrollBy(idx, idy);
    	}	
    }
    
    /**
     * 按屏幕尺寸缩放当前图片并设为壁纸
     */
    private void initialize(){    	
    	int width,height;
    	final double DEFAULT_SIZE = 0.5;
    		// Width is twice the screen's scaled width and height one screen's, rounded by the
    		// added 0.5: width 320, height 480 and density 1.5 give 960 by 720.
    		width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
        	height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + DEFAULT_SIZE);
    	
    	try {
    		FileInputStream fis = new FileInputStream(file);
    		// Decoded without samplesize, at full resolution, unlike the displayed copy.
    		Bitmap bitmap = BitmapFactory.decodeStream(fis);
    		if (bitmap == null) {
    			fis.close();
    			return;
    		}
    		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true); 
    		// Called on the worker thread started by setWallpaperFun, keeping decoding, scaling
    		// and the write off the UI thread.
    		this.setWallpaper(mbitmap);
    		// Stored before SET_WALL is posted, since the handler reads them to build the toast.
    		iWallWidth = width;
    		iWallHeight = height;
    		sendMessge(SET_WALL);
    		
			// Both bitmaps are recycled once setWallpaper has returned.
			if(bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			if(mbitmap != null && !mbitmap.isRecycled())
					mbitmap.recycle();
			
			fis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
   
	/**
	 * Shows an indeterminate progress dialog, then runs initialize on a new thread and dismisses
	 * the dialog when it returns, whether or not the wallpaper was set.
	 */
	public void setWallpaperFun(){    	
    	setProcDialog = ProgressDialog.show(this, getResources().getString(R.string.txt_setWall_title),
    			getResources().getString(R.string.txt_setWall_body), true);   	
    	new Thread(new Runnable(){
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
    	}).start();
	}
	

    
    /**
     * Created during construction on the UI thread and bound to its looper, so background code
     * reaches views and toasts only by posting here through sendMessge.
     */
    Handler handler = new Handler() {

    	public void handleMessage(Message msg) {	
    		super.handleMessage(msg);
    		// Dispatches on arg1, which sendMessge sets; msg.what is not used.
    		switch(msg.arg1){
    		case SET_WALL:
    			// Shows the size stored by initialize, e.g. "960 * 720".
    			String mes = getResources().getString(R.string.txt_set_success) 
    			+ "\n" + iWallWidth + " * " + iWallHeight;
    			
    			Toast.makeText(SeeActivity01.this,mes, Toast.LENGTH_LONG).show(); 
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
    			// pinfolist is the static list filled by xmlparser or kept from an earlier load;
    			// when it is empty the no-network toast is shown instead of opening the list
    			// screen.
    			if(CategoryActivity01.pinfolist.size() > 0){   			
    				Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class); 			
    				// info_list is given the parsed list before it is put in the intent, so
    				// LVCategoryActivity receives it as an extra.
    				CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
    				intent.putExtra("info_list", CategoryActivity01.info_list);
    				SeeActivity01.this.startActivity(intent);
    				SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    			}
    			else
    				Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
    			break;
    		}
    	}
    };
    
	/**
	 * Maps SCREEN.sizeflags to a decode sample size: 1 and 2 decode at half width and height, 3
	 * and 4 at full size; any other value leaves samplesize at 0, which BitmapFactory treats as
	 * full size.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags) {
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
	
	private class SetButtonListener implements Button.OnClickListener{
		public void onClick(View v) {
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
            .setNegativeButton(getResources().getString(R.string.txt_no),  
                    new DialogInterface.OnClickListener() {  
          
                public void onClick(DialogInterface dialog, int which) {  
                }  
            })  
            .show();  
		}
	}
	
	/**
	 * Returns whether an active network is available and connected, and also stores the opposite
	 * in MyDefinition_2.StateJudge.no_network.
	 */
	private boolean JudgeNetwork(){
		boolean flag = true;
		ConnectivityManager mycon = (ConnectivityManager)
		this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo myInfo = mycon.getActiveNetworkInfo();

		if((myInfo==null)||(!myInfo.isAvailable())||(!myInfo.isConnected())) {
	        MyDefinition_2.StateJudge.no_network = true;
	        flag = false;
	    }
	    else
	    	MyDefinition_2.StateJudge.no_network = false;
		
		return flag;
	}
	
	private class MoreButtonListener implements Button.OnClickListener{
		public void onClick(View v) {
			// Each tap starts a new task.
			new ImageLoadTask().execute();
		}
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
	    @Override
	    protected Void doInBackground(Void... voids)
	    {
	    	/*预制下一级别界面数据*/
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// The index is fetched only when info_list holds nothing, so a list loaded before
				// is reused.
				if(CategoryActivity01.info_list.list.size() == 0){//当前已无列表信息
					sendMessge(PARSER_START);

					xmlparser();
				}
			}
			else {
				// Only the toast is posted here; onPostExecute still sends PARSER_FINISH
				// afterwards.
				sendMessge(NO_NETWORK);
			}
			
	        return null;
	    }

	    @Override
	    protected void onProgressUpdate(Void... values)
	    {
	        super.onProgressUpdate(values);
	    }

	    @Override
	    protected void onPostExecute(Void v)
	    {
	        //恢复初始状态
	    	super.onPostExecute(v);
	    	// Runs on the UI thread after doInBackground returns, on every path, so the handler
	    	// hides the progress views and decides whether to open the list screen.
	    	sendMessge(PARSER_FINISH);
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	super.onPreExecute();
	    }
	}

    /**
     * obtainMessage takes a message from the pool with this handler as its target; only arg1
     * carries the code.
     */
    private void sendMessge(int arg){
    	Message msg = handler.obtainMessage();
    	msg.arg1 = arg;
		handler.sendMessage(msg);
    }
    
    /**
     * Fetches the index XML with a 6 second connect timeout and, on HTTP 200, parses it with
     * MySAXParser into CategoryActivity01.pinfolist. Other status codes and parser or I/O errors
     * post PARSER_FINISH and leave pinfolist as it was.
     */
    private void xmlparser(){
		String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index"
			+ "1" + ".xml";
	   
		Log.v(TAG,"index_url = " + index_url);
	    try {
	    	URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200){
				
				System.out.println(conn.getContentLength());
				InputStream inputStream = conn.getInputStream();
				MySAXParser sp = new MySAXParser();
				sp.parse(inputStream);
				CategoryActivity01.pinfolist = sp.getResult();

				Log.v(TAG,"" + CategoryActivity01.pinfolist.size());
				inputStream.close();
				}
			else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();//记住断开连接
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
