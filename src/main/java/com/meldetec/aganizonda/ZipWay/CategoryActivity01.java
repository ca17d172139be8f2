/*
 * Lists the .JPG files found directly in the folder named by the "part" extra as a grid, and
 * tapping one opens BrowseGallery01 on the folder that shares that image's name minus its
 * extension. In single-album mode, onCreate jumps straight to the first entry and the grid stays
 * hidden until the user comes back. The "more" button runs ImageLoadTask, which checks
 * connectivity and may download and SAX-parse an XML index into the static pinfolist. Results
 * return to the UI thread as handler messages whose arg1 code shows progress, shows a toast, or
 * opens LVCategoryActivity with the list. The "save" button opens ThumbActivity only when the
 * saved-thumbnail folder has entries, and the back key asks before the process is killed.
 */
package com.meldetec.aganizonda.ZipWay;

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
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.meldetec.aganizonda.R;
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
	 * Static, so a parsed list outlives this activity instance; xmlparser replaces the reference
	 * and the handler hands it on through info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static and shared; ImageLoadTask downloads only while info_list.list is empty, so later
	 * "more" clicks reuse what is already there.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	private Button  save_btn=null;
	private Button more_btn = null;
	private TextView tv_title;
    private ProgressBar progressbar;
    private AdView adView;
    
	private String TAG="CategoryActivity01";
	/**
	 * Codes travel in Message.arg1, not Message.what, so handleMessage switches on arg1.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);	
		
		// When the extra is missing this is null, and getZipPath then lists "" instead, which
		// yields an empty array.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		
		Log.v(TAG,  " strZipPath = " + strZipPath);
			
		// add ads.
		adView = new AdView(CategoryActivity01.this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if( adView != null ) {
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
			if( layout != null )
				layout.addView(adView);
			else
				Log.v(TAG, "layout is null");
			AdRequest re = new AdRequest();
			adView.loadAd(re);	
	    }		
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		
        //progress indicator
        progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
        txtProgress = (TextView) findViewById(R.id.txt_progress);
        // Stays hidden until a PARSER_START message arrives from the background task.
        dismissProgress();		
		
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();	
		// Runs on every onCreate, so the temp folder is emptied each time this screen is created.
		CreateFolder();
		// single album ?
		if( MyDefinition_2.ThumbImages.bSingleAlbum ) {
			// fFileList is still null here, so startBrowse builds it through getZipPath before
			// indexing entry 0.
			startBrowse(0);
		}
		
		Log.v( TAG, "onCreate() called ! ");
	}
	
	 private ProgressBar progressBar;
	 private TextView txtProgress;

	 /**
	 * hide progress indicator.
	 */
	private void dismissProgress() {
		
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
		
	}
	
	/**
	 * show progress indicator.
	 */
	 private void showProgress() {
		
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
		
	}
	 
	private String strZipPath="";
	
	protected void onStart() {
		
		Log.v( TAG, "onStart() called ! ");
		
		// The adapter derives the cell height from this width at 320/240, so 240 gives 320.
		final int width = (int) MyDefinition_2.SCREEN.width;
	
		// getZipPath also stores the array in fFileList, so grid positions and the array
		// startBrowse indexes come from the same listing.
		File files[] = getZipPath();
        
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
        gridview = (GridView) findViewById(R.id.gridview);
        
		// single album ?
		if( MyDefinition_2.ThumbImages.bSingleAlbum ) {
	        // A single hidden column; onResume makes it visible again when the user returns from
	        // the gallery.
	        gridview.setNumColumns(1);
	        gridview.setVisibility(GridView.INVISIBLE);
		}
		
        gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						{
							// The position matches fFileList because the adapter was built from
							// the same array.
							startBrowse(position);
						}
			        
				}
		);
            
        super.onStart();		
	}
	
	/**
	 * Returns without navigating when there is no list or iPos is past its end, for example iPos 0
	 * with no images. Every listed name ends in .JPG, so the last dot always marks the extension;
	 * "/a/Beach_Sunset.jpg" opens the folder "/a/Beach_Sunset".
	 */
	private void startBrowse(int iPos) {
		
		Log.i(TAG, "iPos=" + iPos);
		if( fFileList == null ) {
			fFileList = getZipPath();
		} else {
			Log.i(TAG, "startBrowse.fileList=null");
		}
		if( fFileList != null )
			Log.i(TAG, "file.size=" + fFileList.length);
		else
			Log.i(TAG, "fileList=null");
		if( fFileList == null || iPos >= fFileList.length )
			return;
		File file = fFileList[iPos];
		// open the folder that has the same name as the chosen image
		String strFoldPath = file.getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if( iLast > -1 )
			strFoldPath = strFoldPath.substring(0, iLast);
		Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);
		// The gallery receives start position 0 and the folder path as extras.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}
	
	/**
	 * Uses two passes: the first counts regular files whose upper-cased name ends in ".JPG", and
	 * the second fills an array of exactly that size in listFiles order. So "a.jpg" and "B.JPG"
	 * match, while "c.jpeg" and subfolders do not. The result is also stored in fFileList.
	 */
	private File[] getZipPath() {
	
		File MyFile = new File(strZipPath == null ? "" : strZipPath);
		File files[] = MyFile.listFiles();		
		
		// listFiles returns null when the path is not a directory or cannot be read, and this
		// turns that into an empty list.
		if( files == null )
			files = new File[0];
		
		int iFileCount = 0;
		int i, len = files.length;
		for ( i = 0;  i < len; i++) {
			
			File file = files[i];
			// exclude the non jpg file.
			if( file.isFile() ) {
				String strFileName = file.getName();
				if( strFileName.toUpperCase().endsWith(".JPG") ) {
					iFileCount++;
				}
			}
		}
		
		Log.v(TAG,  " iFileCount = " + iFileCount);
		
		fFileList = new File[iFileCount];
		
		// The counter is reset so it can serve as the write index for the second pass.
		iFileCount = 0;
		for ( i = 0;  i < len; i++) {
			
			File file = files[i];
			// exclude the non jpg file.
			if( file.isFile() ) {
				String strFileName = file.getName();
				if( strFileName.toUpperCase().endsWith(".JPG") ) {
					fFileList[iFileCount] = file;
					iFileCount++;
				}
			}
		}
		
		return fFileList;
		
	}	
	
	private GridView gridview = null;
	
	 /**
	  * The ad view is destroyed before super, and the shared thumbnail list is cleared so it does
	  * not keep entries after this screen closes.
	  */
	 protected void onDestroy() {
		 if (adView != null) {
		 	adView.destroy();
		 }
		
		 super.onDestroy();
		 MyDefinition_2.ThumbImages.thumb_list.clear(); 
		
			
	 }

	private File[] fFileList = null;

	 /**
	  * Positive button: the process is killed at once, with no further lifecycle callbacks.
	  * Negative button: the store page for this app's package is opened and this activity
	  * finishes.
	  */
	 public void quitSystem() {
	    //返回包管理器
	    getPackageManager();  
	    //取得包名
	    String packagename = this.getPackageName();
	    new AlertDialog.Builder(this).  
	            setTitle(this.getResources().getString( R.string.txt_cquit_title ) ).  
	            setMessage(this.getResources().getString( R.string.txt_crate ) ).
	            setIcon(R.drawable.icon).  
	            //确定按钮  
	            setPositiveButton(this.getResources().getString( R.string.btn_crate_quit ), new DialogInterface.OnClickListener() {  
	      
	                public void onClick(DialogInterface dialog, int whichButton) {  
	                      
	                    android.os.Process.killProcess(android.os.Process.myPid());   
	                      
	                }  
	          
	            }).  
	            setNegativeButton(this.getResources().getString( R.string.btn_crate ), new DialogInterface.OnClickListener() {  
	                // Builds an ACTION_VIEW intent for the store listing, using the package name
	                // taken above.
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	// to market to rate this application
	                	Intent localIntent = 
	                	new Intent( Intent.ACTION_VIEW, 
	                	Uri.parse("http://market.android.com/details?id="+ packagename +"&feature=search_result"));
	                	startActivity(localIntent);  
	         			finish();
	                }  
	            }).  
	            //创建并显示  
	            show();  
	 	  }	 
	 
	 /**
	  * The same quit dialog without the rating option; the negative button only closes the dialog.
	  */
	 public void quitSystemNoRate() {
	    new AlertDialog.Builder(this).  
	            setTitle(this.getResources().getString( R.string.txt_cquit_title ) ).  
	            setMessage(this.getResources().getString( R.string.txt_cquit_body ) ).  
	            setIcon(R.drawable.icon).  
	            //确定按钮  
	            setPositiveButton(this.getResources().getString( R.string.txt_yes ), new DialogInterface.OnClickListener() {  
	      
	                public void onClick(DialogInterface dialog, int whichButton) {  
	                      
	                    android.os.Process.killProcess(android.os.Process.myPid());   
	                      
	                }  
	          
	            }).  
	            setNegativeButton(this.getResources().getString( R.string.txt_no), new DialogInterface.OnClickListener() {  
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	// not quit
	                }  
	            }).  
	            //创建并显示  
	            show();  
	 	  }	 
	 
	 /**
	  * The back key is consumed (returns true) and replaced by a quit dialog; every other key goes
	  * to the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event){  
	       
	         //if按下的是返回键  
	         if(keyCode == KeyEvent.KEYCODE_BACK) {  
	               
	               if (keyCode == KeyEvent.KEYCODE_BACK) {
	            	   String strYes = this.getResources().getString(R.string.b_crate_on);
	            	   // The string resource selects the dialog: "y" or "Y" shows the rating
	            	   // version, and any other value shows the plain one.
	            	   if ( strYes.toUpperCase().equals("Y") ) 
	            		   quitSystem();
	            	   else
	            		   quitSystemNoRate();
	                       return true;  
	                 }else {  
	                     return super.onKeyDown(keyCode, event);  
	                 }               
	         }  
	                 
	         return super.onKeyDown(keyCode, event);  
	   }	 
	 
	 	/**
	 	 * Each folder is created with its parents only when it is missing; afterwards, every entry
	 	 * directly inside temp is deleted.
	 	 */
	 	private void CreateFolder() {
		
		File dir = new File("/sdcard/jjwallpapers/images/sm/");
		File dir_lg = new File("/sdcard/jjwallpapers/images/");
		File dir_change = new File("/sdcard/jjwallpapers/images/change/");
		File dir_tmp = new File("/sdcard/jjwallpapers/temp/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		if (!dir_lg.exists()) {
			dir_lg.mkdirs();
		}
		if (!dir_change.exists()) {
			dir_change.mkdirs();
		}
		
		if (!dir_tmp.exists()) {
			dir_tmp.mkdirs();
		}
		
		File file = new File("/sdcard/jjwallpapers/temp/");
		File files[] = file.listFiles();
		
		if (file.exists()){ 			
			for (int i= 0; i < files.length; i++) 
				files[i].delete(); 			
		}
		
		
	}	 	 
	 
	
    /**
     * Besides returning the result, this sets the shared no_network flag; the result is true only
     * for an active network that is both available and connected.
     */
    private boolean JudgeNetwork() {
    	boolean ret = true;
    	ConnectivityManager conn_manager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netinfo = conn_manager.getActiveNetworkInfo(); 
    	if( netinfo != null && netinfo.isAvailable() && netinfo.isConnected() ) {
    		MyDefinition_2.StateJudge.no_network = false;
    		ret = true;
    	} else {
    		MyDefinition_2.StateJudge.no_network = true;
    		ret = false;
    	}
    	return ret;
    }
    
    /**
     * doInBackground runs off the UI thread, so all UI changes go through handler messages.
     * onPostExecute sends PARSER_FINISH every time, including after NO_NETWORK or a skipped
     * download, so the handler decides what to show from pinfolist's size.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {


		@Override
		protected Void doInBackground(Void... params) {
			//先判断网络是否可用
			if( JudgeNetwork() ) {
				Log.v( TAG, "info_list.list.size() = " + info_list.list.size());
				// With a list already loaded, no request is made, and the later PARSER_FINISH
				// opens the list screen with the existing data.
				if( info_list.list.size() == 0 ) {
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
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
    }
    
    /**
     * The handler was created when this activity was constructed on the main thread, so messages
     * sent from the worker are handled there.
     */
    private void sendMessge(int what) {
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessage(msg);
    }
    
    private void init() {
    	progressbar = (ProgressBar) findViewById(R.id.progress_bar);
    }
	
    /**
     * getPath can return null when listing fails; both null and empty show the "nothing saved"
     * toast instead of opening ThumbActivity.
     */
    private class SaveButtonListener implements View.OnClickListener {
		public void onClick( View v ) {
	
			File [] flist = getPath();
			if( flist != null && flist.length > 0 ) {
				Intent intent = new Intent().setClass(CategoryActivity01.this, com.WelmeTo.ThumbActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
    }
    
    private class MoreButtonListener implements View.OnClickListener {
		public void onClick( View v ) {
			// A new task is created on every click, because an AsyncTask instance can execute only
			// once.
			new ImageLoadTask().execute();
		}
    }
    
    private String dirpath;
    
    /**
     * Creates the folder if it is missing and records its path in dirpath, then returns its
     * entries, which may be null.
     */
    private File[] getPath() {
    	File file ;
   	
	    	dirpath = "/sdcard/jjwallpapers/images/sm/";
			file = new File(dirpath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File files[] = file.listFiles();
			Log.v(TAG, "getZipPath dirpath = " + dirpath);
    		return files;
    }      
 
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
	                case PARSER_START:
		                showProgress();
                      break;
                // The indicator is hidden first. An empty list, whether from a failed download or
                // an empty index, shows the no-network toast instead of navigating.
                case PARSER_FINISH:
				      dismissProgress();
                   	  if( pinfolist.size() > 0 ) {
		                // go to a new activity.
                  		Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
                  		info_list.setList(pinfolist);
                  		intent.putExtra("info_list", info_list);
                  		startActivity(intent);
                  		// Replaces the default activity animation with a fade.
                  		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                   	  } else {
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
     * Runs on the worker thread; only a 200 response is parsed, and its result replaces pinfolist.
     * On any other status or a caught exception it sends PARSER_FINISH itself, and onPostExecute
     * then sends another. Only the connect timeout is set, at 6000 ms.
     */
    private void xmlparser() {

    	try {
        String index_url="http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
        Log.v( TAG, "index_url = " + index_url );
        URL imageUrl = new URL(index_url);
        HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
        conn.setConnectTimeout(6000);
        if (conn.getResponseCode()==200){
                System.out.println(conn.getContentLength());
                        InputStream input1 = conn.getInputStream();  
                        
                        MySAXParser parser = new MySAXParser();
                        parser.parse(input1);
                        // When an exception occurs earlier in this block, the previous list is
                        // left in place.
                        pinfolist=parser.getResult();
                        Log.v( TAG, "" + pinfolist.size() );
                        input1.close();
        } else {
        	sendMessge(PARSER_FINISH);
        }
        
	    // Reached only when no exception was thrown; the exception paths leave the connection as
	    // it is.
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
     * False until the first onResume, which follows creation; any later onResume means the user
     * came back to this screen.
     */
    private boolean bResume = false;
    
    protected void onResume() {
    	if( !bResume ) {
    		bResume = true;
    	} else {
    		// returning to this activity
    		if( MyDefinition_2.ThumbImages.bSingleAlbum )
    			gridview.setVisibility(GridView.VISIBLE);
    	}
    	super.onResume();
    }
}
