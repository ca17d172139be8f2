/*
 * Shows a grid of the JPG thumbnails found in the directory named by the "part" extra, and tapping
 * one opens BrowseGallery01 on the folder that shares the thumbnail's name. getZipPath fills
 * fFileList, and both the grid adapter and startBrowse index into that array, so grid positions
 * and album choices stay aligned. The "more" button runs ImageLoadTask, which checks the network,
 * downloads and SAX-parses a remote XML index off the main thread, and reports back through
 * handler messages; the handler then passes the parsed list to LVCategoryActivity. The parsed list
 * is kept in static fields and is reused while it is non-empty. In single-album mode the first
 * album opens straight from onCreate, and the grid stays hidden until the user comes back.
 */
package com.meldetec.rushracing.ZipWay;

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
import com.meldetec.rushracing.R;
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
	
	private String TAG = "CategoryActivity01";
	/**
	 * Directory scanned for album thumbnails, read from the "part" extra; getZipPath builds a File
	 * from it in onStart, so the caller must supply that extra.
	 */
	private String strZipPath = "";
	
	/**
	 * JPG-only listing built by getZipPath; onStart gives the same array to the adapter, so a grid
	 * position is also an index here, and startBrowse reuses it once filled.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	
	/**
	 * False until the first onResume, which directly follows onCreate/onStart; it lets onResume
	 * act only when the user returns to this screen.
	 */
	private boolean bResume = false;

	/**
	 * Static result of the last XML parse, kept across instances of this activity; xmlparser
	 * replaces it and the handler hands it on to LVCategoryActivity.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Wrapper sent as an intent extra; once its list has items, ImageLoadTask skips the download
	 * and the finish message reuses the earlier pinfolist.
	 */
	public static PictureInfoList   info_list = new PictureInfoList();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycategory);
		
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		/* Ad View Display   */
	    {
	        // The view is added to the ad container, then a request is loaded; onDestroy destroys
	        // it.
	        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
	        if( adView != null )
	        {
	            RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
	            if( layout != null )
	            {
	            layout.addView( adView );
	            }
	            else
	            {
	                Log.v( TAG ,"layout is null" );
	            }
	            adView.loadAd( new AdRequest() );
	        }
	    }
		
		tv_title=(TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		
		save_btn  = (Button) findViewById(R.id.save_btn);
		more_btn  = (Button) findViewById(R.id.more_btn);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		
		// The progress widgets stay hidden until the handler receives PARSER_START.
		dismissProgress();
		
		save_btn.setOnClickListener( new SaveButtonListener() );
		more_btn.setOnClickListener( new  MoreButtonListener() );
		
		init();
	    // Makes sure the storage folders exist and empties the temp folder each time this screen
	    // is created.
	    CreateFolder();
	    
	    // startBrowse calls getZipPath itself here because fFileList is still null; onStart then
	    // hides the grid behind the opened album, and onResume shows it again on return.
	    if( MyDefinition_2.ThumbImages.bSingleAlbum == true )
	    {
	    	startBrowse( 0 );
	    }
	   	
	    Log.v(TAG,"onCreate() called ! ");
    }
	
	/***********************************/
    /******** the adView used *********/
    private AdView adView=null;
    /**********************************/
    
    /**********************************/
    /****** the ProgressBar used *******/
    private ProgressBar progressBar = null;
    private TextView    txtProgress = null;
    
    private void dismissProgress()
    {
        progressBar.setVisibility( View.GONE );
        txtProgress.setVisibility( View.GONE );
    }
    
    private void showProgress()
    {
    	progressBar.setVisibility( View.VISIBLE );
    	txtProgress.setVisibility( View.VISIBLE );
    	txtProgress.setText( "0%" );
    }
    /***********************************/
	
	/***********************************/
	/********* the TextView used *******/
	private TextView tv_title = null;
	/***********************************/
	
	
	/***********************************/
	/********** the button used ********/
	private Button save_btn = null;
	private Button more_btn = null;
	
	private class SaveButtonListener implements   View.OnClickListener
	{
		@Override
		public void onClick( View v )
		{
			// Saved images sit in a fixed folder; ThumbActivity opens only when that folder has at
			// least one entry, otherwise a toast reports that nothing is saved.
			File[] flist = getPath();
	        if ( flist != null && flist.length > 0 )
	        {
	            Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class );
	            startActivity(intent);
	        }
	        else
	        {
	            Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
	        }
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// A new task is created per tap because an AsyncTask instance can be executed only
			// once.
			ImageLoadTask task = new ImageLoadTask( );
			task.execute();
		}
	}
	/***********************************/
	

	/*** Using for Saved file retriving */
	private String dirpath;
	private File[] getPath()
	{
	       // The folder is created first, so an empty folder lists zero entries; the caller still
	       // guards against null.
	       dirpath = "/sdcard/jjwallpapers/images/sm/";
	       File file = new File( dirpath );
	       if ( !file.exists() )
	       {
	          file.mkdirs();
	       }
	       
	       File[] files = file.listFiles();
	       
	       Log.v(TAG, "getZipPath dirpath = " + dirpath );
	       
	       return files;
	}
	/***********************************/

	@Override
	protected void onStart()
	{
		Log.v(TAG,"onStart() called ! ");
		
		int width = (int) MyDefinition_2.SCREEN.width;
	    
	    // Rescans on every start, so thumbnails added while the user was away appear on return.
	    File[] files = getZipPath();
	    
	    CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width );
	    
	    gridview = (GridView) findViewById(R.id.gridview);
	    // In single-album mode the grid is kept only as the screen behind the album opened from
	    // onCreate, so it uses one column and starts hidden.
	    if( MyDefinition_2.ThumbImages.bSingleAlbum == true )
        {
	    	gridview.setNumColumns( 1 );
	    	gridview.setVisibility( View.INVISIBLE );
	    }
	    
	    gridview.setAdapter( adapter );
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    { 
	    	public void onItemClick(AdapterView<?> parent, View v,int position, long id)
	    	{
	    		// The position maps straight onto fFileList because the adapter was built from the
	    		// same array.
	    		startBrowse( position );
	    	}
	    	
	    });
	    
		super.onStart();
	}
	
	private void startBrowse( int iPos )
	{
		Log.i(TAG, "iPos="+iPos);
		
        // Scans only if nothing has been scanned yet, as in the call from onCreate before onStart
        // has run.
        if(fFileList == null)
        {
            getZipPath();
        }
        else
        {
            Log.i(TAG, "startBrowse.fileList=null");
        }
        if( fFileList != null )
        {
            Log.i(TAG, "file.size="+fFileList.length);
        }
        else
        {
            Log.i(TAG, "fileList=null");
        }

        // An empty directory or an out-of-range position opens nothing.
        if( fFileList == null || iPos >= fFileList.length )
        {
            return;
        }

        String   strFoldPath = fFileList[ iPos ].getAbsolutePath();
        // The album folder is the thumbnail path without its extension: .../Cars.jpg opens folder
        // .../Cars. A path with no dot is used unchanged.
        int iLast  = strFoldPath.lastIndexOf(".");
        if(iLast>-1)
        {
            strFoldPath = strFoldPath.substring(0, iLast);
        }
        
        Intent   intent      = new Intent(CategoryActivity01.this, BrowseGallery01.class);
        // The gallery always starts at the first image of the album.
        intent.putExtra("position", 0);
        intent.putExtra("dirpath", strFoldPath);

        startActivity(intent);
	}
	/***********************************/
	
	
	/*** Using for Path file retriving */
	private File[] getZipPath()
	{
		File file = new File( strZipPath );
	    // listFiles returns null for a missing path or a plain file; turning that into an empty
	    // array lets both loops do nothing.
	    File[] files = file.listFiles();
	    if (files == null)
	    	files = new File[0];
	    
	    int   iFileCount = 0;
	    // Two passes: the first counts matches so the array can be sized exactly, and the second
	    // fills it in the same order. Names are upper-cased, so the extension test ignores case:
	    // a.jpg, B.JPG, notes.txt and a subfolder give a count of 2 and an array holding a.jpg and
	    // B.JPG.
	    for( int i = 0; i < files.length; i++ )
	    {
	    	File f = files[i];
	    	if( f.isFile()
	    	   && f.getName().toUpperCase().endsWith(".JPG") )
	    	{
	    		iFileCount++;
	    	}
	    }
	    
	    Log.v(TAG, " iFileCount = " + iFileCount );
	    
	    fFileList = new File[iFileCount];
	    iFileCount = 0;
	    for( int i = 0; i < files.length; i++ )
	    {
	    	File f = files[i];
	    	if( f.isFile()
	    	   && f.getName().toUpperCase().endsWith(".JPG") 
	    	  )
	    	{
	    		fFileList[iFileCount] = f;
	    		iFileCount++;
	    	}
	    }
	    
	    return fFileList;
	}
	/***********************************/
	
	
	@Override
	protected void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		// Clears the shared thumbnail list so a later launch starts with it empty.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/***********************************/
	/******quitSystem()  ***************/
	public void quitSystem()
	{
	    // Quit dialog used when rating is enabled. The positive button ends the whole process at
	    // once; the negative one opens the store page and finishes only this activity.
	    getPackageManager();
	    final String packagename = getPackageName(); 
	    
	    new AlertDialog.Builder(this)
	    .setTitle( getResources().getString(R.string.txt_cquit_title) )
	    .setMessage( getResources().getString(R.string.txt_crate) )
	    .setIcon(R.drawable.icon)
	    .setPositiveButton( getResources().getString(R.string.btn_crate_quit), 
	        	new DialogInterface.OnClickListener() 
	        {
	    		@Override
		        public void onClick(DialogInterface dialog, int whichButton) 
		    	{
					// Killing the process ends it immediately, so no further lifecycle callbacks
					// such as onDestroy run.
					android.os.Process.killProcess(android.os.Process.myPid());	
		        }
		    }
	        )
	    .setNegativeButton( getResources().getString(R.string.btn_crate), 
	        new DialogInterface.OnClickListener() 
	    	{
	        public void onClick(DialogInterface dialog, int whichButton) 
	        {
	        	// open the app's market page so the user can rate it
	        	Intent localIntent = new Intent("android.intent.action.VIEW",
	        			Uri.parse("http://market.android.com/details?id="+ packagename + "&feature=search_result" ) );
	        	startActivity(localIntent);
	        	CategoryActivity01.this.finish();
	        }
	    })
	    .show();
	 }
	
	/**
	 * Same quit dialog without the rating choice; "no" only dismisses it and leaves the activity
	 * open.
	 */
	public void quitSystemNoRate()
	{
		
		new AlertDialog.Builder(this)
	    .setTitle( getResources().getString(R.string.txt_cquit_title) )
	    .setMessage( getResources().getString(R.string.txt_cquit_body) )
	    .setIcon(R.drawable.icon)
	    .setPositiveButton( getResources().getString(R.string.txt_yes), 
	        	new DialogInterface.OnClickListener() 
	        {
	    		@Override
		        public void onClick(DialogInterface dialog, int whichButton) 
		    	{
					android.os.Process.killProcess(android.os.Process.myPid());	
		        }
		    }
	        )
	    .setNegativeButton( getResources().getString(R.string.txt_no), 
	        new DialogInterface.OnClickListener() 
	    	{
	        public void onClick(DialogInterface dialog, int whichButton) 
	        {
	        }
	    })
	    .show();
		
        
	}
	
	/**
	 * Every back press is consumed (returns true) and shows a quit dialog instead of closing the
	 * activity; all other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		boolean bBreak = false;
		
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			bBreak = true;
		}

		if ( bBreak )
		{
			String strRateYes = getResources().getString(R.string.b_crate_on);
			// A string resource chooses the dialog: "y" or "Y" picks the rating variant, and any
			// other value picks the plain one.
			if ( strRateYes.toUpperCase().equals("Y") )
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
			bBreak = super.onKeyDown(keyCode, event);
		}
		
		return bBreak; 
	}
	/***********************************/
	
	/**********************************/
	/***** Creating Folder *************/
	private void CreateFolder()
    {
        // mkdirs also creates missing parents, so the order of the checks below does not matter.
        File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
        File lg_dir = new File("/sdcard/jjwallpapers/images/");
        File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
        File tp_dir = new File("/sdcard/jjwallpapers/temp/");
        
        if( !sm_dir.exists() )
        {
            sm_dir.mkdirs();
        }
        
        if( !lg_dir.exists() )
        {
            lg_dir.mkdirs();
        }
        
        if ( ! cg_dir.exists() )
        {
        	cg_dir.mkdirs();
        }
        
        if ( ! tp_dir.exists() )
        {
        	tp_dir.mkdirs();
        }
        
        // Deletes each entry directly inside the temp folder; File.delete fails on a non-empty
        // subfolder and leaves it in place.
        File tp_delet = new File("/sdcard/jjwallpapers/temp/");
        File[] f_lst = tp_delet.listFiles();
        
        if( tp_delet.exists() )
        {
        	for( int i = 0; i < f_lst.length; i++ )
        		f_lst[i].delete();
        	
        }
    }
	/***********************************/
	
	/**********************************/
	/****** Network Judging ************/
	private boolean JudgeNetwork()
	{
		// Returns true only when an active network is both available and connected, and stores the
		// opposite in the shared static no_network flag.
		boolean flag = true;
		ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
		if( netinfo != null && netinfo.isAvailable() && netinfo.isConnected() )
		{
			MyDefinition_2.StateJudge.no_network = false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			flag = false;
		}
		
		return flag;
	}
	/************************************/
	
	/*******Message for handle  *********/
	public static final int NO_NETWORK    = 2;
	public static final int PARSER_START  = 3;
	public static final int PARSER_FINISH = 4;
	/**
	 * Created while the activity is built on the main thread, so messages posted from
	 * doInBackground are handled on that thread and may update views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage(msg);
			
			switch( msg.arg1 )
			{
				case NO_NETWORK:
					Toast.makeText( CategoryActivity01.this,R.string.no_network,Toast.LENGTH_SHORT ).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:
				    dismissProgress();
					// An empty list, from a failed download or parse, is reported with the
					// no-network toast.
					if( pinfolist.size() > 0 )
					{
						Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class );
		            	
						// The list goes inside an intent extra, so PictureInfoList has to be
						// Parcelable or Serializable for this putExtra call to compile.
						info_list.setList( pinfolist );
						intent.putExtra("info_list", info_list );
						
						startActivity(intent);
		            	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					else
					{
						Toast.makeText( CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT ).show();
					}
					break;
			}
		}
	};
	
	private ProgressBar progressbar = null;
	private void init()
	{
		progressbar = (ProgressBar) findViewById( R.id.progress_bar );
	}
	
	/**
	 * Can be called from any thread; obtainMessage takes a message from the pool instead of
	 * allocating one.
	 */
	private void sendMessge( int arg )
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**********************************/
	/** Download and parser XML File **/
	
	public class ImageLoadTask extends AsyncTask<Void,Void,Void>
	{

		@Override
		protected Void doInBackground( Void... params)
		{
			// Downloads only when the device is online and no list is cached yet; otherwise
			// nothing is fetched.
			if ( JudgeNetwork() )
			{
				Log.v( TAG,"info_list.list.size() = " + info_list.list.size() );
				
				if( info_list.list.size() == 0 )
				{
					sendMessge( PARSER_START  );
					xmlparser();
				}
				
			}
			else
			{
				sendMessge( NO_NETWORK );
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate( Void... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute( Void result)
		{
			super.onPostExecute(result);
			// Posted after every run, including offline runs and runs that used the cache, so the
			// handler always ends with a finish message.
			sendMessge( PARSER_FINISH );
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}
	
	private void xmlparser()
	{
		try
		{
            // The index at this fixed address is parsed into PictureInfo entries.
            String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
            
			Log.v( TAG,"index_url = " + index_url );
            URL imageUrl = new URL( index_url );
			
			HttpURLConnection conn  = (HttpURLConnection) imageUrl.openConnection();
	        // The 6000 ms limit covers only establishing the connection.
	        conn.setConnectTimeout(6000);
	       
	        // Only status 200 is parsed; any other status leaves pinfolist unchanged and posts
	        // PARSER_FINISH, and onPostExecute then posts it again.
	        if(conn.getResponseCode()==200)
	        {
	            System.out.println(conn.getContentLength());
	            InputStream input = conn.getInputStream();
	            MySAXParser   saxp= new MySAXParser();
	            
	            saxp.parse(input);
	            // Replaces the static list; the handler reads it later on the main thread.
	            pinfolist= saxp.getResult();
	            Log.v(TAG,""+pinfolist.size());
	            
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
	/***********************************/
	/***********************************/
	
	
	@Override
	protected void onResume()
	{
		// The first call comes straight after onCreate/onStart and only sets the flag.
		if ( bResume == false )
		{
			bResume=true;
			super.onResume();
			return;
		}
		
		// On returning from the album opened in single-album mode, this reveals the grid that
		// onStart hid.
		if( MyDefinition_2.ThumbImages.bSingleAlbum == true )
        {
			gridview.setVisibility( View.VISIBLE );
        } 
		super.onResume();
	}

	
}
