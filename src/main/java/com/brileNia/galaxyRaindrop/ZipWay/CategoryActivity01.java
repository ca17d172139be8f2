/*
 * Shows the .JPG files found directly inside the folder passed in the "part" extra as a grid, and
 * opens BrowseGallery01 with the matching folder path when an entry is tapped. onCreate sets up
 * the banner ad, buttons and working folders. onStart rebuilds the adapter from getZipPath each
 * time, which also refreshes fFileList, the array that startBrowse indexes. The "more" button runs
 * ImageLoadTask, which checks connectivity, parses a remote XML index into the static pinfolist
 * and reports to the UI handler through arg1 codes, where PARSER_FINISH hands the list to
 * LVCategoryActivity. The back key shows one of two exit dialogs, chosen by a string resource.
 */
package com.brileNia.galaxyRaindrop.ZipWay;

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
import com.brileNia.galaxyRaindrop.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity
{
	/**
	 * Replaced by the parser's result list in xmlparser and read by the handler on PARSER_FINISH;
	 * being static, it is shared by every instance and outlives this activity while the process
	 * lives.
	 */
	public static  List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * ImageLoadTask only downloads while this list is empty; the handler fills it with setList
	 * before sending it, so later "more" taps reuse the earlier result.
	 */
	public static  PictureInfoList info_list=new PictureInfoList();
	private AdView adView;
	private String dirpath;
	
	//************更多start*****************
	private Button        save_btn = null;// 已保存
	private Button        more_btn = null;// 更多
	private ProgressBar   progressbar,progressBar;
	private TextView      txtProgress;
	private String        TAG = "CategoryActivity01";
	private TextView     tv_title;
	/**
	 * Folder to scan, taken from the "part" extra in onCreate; it must be set before onStart,
	 * because getZipPath builds a File from it.
	 */
	private String strZipPath = "";
	/**
	 * The .JPG files of strZipPath in listFiles order; the adapter receives this same array, so
	 * grid positions index it directly.
	 */
	private File[] fFileList = null;
	private GridView gridview=null;
	/**
	 * Stays false until the first onResume, which lets later calls tell a return from another
	 * activity apart from the first start.
	 */
	private boolean bResume = false;
	public static final int NO_NETWORK = 0x2;
	public static final int PARSER_START  = 0x3;
	public static final int PARSER_FINISH = 0X4;
	/**
	 * Built on the main thread with the activity, so handleMessage runs on the UI thread; the
	 * background task reaches the views only through sendMessge.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);	
			// The code travels in arg1, not what; codes other than the three constants are
			// ignored.
			switch (msg.arg1) 
			{
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();		
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, left by no network, a non-200 reply or a parse error, shows the
				// no-network toast instead of opening the list.
				if(pinfolist.size()>0){
					Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					// setList must come before putExtra so the extra carries the parsed entries;
					// it also makes info_list non-empty, which skips later downloads.
					info_list.setList(pinfolist);
					intent2.putExtra("info_list",info_list);
					startActivity(intent2);
					CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}else{
					Toast.makeText(CategoryActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
				}
				break;		
			}	
		}
	};
	
	
	//************更多end*****************
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);

		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG," strZipPath = "+ strZipPath);
        // 步骤1：创建一个AdView对象
        adView = new AdView(this,MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
        // 步骤2：创建广告请求（AdRequest）对象，把它加载到AdView
        if(adView != null)
        {
            // Without the layad container the ad is still requested but never shown.
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
            if(layout!=null)
            {
            	layout.addView(adView);
            }
            else
            {
            	Log.v(TAG,"layout is null");
            }
            adView.loadAd(new AdRequest());
        }
        
		 tv_title=(TextView) findViewById(R.id.txt_grid_title); 
		 tv_title.setText(getResources().getString(R.string.app_name));
         
         //已保存、更多
		 save_btn = (Button)findViewById(R.id.save_btn);
		 more_btn = (Button)findViewById(R.id.more_btn);
		 progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		 txtProgress = (TextView) findViewById(R.id.txt_progress);
		 // Hides the progress views until PARSER_START; this must follow the findViewById calls,
		 // because dismissProgress dereferences both views.
		 dismissProgress();	
		 
        //已保存、更多
		 save_btn.setOnClickListener(new SaveButtonListener());
		 more_btn.setOnClickListener(new MoreButtonListener());
		 
		 init();  
		 // Makes sure the working folders exist and empties the temp folder on every creation.
		 CreateFolder();
			// Activity直接进入调用的小图组
			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				// In single-album mode the first entry opens at once; onStart has not run yet, so
				// startBrowse finds fFileList null and scans the folder itself.
				startBrowse(0);
			}
		Log.v(TAG,"onCreate() called ! ");
	}
	
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");		
	}
	/**
	 * Creates the saved-thumbnail folder when it is missing and lists it; listFiles can still
	 * return null, which SaveButtonListener checks.
	 */
	private File[] getPath(){
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File dir = new File(dirpath);
		if (! dir.exists()) { 
			dir.mkdirs();
		}
		File[] fileList = dir.listFiles();
		Log.v(TAG,"getZipPath dirpath = "+ dirpath);
		return fileList;
	}

  @Override
  protected void onStart()
  {
  	Log.v(TAG,"onStart() called ! ");
      // The shared screen width is passed to the adapter, which derives a 4:3 cell height from it.
      int width = (int) MyDefinition_2.SCREEN.width;
      //使用File[]图像类(CategoryAdapter01)作为适配器
      File[] filelist = getZipPath();
      CategoryAdapter01 adapter = new CategoryAdapter01(this, filelist,width);
      gridview = (GridView) findViewById(R.id.gridview);
		// Activity直接进入调用的小图组
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			// One hidden column keeps the grid out of sight while the gallery opened from onCreate
			// is in front; onResume shows it again on return.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
      gridview.setAdapter(adapter);
      // 为视图设置事件监听器：点击
      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
          public void onItemClick(AdapterView<?> parent, View view,
                  int position, long id)
          {
    				// position matches an index into fFileList, because the adapter was built from
    				// the array getZipPath just stored there.
    				startBrowse(position);	
          }
      });

      super.onStart();
  }
	private void startBrowse(int iPos){

		Log.i(TAG,"iPos="+iPos);
		if(fFileList == null){
			getZipPath();
		}else{
			Log.i(TAG,"startBrowse.fileList=null");
		}
		
		if (fFileList != null){
			Log.i(TAG,"file.size="+fFileList.length);
		}else{
			Log.i(TAG,"fileList=null");
		}
		// Guards an empty folder or a position beyond the array.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		// Drops the extension to get the sibling folder of the same base name, e.g.
		// "/x/Blue_Sky.jpg" becomes "/x/Blue_Sky"; the adapter's caption uses the same rule.
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast > -1)
		{
			strFoldPath = strFoldPath.substring(0,iLast);
		}
        Intent intent = new Intent(CategoryActivity01.this,BrowseGallery01.class);
        intent.putExtra("position", 0);
        intent.putExtra("dirpath",strFoldPath); 
        CategoryActivity01.this.startActivity(intent);		
	}
	/**
	 * Makes two passes: the first counts matches so the array can be sized exactly, the second
	 * fills it. The match ignores case, so "a.jpg" and "B.JPG" are kept while "c.jpeg" and
	 * subfolders are not. A missing folder gives a zero-length array, not null, and the result is
	 * both stored in fFileList and returned.
	 */
	private File[] getZipPath(){
		File f =  new File(strZipPath);
		File[] file = null;
		File fTempFile = null;
		int iFileCount = 0;
		file = f.listFiles();
		if (file == null)
			file = new File[0];
		for(int i=0;i<file.length;i++)
		{
			fTempFile = file[i];
			if((fTempFile.isFile()) ){
				if(fTempFile.getName().toUpperCase().endsWith(".JPG")){
					iFileCount++;
				}
			}

		}
		Log.v(TAG," iFileCount = "+ iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i=0;i<file.length;i++)
		{
			fTempFile = file[i];
			if((fTempFile.isFile()) ){
				if(fTempFile.getName().toUpperCase().endsWith(".JPG")){
					fFileList[iFileCount] = fTempFile;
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
        // Clears the shared thumbnail list once this activity is gone.
        MyDefinition_2.ThumbImages.thumb_list.clear();
	}
  //***退出提示***
	public void quitSystem()
	{
		getPackageManager();
		// Final so the click listener below can use it to build the store page address for this
		// package.
		final String packagename = getPackageName();
 		AlertDialog.Builder exitdialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Ends the whole app process, not just this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{	 		
				// Opens the store listing for this app, then finishes this activity.
				Intent localIntent = new Intent(
				   "android.intent.action.VIEW", Uri
				   .parse("http://market.android.com/details?id="+ packagename +"&feature=search_result"));
				startActivity(localIntent);
				CategoryActivity01.this.finish();
			}
		});
		exitdialog.show();		
	}
	public void quitSystemNoRate()
	{
		AlertDialog.Builder exitdialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener() {
			// An empty handler, so "no" just closes the dialog.
			public void onClick(DialogInterface dialog, int whichButton) {
			
			} 	 		
		});  
		exitdialog.show();		
	}
	
	/**
	 * Back is consumed, returning true, so the system does not finish the activity; the dialog
	 * decides instead. Every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit;

		isExit = false;

		switch (keyCode) {
		// ***退出
		case KeyEvent.KEYCODE_BACK:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = getResources().getString(R.string.b_crate_on);			
				// The b_crate_on resource, compared ignoring case with "Y", selects the dialog
				// with the store link.
				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				isExit = true;
			} else {
				isExit = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			isExit = super.onKeyDown(keyCode, event);
			break;
		}
		return isExit;
	}	
	  //**************************************************文件夹*****************************************************		
		// 创建文件夹
		private void CreateFolder() {
			// 小图
			File small = new File("/sdcard/jjwallpapers/images/sm/");
			// 初始同步下来的图片
			File dir = new File("/sdcard/jjwallpapers/images/");
			// 转换后的图片
			File change = new File("/sdcard/jjwallpapers/images/change/");
			//temp
			File temp = new File("/sdcard/jjwallpapers/temp/");
			
			if (!small.exists()) {
				small.mkdirs();
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!change.exists()) {
				change.mkdirs();
			}
			if(!temp.exists()){
				temp.mkdirs();
			}
			
			// Deletes the entries directly inside temp; File.delete does nothing to a subfolder
			// that is not empty.
			File fPath = new File("/sdcard/jjwallpapers/temp/");
			File[] f_list = fPath.listFiles();
			if(fPath.exists())
			{
				for(int i = 0;i<f_list.length;i++)
				{
					File fCurrentFile = f_list[i];
					fCurrentFile.delete();
				}
			}
		}	
 //*************************************************更多***********************************	
	 public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
	 {
			/**
			 * Runs off the main thread, so progress and results go through the handler. Parsing
			 * only happens when connected and when no list was parsed before.
			 */
			protected Void doInBackground(Void... params) {
				if(JudgeNetwork()){
					Log.v(TAG,"info_list.list.size() = "+info_list.list.size());
					if(info_list.list.size()==0)
					{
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
				// Runs on the main thread after doInBackground and always sends PARSER_FINISH, so
				// the handler reports even when there was no network.
				sendMessge(PARSER_FINISH);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
	}
	 
		private class SaveButtonListener implements View.OnClickListener
		{

			@Override
			public void onClick(View v) 
			{
				// Opens ThumbActivity only when the saved-thumbnail folder has at least one entry.
				File[] flist=getPath();
				if (flist != null && flist.length>0) {
					Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
					startActivity(intent1);
				}else {
					Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,Toast.LENGTH_SHORT).show();;
				}
			}
			
		}
		
		private class MoreButtonListener implements View.OnClickListener
		{

			@Override
			public void onClick(View v) 
			{
				// Uses a new task on each click, since an AsyncTask instance can execute only
				// once.
				new ImageLoadTask().execute();
			}		
		}
			
	/**
	 * Besides returning the result, records it in the shared no_network flag for other code.
	 */
	private boolean JudgeNetwork(){
		boolean isnetwork = true;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (null != info && info.isAvailable() && info.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			isnetwork = true;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			isnetwork = false;
		}
		
		return isnetwork;
	}
	private void sendMessge(int arg){
		// obtainMessage takes a pooled Message that is already bound to this handler.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	  //*******************************************更多********************************************		
	    private void init(){
	    	progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		}
		
	    //解析XML
		private void xmlparser(){
			// Any failure sends PARSER_FINISH here, and onPostExecute sends it once more, so the
			// handler can run twice for one click.
			try {
				final String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
				Log.v(TAG,"index_url = "+ index_url);
				final URL imageUrl = new URL(index_url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				// Limits only the connect phase to 6 seconds; no read timeout is set.
				conn.setConnectTimeout(6000);
				if (conn.getResponseCode() == 200) {
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();
					MySAXParser saxParser = new MySAXParser();
					saxParser.parse(input);
					// Replaces the static list with the parser's result rather than adding to it.
					pinfolist = saxParser.getResult();
					Log.v(TAG,pinfolist.size()+"");
					input.close();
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
		
		
	    @Override
		protected void onResume() {
			// The first onResume only sets the flag; later ones, after returning from the gallery,
			// show the grid in single-album mode.
			if(!bResume){
				bResume = true;
			}else{
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					gridview.setVisibility(View.VISIBLE);
				}
			}
			super.onResume();
			
		}
		
		
}
