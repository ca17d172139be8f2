/*
 * Shows a grid of album covers read from the folder named in the "part" extra, and opens
 * BrowseGallery01 on the folder whose path is a cover's path without its extension. onStart
 * rebuilds the cover list through getZipPath, which also caches it in fFileList for startBrowse.
 * In single-album mode onCreate opens item 0 at once, and the grid stays hidden until a later
 * onResume. The "more" button runs ImageLoadTask, which checks connectivity, downloads and
 * SAX-parses a remote XML index into the static pinfolist on a worker thread, and posts arg1 codes
 * to the handler; the handler toggles the progress views and starts LVCategoryActivity when
 * entries came back.
 */
package com.brileNia.RacingCar.ZipWay;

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
import com.brileNia.RacingCar.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity {
	private AdView adView;
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;
	private String TAG = "CategoryActivity01";
	private String strZipPath="";
	private File[] fFileList=null;
	private GridView gridview = null;	
	private boolean bResume=false;
	private String dirpath;
	/**
	 * Codes carried in Message.arg1 by sendMessge and dispatched by the handler's switch; the
	 * values only need to differ from each other.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	/**
	 * Static, so both fields are shared by every instance and outlive this activity; xmlparser
	 * replaces pinfolist, and the finish branch copies it into info_list, whose list ImageLoadTask
	 * checks before downloading again.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list =  new PictureInfoList();
	private ProgressBar progressbar;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so it
	 * binds to the main looper and the UI calls in handleMessage are safe to trigger from
	 * doInBackground.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1){
				case PARSER_START:					
					showProgress();
					break;
					case NO_NETWORK:
						Toast.makeText(CategoryActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
						
					break;
					// Reached after every task run through onPostExecute; an empty pinfolist, from
					// a failed fetch or an empty index, gives the no-network toast instead of
					// opening the list.
					case PARSER_FINISH:
						dismissProgress();
						
						if(pinfolist.size()>0){
							Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
							
							// info_list must hold the list before putExtra, because the extra is
							// what LVCategoryActivity receives.
							info_list.setList(pinfolist);
							intent2.putExtra("info_list", info_list);
							
							startActivity(intent2);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
						}else{
							
							Toast.makeText(CategoryActivity01.this, R.string.no_network,Toast.LENGTH_SHORT).show();
						}
						break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.mycategory);
		
		// getZipPath iterates over its listing; a path that cannot be listed gives no covers.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		// The ad view goes into R.id.layad when that layout exists; the ad request is sent either
		// way.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null) {
				layout.addView(adView);
			} else {
				Log.v(TAG, "layout is null");
			}
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}

		// 设置标题
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// Progress views start hidden, and only PARSER_START reveals them.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener()); 
		more_btn.setOnClickListener(new MoreButtonListener()); 
		// init must follow setContentView because it looks up a view in that layout; CreateFolder
		// then makes sure the storage folders exist and empties the temp folder on every launch.
		init();
		CreateFolder();	
		// onStart has not run yet, so fFileList is still null here and startBrowse fills it by
		// calling getZipPath itself.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){			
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
	 * Creates the saved-images folder when missing, records it in dirpath and returns its listing,
	 * which can still be null if the folder cannot be read.
	 */
	private File[] getPath(){       
        dirpath = "/sdcard/jjwallpapers/images/sm/";
        File file = new File(dirpath);
        if(!file.exists())
        {
        	file.mkdirs();    }
        File[] files = file.listFiles();
        Log.v(TAG, "getZipPath dirpath = " + dirpath);
        return files;
	}
	private class SaveButtonListener implements Button.OnClickListener { 

		public void onClick(View v) { 
			final File[] flist = getPath();
			
			// ThumbActivity opens only when at least one saved file exists; a null listing or an
			// empty folder shows the txt_no_saved toast instead.
			if(flist != null && flist.length > 0){				
				Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);				
				startActivity(intent1);			
			}else{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,Toast.LENGTH_SHORT).show();
			}
	    } 
	} 
	private class MoreButtonListener implements Button.OnClickListener { 
		public void onClick(View v) { 			
			// A fresh task for each click, because an AsyncTask instance can execute only once.
			new ImageLoadTask().execute();
	    } 
	}
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");		
		
		int width = (int)MyDefinition_2.SCREEN.width;
		
		// Rescanning on every onStart makes covers added while the user was away appear on return,
		// and keeps fFileList aligned with the adapter's array so click positions index the same
		// files.
		final File[] flist = getZipPath();
		
		final CategoryAdapter01 adapter = new CategoryAdapter01(this,flist,width);

		gridview = (GridView)findViewById(R.id.gridview);
		
		// In single-album mode the album is already open from onCreate, so the one-column grid
		// stays invisible until onResume runs after the user returns.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			gridview.setNumColumns(1);		
			gridview.setVisibility(View.INVISIBLE);
		}
		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position, used as an index into fFileList.
				startBrowse(arg2);		
			}			
		});
		
		super.onStart();
	}
	private void startBrowse(int iPos){
		Log.i(TAG,"iPos="+iPos);
		String strFoldPath="";				
		
		// Fills the cache lazily when called before onStart has run getZipPath.
		if(fFileList==null){
			getZipPath();			
		}else{
			Log.i(TAG,"startBrowse.fileList=null");			
		}
		if(fFileList!=null){
			Log.i(TAG,"file.size="+fFileList.length);
		}else{
			Log.i(TAG,"fileList=null");
		}
		// With no list or a position past its end nothing opens.
		if(fFileList==null || iPos>=fFileList.length){
			return;
		}

		strFoldPath=fFileList[iPos].getAbsolutePath();
		
		// the album folder has the thumbnail's path without its extension
		int iLast=strFoldPath.lastIndexOf(".");
		
		// Example: "/x/Sports_Cars.jpg" gives "/x/Sports_Cars"; since getZipPath keeps only names
		// ending in ".JPG", the cut always lands on the extension.
		if(iLast>-1){
			strFoldPath=strFoldPath.substring(0,iLast);			
		}				
		Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);
	    // The gallery always starts at its first image.
	    intent.putExtra("position", 0);
	    intent.putExtra("dirpath", strFoldPath);       
	   
	    startActivity(intent);
	}
	/**
	 * Counts in a first pass, then allocates an exactly sized array and fills it in a second. Only
	 * regular files whose upper-cased name ends in ".JPG" qualify, so "a.jpg" and "B.Jpg" count
	 * but "c.jpeg" and subfolders do not. The order is listFiles' order, and the result also
	 * replaces fFileList.
	 */
	private File[] getZipPath(){  
		
		File file = new File(strZipPath);
		
		File[] flist = file.listFiles();
		// listFiles gives null when the path is not a readable directory; treating that as empty
		// yields a zero-length array instead of a crash.
		if (flist == null)
			flist = new File[0];
		int i;
		
		int iFileCount = 0;
		
		for(i=0;i<flist.length;i++){
			File f = flist[i];
			if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG")){				
				iFileCount++;			
			}
		}
		
		Log.v(TAG, " iFileCount = " + iFileCount);
		
		fFileList = new File[iFileCount];
		
		iFileCount = 0;
		for(i=0;i<flist.length;i++){
			File f = flist[i];
			if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG")){				
				fFileList[iFileCount] = f;	
				iFileCount++;		
			}
		}
		
		return fFileList;
	}
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		// Empties the shared static thumbnail list when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	/**
	 * Positive button ends the process outright; negative opens this app's store page, built from
	 * its package name, and finishes the activity.
	 */
	public void quitSystem(){  
    	  this.getPackageManager();  
    	    final String packagename = this.getPackageName();   
    	  new AlertDialog.Builder(this)  
    	  .setTitle(getResources().getString(R.string.txt_cquit_title))  
    	  .setMessage(getResources().getString(R.string.txt_crate))   	  
    	  .setIcon(R.drawable.icon)  
    	  .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){  
    	   public void onClick(DialogInterface dialog, int whichButton){  
    	    int iMyPid = android.os.Process.myPid();  
    	    android.os.Process.killProcess(iMyPid);  
    	   }  
    	  })  
    	  .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener(){  
    	   public void onClick(DialogInterface dialog, int whichButton){   
    	 String urlstr_mymarket = "http://market.android.com/details?id=" + packagename + "&feature=search_result";   
    	 Intent localIntent = new Intent("android.intent.action.VIEW",   
    	     Uri.parse(urlstr_mymarket));  

    	 startActivity(localIntent);  
    	 finish();  	   	 
    	   }  
    	  })  
    	  .show();   
      }
	/**
	 * Same quit dialog without the rating choice; "no" only dismisses it.
	 */
	public void quitSystemNoRate(){  
    	
    	  new AlertDialog.Builder(this)  
    	  .setTitle(getResources().getString(R.string.txt_cquit_title))  
    	  .setMessage(getResources().getString(R.string.txt_cquit_body))  	 
    	  .setIcon(R.drawable.icon)  
    	  .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){  
    	   public void onClick(DialogInterface dialog, int whichButton){  
    	    int iMyPid = android.os.Process.myPid();  
    	    android.os.Process.killProcess(iMyPid);  
    	   }  
    	  })  
    	  .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){  
    	   public void onClick(DialogInterface dialog, int whichButton){   

    	   }  
    	  })  
    	  .show();   
      }
    /**
     * Back is consumed by returning true, so the activity does not finish by default and the
     * dialog decides; a b_crate_on value of "y" or "Y" picks the rating dialog. Every other key
     * goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		boolean bReturn=false;
		
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{ 						
			bReturn=true;
	
			if(keyCode == KeyEvent.KEYCODE_BACK){
				String isRate;
				isRate = getResources().getString(R.string.b_crate_on);
				
				if(isRate.toUpperCase().equals("Y")){					
					quitSystem();
				}else{
					quitSystemNoRate();
				}
			}			
		}
		else
		{
			bReturn=super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}  
	/**
	 * mkdirs also creates the missing parent folders. The temp listing is taken after the folders
	 * are made, and each entry is deleted; delete returns false for a non-empty subfolder, which
	 * is left in place.
	 */
	private void CreateFolder()
	{        
		String sm_path,lg_path,cg_path,tp_path;
    	sm_path = "/sdcard/jjwallpapers/images/sm/";
    	lg_path = "/sdcard/jjwallpapers/images/";
    	cg_path = "/sdcard/jjwallpapers/images/change/";
    	tp_path = "/sdcard/jjwallpapers/temp/";
    	File sm_dir = new File(sm_path);
    	File lg_dir = new File(lg_path);
    	File cg_dir = new File(cg_path);
    	File tp_dir = new File(tp_path);
    	if(!sm_dir.exists())
        {
    		sm_dir.mkdirs();    }
    	if(!lg_dir.exists())
        {
    		lg_dir.mkdirs();    }
    	if(!cg_dir.exists())
        {
    		cg_dir.mkdirs();    }
    	if(!tp_dir.exists())
        {
    		tp_dir.mkdirs();    }
    	File file = new File("/sdcard/jjwallpapers/temp/");
        File[] files = file.listFiles();
        if (file.exists())
        {
        	for(int i = 0; i < files.length; i++)
        	{
        		files[i].delete();		    		
        	}
        }
	}
	 /**
	  * Reports false when there is no active network, or it is unavailable or not connected, and
	  * mirrors the result into MyDefinition_2.StateJudge.no_network for other code; it is called
	  * from doInBackground, off the main thread.
	  */
	 private boolean JudgeNetwork(){    	
	    	boolean bResult = true;
	    	ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    	  NetworkInfo networkinfo = connec.getActiveNetworkInfo();
	    	  
	    	  if (networkinfo == null || !networkinfo.isAvailable() || !networkinfo.isConnected()) {
	    		MyDefinition_2.StateJudge.no_network = true;
	  	      bResult = false;
	    	  }else{
	    		  MyDefinition_2.StateJudge.no_network = false;
	    	  }
	    	  return bResult;    	
	     }
	    /**
	     * obtainMessage takes a pooled Message already targeted at handler; only arg1 carries the
	     * code.
	     */
	    private void sendMessge(int arg){
	      	Message msg = handler.obtainMessage();
	      	msg.arg1 = arg;
	      	handler.sendMessage(msg);
	    }
	    private void init() {

	    	progressbar =(ProgressBar)findViewById(R.id.progress_bar);	    
	    }
	    /**
	     * doInBackground runs off the main thread, so all UI changes go through the handler. The
	     * download runs only while info_list.list is empty, so a click after a successful parse
	     * goes straight to PARSER_FINISH through onPostExecute and reuses pinfolist.
	     */
	    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
	    		if(JudgeNetwork()){
	    			Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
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
				 // Runs on the main thread after every run, whether the index was downloaded,
				 // skipped or failed.
				 sendMessge(PARSER_FINISH);
			 }
			 @Override  
			 protected void onPreExecute() {  
				 super.onPreExecute();  
			 }
		}
	    /**
	     * Runs on the worker thread. Only a 200 reply is parsed, and its result replaces
	     * pinfolist; other replies and parser or I/O errors send PARSER_FINISH and leave pinfolist
	     * as it was. The 6-second timeout covers only connecting, not reading.
	     */
	    private void xmlparser() { 
	    	try {
	    		String index_url = "http://feeds.example/wallpaperhznew/index1.xml";
	    		
	    		Log.v(TAG, "index_url = " + index_url);
	    		URL imageUrl = new URL(index_url);
	    		HttpURLConnection conn = (HttpURLConnection) imageUrl
	    		       .openConnection();
	    		
	    		conn.setConnectTimeout(6000);
	  
	    		// getResponseCode sends the request and waits for the status line.
	    		if (conn.getResponseCode() == 200) {
	    		    System.out.println(conn.getContentLength());
	    		    InputStream input = conn.getInputStream();
	    		    
	    		 // 获得解析器实例
	    		    MySAXParser saxParser = new MySAXParser();
	    		    
	    		    
	    		 // 解析输入流 以及 事件处理器
	    		    saxParser.parse(input);

	    			pinfolist = saxParser.getResult();
	    			Log.v(TAG, "" + pinfolist.size());
	    		    
	    		    
	    		  
	    		    input.close();
	    		   
	    		} else {
	    			sendMessge(PARSER_FINISH);
	    		}
	    		 conn.disconnect();
	    		} catch (ParserConfigurationException e) {
	    		    e.printStackTrace();
	    		    sendMessge(PARSER_FINISH);
	    		} catch (SAXException e) {
	    		    e.printStackTrace();
	    		    sendMessge(PARSER_FINISH);
	    		}catch (IOException e) {
	    			e.printStackTrace();
	    			sendMessge(PARSER_FINISH);
	    		}
	    	   
	       }
	    /**
	     * The first onResume, right after onCreate and onStart, only sets the flag; later ones,
	     * after returning from another screen, reveal the grid in single-album mode.
	     */
	    protected void onResume() {
			if(!bResume){
				bResume=true;
				super.onResume();
			}else{		
				if(MyDefinition_2.ThumbImages.bSingleAlbum){				
					gridview.setVisibility(View.VISIBLE);
				}
                super.onResume();
			}
		}
}
