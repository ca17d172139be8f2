/*
 * Shows a grid of the JPG files found in the folder passed in the "part" intent extra, and opens
 * BrowseGallery01 for the tapped entry, using the image path without its extension as the album
 * folder. The Save button lists a fixed folder on external storage and opens ThumbActivity or
 * shows a toast. The More button runs ImageLoadTask, which checks connectivity, downloads and
 * SAX-parses an XML index into the static pinfolist, and posts arg1 codes to handler; the handler
 * runs on the UI thread, toggles the progress views and starts LVCategoryActivity. fFileList is
 * shared state: getZipPath fills it and startBrowse indexes it with grid positions, so getZipPath
 * must run first. The Back key is always consumed and shows a quit dialog instead.
 */
package com.meldetec.fxsunset.ZipWay;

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
import com.meldetec.fxsunset.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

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
	
	/**
	 * Static, so it outlives this activity; xmlparser replaces it with the parser result and the
	 * handler reads it on PARSER_FINISH.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();

	/**
	 * Static; the size of its list decides whether ImageLoadTask downloads again, and the handler
	 * gives it pinfolist before opening the list screen.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;
	private AdView adView;
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private String TAG = "CategoryActivity01";
	private String dirpath;
	/**
	 * Folder scanned by getZipPath; comes from the "part" extra in onCreate.
	 */
	private String strZipPath = "";
	/**
	 * JPG files in the order listFiles gave them; onStart passes the same array to the adapter, so
	 * a grid position is also an index here.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	private ProgressBar progressbar;
	/**
	 * Stays false until the first onResume, so onResume can tell the first launch from a return to
	 * this screen.
	 */
	private boolean bResume = false;
	
	/**
	 * These codes travel in Message.arg1, not Message.what, and are dispatched in handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		// The ad view is added to the layad container only if that layout exists, but it loads an
		// ad either way.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView != null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
			if(layout != null){				
			   layout.addView(adView);				
			}else{
				Log.v(TAG, "layout is null");
			}
		   adView.loadAd(new AdRequest());
		}
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Progress views stay hidden until ImageLoadTask posts PARSER_START.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());	
		init();
		// Makes sure the storage folders exist and empties the temp folder before anything is
		// browsed or saved.
		CreateFolder();
		// Single-album mode skips the grid and opens the first entry at once. getZipPath fills
		// fFileList here, and an empty folder opens nothing.
		if (MyDefinition_2.ThumbImages.bSingleAlbum && getZipPath().length > 0) {
			startBrowse(0);
		}
		Log.v(TAG, "onCreate() called ! ");
	}
	//隐藏进度
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	//显示进度
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	
	/**
	 * Creates the saved-images folder when missing so listFiles has a folder to read; the caller
	 * still checks for null and for zero entries.
	 */
	private File[] getPath() {
		 dirpath = "/sdcard/jjwallpapers/images/sm/";
	        // 拿到枚举所有文件的类
	        File dir = new File(dirpath);
	        // 文件夹不存在就创建
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
	        // listFiles这个方法返回的是一个File的数组
	        File[] files = dir.listFiles();
	        Log.v(TAG, "getZipPath dirpath = " + dirpath);
	       return files;
	}
	
	/**
	 * Rescans the folder and builds a new adapter on every start, so files added while another
	 * screen was open show up on return. In single-album mode the grid is hidden here each time,
	 * and onResume shows it again only on later resumes.
	 */
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		gridview = (GridView) findViewById(R.id.gridview);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position indexes fFileList, which getZipPath has just refilled in the
				// same order as the adapter's array.
				startBrowse(arg2);
			}			
		});
		super.onStart();
	}
	
	/**
	 * Opens the album for grid position iPos; fFileList is filled on demand if no scan has run
	 * yet.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
		if (fFileList == null) {
			getZipPath();
		} else {
			Log.i(TAG, "startBrowse.fileList=null");
		}
		if (fFileList != null) {
			Log.i(TAG, "file.size=" + fFileList.length);			
		} else {
			Log.i(TAG, "fileList=null");
		}
		// Example: "/albums/Sunset_Beach.jpg" becomes "/albums/Sunset_Beach", which is passed on
		// as the folder to browse. The adapter builds its captions from the same folder.
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {
			strFoldPath = strFoldPath.substring(0, iLast);
		} 
		Intent it = new Intent(this, BrowseGallery01.class);
		// Browsing always starts at the first image of the album.
		it.putExtra("position", 0);
		it.putExtra("dirpath", strFoldPath);
		startActivity(it);		
	}
	
	/**
	 * Two passes over the listing: the first counts matches so fFileList can be sized exactly, and
	 * the second fills it. A missing folder gives listFiles null, which becomes an empty array, so
	 * fFileList ends up with zero entries rather than null.
	 */
	private File[] getZipPath() {
		  File dir = new File(strZipPath);
	       // listFiles这个方法返回的是一个File的数组
	       File[] files = dir.listFiles();
	       if (files == null)
	       	files = new File[0];
	       int iFileCount = 0;
	       for (int i = 0; i < files.length; i++) {
	    	   File f = files[i];
	    	   // The match ignores case, so "a.jpg" and "B.JPG" both count, but ".jpeg" and
	    	   // folders do not.
	    	   if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG")) {
	    		   iFileCount += 1;
	    	   } 
	       }
	       Log.v(TAG, " iFileCount = " + iFileCount);
	       fFileList = new File[iFileCount];
	       iFileCount = 0;
	       for (int i = 0; i < files.length; i++) {
	    	   File f = files[i];
	    	   if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG")) {
	    		   fFileList[iFileCount] = f;
	    		   iFileCount += 1;
	    	   } 
	       }
	       return fFileList;
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list only after the activity has been torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Rating variant of the quit dialog: the positive button kills the process, and the negative
	 * button opens this package's store page and finishes the activity.
	 */
	public void quitSystem(){
	    		getPackageManager();
	    		final String packagename = getPackageName();
	    	    new AlertDialog.Builder(CategoryActivity01.this)       
	    	    .setTitle(getResources().getString(R.string.txt_cquit_title))
	    	    .setMessage(getResources().getString(R.string.txt_crate))
	    	    .setIcon(R.drawable.icon)
	    	    .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        	
	    	        	android.os.Process.killProcess(android.os.Process.myPid());
	    	        }
	    	    })
	    		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener(){
	    				public void onClick(DialogInterface dialog, int whichButton) {
	    				 Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result")); 
	    				 startActivity(localIntent); 		  
	    				 finish();
	    				}
	    		}).show();
	    		
	    }
	    
	    /**
	     * Plain quit dialog: Yes kills the process, and No just dismisses the dialog.
	     */
	    public void quitSystemNoRate(){
		     new AlertDialog.Builder(this)       
		    .setTitle(getResources().getString(R.string.txt_cquit_title))
		    .setMessage(getResources().getString(R.string.txt_cquit_body))
		    .setIcon(R.drawable.icon)
		    .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	
		        	android.os.Process.killProcess(android.os.Process.myPid());
		        }
		    })
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {
					}
					}).show();
			
	    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bDoSuper = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			bDoSuper = true;
        }
        // Back always ends here, so it never reaches super. The b_crate_on string resource chooses
        // the dialog, compared without regard to case, so "y" also selects the rating dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	String strRateYes = getResources().getString(R.string.b_crate_on);
        	if (strRateYes.toUpperCase().equals("Y")) {
             quitSystem();
        	} else {
        		quitSystemNoRate();
        	}
        	bDoSuper = false;
        }        
        if (bDoSuper) {
        	return super.onKeyDown(keyCode, event);
        } else {
        	return true;
        }
	}
	
	/**
	 * Creates the four storage folders if missing, then deletes what sits directly inside the temp
	 * folder.
	 */
	private void CreateFolder() {
		File dir = new File("/sdcard/jjwallpapers/images/sm/");
		File dir1 = new File("/sdcard/jjwallpapers/images/");
		File dir2 = new File("/sdcard/jjwallpapers/images/change/");
		File dir3 = new File("/sdcard/jjwallpapers/temp/");
		if(!dir.exists()){
			dir.mkdirs();
		}
		if(!dir1.exists()){
			dir1.mkdirs();
		}
		if(!dir2.exists()){
			dir2.mkdirs();
		}
		if(!dir3.exists()){
			dir3.mkdirs();
		}		
		
		File dir5 = new File("/sdcard/jjwallpapers/temp/");
		File[] files = dir5.listFiles();
		if(dir5.exists()){
			 for(int i=0;i<files.length;i++){
				 // File.delete removes files and empty folders only, so non-empty subfolders in
				 // temp remain.
				 files[i].delete();
			 }
		}
	}
	
	/**
	 * Also records the result in the global no_network flag. The result is false when there is no
	 * active network or it is unavailable or not connected.
	 */
	private boolean JudgeNetwork() {
		boolean bNetwork = true;
		ConnectivityManager connMgr = (ConnectivityManager) CategoryActivity01.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo == null || !activeInfo.isAvailable() || !activeInfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = true;
			bNetwork = false;
		}else
			MyDefinition_2.StateJudge.no_network = false;
		
		return bNetwork;
	}
	
	private class SaveButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			File[] files = getPath();
				// Opens the saved-images screen only when the folder has at least one entry.
				if(files != null && files.length > 0) {
					Intent it = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
					startActivity(it);
				}else{
					Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				}
		}	
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A new task is made on each click because an AsyncTask instance can be executed only
			// once.
			new ImageLoadTask().execute();
		}
	}
	
	/**
	 * Created with the activity on the main thread, so messages posted by the background task are
	 * handled on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1) {
				case NO_NETWORK:
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
				case PARSER_START :
					showProgress();
					break;
				case PARSER_FINISH:
					dismissProgress();
					// With an empty list, such as after a failed download, the same no-network
					// toast is shown.
					if(pinfolist.size() >0){						
						Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
						info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);
						startActivity(intent);						
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
					}else{
						Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}				
					break;
			}
		}
	};	
	private void sendMessge(int messageId) {	
		// obtainMessage takes a pooled Message already targeted at this handler.
		Message msg = handler.obtainMessage();
		msg.arg1 = messageId;
		handler.sendMessage(msg);
	}
	
	private void init() {
		progressbar = (ProgressBar)this.findViewById(R.id.progress_bar);
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {	
			// Runs off the UI thread, so it reports to the UI only through sendMessge. It
			// downloads only when online and nothing is cached. Example: after one successful
			// load, later clicks skip xmlparser, and the PARSER_FINISH from onPostExecute reopens
			// the list from the cached pinfolist.
			boolean bNetwork = JudgeNetwork();
			if (bNetwork) {					
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				if (info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else {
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
			// Sent after every run, including the offline path: offline with nothing cached gives
			// the NO_NETWORK toast followed by a second toast from PARSER_FINISH.
			sendMessge(PARSER_FINISH);			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
		}				
	}
	
	/**
	 * Runs in the background task. The connect timeout is 6 * 1000 = 6000 ms. Only a 200 response
	 * is parsed, and its result replaces pinfolist. On a non-200 response or an exception,
	 * PARSER_FINISH is posted here as well as from onPostExecute.
	 */
	private void xmlparser() {		

			try {
				String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
				Log.v(TAG, "index_url = " + index_url);
				URL imageUrl = new URL(index_url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(6 * 1000);
				if(conn.getResponseCode() == 200){
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();
					MySAXParser mxp = new MySAXParser();
					mxp.parse(input);
					pinfolist = mxp.getResult();
					Log.v(TAG, "" + pinfolist.size());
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

	protected void onResume() {
		if (!bResume) {
			bResume = true;
			super.onResume();
		} else {		
				// onStart hides the grid on every start and this runs just after it, so the grid
				// stays hidden only on first launch and becomes visible when the user comes back
				// from browsing.
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					gridview.setVisibility(View.VISIBLE);
				}		
			super.onResume();
		}
	}
}
