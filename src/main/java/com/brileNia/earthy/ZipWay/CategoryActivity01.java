/*
 * Shows a grid of JPEG cover images taken from the directory passed in the "part" intent extra,
 * and opens BrowseGallery01 on the folder named like a cover when that cover is tapped. onStart
 * rebuilds the grid each time through getZipPath, which also refills the shared fFileList array
 * that startBrowse indexes, so a grid position and its browse target come from the same listing.
 * The "more" button runs ImageLoadTask, which checks connectivity and, only while info_list is
 * still empty, downloads and parses a remote XML index into the static pinfolist. Progress and
 * results reach the UI as handler messages keyed by arg1. In single-album mode the first cover is
 * opened at once, and the grid stays hidden until the user comes back. The back key is consumed
 * and shows one of two quit dialogs, chosen by a string resource.
 */
package com.brileNia.earthy.ZipWay;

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
import com.brileNia.earthy.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity{
	/**
	 * Message codes carried in Message.arg1 and dispatched by handler; they are not the
	 * Message.what field.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	
	/**
	 * Static, so a parsed result outlives this activity instance; xmlparser replaces it, and
	 * handler copies it into info_list before handing it on.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Once its list is non-empty, ImageLoadTask skips the network fetch, so the index is
	 * downloaded at most once per process unless the list is emptied elsewhere.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	private ProgressBar progressbar;
	
	private ProgressBar progressBar;
	private TextView txtProgress;
	private TextView tv_title;
	private AdView adView;
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	
	private String dirpath;
	private String strZipPath = "";
	/**
	 * JPEG files of strZipPath as set by getZipPath, in listing order; grid positions and
	 * startBrowse indexes both refer to this array.
	 */
	private File[] fFileList = null;
	
	private GridView gridview=null;
	/**
	 * Stays false through the first onResume, so the single-album grid is revealed only on later
	 * resumes, such as returning from the browse screen.
	 */
	private boolean bResume = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		// The directory whose JPEG files getZipPath lists for the grid.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG," strZipPath = " + strZipPath);
		
		// The ad request is sent even when the layad container is missing and the view is never
		// attached.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null){
			RelativeLayout layout = ((RelativeLayout)findViewById(R.id.layad));
			if(layout!=null)
				layout.addView(adView);
			else{
				Log.v(TAG,"layout is null");
			}
			
				AdRequest mr = new AdRequest();
				adView.loadAd(mr);
		}

		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		
	//	更多图
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress bar and text stay hidden until a PARSER_START message arrives.
		dismissProgress();
		
		save_btn.setOnClickListener( new SaveButtonListener());
		more_btn.setOnClickListener( new MoreButtonListener());
		
		init();
		
		// Makes sure the storage folders exist and empties the temp folder before anything is
		// browsed.
		CreateFolder();
		
		//单专辑方式直接打开主窗口
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			// onStart has not run yet at this point, so startBrowse loads fFileList itself before
			// opening the first cover.
			startBrowse(0);
		}
			
		Log.v(TAG,"onCreate() called ! ");
	}
	/**
	 * doInBackground runs on a worker thread, so every UI change goes through sendMessge to
	 * handler on the main thread; onPostExecute always posts PARSER_FINISH, which hides the
	 * progress and opens the list if one was parsed.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		
    	@Override
    	protected Void doInBackground(Void... params) {
    		if (JudgeNetwork()){
    			Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
        		// With a list already stored, no fetch happens, but PARSER_FINISH still follows
        		// and opens LVCategoryActivity with the current pinfolist.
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
    		sendMessge(PARSER_FINISH);
    	}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}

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
	 * Creates the saved-thumbnail folder if it is missing and returns its listing;
	 * SaveButtonListener treats a null or empty result as "nothing saved".
	 */
	private File[] getPath(){
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		
		File root_dir = new File(dirpath);
		if (!root_dir.exists()){
			root_dir.mkdirs();
		}
		
		File[] fFileList = root_dir.listFiles();
		
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return fFileList;
	}
	
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		
		// The adapter derives a 4:3 cell height from this screen width.
		int	width = (int) MyDefinition_2.SCREEN.width;
		
		//只用zip路径下的图片
		File[] fList = getZipPath();
		
		CategoryAdapter01 adapter = new CategoryAdapter01(this, fList,width);
		
		gridview = (GridView) findViewById(R.id.gridview);
		
		// Single-album mode uses one column and keeps the grid invisible until onResume runs again
		// after returning from the browse screen.
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			gridview.setNumColumns(1);
			
			//单专辑方式先隐藏列表
			gridview.setVisibility(View.INVISIBLE);
		}
		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startBrowse(position);
			}
		});
		super.onStart();
	}
	
	private void startBrowse(int iPos){
		//显示图片浏览界面
		Log.i(TAG, "iPos="+iPos);

		// fFileList is loaded here only when onStart has not filled it yet, as happens when
		// onCreate opens the single album.
		if (fFileList==null){
			getZipPath();
		}else{
			Log.i(TAG, "startBrowse.fileList=null");
		}

		if (fFileList!=null){
			Log.i(TAG, "file.size="+fFileList.length);
		}else{
			Log.i(TAG, "fileList=null");
		}
		
		// An empty listing or an out-of-range position returns without opening anything.
		if (fFileList==null || iPos>=fFileList.length) return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		//去掉后缀名
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast>-1)
			strFoldPath = strFoldPath.substring(0, iLast);
		
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		
		startActivity(intent);
	}

	// 获得strZipPath目录下的JPG图片
	private File[] getZipPath() {
		// Counts matching files in a first pass and copies them in a second, so the array has
		// exactly one slot per JPEG. The suffix test ignores case, so ".jpg" and ".JPG" both
		// match, and directories are skipped. A missing or unreadable directory yields an empty
		// array.
		File root_dir = new File(strZipPath);
		File[] fList = root_dir.listFiles();
		if (fList == null) fList = new File[0];
		
		//根据文件个数新建返回的图片信息队列
		int iFileCount = 0;
		for(int i=0; i<fList.length; i++)
		{
			File file = fList[i];
			 if(file.isFile())
			 {
				 String fileName = file.getName();
				 if (fileName.toUpperCase().endsWith(".JPG"))//如果是图片文件,须为JPEG文件
				 {
					iFileCount++;
				 }
			 }
		}
		
		Log.v(TAG," iFileCount = " + iFileCount);
		fFileList= new File[iFileCount];

		iFileCount = 0;
		for(int i=0; i<fList.length; i++)
		{
			File file = fList[i];
			 if(file.isFile())
			 {
				 String fileName = file.getName();
				 if (fileName.toUpperCase().endsWith(".JPG"))//如果是图片文件,须为JPEG文件
				 {
					 fFileList[iFileCount] = file;
					 iFileCount++;
				 }
			 }
		}
		
		return fFileList;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list after the activity itself has been destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * The positive button ends the process at once; the negative one opens the store page for this
	 * package name through a VIEW intent and then finishes the activity.
	 */
	public void quitSystem(){
        getPackageManager();
        final String packagename = getPackageName();
        new AlertDialog.Builder(CategoryActivity01.this)
        .setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/*
						 * 非正常退出
						 */
						android.os.Process.killProcess(android.os.Process.myPid());
					}

				}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
						startActivity(localIntent);
						finish();
					}
				}).show();
	}
	
	public void quitSystemNoRate(){
		new AlertDialog.Builder(CategoryActivity01.this)
		        .setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								/*
								 * 非正常退出
								 */
								android.os.Process.killProcess(android.os.Process.myPid());
							}
		
						}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
							// "No" only dismisses the dialog and leaves the activity running.
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean bRet;
    	// Back returns true, so the default finish never happens and leaving goes through a
    	// dialog; every other key goes to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if (keyCode == KeyEvent.KEYCODE_BACK){
    			String strRateYes = getResources().getString(R.string.b_crate_on);    			
    			// A resource value of "Y", in any case, selects the dialog with the rating button.
    			if (strRateYes.toUpperCase().equals("Y")){
    				quitSystem();
    			}else{
    				quitSystemNoRate();
    			}
    			
        		bRet = true;
    		}else{
    			bRet = super.onKeyDown(keyCode, event);
    		}
    	}else{
    		bRet = super.onKeyDown(keyCode, event);
    	}
        return bRet;
    }	
	
	/**
	 * Creates four folders under /sdcard/jjwallpapers if they are missing, then deletes each entry
	 * of the temp folder; File.delete removes a subdirectory only when it is empty.
	 */
	private void CreateFolder()
	{
		File smallview_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File normalview_dir = new File("/sdcard/jjwallpapers/images/");
		File zipview_dir = new File("/sdcard/jjwallpapers/images/change/");
		File temp_dir = new File("/sdcard/jjwallpapers/temp/");
		
		if (!smallview_dir.exists())
			smallview_dir.mkdirs();
		if (!normalview_dir.exists())
			normalview_dir.mkdirs();
		if (!zipview_dir.exists())
			zipview_dir.mkdirs();
		if (!temp_dir.exists())
			temp_dir.mkdirs();
		
		File TempPath = new File("/sdcard/jjwallpapers/temp/");
		
		File[] fFileList = TempPath.listFiles();
		if (TempPath.exists()) {
			for (int i = 0; i < fFileList.length; i++) {
				fFileList[i].delete();
			}
		}
	}
	
	/**
	 * Also records the result in the shared no_network flag. A network counts as present only when
	 * an active network exists, is available and is connected.
	 */
	private boolean JudgeNetwork(){
		boolean bNet = false;
		/*
		 * 判别是否有网络的方法
		 */
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);     
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();    
		if ((netinfo != null) &&netinfo.isAvailable() &&(netinfo.isConnected())) {
			MyDefinition_2.StateJudge.no_network=false;//有网络
			bNet = true;
		}
		else {
			MyDefinition_2.StateJudge.no_network=true;//无网络
		}
		return bNet;
	}
	
	/**
	 * Can be called from any thread: handler was created while this activity was being constructed
	 * on the main thread, so handleMessage runs there.
	 */
	private void sendMessge(int arg){
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.arg1){
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
				
			case PARSER_START:
				showProgress();
				break;
				
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, because the fetch failed or the index had no entries, shows the
				// no-network toast instead.
				if(pinfolist.size() > 0){
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	};
	
	private void init(){
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	/**
	 * Blocks on network I/O, so it runs only from ImageLoadTask's background thread. The connect
	 * timeout is six seconds. A non-200 response or any parse or I/O exception posts
	 * PARSER_FINISH; on success pinfolist is replaced by the parser's result.
	 */
	private void xmlparser(){
		try {
			String index_url = "http://data.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
				int length = conn.getContentLength();
				System.out.println(length);
				InputStream is = conn.getInputStream();
				MySAXParser myxmlparser = new MySAXParser();
				myxmlparser.parse(is);
				pinfolist = myxmlparser.getResult();
				Log.v(TAG,"" + pinfolist.size());
				is.close();
			}else{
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
	
	/**
	 * 更多图按钮
	 */
	private class MoreButtonListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			// A new task is created for each click because one AsyncTask instance can be executed
			// only once.
			new ImageLoadTask().execute();
		}
	}
	/**
	 * 查看保存的图片
	 */
	private class SaveButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// ThumbActivity opens only when the saved-thumbnail folder has at least one entry.
			File[] flist = getPath();
			if (flist != null && flist.length > 0){
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);
			}
			else
			   Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	protected void onResume() {
		if (!bResume){
			bResume = true;
		}else{
			if (MyDefinition_2.ThumbImages.bSingleAlbum){
				gridview.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}
	
}
