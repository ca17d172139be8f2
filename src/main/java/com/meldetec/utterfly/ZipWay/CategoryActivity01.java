/*
 * Shows a grid of album covers, which are the .jpg files found directly in the folder named by the
 * "part" extra. Tapping a cover opens BrowseGallery01 on the folder whose path is the cover's path
 * without its extension. onCreate wires the ad banner, the buttons and the progress views, then
 * creates the storage folders and empties the temp folder; onStart rebuilds the file list and
 * adapter each time the screen becomes visible. The "more" button runs ImageLoadTask, which checks
 * connectivity and, while the static info_list is empty, downloads and parses an index XML on a
 * worker thread. Results come back to the UI thread as Handler messages keyed by arg1, and
 * PARSER_FINISH opens LVCategoryActivity with the parsed list.
 */
package com.meldetec.utterfly.ZipWay;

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
import com.meldetec.utterfly.R;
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

public class CategoryActivity01 extends Activity{
	
	private AdView adView;//显示广告
		
	/**
	 * Static, so it is shared by every instance: xmlparser replaces it on the worker thread and
	 * the handler reads it on PARSER_FINISH.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Its list size decides whether a download happens; the handler fills it from pinfolist before
	 * passing it as the "info_list" extra, so once filled, later taps skip parsing.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**no network**/  
	public static final int NO_NETWORK =2 ;
	/***parser is starting**/
	public static final int PARSER_START = 3;
	/** parser has finished **/
	public static final int PARSER_FINISH = 4;
	
	private TextView tv_title;
	  private Button save_btn = null;
		private Button more_btn = null;

		private String TAG = "CategoryActivity01";
		/**
		 * Folder listed by getZipPath; if listFiles returns null for it, the grid is simply empty.
		 */
		private String 	strZipPath = "";
		/**
		 * Cache of the filtered .jpg files, filled by getZipPath; startBrowse indexes it by grid
		 * position, so it must be the same array the adapter was built from.
		 */
		private File[] fFileList	 = null;
		private GridView gridview = null;
		/**
		 * Lets the first onResume, which directly follows onCreate/onStart, pass without
		 * re-showing a grid hidden in single-album mode.
		 */
		private boolean bResume		 = false;
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.mycategory);
 	
			strZipPath = getIntent().getStringExtra("part");
			System.out.println(strZipPath);
			Log.v(TAG," strZipPath = " + strZipPath);
 
		  // Create the adView
			adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
	   
		 
		   // The banner goes into the layad container when one exists; the ad request is made
		   // either way.
		   if (adView != null) {
		    RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
		    if (layout != null) {
		     layout.addView(adView);
		    } else {
		     Log.v(TAG, "layout is null");
		    }
		    adView.loadAd(new AdRequest());
		  
		   }
		
		 
			tv_title = (TextView) this.findViewById(R.id.txt_grid_title);
			tv_title.setText(this.getResources().getString(R.string.app_name));

			save_btn = (Button) this.findViewById(R.id.save_btn);
			more_btn = (Button) this.findViewById(R.id.more_btn);

			progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
			txtProgress = (TextView) findViewById(R.id.txt_progress);
			// Progress views stay hidden until a PARSER_START message arrives.
			dismissProgress();

			save_btn.setOnClickListener(new SaveButtonListener());

			// 更多哟！
			more_btn.setOnClickListener(new MoreButtonListener());

			init();
			CreateFolder();
			
			// In single-album mode the first cover's folder opens at once; fFileList is still null
			// here because onStart has not run, so startBrowse lists the folder itself.
			if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
				this.startBrowse(0);
			}
			
			Log.v(TAG,"onCreate() called ! ");
		}
		
		
		private void dismissProgress() {
			this.progressBar.setVisibility(View.GONE);
			this.txtProgress.setVisibility(View.GONE);		
		}
		
 
		private void showProgress() {
			this.progressBar.setVisibility(View.VISIBLE);
			this.txtProgress.setVisibility(View.VISIBLE);
			this.txtProgress.setText("0%");
		}
	

		
		/**
		 * Lists the saved-images folder and creates it if missing, so on first use this returns an
		 * empty array and the save button shows the "no saved" toast. It also stores the folder in
		 * dirpath.
		 */
		private File[] getPath() {
			
			dirpath = "/sdcard/jjwallpapers/images/sm/";
		File f = new File(dirpath);
			if (!f.exists())
		    	  {
		    	   
		    	   f.mkdirs();
		    	  }
			File file[] = f.listFiles();
			Log.v(TAG,"getZipPath dirpath = " + dirpath);
			return file;
			}
		@Override
		protected void onStart() {
			Log.v(TAG,"onStart() called ! ");
			int width = (int) MyDefinition_2.SCREEN.width;
		 
			File[] file = getZipPath();		
			CategoryAdapter01 myadapter = new CategoryAdapter01(this, file,width);
			gridview = (GridView) findViewById(R.id.gridview);	
			
			// Hides the one-column grid so only the browser opened from onCreate is seen; onResume
			// shows it again on a later return.
			if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
				gridview.setNumColumns(1);
				gridview.setVisibility(GridView.INVISIBLE);
			}
		
			gridview.setAdapter(myadapter);
			
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 
				@Override
		      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		          long arg3){	    	  
		    	  // arg2 is the tapped position, which matches the index into fFileList.
		    	  startBrowse(arg2);
		    	  
		      }
		      
		    });	
			super.onStart();	
		}
		
		/**
		 * Example: a cover at /x/Sea_Side.jpg sends dirpath /x/Sea_Side with position 0. An empty
		 * folder or an out-of-range position returns without starting anything.
		 */
		private void startBrowse(int iPos) {
			Log.i(TAG,"iPos=" + iPos);
			if(fFileList == null)
				getZipPath();
			else{
				Log.i(TAG,"startBrowse.fileList=null");
			}
			if(fFileList != null)
				Log.i(TAG,"file.size=" + fFileList.length);
			else{
				Log.i(TAG,"fileList=null");
			}
			if(fFileList == null || iPos >= fFileList.length)
				return;
    	   String strFoldPath = fFileList[iPos].getAbsolutePath();    	   
    	   // Every listed file ends in .jpg, so the last dot is always the extension's dot.
    	   int iLast = strFoldPath.lastIndexOf(".");
    	   if(iLast > -1){
    		   strFoldPath = strFoldPath.substring(0,iLast);
    	   }
    	    
    	   Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);   
    	   intent.putExtra("position", 0);    	  
    	   intent.putExtra("dirpath",strFoldPath);
    	   startActivity(intent);
		}

	
	/**
	 * Two passes over the listing: the first counts matches so the array can be sized exactly, the
	 * second fills it. The match ignores case, so "a.jpg" and "B.JPG" qualify, but "c.jpeg" and
	 * directories do not. The order is the order listFiles returns.
	 */
	private File[] getZipPath() {
			File f = new File(strZipPath);			
			File[] files = f.listFiles();
			if (files == null)
				files = new File[0];
			  
			int iFileCount = 0;
			for (int i = 0; i < files.length; i++) { 
					File thumb_file = files[i];
                    if(thumb_file.isFile()){
                    	String strTempName = thumb_file.getName().toUpperCase();                    	
                    	if(strTempName.endsWith(".JPG")){
                    		iFileCount++;
                    	}                    	
                    }				  				
			}
		
			Log.v(TAG," iFileCount = " + iFileCount);
			
			fFileList = new File[iFileCount];
			iFileCount = 0;
			for (int i = 0; i < files.length; i++) { 
					File thumb_file = files[i];
                    if(thumb_file.isFile()){
                    		String strTempName = thumb_file.getName().toUpperCase();                    	
                    		if(strTempName.endsWith(".JPG")){
                    		fFileList[iFileCount] = thumb_file;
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
			// Empties the shared thumbnail list once this screen is gone.
			MyDefinition_2.ThumbImages.thumb_list.clear();
		}	
		
		
		/**
		 * The positive button ends the whole process; the negative one opens this package's store
		 * page and then finishes the activity.
		 */
		public void quitSystem() {
			this.getPackageManager();
			final String packagename = this.getPackageName();
			new AlertDialog.Builder(CategoryActivity01.this).setTitle(getResources().getString(R.string.txt_cquit_title))
					.setMessage(getResources().getString(R.string.txt_crate))
					.setIcon(R.drawable.icon)
					.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							})
					.setNegativeButton(getResources().getString(R.string.btn_crate),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Intent localIntent = new Intent(
											"android.intent.action.VIEW", Uri
													.parse("http://market.android.com/details?id="
															+ packagename
															+ "&feature=search_result"));
									startActivity(localIntent);// 登陆到
																// android网站
									finish();
								}
							}).show();
		}

		/**
		 * Same quit prompt without a rating link: "yes" ends the process and "no" only closes the
		 * dialog.
		 */
		public void quitSystemNoRate() {
			new AlertDialog.Builder(CategoryActivity01.this).setTitle(getResources().getString(R.string.txt_cquit_title))
					.setMessage(getResources().getString(R.string.txt_cquit_body))
					.setIcon(R.drawable.icon)
					.setPositiveButton(getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							})
					.setNegativeButton(getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}

		/**
		 * Back is consumed (true is returned), so the activity is not closed by default; one of
		 * the two quit dialogs is shown instead.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				boolean bResult = false;
				  
				 switch (keyCode) {
				 
				 case KeyEvent.KEYCODE_BACK:
					 
						// 退出系统提示
						String strRateYes = getResources().getString(R.string.b_crate_on);
						// The b_crate_on resource picks the dialog, compared without case, so "y"
						// or "Y" selects the rating version.
						if (strRateYes.toUpperCase().equals("Y")) {
							quitSystem();
						} else {
							quitSystemNoRate();
						}
						 
					 bResult = true;
						break; 
				 default:
					bResult = super.onKeyDown(keyCode, event);
					break;
				 }						    
				   return bResult;	 
			}

			return super.onKeyDown(keyCode, event);
		}
		
		/***
		 * create folder 
		 * 
		 */
		private String dirpath;
	    private void CreateFolder()
	    {
	    	 
	    	 // mkdirs also creates missing parents, so all four folders exist after this method.
	    	 File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
	    	 File lg_dir = new File("/sdcard/jjwallpapers/images/");
	    	 File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
	    	 File tp_dir = new File("/sdcard/jjwallpapers/temp/");
	    	 
	    	 if (!sm_dir.exists()) 
	    	  {
	    	   
	    		 sm_dir.mkdirs();
	    	  }
	    	 
	    	 if (!lg_dir.exists()) 
	    	  {
	    	   lg_dir.mkdirs();
	    	  }
	    	 if (!cg_dir.exists()) 
	    	  {
	    	   cg_dir.mkdirs();
	    	  }
	    	 if (!tp_dir.exists()) 
	    	  {
	    	   tp_dir.mkdirs();
	    	  }
	    	 
	    	 
	    	 //clear files in the temp folder
	    	 File file = new File("/sdcard/jjwallpapers/temp/");
			 // Only direct entries are deleted; File.delete fails on a subfolder that still holds
			 // files.
			 File[] files = file.listFiles();
	         if(file.exists()){
	         for (int i = 0; i < files.length; i++)
			 {
				 files[i].delete();
			 }
	         }
	    }
	    
	    
	  
		/***
		 * @return whether the network is available
		 */
		private boolean JudgeNetwork() {
			// Called from doInBackground; besides returning the result, it records it in the
			// global no_network flag.
			boolean bValid = true;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
			NetworkInfo info = cm.getActiveNetworkInfo();
			 
			if (info != null && info.isAvailable() && info.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
				bValid = true;
			} else {
				MyDefinition_2.StateJudge.no_network = true;
				bValid = false;
			}
			
			return bValid;
		} 
		
		/**
		 * Built during construction on the main thread, so messages posted from the worker thread
		 * are handled where views may be changed.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
				case NO_NETWORK:
					Toast.makeText(CategoryActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:
					dismissProgress();
					// An empty list covers both a failed download and an index with no entries;
					// both show the no-network toast.
					if (pinfolist.size() > 0) {
						Intent intent = new Intent().setClass(
								CategoryActivity01.this, LVCategoryActivity.class);
						info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						
					} else {

						Toast.makeText(CategoryActivity01.this,
								R.string.no_network, Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}
		};
		
		
		  
		/**
		 * find progress bar
		 */
		private ProgressBar progressbar;
		/**
		 * Looks up progress_bar, a different view from the img_progressbar used by showProgress
		 * and dismissProgress.
		 */
		private void init() {
			progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		}
		 
		
		/*
		 * to parse xml 
		 *  
		 */
		 
		private void xmlparser() {
			// Runs on the ImageLoadTask worker thread. It opens the index with a 6-second connect
			// timeout and reads the body only on HTTP 200. A non-200 reply or any caught exception
			// posts PARSER_FINISH here, and onPostExecute posts it again afterwards.
			String index_url = null;
			try {
				
				index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
				Log.v(TAG, "index_url = " + index_url);
				URL imageUrl = new URL(index_url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(6000);

				if (conn.getResponseCode() == 200) {
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();
					MySAXParser myHandler = new MySAXParser();
					myHandler.parse(input);
					// Replaces the list rather than appending to it.
					pinfolist = myHandler.getResult();
					
					Log.v(TAG, "" + pinfolist.size());

					input.close();
				} else {
					// 网络出错，停止所有该操作，并且通知主线程停止progressbar
					sendMessge(PARSER_FINISH);
 
				}
				conn.disconnect();

			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
				sendMessge(PARSER_FINISH);				 
			} catch (SAXException e2) {
				e2.printStackTrace();
				sendMessge(PARSER_FINISH);			 
			} catch (IOException e) {
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			}

		}
		
		/*** 
		 * public  ImageLoadTask
		 */
		public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
			/**
			 * Network check and download run off the UI thread; the UI is reached only through
			 * sendMessge.
			 */
			@Override
			protected Void doInBackground(Void... arg0) {
				// 先判断IP是否通畅
			 
				// judge if network is valid
				if (JudgeNetwork()) {
					
					Log.v(TAG , "info_list.list.size() = " + info_list.list.size());
					
					// When a list was already loaded, no download happens; onPostExecute still
					// posts PARSER_FINISH, which reopens the list screen with the existing
					// pinfolist.
					if (info_list.list.size() == 0) {
						sendMessge(PARSER_START);
						xmlparser();
					}

					
					
				} else {
					// 网络断开
					sendMessge(NO_NETWORK);
				}
				return null;
				
			}

			@Override
			protected void onProgressUpdate(Void... progress) {
				super.onProgressUpdate(progress);
 
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the UI thread after every doInBackground, including the no-network case,
				// so the handler always gets a final PARSER_FINISH.
				sendMessge(PARSER_FINISH);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();	 
			}

		}

 
		/**
		 * @param arg
		 */
		private void sendMessge(int arg) {
			// Handler.sendMessage queues the message to the handler's thread, which lets the
			// worker thread call this; arg1 carries the code that handleMessage switches on.
			Message msg = handler.obtainMessage();
			msg.arg1 = arg;
			handler.sendMessage(msg);
		}
		  
		 
		private class MoreButtonListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// A new task is made per tap because an AsyncTask instance can be executed only
				// once.
				new ImageLoadTask().execute();

			}

		}

		private class SaveButtonListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
			 
				// Saved images are looked for in the folder that getPath lists.
				File[] flist = getPath();
				if (flist != null && flist.length > 0) {
					Intent intent = new Intent().setClass(CategoryActivity01.this,
							ThumbActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,
							Toast.LENGTH_SHORT).show();
				}

			}

		}
		
		@Override
		protected void onResume() {
			// Skips the first resume; later ones make the grid visible again in single-album mode.
			if(bResume == false){
				bResume = true;
				super.onResume();
				return;
			}
			if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
				gridview.setVisibility(GridView.VISIBLE);
			}
			
			super.onResume();
		}
		
		private TextView txtProgress;		
		private ProgressBar progressBar;
}
