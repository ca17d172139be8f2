/*
 * Shows a grid of album cover JPEGs found directly in the folder passed in the "part" extra, and
 * opens BrowseGallery01 on the folder named like the tapped cover. getZipPath fills the shared
 * fFileList that startBrowse indexes, and onStart builds the adapter from that same array, so a
 * grid position is also an index into fFileList. The save button opens ThumbActivity only when the
 * saved-thumbnail folder holds entries. The more button runs ImageLoadTask, which checks
 * connectivity and SAX-parses an XML index on a worker thread, then reports back through handler
 * messages whose code travels in arg1. Back is intercepted and shows a quit dialog; a string
 * resource decides whether that dialog offers a rating button.
 */
package com.meldetec.mflowers.ZipWay;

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
import com.meldetec.mflowers.R;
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

	private Button save_btn=null;
	private Button more_btn=null;
	private String TAG="CategoryActivity01";
	/**
	 * Folder whose JPEG files are the album covers, set from the "part" extra in onCreate and
	 * listed by getZipPath.
	 */
	private String strZipPath="";
	/**
	 * Cover files kept by getZipPath, in listFiles order; null until getZipPath first runs.
	 */
	private File[] fFileList=null;
	private AdView adView;
    private TextView tv_title;
    private GridView gridview=null;
    /**
     * False until the first onResume, so the grid is made visible again only on later resumes,
     * when the user comes back from the gallery.
     */
    private boolean bResume=false;
    private String dirpath;
	//////////////////////////////////////////////////////////////////////////
	private ProgressBar progressbar;
	/**
	 * Spinner and percentage text shown while the XML index is fetched; they are changed only
	 * through showProgress and dismissProgress.
	 */
	private ProgressBar progressBar = null;
    private TextView txtProgress = null;
	//////////////////////////////////////////////////////////////////////////
    public static List<PictureInfo>  pinfolist=new ArrayList<PictureInfo>();
	/**
	 * Once its list is non-empty, ImageLoadTask skips fetching the index again.
	 */
	public static PictureInfoList info_list=new PictureInfoList();
	/**
	 * Codes carried in Message.arg1 and switched on by handler.
	 */
	public static final int  NO_NETWORK = 2;
	public static final int  PARSER_START = 3;
	public static final int  PARSER_FINISH = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);
        strZipPath = getIntent().getStringExtra("part");
        System.out.println(strZipPath);	
        Log.v(TAG, " strZipPath = "+ strZipPath);
        
        // The ad is added to the layad container when that view exists, and a load is requested
        // even when it does not.
        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");       
        if( adView != null)
		{
        	RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);		
    		if( layout != null)
    		    layout.addView( adView);
    		else
    			Log.v(TAG, "layout is null");
     		adView.loadAd( new AdRequest());
		}
        tv_title=(TextView) findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
        
        
        save_btn=(Button)findViewById(R.id.save_btn);
        more_btn=(Button)findViewById(R.id.more_btn);
        progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
        txtProgress = (TextView) findViewById(R.id.txt_progress);
        
        // Stays hidden until a fetch posts PARSER_START.
        dismissProgress();
        
        
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
		init();
		// Runs before any listing so the storage folders exist and the temp folder is emptied
		// first.
		CreateFolder();
        // In single-album mode the only album opens straight away; fFileList is still null at this
        // point, so startBrowse lists the covers itself.
        if (MyDefinition_2.ThumbImages.bSingleAlbum)
        {
		   startBrowse(0);
		}
        Log.v(TAG, "onCreate() called ! ");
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
	 * Creates the saved-thumbnail folder if absent, then lists it. listFiles returns null when the
	 * listing fails, which the save button treats the same as an empty folder.
	 */
	private File[] getPath() {
        dirpath="/sdcard/jjwallpapers/images/sm/";
        File file=new File(dirpath);
		if(!file.exists())
			file.mkdirs();	    
        File[] files=file.listFiles();
        Log.v(TAG, "getZipPath dirpath = "+ dirpath);
        return files;
    }
	@Override
	protected void onStart() {
	    Log.v(TAG, "onStart() called ! ");
		int width=(int) MyDefinition_2.SCREEN.width;		
        // Listing again on every start picks up covers added while the activity was stopped and
        // keeps fFileList in step with the new adapter.
        File[] files=getZipPath();
        CategoryAdapter01 adapter=new CategoryAdapter01(this, files, width);
        gridview=(GridView)findViewById(R.id.gridview);
        
        // One column and hidden, because the gallery has already been opened from onCreate;
        // onResume shows the grid again on return.
        if (MyDefinition_2.ThumbImages.bSingleAlbum)
        {
		    gridview.setNumColumns(1);
		    gridview.setVisibility(View.INVISIBLE);
		}
        gridview.setAdapter(adapter);
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				startBrowse(position);
			}
		});
		
		super.onStart();
	}
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos=" + iPos);
		// The list is built here only when startBrowse runs before onStart, as it does from
		// onCreate.
		if (fFileList == null)
		{
			getZipPath();			
		}
		else
		{
			Log.i(TAG, "startBrowse.fileList=null");
		}
		
		if (fFileList != null)
		{
			Log.i(TAG, "file.size=" + fFileList.length);
		}
		else
		{
			Log.i(TAG, "fileList=null");
		}
		// Stops on an empty folder or on a position beyond the current list.
		if (fFileList == null || iPos >= fFileList.length)
		{
			return;
		}
		// The album folder has the same path as its cover image, minus the extension
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// For example "/sdcard/a/Roses.jpg" gives the folder path "/sdcard/a/Roses"; a path with
		// no dot is used unchanged.
		int iLast=strFoldPath.lastIndexOf(".");
		if (iLast>-1)
		{
			strFoldPath=strFoldPath.substring(0,iLast);
		}
		Intent intent=new Intent(CategoryActivity01.this, BrowseGallery01.class);
		// The gallery always opens at its first image.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	/**
	 * Makes two passes over the listing, counting first and then filling, so the array has exactly
	 * one slot per cover. The match ignores case: "a.jpg" and "B.Jpg" are kept, while "c.png" and
	 * folders are skipped. A folder that cannot be listed gives an empty array rather than null.
	 */
	private File[] getZipPath() {
		    	
	  	File file=new File(strZipPath);	  	
        File[] files=file.listFiles();
        if (files == null)
        {
        	files = new File[0];
        }

        int iFileCount=0;
        for (int i=0;i<files.length;i++)
        {
        	File f = files[i];
        	if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
        	{
        		iFileCount++;
        	}
        }
        Log.v(TAG, " iFileCount = "+ iFileCount);
        // Replaces the shared list, so startBrowse indexes the same array that the adapter was
        // built from.
        fFileList =new File[iFileCount];
        iFileCount=0;
        for (int i=0;i<files.length;i++)
        {
        	File f = files[i];
        	if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
        	{
        		fFileList[iFileCount] = f;
        		iFileCount++;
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
		// Empties the thumbnail list shared through MyDefinition_2 once this screen is gone.
		MyDefinition_2.ThumbImages.thumb_list.clear();

	}
	/**
	 * The positive button ends the process. The negative button opens the store details page for
	 * this package through a VIEW intent and then finishes this activity.
	 */
	public void quitSystem()
	{		
		getPackageManager();		
		final String packagename = getPackageName();
		
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{				
					// Ends the whole process at once, including any other activities of the app.
					android.os.Process.killProcess(android.os.Process.myPid());	
				}
			})
		.setNegativeButton(getResources().getString(R.string.btn_crate),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{					   
					Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
			    	CategoryActivity01.this.startActivity(localIntent);			    
			    	CategoryActivity01.this.finish();
			    }
			}).show();							   
		
	}	
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{				
					android.os.Process.killProcess(android.os.Process.myPid());	
				}
			})
		.setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{		 
			    }
			}).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ifOK = false;
	
		// 4 is the Back key code. Back is always reported as handled, so it shows a quit dialog
		// instead of finishing the activity.
		if (keyCode == 4) 
		{
			ifOK = true;
		}
		if (keyCode == 4) 
		{
			String strRateYes = getResources().getString(R.string.b_crate_on);
			
			// A resource value of "Y" in any letter case selects the dialog with the rating
			// button.
			if (strRateYes.toUpperCase().equals("Y") )
			{
			 quitSystem();
			}
			else
			{
			 quitSystemNoRate();
			}
		} 
		else 
		{
			ifOK = super.onKeyDown(keyCode, event);
		}
		return ifOK;
	}
	
	/**
	 * Creates the sm, images, change and temp folders when they are missing, then deletes every
	 * entry inside temp. File.delete removes a subfolder only when that subfolder is empty.
	 */
	private void CreateFolder()
    {
		File sm_file = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_file = new File("/sdcard/jjwallpapers/images/");
		File cg_file = new File("/sdcard/jjwallpapers/images/change/");
		File tp_file = new File("/sdcard/jjwallpapers/temp/");
		if(!sm_file.exists())
			sm_file.mkdirs();
		if(!lg_file.exists())
			lg_file.mkdirs();
		if(!cg_file.exists())
			cg_file.mkdirs();
		if(!tp_file.exists())
			tp_file.mkdirs();
		File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();
		if(file.exists())
		{
			for(int i = 0; i<files.length;i++)
	        {
				files[i].delete();
	        }
		}
    }
	/**
	 * Returns true only when an active network is both available and connected, and stores the
	 * opposite in MyDefinition_2.StateJudge.no_network. It is called from the worker thread.
	 */
	private boolean JudgeNetwork() 
	{
		boolean ok_downloading = true;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);        
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()) 
        {
                ok_downloading= true;
                MyDefinition_2.StateJudge.no_network= false;
        }
        else
        {
        	ok_downloading= false; 
        	MyDefinition_2.StateJudge.no_network = true;
        }
        return ok_downloading;
	}
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Messages sent from the worker thread are therefore handled on the UI thread, where
	 * the progress views and toasts can be touched.
	 */
	Handler handler = new Handler()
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
			// Sent after every task, including tasks that did no fetch. If pinfolist still holds
			// entries from an earlier fetch, the list screen opens again.
			case PARSER_FINISH:
				dismissProgress();
				
				if(pinfolist.size() > 0)
				{
		            Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
		            // Filling the static info_list here also makes later clicks skip the fetch.
		            info_list.setList(pinfolist);
		        	intent2.putExtra("info_list", info_list);
		        	startActivity(intent2);
		        	CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 	
    	
				}
				else
				{
			    	Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();		
				}
				break;				
			}
		}
	};
	/**
	 * Can be called from any thread. obtainMessage takes a message from the shared pool, and the
	 * code travels in arg1.
	 */
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
	    handler.sendMessage(msg);			
	}
	private void init() {
		
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}
	
    /**
     * Runs on ImageLoadTask's worker thread with a 6000 ms connect timeout. On HTTP 200 it
     * replaces pinfolist with the parsed entries. On any other status, or on a parse or I/O error,
     * it posts PARSER_FINISH early and leaves pinfolist as it was.
     */
    private void xmlparser() 
    {
    	String index_url ="http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
    	Log.v(TAG,"index_url = "+index_url);
		try 
    	{
    		
	    	URL imageUrl = new URL(index_url);
	    	HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	    	conn.setConnectTimeout(6000);

	    	if(conn.getResponseCode()==200)
	    	{	    		
	    		System.out.println(conn.getContentLength());
	    		InputStream input = conn.getInputStream();
     	     //利用Sax进行解析，把数据存储在pinfolist中
    	     MySAXParser saxParser = new MySAXParser();
    	     saxParser.parse(input);
    	     pinfolist = saxParser.getResult();
    	     Log.v(TAG, ""+pinfolist.size());
    	     input.close();
	    	}
	    	else
	    	{
	    		
	    		sendMessge(PARSER_FINISH);
	    	}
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
     * doInBackground fetches only when connected and info_list is still empty. onPostExecute
     * always posts PARSER_FINISH, which hides the progress views and then either opens the list
     * screen or shows a toast.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
		@Override
		protected Void doInBackground(Void... params) 
		{
			if (JudgeNetwork())
			{					
				Log.v(TAG, "info_list.list.size() = "+info_list.list.size());
				
				if (info_list.list.size() == 0)
				{
		        	sendMessge(PARSER_START);
		    		xmlparser();			    		
				}
			}
			else
			{
			    sendMessge(NO_NETWORK);
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Although this runs on the main thread, the message is handled on a later pass of the
			// loop.
			sendMessge(PARSER_FINISH);
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}	
    }
	private class SaveButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) 
		{
			File[] flist=getPath();
			
	        // The folder counts as empty when it has no entries or when the listing failed.
	        if(flist != null && flist.length > 0)
	        {
	        	Intent intent=new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
	        	startActivity(intent);
	        }
	        else
	        {
	        	Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();	
	        }
			
		}
		
	}
	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) 
		{
			// Each click starts a new task, and each task fetches again for as long as info_list
			// stays empty.
			new ImageLoadTask().execute();
		}
		
	}
	
	@Override	
	protected void onResume() 
	{
		// The first call directly follows creation and onStart, so it only records that it has
		// run.
		if (!bResume)
		{
			bResume=true;
			
		}
		else
		{						
			if (MyDefinition_2.ThumbImages.bSingleAlbum)
		    {
			   gridview.setVisibility(View.VISIBLE);
			}
			
		}
		super.onResume();
	}
	
}
