/*
 * Shows a grid of the .JPG files found in the directory passed in the "part" extra, and tapping
 * one opens BrowseGallery01 on the folder whose path matches that file minus its extension.
 * onStart re-lists the directory through getZipPath, which also fills fFileList; startBrowse then
 * indexes that same array, so a grid position maps straight to a file. The "more" button runs
 * ImageLoadTask, which checks the network, downloads and parses an XML index into the static
 * pinfolist, and reports progress through codes posted to the main-thread handler. When the
 * handler gets PARSER_FINISH it opens LVCategoryActivity if the list is non-empty, and otherwise
 * shows the no-network toast. The back key is taken over to show a quit dialog.
 */
package com.brileNia.rracingcar.ZipWay;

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
import com.brileNia.rracingcar.R;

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
 * 
 * 第一个界面
 * 
 *
 */
public class CategoryActivity01 extends Activity {

   private Button save_btn = null, 
	   						more_btn = null;
   private ProgressBar progressbar;
   private String TAG = "CategoryActivity01";
   /**
    * Static and shared: xmlparser replaces pinfolist on the background thread, and the handler
    * reads it on the main thread and wraps it in info_list to pass as an Intent extra.
    */
   public static List<PictureInfo> pinfolist  = new ArrayList<PictureInfo>();
   public static PictureInfoList info_list = new PictureInfoList();
   private ProgressBar progressBar;
	private TextView txtProgress;

	/**
	 * Directory read from the "part" extra; getZipPath lists it, and an empty or unreadable path
	 * yields no files.
	 */
	private String strZipPath = "";
	/**
	 * Holds only the .JPG entries of strZipPath, in listing order; getZipPath rebuilds it and
	 * startBrowse indexes it.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	private AdView adView;
	private TextView tv_title;
	private String dirpath;
	
	/**
	 * Separates the first onResume, which comes right after onCreate, from later returns to this
	 * screen.
	 */
	private boolean bResume = false;	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		
        strZipPath = getIntent().getStringExtra("part");
        System.out.println(strZipPath);
        Log.v(TAG, " strZipPath = " + strZipPath);
        
        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
        if(adView!=null){
	        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
	        if(layout!=null){
	        	layout.addView(adView);
	        }else{
	        	Log.v(TAG, "layout is null");
	        }
			adView.loadAd(new AdRequest());
			
		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText ( this.getResources().getString(R.string.app_name) );
        
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		
		
		progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
		txtProgress = (TextView) this.findViewById(R.id.txt_progress);
		// The progress views stay hidden until the handler receives PARSER_START.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		//创建文件夹
		CreateFolder();
		
		// In single-album mode the first album opens at once; onStart hides the grid and onResume
		// shows it again when the user comes back.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			startBrowse(0);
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
	 * Creates the saved-images folder if it is missing and returns its entries; listFiles can
	 * return null, and SaveButtonListener checks for that.
	 */
	private File[] getPath() {
        dirpath =  "/sdcard/jjwallpapers/images/sm/";
        File file = new File(dirpath);
        if (!file.exists()) {
           file.mkdirs();
        }
        File[] allfiles = file.listFiles();
        Log.v(TAG, "getZipPath dirpath = " + dirpath);
        return allfiles;
    } 
	
	
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		// onStart runs on every return to this screen, so the directory is listed again and a new
		// adapter is built, and files added meanwhile appear.
		int width = (int) MyDefinition_2.SCREEN.width;
        File[] files = getZipPath();
        CategoryAdapter01 adapter = new CategoryAdapter01(CategoryActivity01.this, 
				files,width);	
        
        gridview = (GridView) findViewById(R.id.gridview);
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
        gridview.setAdapter( adapter );
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        		
        		// The adapter was built on the array getZipPath returned, which is fFileList, so
        		// arg2 is a valid index into it.
        		startBrowse(arg2);
        	}
        });
		
		super.onStart();
	}
	
	/**
	 * Opens the gallery for the album at iPos, loading fFileList first if it has not been filled
	 * yet.
	 */
	private void startBrowse(int iPos){
		File file;
		Log.i(TAG, "iPos="+iPos);
		if(fFileList==null){
			getZipPath();
		}else{
			Log.i(TAG, "startBrowse.fileList=null");
		}
		if(fFileList!=null){
			Log.i(TAG, "file.size="+fFileList.length);
		}else{
			Log.i(TAG, "fileList=null");
		}	
		// A position past the last .JPG starts nothing.
		if(iPos >= fFileList.length){
			return;
		}
		file = fFileList[iPos];	
		
		String strFoldPath = file.getAbsolutePath();
		// The extension is cut off to give the album folder: "/x/Red_Cars.jpg" becomes
		// "/x/Red_Cars", and the gallery starts at picture 0.
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast>-1){
			strFoldPath = strFoldPath.substring(0, iLast);

		}
		
		Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class); 
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	} 
	
	
	/**
	 * Makes two passes over the listing: the first counts the files whose names end in .JPG,
	 * ignoring case, and the second fills an array of exactly that size. The result is stored in
	 * fFileList as well as returned.
	 */
	private File[] getZipPath() {
		
		File file = new File(strZipPath);
		File[] zipfiles = file.listFiles();
		// listFiles returns null when the path is not a readable directory; an empty array keeps
		// the loops and the adapter working.
		if (zipfiles == null)
			zipfiles = new File[0];
		File f;
		int iFileCount = 0;
		for (int i = 0; i < zipfiles.length; i++) {
			f = zipfiles[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
					iFileCount++;
				}
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i = 0; i < zipfiles.length; i++) {
			f = zipfiles[i];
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
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list once this screen is gone.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Quit dialog that offers rating: the positive button ends the process, and the negative one
	 * opens this package's store page and finishes the activity.
	 */
	public void quitSystem(){
		
		this.getPackageManager();
		final String packagename = this.getPackageName();
		
		new AlertDialog.Builder(CategoryActivity01.this)
		   .setTitle(this.getResources().getString(R.string.txt_cquit_title))//标题
		   .setMessage(this.getResources().getString(R.string.txt_crate))//内容
		   .setIcon(R.drawable.icon)//图标
		   .setPositiveButton(this.getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){
		   //对话框1，点击确定按钮采用anonymous class方法处理。
		   @Override
		    public void onClick(DialogInterface dialog, int whichButton){
			   // Kills the whole process right away, instead of only finishing this activity.
			   android.os.Process.killProcess(android.os.Process.myPid());
		    }
		   }).setNegativeButton(this.getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener(){
			   //对话框2，点击取消按钮采用anonymous class方法处理。
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton){
				   
				   Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				   CategoryActivity01.this.startActivity(localIntent);
				   
				   finish();
			   }
		   }).show();
		
		
	}
	
	public void quitSystemNoRate(){
		new AlertDialog.Builder(CategoryActivity01.this)
		   .setTitle(this.getResources().getString(R.string.txt_cquit_title))//标题
		   .setMessage(this.getResources().getString(R.string.txt_cquit_body))//内容
		   .setIcon(R.drawable.icon)//图标
		   .setPositiveButton(this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
			   //对话框1，点击确定按钮采用anonymous class方法处理。
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton){
				   android.os.Process.killProcess(android.os.Process.myPid());
			   }
		   }).setNegativeButton(this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
			   //对话框2，点击取消按钮采用anonymous class方法处理。
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton){
			   }
		   }).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bDown = false;
		// Back is handled here, and every other key goes to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){			
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				String strRateYes = this.getResources().getString(R.string.b_crate_on);
				
				// A string resource picks the dialog: "Y" in any case gives the rating dialog, and
				// any other value gives the plain yes/no dialog.
				if(strRateYes.toUpperCase().equals("Y")){
					quitSystem();
				}else{
					quitSystemNoRate();
				}
				// Returning true consumes Back, so the activity is not finished until the user
				// answers the dialog.
				bDown = true;
			}else{
				bDown = super.onKeyDown(keyCode, event);
			}
		}else{			
			bDown =super.onKeyDown(keyCode, event);
		}
		return bDown;
	}
	
	/**
	 * Makes sure the four working folders exist, then empties the temp folder of leftover
	 * downloads on every launch; only its direct entries are deleted.
	 */
	private void CreateFolder()
	{
		// 创建jjwallpapers/images/sm文件夹
		File sm = new File("/sdcard/jjwallpapers/images/sm/");
		// 创建jjwallpapers/images文件夹
		File lg = new File("/sdcard/jjwallpapers/images/");
		// 创建jjwallpapers/images/change文件夹
		File cg = new File("/sdcard/jjwallpapers/images/change/");
		// 创建jjwallpapers/temp文件夹
		File tp = new File("/sdcard/jjwallpapers/temp/");
		if (!sm.exists()) {
			sm.mkdirs();
		}
		if(!lg.exists()){
			lg.mkdirs();
		}
		if(!cg.exists()){
			cg.mkdirs();
		}
		if(!tp.exists()){
			tp.mkdirs();
		}		
		// 删除下载的图片
		File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();
		if(file.exists()){
			for(int i=0; i<files.length; i++){
				files[i].delete();
			}
		}
	}

	
	// 判断有没有网络
		private boolean JudgeNetwork() {
			// Besides returning the result, sets the shared StateJudge.no_network flag, so other
			// code sees the last check.
			boolean Result = true;
			ConnectivityManager manager = (ConnectivityManager) this
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = manager.getActiveNetworkInfo();
			if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
				Result = true;
			} else {
				MyDefinition_2.StateJudge.no_network = true;
				Result = false;
			}
			return Result;
		}
		
		/**
		 * Puts the code in arg1 and sends it to the handler, so work that touches the UI runs on
		 * the main thread even when called from doInBackground.
		 */
		private void sendMessge(int arg) {
			Message msg = handler.obtainMessage();
			msg.arg1 = arg;

			handler.sendMessage(msg);
		}

		/**
		 * Created as a field while the activity is built on the main thread, so handleMessage runs
		 * there.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
				case NO_NETWORK:
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(CategoryActivity01.this, R.string.no_network,
							0).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:
					dismissProgress();
					//判断有没有下载到图片
					if (pinfolist.size()> 0) {
						Intent intent2 = new Intent().setClass(
								CategoryActivity01.this, LVCategoryActivity.class);
						info_list.setList(pinfolist);
						intent2.putExtra("info_list", info_list);
						CategoryActivity01.this.startActivity(intent2);
						CategoryActivity01.this.overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
	
					} else {
						Toast.makeText(CategoryActivity01.this, R.string.no_network,0).show();
					}
					break;
				}
			}
		};
	
	
	
		private void init() {
			progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		}
		
		
	      //显示progressbar并下载图片
	    public class ImageLoadTask extends  AsyncTask<Void, Void, Void>{
			@Override
			protected  Void doInBackground(Void... params) {
				// Runs off the main thread; the index is fetched only while info_list.list is
				// empty, and otherwise the task goes straight to onPostExecute.
				if (JudgeNetwork()) {
					Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
					if(info_list.list.size() == 0)
					{
						sendMessge(PARSER_START);
						xmlparser();
						
					}
				}
				else {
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
				
				// onPostExecute runs on the main thread after the download, and it always signals
				// finish so the progress views are hidden.
				sendMessge(PARSER_FINISH);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
	    }
	    
	    
	    /**
		 * 解析xml
		 */
		public static final int PARSER_START = 3;
		/**
		 * Message codes read from arg1 in handleMessage; each one must stay distinct.
		 */
		public static final int NO_NETWORK = 2;
		public static final int PARSER_FINISH = 4;
		private void xmlparser()
		{
			try {
				
				String index_url =        //网页地址
						"http://www.wallpaper-index.example/wallpaperhznew/index1.xml";
				Log.v(TAG, "index_url = " + index_url);
				
				URL imageUrl = new URL(index_url);
				
				HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
				// Connect timeout of 6 × 1000 = 6000 ms.
				conn.setConnectTimeout(6*1000);                     //连接超时为6秒
				// Only a 200 response is parsed; any other status sends PARSER_FINISH and leaves
				// pinfolist as it was.
				if (conn.getResponseCode() == 200) {
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();
					MySAXParser saxParser = new MySAXParser();
					saxParser.parse(input);
					// Replaces the shared list with the parse result, and the handler reads it on
					// PARSER_FINISH.
					pinfolist = saxParser.getResult();
					Log.v(TAG, "" + pinfolist.size());
					input.close();					
				}
				else {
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
		
		
		  //button的监听类
	    private class SaveButtonListener implements View.OnClickListener{

			public void onClick(View v) {
				
				// The ThumbActivity opens only when the saved-images folder holds at least one
				// entry; otherwise a "nothing saved" toast is shown.
				File[] flist = getPath();
				if(flist != null && flist.length > 0){
					Intent intent1 = new Intent().setClass(
							CategoryActivity01.this, ThumbActivity.class);
					CategoryActivity01.this.startActivity(intent1);
				}else {
					Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, 0).show();
				}

			}
			
		}
	    
	  //button的监听类
		private class  MoreButtonListener implements View.OnClickListener{

			public void onClick(View v) {
				// A new task is made for each click, because an AsyncTask instance can run only
				// once.
				new ImageLoadTask().execute();
			}
		}

		@Override
		protected void onResume() {
			if(!bResume){
				bResume = true;
				super.onResume();
			}else{
				// On later resumes in single-album mode the grid hidden by onStart is shown again.
				if(MyDefinition_2.ThumbImages.bSingleAlbum)
				{
					gridview.setVisibility(View.VISIBLE);
				}
				super.onResume();
			}
		}
		
		
	
}
