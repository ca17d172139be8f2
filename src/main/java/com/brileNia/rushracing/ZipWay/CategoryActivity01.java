/*
 * Shows a grid of cover images from the directory passed in the "part" extra, and opens a gallery
 * for the album that a cover stands for. onStart lists the .JPG files through getZipPath into
 * fFileList and hands them to CategoryAdapter01. A click on a cover, or the automatic open in
 * single-album mode, runs startBrowse, which turns the cover path into a folder path for
 * BrowseGallery01. The "more" button runs ImageLoadTask, which checks the network and fetches an
 * XML list on a worker thread. The task reports back through handler messages keyed by arg1, so
 * progress and navigation happen on the UI thread, and the static pinfolist and info_list carry
 * the parsed list between the task, the handler and the next screen.
 */
package com.brileNia.rushracing.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.brileNia.rushracing.R;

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
	 * Codes carried in Message.arg1 by sendMessge and read by handler; each value must stay
	 * distinct for the switch to tell them apart.
	 */
	public static final int PARSER_START  = 3;
	public static final int NO_NETWORK    = 2;
	public static final int PARSER_FINISH = 4;
	
	private Button save_btn     = null;
	private Button more_btn     = null;
	private String TAG          = "CategoryActivity01";
	private ProgressBar progressbar;
	private AdView      adView;
	private String      strZipPath = "";
	/**
	 * Static, so a list parsed once outlives this activity and is shared by every instance;
	 * xmlparser replaces it and the handler copies it into info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Passed whole to LVCategoryActivity as an extra; while its list is non-empty, ImageLoadTask
	 * skips the download.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private TextView    txtProgress;
	private ProgressBar progressBar;
	/**
	 * Holds only the .JPG covers from strZipPath, filled by getZipPath; startBrowse indexes it
	 * with the grid position, so it must match the array the adapter was given.
	 */
	private File[]      fFileList = null;
	private GridView    gridview = null;
	private TextView    tv_title;
	/**
	 * False until the first onResume, letting later resumes tell a return from another screen
	 * apart from the first start.
	 */
	private boolean     bResume = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycategory);
		
		
		// getZipPath lists this directory; a missing one gives no covers.
		strZipPath  = this.getIntent().getStringExtra("part");
		System.out.println( strZipPath );
		Log.v( TAG, " strZipPath = " + strZipPath );
		
		adView = new AdView( this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID" );  //加入广告
		if( adView != null ){
			RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.layad);
			if( layout != null ){
				layout.addView( adView );
			}else{
				Log.v(TAG, "layout is null");
			}
		    AdRequest request = new AdRequest();
		    adView.loadAd(request);
		}
		
		tv_title = (TextView)findViewById( R.id.txt_grid_title );
		tv_title.setText( this.getResources().getString(R.string.app_name) );
		
	    //------------------设置左按钮------------------
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		//----------------------------------------------		
		progressBar = (ProgressBar)findViewById( R.id.img_progressbar );
		txtProgress = (TextView)findViewById( R.id.txt_progress );
		// Progress stays hidden until a PARSER_START message arrives.
		dismissProgress();
		
		//----------------------------------------------        

		save_btn.setOnClickListener(new SaveButtonListener());       //添加按钮事件监听
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		// Runs before the single-album jump, so the folder tree exists and the temp folder is
		// emptied before any other screen starts.
		CreateFolder();
		
		// In single-album mode the first cover opens at once; fFileList is still null here because
		// onStart has not run yet, so startBrowse fills it itself.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}
		
		Log.v( TAG, "onCreate() called ! " );
	}
	
	private void dismissProgress(){
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		
		// Resets the label to 0% each time a parse starts.
		txtProgress.setText("0%");
	}
	/**
	 * Lists the saved-thumbnail folder, creating it first so listFiles has a directory to read,
	 * and records the path in dirpath; an empty folder gives an empty array.
	 */
	private File[] getPath(){
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);                              
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = "+dirpath );
		return files;
	}
	
	
	private String dirpath;
	@Override
	protected void onStart() {
		Log.v( TAG, "onStart() called ! " );
		// The screen width sizes the adapter's cells, and the listing is redone on every onStart,
		// so covers added while the activity was stopped show up on return.
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		gridview = (GridView) findViewById(R.id.gridview);
		// Single-album mode hides the one-column grid so that only the gallery opened from
		// onCreate is seen; onResume shows the grid after the user comes back.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The grid position indexes fFileList directly, which holds because the adapter
				// was built from the same array that getZipPath returned.
				startBrowse(position);
			}
		});
		super.onStart();
	}
	
	/**
	 * Opens BrowseGallery01 on the folder named like the cover at iPos, which is the cover path
	 * with its last extension removed, so /x/Fast_Cars.jpg becomes /x/Fast_Cars. A position past
	 * the end, including any position on an empty list, returns without starting anything.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
		
		
		// 先获取文件夹名字
		if (fFileList==null) {
			getZipPath();
		} else {
			Log.i(TAG, "startBrowse.fileList=null");
		}
		
		if (fFileList!=null) {
			Log.i(TAG, "file.size=" + fFileList.length);
		} else {
			Log.i(TAG, "fileList=null");
		}
		
		 
		if (fFileList==null || iPos>=fFileList.length) {
			return;
		}
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		
		if (iLast>-1) {
			
			strFoldPath = strFoldPath.substring(0, iLast);
			
		}

		// 点击分类，直接打开BrowseGallery界面

		Intent intent = new Intent( this, BrowseGallery01.class);
		// The gallery always opens at its first image, whichever cover was chosen.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath); //把当前的路径传过去

		startActivity(intent);
	}
	
	
	/**
	 * Counts the matching files first, then fills an array of exactly that size, so fFileList has
	 * no null slots. The suffix test upper-cases the name, so a.jpg and b.JPG both count while
	 * c.png and subfolders do not; those four entries give a two-element array in listFiles order.
	 */
	private File[] getZipPath(){  // 获取相关分类的路径
		
		File file = new File(strZipPath);   //  获取各个分类的文件夹 ，以数组的形式保存
		
		File[] files = file.listFiles();    // 这个方法返回一个包含某个目录下文件（包括目录）的 File 对象的数组
		if (files == null)
			files = new File[0];
		
		int iFileCount = 0;
		for (int i=0; i<files.length; i++){
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
					iFileCount++;
					
				} 
			}  
		}
		
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i=0; i<files.length; i++){
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
					fFileList[iFileCount] = f;
					iFileCount++;
				} 
			}  
		}
		return fFileList;
	}
	
	@Override
	protected void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list after the ad view is released.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	//--------------------------------退出系统 供评分--------------------------------------
	public void quitSystem(){
		// Back-key dialog with a rating choice: the positive button ends the whole process at
		// once, and the negative one opens the store page for this package name and finishes the
		// activity.
		this.getPackageManager();
		final String packagename = this.getPackageName();
	
		new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.txt_cquit_title)).setMessage(this.getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon).setPositiveButton(this.getResources().getString(R.string.btn_crate_quit)
				, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton(this.getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri //打开该软件在Google Market上的页面
						.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));    
				
				CategoryActivity01.this.startActivity(localIntent);
				CategoryActivity01.this.finish();
			}
		}).show();
	}
	
	/**
	 * The same exit dialog without rating: yes kills the process, and no only closes the dialog.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.txt_cquit_title)).setMessage(this.getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon).setPositiveButton(this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton(this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is always consumed and shows an exit dialog chosen by the b_crate_on string
		// resource: "Y" in any case picks the rating dialog, and any other value picks the plain
		// one. Other keys keep their default handling.
		boolean fReturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {  //如果捕获到返回键的按下事件...
				String strRateYes = this.getResources().getString( R.string.b_crate_on );
				if (strRateYes.toUpperCase().equals("Y")){
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				fReturn = true;  // 调用了退出方法
			} else {
				fReturn = super.onKeyDown(keyCode, event);
			}
		}else{
			fReturn = super.onKeyDown(keyCode, event);//其他的键还是原来的功能
		}
		return fReturn;
	}
	//--------------------------判断是否存在jjwallpapers文件夹，包含sm和原图文件夹，否则创建-----------------------------
	private void CreateFolder(){
		// Makes sure the sm, images, change and temp folders exist, then deletes each entry in
		// temp; File.delete does not remove a non-empty subfolder, so only files and empty folders
		// there are cleared.
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		
		if (!sm_dir.exists()) {
			sm_dir.mkdirs();
		}
		if (!lg_dir.exists()) {
			lg_dir.mkdirs();
		}
		if (!cg_dir.exists()) {
			cg_dir.mkdirs();
		}
		
		if (!tp_dir.exists()) {
			tp_dir.mkdirs();
		}
		
		File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();
		if (file.exists()) {
			for (int i = 0; i < files.length; i++)// 删除临时文件
			{
				files[i].delete();
			}
		}
		
	}
	//-------------------------------定义判断网络状态的函数 -------------------------------------
		private boolean JudgeNetwork() {
			// Besides returning whether an active network is available and connected, it stores
			// the opposite result in the shared MyDefinition_2.StateJudge.no_network flag.
			boolean value = true;
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = manager.getActiveNetworkInfo();
			if ((netinfo != null) && netinfo.isAvailable()
					&& netinfo.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
			} else {
				MyDefinition_2.StateJudge.no_network = true;
				value = false;
			}
			return value;
		}
	//-------------------------用于异步传输带arg1的消息------------------------
		private void sendMessge(int arg) {
			// Posts an arg1 code to handler; it is called from the worker thread so that view
			// changes happen on the thread the handler was created on.
			Message msg = handler.obtainMessage();
			msg.arg1 = arg;
			handler.sendMessage(msg);  //调用handler
		}	
		private void init(){
			// Binds progressbar, a field separate from the progressBar that showProgress and
			// dismissProgress toggle.
			progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		}
	/**
	* 解析指定url指定的xml文件
	*/
		private void xmlparser(){
			try{
				String index_url = "http://wallpapers.example/feed/index1.xml";
				Log.v(TAG, "index_url = " + index_url);
				URL imageUrl = new URL( index_url );
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				// Only the connect step is bounded, at 6000 ms; no read timeout is set.
				conn.setConnectTimeout(6000);
				if(conn.getResponseCode() == 200){
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();
					MySAXParser saxParser = new MySAXParser();
					saxParser.parse(input);
					// The static list is replaced only when a 200 reply parses; for any other
					// code, or a caught exception, the old list stays and PARSER_FINISH is posted.
					pinfolist = saxParser.getResult();
					Log.v(TAG, pinfolist.size() + "");
					input.close();
				}else{
					sendMessge(PARSER_FINISH);
				}
				conn.disconnect();
			}catch (ParserConfigurationException e) {
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			}catch (SAXException e) {
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			}catch (IOException e) {
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			}
		}
		
		/**
		 * Runs the network check and the fetch off the UI thread; results reach the UI only
		 * through handler messages.
		 */
		public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		    @Override
		    protected Void doInBackground(Void... params) {
		           if( JudgeNetwork() ){   // return true is network is okay!
		                  Log.v( TAG, "info_list.list.size() = " + info_list.list.size() );
		                  // An already filled info_list skips the fetch, and onPostExecute then
		                  // carries on with the existing pinfolist.
		                  if( info_list.list.size() == 0 ){
		                         sendMessge( PARSER_START );
		                         
		                         xmlparser();          //获取下载链接，主要是获取pinfolist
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
		           // Sent on every run, including after NO_NETWORK, so the progress views are
		           // hidden and the list screen opens whenever pinfolist holds entries.
		           sendMessge( PARSER_FINISH );
		    }
		    @Override
		    protected void onPreExecute() {
		           super.onPreExecute();
		    }
		}
		private class MoreButtonListener implements android.view.View.OnClickListener {
			/**
			 * Each click starts a new ImageLoadTask, because an AsyncTask instance can execute
			 * only once.
			 */
			public void onClick(View v) {
				ImageLoadTask imageLoadTask = new ImageLoadTask();
				imageLoadTask.execute();
			}
		}	
		
		private class SaveButtonListener implements android.view.View.OnClickListener {
			/**
			 * Opens ThumbActivity only when the thumbnail folder has at least one entry; otherwise
			 * it shows a toast.
			 */
			public void onClick(View v) {
				File[] flist = getPath();
				if( flist != null && flist.length > 0 ){
					Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class );
					CategoryActivity01.this.startActivity(intent);
				}else{
					Toast.makeText( CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
		/**
		 * Created when the activity is constructed, so it handles messages on the UI thread and
		 * may touch views.
		 */
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
					case NO_NETWORK:
						Toast.makeText( CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
						break;
					case PARSER_START:
						showProgress();
						break;
					case PARSER_FINISH:          // case4
						dismissProgress();
						if( pinfolist.size() > 0 ){           // pinfolist is size > 0    里面有下载链接
							Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
							// Copies the parsed list into the static info_list before passing it
							// on, so the next ImageLoadTask also sees the list as filled and skips
							// the fetch.
							info_list.setList(pinfolist);
							intent.putExtra("info_list", info_list);
							CategoryActivity01.this.startActivity(intent);
							CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}else{
							Toast.makeText( CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
						}
					default:
						break;
				} 
			}
		};
		// Handler	-----------------------------------
		
		@Override
		protected void onResume(){
			// The first resume follows onCreate and only sets the flag, which keeps the
			// single-album grid hidden while the gallery opens.
			if (!bResume) {
				bResume = true;
				
			} else {
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					gridview.setVisibility(View.VISIBLE);
				}
			}
			super.onResume();
		}
	}
