/*
 * Shows one picture file at full size, lets the user set it as the wallpaper, and fetches the
 * remote wallpaper list before opening the list screen. onCreate reads the "filepath" extra, and
 * init decodes the file at a sample size picked from the screen size class. Dragging scrolls the
 * image. Background work never touches views directly: the wallpaper thread and the list task post
 * codes through sendMessge, and the handler turns them into toasts, progress changes or the list
 * activity on the UI thread. The list is shared through static fields of CategoryActivity01 and is
 * parsed only while that list is empty.
 */
package com.meldetec.awaii.ZipWay;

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
import com.meldetec.awaii.R;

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

/**
 * 	显示单张图片及设置壁纸进度条
 */
public class SeeActivity01 extends Activity {
	private Bitmap bitmap;
	// 图片存放路径
	private String filepath;
	private File file;
	/**
	 * Decode divisor that setLayoutParams sets before setImageLayout reads it; 2 decodes at half
	 * width and half height.
	 */
	private int samplesize;

	// 保存位移事件的最后两个坐标值  
	private float iLastX;
	private float iLastY; 

	// 保存最后事件执行毫秒数
	private Long lLastTime = null;

	private Button set_btn;
	private Button more_btn;
	private ImageView imageview;

	//显示进度信息
	private ProgressBar progressBar;
	private TextView txtProgress;

	private ProgressDialog setProcDialog = null;
	private int iWallWidth = 0;
	private int iWallHeight = 0;

    private String TAG = "SeeActivity01";

	/**
	 * These codes travel in Message.arg1, not in what, so handleMessage and sendMessge must both
	 * use that field.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				// initialize writes iWallWidth and iWallHeight before it posts SET_WALL, so the
				// toast shows the size just applied.
				String message = getResources().getString(R.string.txt_set_success) + "\n" + 
				iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, message, Toast.LENGTH_LONG).show();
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
				// PARSER_FINISH also arrives when parsing was skipped or failed; an empty shared
				// list is reported as a network problem rather than opening an empty screen.
				if(CategoryActivity01.pinfolist.size() > 0 ){
					Intent list = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					list.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(list);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		filepath = this.getIntent().getStringExtra("filepath");
		file = new File(filepath);

		init();
	}

	private void init(){
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
		//设置适配按钮宽度
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// The two buttons share the screen width equally.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);

		//关闭进度条和进度提示
		dismissProgress();

		//设置显示图片大小
		setImageLayout();
	}

	private void dismissProgress(){
		// 隐藏进度条和进度提示  
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress(){
		// 显示进度条和进度提示  
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	private void setImageLayout(){

		try{
			//打开文件
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// With samplesize 2, a 960 by 1600 file decodes to 480 by 800, and the view below is
			// sized to exactly those pixels rather than to the screen.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}

		// A missing or undecodable file leaves the view empty.
		if (bitmap == null) {
			return;
		}
		//根据图片大小设置适配参数
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
        Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params); 
		imageview.setImageBitmap(bitmap);
	}

	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v){
			new AlertDialog.Builder(SeeActivity01.this)   
			.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))   
			.setIcon(android.R.drawable.ic_dialog_alert)   
			.setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {   
				public void onClick(DialogInterface dialog, int whichButton) {//设置确定按钮   

					// Runs only after confirmation; the negative button just closes the dialog.
					setWallpaperFun();
				}   
			})   
			.setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {   
				}   
			})   
			.show();//显示此对话框   
		}
	}

	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v){
			//获取壁纸列表
			new ImageLoadTask().execute(new Void[0]);
		}
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			//先判断是否网络连接
			if(JudgeNetwork()){

				//再判断是否存在壁纸列表
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// Parsing is skipped while the shared list is non-empty, so the remote index is
				// fetched again only when that list is empty.
				if(CategoryActivity01.info_list.list.size() == 0){
					//进度条开始
					sendMessge(PARSER_START);

					//解析XML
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

			//更新UI
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	/**
	 * Turns drag positions into scroll steps opposite to the finger's movement. For example,
	 * moving from x 100 to x 120 within 200 ms gives idx -20, and scrollBy(-20, 0) shifts the
	 * content right, so the picture follows the finger.
	 */
	private	void picMove(float x,float y)  
	{  
		//图片移动因子  
		float maxMove = 1;  
		Calendar cal = Calendar.getInstance();  
		Date mydate = cal.getTime();  
		Long lTime = mydate.getTime();

		//第一次执行移动事件，仅记录最后发生移动时间的坐标点 
		//如果这一次发生移动距离上次发生移动大于200毫秒也仅记录坐标点，否则执行图片移动  
		if(lLastTime == null || lTime-lLastTime>200){
			lLastTime = lTime;  
			iLastX = x;
			iLastY = y;  
		}else{
			//只要发生一个方向的移动超过范围就不执行  
			float dx = -(x - iLastX);  
			float dy = - (y - iLastY);
			iLastX = x;
			iLastY = y; 
			lLastTime = lTime;
			int idx = (int)(maxMove*dx);  
			int idy = (int)(maxMove*dy); 
			// A step over 50 pixels on either axis is dropped, but the new point and time are
			// already stored, so the next small step continues from here.
			if (idx>50||idx<-50||idy>50||idy<-50){  
				return;  
			}
			imageview.scrollBy(idx,idy);
		}
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)  
	{  
		float x = event.getX();
		float y = event.getY();  
		try{
			switch(event.getAction()){
			case android.view.MotionEvent.ACTION_MOVE:  
				picMove(x,y);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Every event is reported as consumed; only ACTION_MOVE does anything.
		return true;  
	}

	//是耗资源的过程,用进度条和线程控制
	private void initialize(){

		// Target wallpaper size. With width 480, height 800 and density 1.5, width is 480*1.5*2 =
		// 1440 and height is 800*1.5+0.5 = 1200.5, truncated to 1200.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decoded without a sample size, unlike the on-screen copy, so scaling starts from the
			// full pixels.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}

			// The aspect ratio is not kept; the picture is stretched to exactly width by height.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			// Both bitmaps are recycled after setWallpaper returns; when the file already has the
			// target size, createScaledBitmap returns the same object, and the isRecycled check
			// covers that.
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}

			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}

	}

	public void setWallpaperFun(){
		// Indeterminate dialog shown on the UI thread; the worker dismisses it after initialize
		// returns, also when decoding fails.
		setProcDialog = ProgressDialog.show(  
				this,  
				this.getResources().getString(R.string.txt_setWall_title),  
				this.getResources().getString(R.string.txt_setWall_body),  
				true);

		new Thread(new Runnable(){  
			public void run() {  
				initialize();  
				setProcDialog.dismiss();  
			}  
		}).start();
	}

	public void setLayoutParams(){
		// Size classes 1 and 2 decode at half resolution and classes 3 and 4 at full; any other
		// value leaves samplesize 0, which BitmapFactory treats as 1.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 0x01:
			samplesize = 2;
			break;
		case 0x02:
			samplesize = 2;
			break;
		case 0x03:
			samplesize = 1;
			break;
		case 0x04:
			samplesize = 1;
			break;
		}
	}

	/**
	 * Also records the result in the shared MyDefinition_2.StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork(){
		boolean bResult = true;
		//判断网络是否可用
		ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cwjManager.getActiveNetworkInfo();

		if(netinfo != null && netinfo.isAvailable() && netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			bResult = true;
		}else{
			MyDefinition_2.StateJudge.no_network = true;
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Called from worker threads; the code goes in arg1 and is handled on the handler's thread.
	 */
	private void sendMessge(int what ){
		// 发送消息 ,通知ui组件更新
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessage(msg);
	}

	/**
	 * 解析XML
	 */
	private void xmlparser(){
		try{
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			// Only the connect step gets a 6000 ms limit.
			conn.setConnectTimeout(6000);

			// Any status other than 200 ends the progress display and leaves the shared list as it
			// was.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser myparser = new MySAXParser();
				myparser.parse(input);
				// Replaces the shared list with the parsed entries; onPostExecute then posts
				// PARSER_FINISH, which shows them.
				CategoryActivity01.pinfolist = myparser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				input.close();
			}else{
				//进度条结束
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
		}catch(ParserConfigurationException e){
			e.printStackTrace();
			//进度条结束
			sendMessge(PARSER_FINISH);
		}catch(SAXException e){
			e.printStackTrace();
			//进度条结束
			sendMessge(PARSER_FINISH);
		}catch(IOException e){
			e.printStackTrace();
			//进度条结束
			sendMessge(PARSER_FINISH);
		}
	}
}
