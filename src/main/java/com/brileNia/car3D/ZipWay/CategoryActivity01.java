/*
 * Shows the .JPG cover files from the folder given in the "part" extra as a grid, and opens
 * BrowseGallery01 on a cover's path with its extension removed. getZipPath fills fFileList, and
 * both the grid adapter and startBrowse index into it, so grid positions match file entries. The
 * save button opens ThumbActivity only when the saved-images folder has entries. The more button
 * runs ImageLoadTask: it checks the network, parses a remote index into the static pinfolist if
 * info_list is still empty, and reports through handler messages whose code travels in arg1. On
 * PARSER_FINISH the handler hands the list to LVCategoryActivity, and the back key shows one of
 * two quit dialogs chosen by a string resource.
 */
package com.brileNia.car3D.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brileNia.car3D.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 类别列表
 */
public class CategoryActivity01 extends Activity {

	/**
	 * Message codes travel in Message.arg1, set by sendMessge and read by the handler's switch.
	 */
	public static final int PARSER_FINISH = 4;//解析结束
	public static final int PARSER_START = 3;//解析开始
	public static final int NO_NETWORK=2;//没网络
	private AdView adView;//自适应广告条
	private Button save_btn = null,more_btn=null;//查看收藏、用户载图按钮

	private ProgressBar progressBar;
	private TextView txtProgress;
	private TextView tv_title;
	/**
	 * strZipPath comes from the launching intent; dirpath is only set by getPath.
	 */
	private String TAG="CategoryActivity01",strZipPath="",dirpath;
	/**
	 * Holds the .JPG files of strZipPath in listFiles order, rebuilt by each getZipPath call, so
	 * grid position n and fFileList[n] are the same file.
	 */
	private File[] fFileList=null;    
	private GridView gridview=null;
	/**
	 * Stays false until the first onResume, so only later resumes run the single-album branch
	 * there.
	 */
	private boolean bResume=false;
	/**
	 * Separate from progressBar and only looked up in init.
	 */
	private ProgressBar progressbar;
	/** 记录网络请求到的图片 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	
	/** 传递列表数据到LVCategoryActivity */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * 处理解析xml消息
	 */
	Handler handler = new Handler() {
		// Created on the main thread when the activity is constructed, so messages posted from
		// ImageLoadTask's worker thread are handled on the UI thread, where views may be touched.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The code is in arg1 rather than what, so the switch reads arg1.
			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list covers both a failed load and an index with no entries, and either
				// gives the no-network toast.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent()
							.setClass(CategoryActivity01.this,
									LVCategoryActivity.class);
					// Filling info_list here also makes later ImageLoadTask runs skip parsing,
					// because doInBackground parses only while info_list.list is empty.
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(CategoryActivity01.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycategory);
		
		// The "part" extra is the folder that getZipPath lists. A missing directory gives no
		// covers.
		this.strZipPath = this.getIntent().getStringExtra("part");
		
		System.out.println(this.strZipPath);
		
		Log.v(TAG, " strZipPath = " + strZipPath);
			
		// Create an ad
		this.adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		// Add the adView to it
		if(this.adView != null)
		{
			// The ad view goes into the layad container only if that layout exists, but loadAd is
			// called either way.
			RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.layad);
			if(layout != null)
			{
				layout.addView(this.adView);
			}else
				Log.v(TAG, "layout is null");

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest();
			this.adView.loadAd(adRequest);
		}		
				
		tv_title = (TextView) this.findViewById(R.id.txt_grid_title);
		tv_title.setText(this.getResources().getString(R.string.app_name));
		
		save_btn = (Button) this.findViewById(R.id.save_btn);
		more_btn = (Button) this.findViewById(R.id.more_btn);
		
		progressBar=(ProgressBar)this.findViewById(R.id.img_progressbar);
		txtProgress=(TextView)this.findViewById(R.id.txt_progress);
		
		// Progress stays hidden until a PARSER_START message arrives.
		dismissProgress();

		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		this.init();
		// Creates the storage folders and empties the temp folder before any browsing starts.
		this.CreateFolder();
		
		// In single-album mode the first entry opens at once. Without a .JPG file in the "part"
		// folder, startBrowse opens nothing.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			this.startBrowse(0);
		}
			
		Log.v(TAG, "onCreate() called ! ");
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
	 * 获取收藏图片文件列表
	 * @return 文件集合
	 */
	private File[] getPath(){
		// The folder is created if missing, so a first run yields an empty listing that the save
		// button turns into a toast.
		this.dirpath = "/sdcard/jjwallpapers/images/sm/";
		
		File file = new File(dirpath);//要读取SD卡中文件的路径  
        if (!file.exists()) {
         file.mkdirs();        
        }
		
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + this.dirpath);
		return files;
	}
	
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		// The listing is rebuilt each time the activity becomes visible, so files added while it
		// was in the background show up, and fFileList is refreshed with it.
		File[] files = this.getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		
		gridview = (GridView) this.findViewById(R.id.gridview);
		
		// In single-album mode the grid starts hidden, so the gallery opened in onCreate is seen
		// first; onResume shows the grid on later returns.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight into fFileList, because the adapter was given the same
				// array.
				startBrowse(position);
			}
		});		
		super.onStart();
	}	
	
	private void startBrowse(int iPos){

		Log.i(TAG, "iPos="+iPos);
		
		// Fills fFileList when startBrowse runs before onStart has listed the folder, as with the
		// single-album call in onCreate.
		if(this.fFileList==null)
			this.getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");
		
		if(this.fFileList!=null){
			Log.i(TAG, "file.size="+fFileList.length);
		}else
			Log.i(TAG, "fileList=null");
				
		// An out-of-range position or a missing list opens nothing.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// The text after the last dot is cut off, so "/x/Red_Cars.JPG" becomes "/x/Red_Cars", the
		// same folder the adapter counts for its label.
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast>-1){
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(this, BrowseGallery01.class);
		// The gallery always opens at its first image.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		this.startActivity(intent);
	}


	/**
	 * 获取分类目录下的jpg文件列表
	 * @return jpg文件列表
	 */
	private File[] getZipPath(){
		
		// The folder is scanned twice, once to count and once to fill, so the array is exactly
		// sized. Matching is case-insensitive, so "a.jpg" and "B.JPG" both count, while subfolders
		// and ".jpeg" files do not. A missing folder gives an empty array.
		File file = new File( this.strZipPath );  
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for (int i = 0; i<files.length; i++){
	      File f = files[i];
	      if (f.isFile()){
	    	  if(f.getName().toUpperCase().endsWith(".JPG"))
	    		  iFileCount++;
	      }
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		this.fFileList = new File[iFileCount];//存放该文件夹中所有jpg文件的文件对象的数组  
		
		iFileCount = 0;
		for (int i = 0; i<files.length; i++){
	      File f = files[i];
	      if (f.isFile()){
	    	  if(f.getName().toUpperCase().endsWith(".JPG"))
	    	  {
	    		  fFileList[iFileCount] = f;
	    		  iFileCount++;
	    	  }
	      }
		}
		return this.fFileList;
	}

	@Override
    protected void onDestroy() {
    if (adView != null) {
        adView.destroy();
    }
    super.onDestroy();
	// Clears the shared thumbnail list after the ad view is destroyed.
	MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean process=true;
		// The back key is always consumed (true is returned) and shows a dialog instead of
		// finishing; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(keyCode == KeyEvent.KEYCODE_BACK){				
				String strRateYes = this.getResources().getString(R.string.b_crate_on);
				// The resource value "Y", in any case, selects the dialog with the rate option.
				if (strRateYes.toUpperCase().equals("Y")){
					this.quitSystem();
				}else
					this.quitSystemNoRate();
				process = true;
			}else
				process=super.onKeyDown(keyCode, event);
		}else
			process=super.onKeyDown(keyCode, event);
		
		return process;
	}	
	
	//	退出提示对话框
	public void quitSystem(){
		getPackageManager();
		// The package name goes into the store page link that the negative button opens.
		String packagename = this.getPackageName();
		 new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.txt_cquit_title))
		.setMessage(this.getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		// 给对话框添加"Yes"按钮
		.setPositiveButton(this.getResources().getString(R.string.btn_crate_quit),
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		// killProcess ends the whole app process at once, so every activity goes away together and
		// lifecycle callbacks such as onDestroy are not run.
		android.os.Process.killProcess(android.os.Process.myPid());			
		}
		}).setNegativeButton(this.getResources().getString(R.string.btn_crate),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Opens the store page through an ACTION_VIEW intent and then finishes only
					// this activity.
					Intent localIntent = new Intent("android.intent.action.VIEW", 
							Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
					CategoryActivity01.this.startActivity(localIntent);
					CategoryActivity01.this.finish();
				}
			 
			 }).show();
		}
	//	退出提示对话框
	public void quitSystemNoRate(){
		 new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.txt_cquit_title))
		.setMessage(this.getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		// 给对话框添加"Yes"按钮
		.setPositiveButton(this.getResources().getString(R.string.txt_yes),
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		android.os.Process.killProcess(android.os.Process.myPid());			
		}
		}).setNegativeButton(this.getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
				// An empty handler: the dialog closes and the app keeps running.
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			 
			 }).show();
		}	
	
	
	
	/**
	 * 判断并创建存放图片的文件夹，清空临时文件夹
	 */
	private void CreateFolder()
	{
		File dirst = new File("/sdcard/jjwallpapers/images/sm/");
		File dirlg = new File("/sdcard/jjwallpapers/images/");
		File dircg = new File("/sdcard/jjwallpapers/images/change/");
		File dirtp = new File("/sdcard/jjwallpapers/temp/");

        if (!dirst.exists()) { // 判断文件目录是否存在
        	dirst.mkdirs();
        }
        if (!dirlg.exists()) { // 判断文件目录是否存在
        	dirlg.mkdirs();
        }
        if (!dircg.exists()) { // 判断文件目录是否存在
        	dircg.mkdirs();
        }
        if (!dirtp.exists()) { // 判断文件目录是否存在
        	dirtp.mkdirs();
        }
        
        
        // Only entries directly inside temp are deleted; File.delete returns false on a non-empty
        // subfolder, so nested content stays.
        File dir = new File("/sdcard/jjwallpapers/temp/");
        File[] files = dir.listFiles();
        
        if (dir.exists()) {
        	for (int i = 0; i < files.length; i++) { // 循环所有的小文件
        	  files[i].delete(); // 删除临时文件
        	 }
        }
        
        
	}
	
	/**
     * 判断当前网络状态
     * @return true 有网络连接 ；false 无网络连接
     */
    private boolean JudgeNetwork() {
    	boolean bRet=true;
    	ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one that is unavailable or not connected, counts as offline. The
		// result is also stored in StateJudge.no_network for other code to read.
		NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable()
				&& netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			bRet=false;
		}
		
		return bRet;
    }    
	
    /**
     * 检查网络并解析壁纸索引
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
    	
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread, so progress and results are only posted to the handler and
			// no view is touched here.
			if(JudgeNetwork()){
				 Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// A list already loaded is reused, and only PARSER_FINISH follows, which reopens
				// it.
				if (info_list.list.size() == 0){ 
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
			// onPostExecute runs on the UI thread after every path through doInBackground, so
			// PARSER_FINISH always arrives and progress is hidden.
			sendMessge(PARSER_FINISH);				
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
    	
	}

	private void sendMessge(int what) {
		// obtainMessage takes a message from the pool and targets this handler.
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessage(msg);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		this.progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}	
	
	/**
	 * 解析xml返回的信息存储到list中
	 */
	private void xmlparser() {
		try {
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Only the connect step is limited to 6 seconds. Any response other than 200, and any
			// parse or I/O exception, posts PARSER_FINISH with pinfolist left as it was.
			conn.setConnectTimeout(6000);// 设置超时间为6秒
			if (conn.getResponseCode() == 200) {// 网络联接成功
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// The parser's result replaces pinfolist as a whole; nothing is appended.
				pinfolist = saxParser.getResult();
				Log.v(TAG, "" + pinfolist.size());

				input.close();
			} else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();

		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (SAXException e1) {
			e1.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e1) {
			e1.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}	
	
	@Override
	protected void onResume() {
		if(bResume==false){
			bResume = true;
			super.onResume();
		}else
		{
			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				// Returning from the gallery in single-album mode reveals the grid that onStart
				// hid.
				gridview.setVisibility(View.VISIBLE);
			}
					
			super.onResume();
		}
	}
		
	private class SaveButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			
			File[] flist = getPath();
			// A null or empty listing shows the "nothing saved" toast instead of opening the
			// thumbnails.
			if (flist != null && flist.length > 0) {
				Intent intent = new Intent()
						.setClass(CategoryActivity01.this,
								ThumbActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this,
						R.string.txt_no_saved, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}	

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// A new task is created on each tap because an AsyncTask instance can be executed only
			// once.
			new ImageLoadTask().execute();
		}
	}		
	
	
}
