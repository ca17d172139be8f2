/*
 * Shows a grid of JPG cover images found in the directory given by the "part" extra, and opens
 * BrowseGallery01 on the folder whose path is a tapped cover's path without its extension.
 * onCreate reads that path, builds the views and the working folders, and in single-album mode
 * opens the first album straight away. onStart rebuilds the cover list through getZipPath, which
 * fills the shared fFileList that startBrowse indexes. The "more" button runs ImageLoadTask: it
 * checks connectivity, downloads and SAX-parses a remote index into the static pinfolist, and
 * reports each stage to the handler as an arg1 code. The back key asks for confirmation before
 * killing the process.
 */
package com.sytabex.year.ZipWay;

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
import com.sytabex.year.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity  {
    private Button save_btn = null;
    private Button more_btn = null;
    
    private String TAG = "CategoryActivity01";
	private String 	strZipPath 	= "";
	/**
	 * Filled only by getZipPath, holding the JPG files of strZipPath in listFiles order; grid
	 * positions and startBrowse index into it.
	 */
	private File[] fFileList = null; 		//存放文件名数组
	private GridView gridview = null;		
	/**
	 * Set on the first onResume and never cleared, so every later onResume counts as a return to
	 * the foreground.
	 */
	private boolean bResume = false;			// 判断是否为从背景置为前景
	private TextView tv_title;
	private TextView txtProgress;
	private String dirpath;
	
	/**
	 * The visible spinner that showProgress and dismissProgress toggle; progressbar below is only
	 * looked up in init.
	 */
	private ProgressBar progressBar;
	private ProgressBar progressbar;
	
	/**
	 * Codes carried in Message.arg1 and dispatched by the handler's switch; they must stay
	 * distinct.
	 */
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	public static final int NO_NETWORK = 2;
	
	/**
	 * Static, so the parsed entries outlive this activity; xmlparser replaces the reference and
	 * the handler copies it into info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();	
	/**
	 * ImageLoadTask downloads only while this list is empty, so once it holds entries later taps
	 * reuse them without a network fetch.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	//添加广告
	private AdView adView;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);
        strZipPath = getIntent().getStringExtra("part");
        System.out.println(strZipPath);
        
		Log.v(TAG," strZipPath = " + strZipPath);
        
        //启动广告
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layad = (RelativeLayout) findViewById(R.id.layad);
			if (layad != null) {
				layad.addView(adView);

			} else {
				Log.v(TAG, "layout is null");
			}
			adView.loadAd(new AdRequest());
		}
		
        //标题
        tv_title = (TextView)findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
        
        save_btn = (Button)findViewById(R.id.save_btn);
        more_btn = (Button)findViewById(R.id.more_btn);
        
        progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress = (TextView)findViewById(R.id.txt_progress);
      
        // Stays hidden until a PARSER_START message arrives.
        dismissProgress();
        
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        //创建进度
        init();
        
        //初始化文件夹
    	CreateFolder();
    	
    	// onCreate runs before onStart, so fFileList is still null here and startBrowse loads it
    	// itself; onStart then hides the grid, and onResume shows it again when the user comes
    	// back.
    	if (MyDefinition_2.ThumbImages.bSingleAlbum){
    		//单专辑时直接进入第一个专辑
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
     * Lists the saved-thumbnail directory, creating it first so listFiles has a directory to read;
     * SaveButtonListener still checks for a null or empty result.
     */
    private File[] getPath() {
    	dirpath = "/sdcard/jjwallpapers/images/sm/";
    	File file = new File(dirpath);
    	if(!file.exists()){
    		file.mkdirs();
    	}
        File[] files = file.listFiles();
        Log.v(TAG, "getZipPath dirpath = " + dirpath);
        return files;
    }
    
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
        int width = (int)MyDefinition_2.SCREEN.width;     
        // Re-listed on every start, so covers added while the activity was stopped appear, and
        // fFileList matches the adapter's array.
        File[] files = getZipPath();
        CategoryAdapter01 adapter = new CategoryAdapter01(this,files,width);
        
        gridview = (GridView)findViewById(R.id.gridview);
        // In single-album mode the grid is one column and starts hidden, because the first album
        // is opened directly.
        if (MyDefinition_2.ThumbImages.bSingleAlbum){
            gridview.setNumColumns(1);
        	gridview.setVisibility(View.INVISIBLE);
        }
		
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id){
        		startBrowse(position);
        	}
        });
		super.onStart();
	}
	
	/**
	 * Turns a cover file into its album folder and opens the gallery at position 0; for example, a
	 * cover ".../Sea_View.jpg" opens with dirpath ".../Sea_View".
	 */
	private void startBrowse(int iPos){
		Log.i(TAG, "iPos="+iPos);
		// Loads the list when called before onStart has run, as in single-album mode from
		// onCreate.
		if(fFileList==null){
			getZipPath();
    	}else{
    		Log.i(TAG, "startBrowse.fileList=null");
    	}
		
		if (fFileList!=null){
			Log.i(TAG, "file.size="+fFileList.length);
		}else{
			Log.i(TAG, "fileList=null");
		}
		// Returns without doing anything when the position is outside the list, including position
		// 0 with no covers.
		if (iPos >= fFileList.length){
			return;
		}
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		
		//去掉后缀名
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast>-1){
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
        
	}
	
    /**
     * Collects the regular files whose names end in ".jpg" in any case ("a.jpg" and "B.JPG" both
     * match) and skips directories. The first pass counts them so the array has exactly that size;
     * the second pass fills it. A missing or unreadable directory yields an empty array rather
     * than null.
     */
    private File[] getZipPath(){
        File file = new File(strZipPath);
        File[] files = file.listFiles();
        if (files == null)
        	files = new File[0];
        int iFileCount=0;
        int i;
        
        //判断zip文件夹下的文件数
        for(i=0; i<files.length;i++){
        	File fItem = (File) files[i];
        	
        	if (fItem.isFile()){
        		if (fItem.getName().toUpperCase().endsWith(".JPG")){
        			iFileCount++;
        		}
        	}
        }
        
        Log.v(TAG," iFileCount = " + iFileCount);
        fFileList = new File[iFileCount];
        
        iFileCount=0;
        for(i=0; i<files.length;i++){
        	File fItem = (File) files[i];
        	
        	if (fItem.isFile()){
        		if (fItem.getName().toUpperCase().endsWith(".JPG")){
        			fFileList[iFileCount] = (File)files[i];
        			iFileCount++;
        		}
        	}
        }
        
        //return file list
        return fFileList;
    }

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
    /**
     * Yes kills the whole process; the other button opens this package's store page and finishes
     * the activity.
     */
    public void quitSystem(){
    	this.getPackageManager();
    	final String packagename = this.getPackageName();
    	new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
    		.setMessage(getResources().getString(R.string.txt_crate))
    		.setIcon(R.drawable.icon)
    		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int whichButton){
    				android.os.Process.killProcess(android.os.Process.myPid());
    			}
    		}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Intent localIntent = 
			    	new Intent("android.intent.action.VIEW",Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
			    	startActivity(localIntent);
			    	finish();
				}
			}).show();
    }
    
    /**
     * Same dialog without the rating option: yes kills the process, no only dismisses the dialog.
     */
    public void quitSystemNoRate(){
    	new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				//取消
			}
		}).show();
    }
    
    /**
     * The back key is always consumed (returns true) and shows the rating dialog only when the
     * b_crate_on string equals "Y", ignoring case; every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg){ //监听按键
    	boolean bExit = false;
    	if (keyCode==KeyEvent.KEYCODE_BACK){
    		if (keyCode==KeyEvent.KEYCODE_BACK){
    			String strRateYes = getResources().getString(R.string.b_crate_on);
    			if (strRateYes.toUpperCase().equals("Y")){
    				quitSystem();
    			}else{
    				quitSystemNoRate();
    			}
    			
    			bExit = true;
    		}else{
    			bExit = super.onKeyDown(keyCode, msg);
    		}
        }else{
			bExit = super.onKeyDown(keyCode, msg);
        }
        
    	return bExit;
    }
    /**
     * Creates the four working directories if absent, then deletes each entry directly inside
     * temp/. The deletion does not recurse, so a non-empty subdirectory is left in place, because
     * File.delete returns false for it.
     */
    private void CreateFolder(){
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		
		if (!sm_dir.exists()){
			sm_dir.mkdirs();
		}
		if (!lg_dir.exists()){
			lg_dir.mkdirs();
		}
		if (!cg_dir.exists()){
			cg_dir.mkdirs();
		}
		if (!tp_dir.exists()){
			tp_dir.mkdirs();
		}
		File file = new File("/sdcard/jjwallpapers/temp/");
    	File [] files = file.listFiles();
    	if (file.exists()){
    		for (int i=0;i<files.length;i++){
    			files[i].delete();
    		}
    	}
	}
    
    /**
     * Runs on the task's worker thread and also stores the result in StateJudge.no_network; a
     * network counts only when it is both available and connected.
     */
    private boolean JudgeNetwork(){
    	boolean has_network = false;
    	ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
    	 NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
    	 
    	 if(netinfo!=null && netinfo.isAvailable() && netinfo.isConnected()){
    		 MyDefinition_2.StateJudge.no_network = false;
    		 has_network = true;
   		 }else{
   			MyDefinition_2.StateJudge.no_network = true;
   			has_network = false;
   		 }
    	 return has_network;
    }
    
    
    /**
     * Created on the main thread when the activity is built, so messages posted from the worker
     * thread are handled on the main thread, where the views can be changed.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		switch (msg.arg1) {
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list means the download failed or returned no entries; both show the
				// same toast as having no network.
				if(CategoryActivity01.pinfolist.size()>0){
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
				}else{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
    	}
    };
    
    /**
     * Callable from the worker thread, since sendMessage only queues the message for the handler's
     * thread.
     */
    private void sendMessge(int arg){
    	Message msg = handler.obtainMessage();
    	msg.arg1 = arg;
    	handler.sendMessage(msg);
    	
    }
    
    private void init(){
    	progressbar = (ProgressBar)findViewById(R.id.progress_bar);
    }
    
    /**
     * doInBackground may post PARSER_START or NO_NETWORK, and onPostExecute posts PARSER_FINISH
     * after it returns, whatever the outcome; xmlparser also posts PARSER_FINISH itself on its
     * failure paths.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = "+info_list.list.size());
				// Downloads only while no entries are cached from an earlier run.
				if(info_list.list.size() == 0){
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
    
    
    
    /**
     * Fetches the index with a 6000 ms connect timeout and parses it only on HTTP 200. Any other
     * status or an exception posts PARSER_FINISH and leaves pinfolist unchanged.
     */
    private void xmlparser(){
		try{
			String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode()==200){
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser ml = new MySAXParser();
				ml.parse(input);
				// Replaces the static list that the PARSER_FINISH branch of the handler reads.
				pinfolist = ml.getResult();
				Log.v(TAG, ""+pinfolist.size());
				input.close();
			}
			else
				sendMessge(PARSER_FINISH);
			conn.disconnect();
		}catch (ParserConfigurationException e){
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}catch (SAXException e){
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}catch (IOException e){
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}
    
    
	@Override
	protected void onResume() {
    	// On a return, onStart has just hidden the single-album grid, so it is shown again here,
    	// after onStart.
    	if (!bResume){
    		bResume = true;
    		super.onResume();
    	}else{
    		if (MyDefinition_2.ThumbImages.bSingleAlbum){
    			// 恢复前景时
    			gridview.setVisibility(View.VISIBLE);
    		}
    		super.onResume();
    	}
	}
	
	/**
	 * Opens ThumbActivity only when the saved-thumbnail directory has at least one entry;
	 * otherwise shows a toast.
	 */
	private class SaveButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			File[] flist = getPath();
			if (flist != null && flist.length>0){
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each tap makes a new task, because an AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
		}
		
	}
}
