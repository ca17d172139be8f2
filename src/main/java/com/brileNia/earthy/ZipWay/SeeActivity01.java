/*
 * Shows one image file, named by the "filepath" intent extra, at a screen-dependent sample size
 * inside an ImageView that the user can drag around. The activity can also set the file as
 * wallpaper on a worker thread, or fetch and parse a remote category index and open
 * LVCategoryActivity. Background work never touches views itself: it posts an arg1 code (SET_WALL
 * … PARSER_FINISH) through sendMessge, and the handler turns that code into a toast, a progress
 * change or navigation. The parsed list goes into static fields of CategoryActivity01 and is
 * shared with the other screens.
 */
package com.brileNia.earthy.ZipWay;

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
import com.brileNia.earthy.R;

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

public class SeeActivity01 extends Activity  {
	private ImageView imageview;//显示大图的ImageView
	private Bitmap bitmap;
	/**
	 * Set by setLayoutParams: 2 for sizeflags 1–2 and 1 for sizeflags 3–4. For any other flag it
	 * stays 0, which BitmapFactory treats like 1 (no subsampling).
	 */
	private int samplesize;//缩放比例
	/**
	 * Null until the first ACTION_MOVE. picMove compares each new move time against it to decide
	 * whether the move continues the current drag.
	 */
	private Long lLastTime=null;
	private float iLastX;   //原始坐标X轴值；
	private float iLastY;   //原始坐标Y轴值；
	
	private String filepath;//图片路径
	private File file;//通过路径生成图片对象
	private Button set_btn, more_btn;//按钮
	/**
	 * Codes carried in Message.arg1 and dispatched by the handler's switch; they must stay
	 * distinct.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	private ProgressDialog setProcDialog = null;
	private ProgressBar progressBar;//进度条
	private TextView txtProgress;
	/**
	 * Written by initialize just before SET_WALL is posted, so the success toast can report the
	 * wallpaper size.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		Intent passedIntent = getIntent();
		filepath = passedIntent.getStringExtra("filepath");
		// Shared by setImageLayout (for display) and initialize (for the wallpaper).
		file = new File(filepath);
		  
		init();
	}
	
	private void init(){
		// Must run before setImageLayout, because decoding reads samplesize.
		setLayoutParams();
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Each button gets half of the stored screen width.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress bar and its percentage text stay hidden until a PARSER_START message
		// arrives.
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
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;//如果为ture,返回Bitmap为null,但是BitmapFactory.Options能获取图片大小。
			options.inSampleSize = samplesize;//缩放比例，inSampleSize=4时，缩为1/4
			FileInputStream fileInputStream = new FileInputStream(file);
			// Decodes at 1/samplesize of each side. For example, a 1024x768 file with samplesize 2
			// gives a 512x384 bitmap.
			bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
			if(fileInputStream != null){
				fileInputStream.close();
			}
		}catch (FileNotFoundException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }
		// A missing or undecodable file leaves bitmap null, so the ImageView keeps its
		// layout-defined size and shows no image.
		if(bitmap == null){
			return;
		}
		
		// Sizing the view to the bitmap itself lets it extend past the screen, which picMove then
		// scrolls.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
    	imageview.setImageBitmap(bitmap);//设置ImageView要显示的图片
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	final float x=event.getX();//相对于控件的坐标
        final float y=event.getY();
        try{
            switch (event.getAction()){
            	case MotionEvent.ACTION_MOVE:
            		picMove(x,y);
            		break;
            }
        }
        catch (Exception e){
        	e.printStackTrace();
        }
        // Consumes every touch event, but only ACTION_MOVE has an effect.
        return true;
    }
    private void picMove(final float x, final float y) {
    	float maxMove = 1;
    	Calendar cal = Calendar.getInstance();//使用日历类
        Date mydate = cal.getTime();
        Long lTime = mydate.getTime();
        // A move within 200 ms of the previous sample counts as the same drag. Otherwise only the
        // anchor is reset, so a fresh touch does not make the image jump.
        if(lLastTime != null && lTime - lLastTime <= 200){
            // Negated because scrollBy shifts the content opposite to its arguments. A finger
            // moving 10 px right gives dx = -10, and the image follows the finger.
            float dx=-(x-iLastX);
            float dy=-(y-iLastY);
            iLastX=x;
            iLastY=y;
            lLastTime = lTime;
            int idx = (int) (maxMove * dx);
            int idy = (int) (maxMove * dy);
            // Steps larger than 50 px on either axis are dropped. A jump of 80 px is ignored, but
            // the anchor has already moved to it.
            if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50){
            	imageview.scrollBy(idx, idy);
            }
        }else{
            lLastTime = lTime;
            iLastX=x;
            iLastY=y;
        }
	}
    
    private void initialize(){
    	// The wallpaper is twice the screen width and one screen height, both in density-scaled
    	// units, with the height rounded. For example, 480x800 at density 1.5 gives 1440 x 1200.
    	int setwidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2);
    	int setheight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
    	try{
        	FileInputStream fileInputStream = new FileInputStream(file);
        	// Decodes at full resolution, without the display's sample size, before scaling to the
        	// wallpaper size.
        	Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
        	if(bitmap == null){
        		fileInputStream.close();
        		return;
        	}
        	Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,setwidth,setheight,true);
        	
        	setWallpaper(mbitmap);
        	iWallWidth = setwidth;
        	iWallHeight = setheight;
        	// Runs on the worker thread, so the success toast is posted to the handler. The sizes
        	// are assigned first so the toast reads them.
        	sendMessge(SET_WALL);
        	if(bitmap != null && !bitmap.isRecycled()){bitmap.recycle(); }
        	if(mbitmap!=null&&!mbitmap.isRecycled()){mbitmap.recycle();}
        	if(fileInputStream != null){fileInputStream.close();}
        }catch (FileNotFoundException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }
    }
    
    /**
	 * 
	 * 创建一个新的线程，用来执行设置壁纸时长时间的操作，于此同时，用户界面显示一个进度框“请稍候...”，当操作执行完成后，进度框消失，壁纸设置成功！
	 * 
	 * */
	public void setWallpaperFun() {
		// An indeterminate dialog appears on the UI thread. The worker thread runs initialize and
		// then dismisses it, whether or not the wallpaper was set.
		setProcDialog = ProgressDialog.show(SeeActivity01.this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			@Override
			public void run() { 
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
    
    public void setLayoutParams(){
		// Maps the screen size flag to the decode sample size used by setImageLayout. Other values
		// leave samplesize unchanged.
		switch (MyDefinition_2.SCREEN.sizeflags){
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
	
    private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v){
			// Asks for confirmation first. Only the positive button starts setWallpaperFun; the
			// negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(SeeActivity01.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert).
			setMessage(SeeActivity01.this.getResources().getString(R.string.setwpmsg))
					.setPositiveButton(SeeActivity01.this.getResources().getString(R.string.txt_yes), 
							new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						setWallpaperFun();
					}
				}).setNegativeButton(SeeActivity01.this.getResources().getString(R.string.txt_no), 
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					}
				}).show();
		}
    }
	
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v){
			new ImageLoadTask().execute();
		}
    }
	/**
	 * Returns false, and sets the shared no_network flag, when there is no active network or it is
	 * unavailable or not connected.
	 */
	private boolean JudgeNetwork(){
		boolean bResult = true;
		ConnectivityManager mConnectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);//用于监听手机的网络状态	
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null || !info.isAvailable() || !info.isConnected()) { 
			MyDefinition_2.StateJudge.no_network = true;
			bResult = false;
		}else{
			MyDefinition_2.StateJudge.no_network = false;
		}
		return bResult;
	}
	/**
	 * Every status update goes through the handler, so code running on worker threads never
	 * touches views directly.
	 */
	private void sendMessge(int iarg1){
		Message msg = handler.obtainMessage();
		msg.arg1 = iarg1;
		handler.sendMessage(msg);
	}
	
	/**
	 * Created as a field initializer while the activity is constructed, so it is bound to the main
	 * thread's looper and handleMessage runs there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1){
			case SET_WALL://壁纸设置
	        	String strValue1 = SeeActivity01.this.getResources().getString(R.string.txt_set_success);
	        	// The toast appends the size, for example "\n1440 * 1200".
	        	strValue1 += ("\n" + iWallWidth+" * "+iWallHeight);
	        	Toast.makeText(SeeActivity01.this, strValue1, 1).show();
	        	break;
			case NO_NETWORK://网络不好
				Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED://无保存文件
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START://xml解析之前
				showProgress();
				break;
			case PARSER_FINISH://xml解析完成
				dismissProgress();
				// Opens the category list only when parsing produced entries. An empty list is
				// reported as a network problem.
				if(CategoryActivity01.pinfolist.size() > 0){
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(SeeActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... arg0) {
			// Parses only when the shared info_list is still empty. Otherwise it skips straight to
			// onPostExecute, which reuses the pinfolist already loaded.
			if(JudgeNetwork()){
				Log.v(TAG,"info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size() == 0){
					sendMessge(PARSER_START);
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
			// Sent after every run, including runs with no network and runs where xmlparser has
			// already posted PARSER_FINISH after a failure.
			sendMessge(PARSER_FINISH);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	private void xmlparser(){
		try{
			String index_url = "http://wallpaper-server.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			// The 6-second limit applies only to establishing the connection.
			conn.setConnectTimeout(6000);//设置超时
			// Only a 200 response is parsed. Any other code posts PARSER_FINISH and leaves
			// pinfolist as it was.
			if(conn.getResponseCode() == 200){
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// Replaces the shared static list that the PARSER_FINISH handler reads.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				input.close();
			}else{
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
}
