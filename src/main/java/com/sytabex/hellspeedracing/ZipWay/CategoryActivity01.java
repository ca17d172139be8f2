/*
 * Shows the JPG files of the folder passed in the "part" extra as a grid and opens BrowseGallery01
 * on the folder that shares a tapped image's name. The Save button opens ThumbActivity only when
 * saved small images exist. The More button runs ImageLoadTask, which checks the network,
 * downloads and SAX-parses a remote XML index into the static pinfolist, and posts arg1 codes to
 * the handler. The handler, on the main thread, toggles the progress widgets and then launches
 * LVCategoryActivity. In single-album mode the first album opens straight from onCreate, and the
 * hidden one-column grid appears only on a later onResume.
 */
package com.sytabex.hellspeedracing.ZipWay;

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
import com.sytabex.hellspeedracing.R;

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
	

	private Button save_btn=null;
	private Button more_btn=null;
	private String TAG = "CategoryActivity01";
	/**
	 * Folder named by the "part" extra; getZipPath lists it again on every onStart and whenever
	 * startBrowse finds fFileList empty.
	 */
	private String strZipPath ="";
	/**
	 * JPG files as last collected by getZipPath; grid positions index into it, so
	 * startBrowse(position) opens the matching entry.
	 */
	private File[] fFileList  = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, which lets later resumes (returning from another
	 * activity) be told apart from the one right after onCreate.
	 */
	private boolean bResume   = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		strZipPath =getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null)
		{
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null)
				layout.addView(adView);
			else 
				Log.v(TAG, "layout is null");
			
			adView.loadAd(new AdRequest());
		}		
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);	
		tv_title.setText(this.getResources().getString(R.string.app_name));
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress widgets start hidden; only a PARSER_START message makes them visible.
		dismissProgress();
		
	       save_btn.setOnClickListener(new SaveButtonListener());
	       more_btn.setOnClickListener(new MoreButtonListener());
	       init();
	       
			// Folders are created and the temp folder is emptied before any browsing. In
			// single-album mode the first album opens here, before onStart has built the grid, so
			// startBrowse has to fill fFileList itself.
			CreateFolder();
			if (MyDefinition_2.ThumbImages.bSingleAlbum)
				startBrowse(0);
	       Log.v(TAG,"onCreate() called ! ");  
	}	

	 
	private void dismissProgress() 
	{
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() 
	{
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	
	
	/**
	 * Lists the saved small-image folder, creating it when absent so listFiles has a directory to
	 * read, and records the path in dirpath; the Save button treats an empty or null result as
	 * nothing saved.
	 */
	private File[] getPath()
	{
		File[] files;

		dirpath = "/sdcard/jjwallpapers/images/sm/";

		File file = new File(dirpath);
		if (!file.exists()) 
		{
			file.mkdirs();
		}
		
		files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}	
	@Override
	protected void onStart() 
	{
		Log.v(TAG,"onStart() called ! ");    
		// The adapter is rebuilt on every start, so JPGs added to strZipPath while another
		// activity was in front appear when the user returns.
		int width = (int) MyDefinition_2.SCREEN.width;
		
			File[] files = getZipPath();
			
			CategoryAdapter01 adapter01 = new CategoryAdapter01(CategoryActivity01.this, files, width);
			gridview = (GridView) findViewById(R.id.gridview);
			
			// A single column suits one album, and the grid stays invisible because onCreate has
			// already opened that album; onResume reveals it later.
			if (MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setNumColumns(1);
				gridview.setVisibility(View.INVISIBLE);
			}
				
			gridview.setAdapter(adapter01);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					
					startBrowse(arg2);
				}
			});		
		
		super.onStart();
	}
	
	/**
	 * Opens the album behind grid entry iPos. The folder path is the image path minus its
	 * extension, and the gallery always starts at position 0.
	 */
	private void startBrowse(int iPos)
	{
		Intent intent = null;
		String strFoldPath = "";
		Log.i(TAG,"iPos="+iPos);
		if (fFileList==null)
		{
			getZipPath();
		}
		else
			Log.i(TAG,"startBrowse.fileList=null");
		if (fFileList != null)	
			Log.i(TAG,"file.size="+fFileList.length);
		else
			Log.i(TAG,"fileList=null");
		// An empty folder or a position past the collected list opens nothing.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		strFoldPath = fFileList[iPos].getAbsolutePath();
		// lastIndexOf works on the whole absolute path, so ".../cars/Fast_Cars.jpg" becomes
		// ".../cars/Fast_Cars". A path without any dot is passed on unchanged.
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast>-1){
			strFoldPath=strFoldPath.substring(0,iLast);
		}
		
		intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	/**
	 * Collects the plain files of strZipPath whose names end in .JPG in any letter case. A missing
	 * or unreadable folder yields an empty array, not null. The result is also stored in
	 * fFileList.
	 */
	private File[] getZipPath()  //   Folder of Images
	{
		File file = new File(strZipPath);
		File[] files_list=file.listFiles();
		if (files_list == null)
			files_list = new File[0];
		
		int iFileCount = 0;
		// The first pass only counts, so the array can be sized exactly. For example, a.jpg,
		// B.JPG, c.png and a subfolder give a count of 2, and the second pass then fills indexes 0
		// and 1 in listing order.
		for (int i=0; i<files_list.length; i++)
		{
			File f = files_list[i];
			if (f.isFile())
				if (f.getName().toUpperCase().endsWith(".JPG"))
					iFileCount++;
		}
		
		Log.v(TAG, " iFileCount = " + iFileCount); 
		fFileList = new File[iFileCount];
		
		iFileCount = 0;
		for (int i=0; i<files_list.length; i++)
		{
			File f = files_list[i];
			if (f.isFile())
				if (f.getName().toUpperCase().endsWith(".JPG"))
				{
					fFileList[iFileCount] = f;
					iFileCount++;
				}
		}
		
		return fFileList;
	}

	
	@Override
	protected void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// thumb_list is shared through MyDefinition_2, so it is emptied only when this activity is
		// destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	
	/**
	 * The positive button ends the whole process. The negative button opens the app's store page,
	 * built from the package name, and then finishes this activity.
	 */
	public void quitSystem()
	{
		this.getPackageManager();
		String packagename = this.getPackageName();
		
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
	    new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog,int whichButton) 
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
	
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate),
	    new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				Intent localIntent = new Intent("android.intent.action.VIEW",
	               Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
				        startActivity(localIntent);
				        finish();
				      }}).show();		
	}
	
	public void 	quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),
	    new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog,int whichButton) 
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
	
		})
		.setNegativeButton(getResources().getString(R.string.txt_no),
	    new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				
			}})
		.show(); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean bRet = false;
		
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        if (keyCode == KeyEvent.KEYCODE_BACK) 
	        {
	    		// The b_crate_on resource, compared case-insensitively with "Y", picks the dialog
	    		// with the rate option. Returning true keeps the back key from finishing the
	    		// activity directly.
	    		String strRateYes = this.getResources().getString(R.string.b_crate_on);
	    		if (strRateYes.toUpperCase().equals("Y"))
	    			quitSystem();
	    		else
	    			quitSystemNoRate();
	    		
				bRet = true;
	        }
	        else
	        	bRet = super.onKeyDown(keyCode, event);
	    }
	    else
	    	bRet = super.onKeyDown(keyCode, event);
	    
		return bRet;
	}

	private String dirpath;
	
	
    /**
     * Creates the small-image, image, change and temp folders with mkdirs, so missing parent
     * folders are created as well.
     */
    private void CreateFolder()
    {
        File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
        
        File lg_dir = new File("/sdcard/jjwallpapers/images/");
        
        File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
        
        File tp_dir = new File("/sdcard/jjwallpapers/temp/");
        
        if(!sm_dir.exists()) 
        {
        	sm_dir.mkdirs();
        }          
        
        if(!lg_dir.exists()) 
        {
        	lg_dir.mkdirs();
        }  
        
        if(!cg_dir.exists()) 
        {
        	cg_dir.mkdirs();
        } 
        
        if(!tp_dir.exists()) 
        {
        	tp_dir.mkdirs();
        }

        // Clear out the temp folder
        File file = new File("/sdcard/jjwallpapers/temp/");
        // Only the direct entries of the temp folder are deleted. File.delete does not remove a
        // directory that still has contents.
        File[] files = file.listFiles();
        if(file.exists())
        {
        	for (int i=0; i<files.length; i++)
        		files[i].delete();
        }   	
    }
       
	/**
	 * Decides from the current contents of the saved folder on each click, not from a cached list.
	 */
	private class SaveButtonListener implements View.OnClickListener 
    {
        public void onClick(View v) 
        {        	
        	File[] flist = getPath();
        	if (flist != null && flist.length > 0)
        	{
				Intent intent = new Intent().setClass(CategoryActivity01.this,ThumbActivity.class);
				startActivity(intent);        		
        	}
        	else
        		Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
       }     
}
	
	/**
	 * Besides returning the result, it records the state in the shared
	 * MyDefinition_2.StateJudge.no_network flag. A null NetworkInfo (no active network) counts as
	 * offline.
	 */
	private boolean JudgeNetwork()
	{
		boolean bRet = false;
		
		ConnectivityManager connectivityManager = (ConnectivityManager)  this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo!=null && networkInfo.isAvailable() && networkInfo.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = false;
			bRet = true;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
		}
		return bRet;
	}	
	
	private class MoreButtonListener implements View.OnClickListener 
	{
		public void onClick(View v) 
		{        	
		    // A new task is needed per click, because an AsyncTask instance can run only once.
		    new ImageLoadTask().execute();
		}
	}

	
	private ProgressBar progressbar;
	private TextView tv_title;
	
	/**
	 * Message codes carried in Message.arg1 from sendMessge to the handler.
	 */
	public final static int       NO_NETWORK = 2;
	public final static int     PARSER_START = 3;
	public final static int    PARSER_FINISH = 4;

	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Static, so the parsed index outlives this activity and is shared with ImageLoadTask's check
	 * of info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList   info_list = new PictureInfoList();
	private AdView adView;
	
	/**
	 * Built as a field on the main thread, so messages posted from the background task are handled
	 * on the UI thread, where views can be touched.
	 */
	Handler  handler = new Handler()
    {
       @Override
       public void handleMessage(Message msg) 
       {
    	   super.handleMessage(msg);
    	   
    	   switch(msg.arg1)
    	   {
    	       case NO_NETWORK:
    	    	   Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
    	    	   break;
    	       case PARSER_START: 
    	    	   showProgress();
    	    	   break;
    	       case PARSER_FINISH:	    	   
    	    	   dismissProgress();
    			   
    	    	   // An empty list, whether from a failed download or an empty index, gets the
    	    	   // same no-network toast.
    	    	   if (pinfolist.size() > 0)
    	    	   {   		
    	    		    Intent intent = new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);
    	    		    info_list.setList(pinfolist);
    	    			intent.putExtra("info_list", info_list);
    			        startActivity(intent);	
    			        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    	    	   }
    	    	   else
    	    		   Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
    	    	   break;
    	    }
       }
    };
    
	private void init()
	{
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
		
	
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) 
		{
        	if (JudgeNetwork())
        	{
        		Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
        		// When info_list already holds entries, no request is made. onPostExecute still
        		// posts PARSER_FINISH, so the previously parsed pinfolist is opened again.
        		if (info_list.list.size() == 0)
        		{    				
        			sendMessge(PARSER_START);
        	     	xmlparser();	
        		}
        	}
        	else
        		sendMessge(NO_NETWORK);
			return null;
		}		
		
        @Override
        protected void onProgressUpdate(Void... values) 
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) 
        // result is the value returned from doInBackground
        {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, including on the offline path, so the
            // progress widgets are always dismissed.
            sendMessge(PARSER_FINISH);
        }
	}	
	
	/**
	 * Fetches the index over HTTP with a 6-second connect timeout and replaces the static
	 * pinfolist with the parser result. Any other response code, or a parse or I/O failure, posts
	 * PARSER_FINISH and leaves pinfolist as it was.
	 */
	private void xmlparser()
	{	
		String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml"; 
		try 
		{			
			 Log.v(TAG, "index_url = " + index_url);
			 URL imageUrl = new URL(index_url);
	         HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	         conn.setConnectTimeout(6000);
	         if(conn.getResponseCode() == 200)
	         {
	          System.out.println (conn.getContentLength());
	          InputStream input = conn.getInputStream();   
	          
	          MySAXParser saxParser = new MySAXParser();
	          saxParser.parse(input);
	          pinfolist = saxParser.getResult();
	          
			   Log.v(TAG, pinfolist.size() + "");
	          
			   input.close();
	         }
	         else
	        	 sendMessge(PARSER_FINISH);
	         conn.disconnect();
	         
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}
	
	/**
	 * Takes the Message from the handler's pool instead of allocating one, and tags it with the
	 * given code in arg1.
	 */
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1  = arg;
		handler.sendMessage(msg);
	}	
	
	@Override
	protected void onResume() 
	{
		// The first resume follows onCreate and only sets the flag. Later resumes in single-album
		// mode reveal the grid that onStart hid.
		if (!bResume){
			bResume = true;
		}
		else{
			if (MyDefinition_2.ThumbImages.bSingleAlbum)
				gridview.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
}
