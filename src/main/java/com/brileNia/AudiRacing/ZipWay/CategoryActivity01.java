/*
 * Shows a grid of JPG covers read from the directory given in the "part" extra, and opens
 * BrowseGallery01 on the folder whose path is a tapped cover's path without its extension. onStart
 * rebuilds the adapter from getZipPath, which also fills fFileList, the array that startBrowse
 * indexes by grid position. The more button runs ImageLoadTask, which checks connectivity and, off
 * the UI thread, fetches and SAX-parses an XML index into pinfolist. The task reports back through
 * sendMessge to the handler, which toggles the progress views and then either opens
 * LVCategoryActivity with the list or shows a toast. The save button opens ThumbActivity only when
 * the saved-image directory has entries, and Back asks before killing the process.
 */
package com.brileNia.AudiRacing.ZipWay;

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
import com.brileNia.AudiRacing.R;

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
	/**
	 * Static, so the last parsed list outlives this activity. xmlparser replaces it, and the
	 * handler's PARSER_FINISH branch reads it.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>(); 

	/**
	 * The three codes travel in Message.arg1 and the handler's switch tells them apart only by
	 * value, so they must stay distinct.
	 */
	public static final int PARSER_FINISH   = 4 ;
	public static final int NO_NETWORK     = 2 ;
    public static final int PARSER_START   = 3 ;
    private String TAG = "CategoryActivity01";

	/**
	 * Static and shared with ImageLoadTask, which skips the download while its list is non-empty.
	 * The handler loads pinfolist into it before sending it as the "info_list" extra.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * This bar and txtProgress are the views that showProgress and dismissProgress toggle
	 * together.
	 */
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Bound by init from R.id.progress_bar. It is a separate view from progressBar above.
	 */
	private ProgressBar progressbar;
	private String strZipPath ="";
	
	/**
	 * Filled by getZipPath in the order of the directory listing, and handed to the adapter as the
	 * same array, so a grid position is also an index into it.
	 */
	private File[] fFileList = null;
	//广告控制
    private AdView adView;
    /**
     * Set by getPath to the small-image directory it lists.
     */
    private String dirpath;
	private GridView gridview=null;
	private TextView tv_title;	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mycategory);
        
        Intent intentNext=getIntent();//获得跳转它的intent    	 
        // getZipPath lists this path and loops over the result; a path that is not a readable
        // directory gives no covers.
        strZipPath =intentNext.getStringExtra("part");
        System.out.println(strZipPath);
    
     	Log.v(TAG," strZipPath = " + strZipPath);
     	//广告初始化
        adView = new AdView(this,MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
        if(adView != null){
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
            if(layout != null){
                    layout.addView(adView);
            }else{
                    Log.v(TAG,"layout is null");
            }
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);
       }        
        
        tv_title = (TextView) findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
      
        save_btn = (Button) this.findViewById(R.id.save_btn);
        more_btn = (Button) this.findViewById(R.id.more_btn);
        
        progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
        txtProgress   = (TextView) this.findViewById(R.id.txt_progress);
        // hide the progress bar
        dismissProgress();
     
        // Make calls on button click
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        init();
        
        // Runs on every creation, so the fixed sdcard directories exist before anything reads them
        // and the temp directory is emptied.
        CreateFolder();
        
        // In single-album mode the grid is bypassed and the first cover's folder opens at once.
        // onStart hides the grid, and onResume shows it again on a later resume.
        if ( MyDefinition_2.ThumbImages.bSingleAlbum )
        {
        	startBrowse( 0 );
        }
        Log.v(TAG, "onCreate() called ! ");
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
     * Creates the small-image directory if needed and returns its listing, which may be null.
     * SaveButtonListener uses the listing only to test whether anything has been saved.
     */
    private File[] getPath()
    {
    	    	
    	dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if(!file.exists()){
			file.mkdirs();
		}
		
		File[] imageFiles = file.listFiles();
		
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return imageFiles;
    }
    
    @Override
    protected  void onStart()
    {
    	Log.v(TAG, "onStart() called ! ");
    	File[] imageFiles = null;
		int screenwidth =(int)MyDefinition_2.SCREEN.width;
		imageFiles = getZipPath();
    	// A new adapter is built on every onStart, so covers added while another activity was in
    	// front show up on return.
    	CategoryAdapter01 adapter = new CategoryAdapter01(this, imageFiles, screenwidth );
    	
    	gridview = (GridView) findViewById(R.id.gridview);
    	
        if ( MyDefinition_2.ThumbImages.bSingleAlbum )
        {
        	gridview.setNumColumns( 1 );
        	gridview.setVisibility(View.INVISIBLE);
        }
        
    	gridview.setAdapter(adapter);
    	  gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1,
    				int arg2, long arg3) {
    			// arg2 is the tapped position, which maps one-to-one onto fFileList.
    			CategoryActivity01.this.startBrowse(arg2);
    		}					
    	});

    	super.onStart();

    }
    /**
     * Maps a grid position to the folder beside its cover. For example, a cover at
     * part/Red_Cars.jpg gives part/Red_Cars, which is sent as "dirpath" with position 0.
     */
    private void startBrowse( int iPos )
    {
    	Log.i(TAG, "iPos=" + iPos);
    	// Builds the list on demand, as happens when onCreate calls this before onStart has run.
    	if ( fFileList == null )
    	{
    		getZipPath();
    	}
    	else
    	{
    		Log.i(TAG, "startBrowse.fileList=null");
    	}
    	if ( fFileList != null )
    	{
    		Log.i(TAG, "file.size=" + fFileList.length);
    	}
    	else
    	{
    		Log.i(TAG, "fileList=null");
    	}
    	    	
    	// An empty listing or a position past the end returns without starting anything.
    	if ( fFileList == null || iPos >= fFileList.length )
    	{
    		return;
    	}
    	String strFoldPath = fFileList[iPos].getAbsolutePath();
	    // Every entry ends in .JPG in some letter case, so this always strips that extension.
	    int iLast = strFoldPath.lastIndexOf(".");
		if ( iLast > -1 )
		{
		      //get folder name
		    strFoldPath = strFoldPath.substring(0,iLast);		      	    
		}
		Intent browse_intent = new Intent(this, BrowseGallery01.class);
		browse_intent.putExtra("position", 0);
		browse_intent.putExtra("dirpath", strFoldPath);
		startActivity(browse_intent);
    }
    /**
     * Makes two passes over one listing. The first counts regular files whose upper-cased name
     * ends in .JPG, and the second fills an array of exactly that size. As a result, .jpg, .Jpg
     * and .JPG all count, while subfolders and other files are dropped.
     */
    private File[] getZipPath()
    {
    	File file  = new File(strZipPath);
		File[] imageFiles = file.listFiles();
		if (imageFiles == null)
			imageFiles = new File[0];
		int iFileCount = 0;
		for(int i=0;i<imageFiles.length;i++)
		{
			File f=imageFiles[i];
        	if ((f.isFile())&&(f.getName().toUpperCase().endsWith(".JPG")))
        	{
        		iFileCount++;        		
        	}			
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i=0;i<imageFiles.length;i++)
		{
			File f=imageFiles[i];
        	if ((f.isFile())&&(f.getName().toUpperCase().endsWith(".JPG")))
        	{              		
        		fFileList[iFileCount] = f;
        		iFileCount ++;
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
		// The static thumbnail list is shared, so it is cleared only after this activity is
		// destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
   /**
    * Rating variant of the quit dialog. The positive button kills the process. The negative button
    * opens the store details page for this app's package and then finishes the activity.
    */
   public  void quitSystem()
   {
	   getPackageManager();
	   final String packagename = getPackageName();
	   new AlertDialog.Builder(CategoryActivity01.this)
	   .setTitle(getResources().getString(R.string.txt_cquit_title))
	   .setMessage(getResources().getString(R.string.txt_crate))
	   .setIcon(R.drawable.icon)
	   .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}})
	   .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
		        Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
                startActivity(localIntent);
		        finish();
			}})
	.show();
   }
 
   /**
    * Plain quit dialog. Yes kills the process, and No only dismisses the dialog.
    */
   public  void quitSystemNoRate()
   {
  	   new AlertDialog.Builder(CategoryActivity01.this)
	   .setTitle(getResources().getString(R.string.txt_cquit_title))
	   .setMessage(getResources().getString(R.string.txt_cquit_body))
	   .setIcon(R.drawable.icon)
	   .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}})
 	   .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}})
	 .show();
   }  
   
   /**
    * Back is always consumed and returns true. It opens the rating dialog when the b_crate_on
    * string equals "Y" in any case, and the plain quit dialog otherwise. All other keys get the
    * default handling.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) 
   {
	   boolean bRet;
	   if(keyCode == KeyEvent.KEYCODE_BACK)
	   {
		   if(keyCode == KeyEvent.KEYCODE_BACK)
		   {
		   	   	String strRateYes = getResources().getString(R.string.b_crate_on);
		   	    if(strRateYes.toUpperCase().equals("Y"))
		   	    {
		   	    	quitSystem();
		   	    }
		   	    else
		   	    {
		  	    	quitSystemNoRate();
		   	    } 
		   		
			   	bRet = true;
		   }
		   else
		   {
		   	   bRet = super.onKeyDown(keyCode, event);
		   }
	   }
	   else
	   {
		  bRet = super.onKeyDown(keyCode, event); 
	   }
		return bRet;
    }
    
   //Create folder
   private void CreateFolder()
    {
    	
	   String strSMPath  = "/sdcard/jjwallpapers/images/sm/";    	  //small image 	  
	   String strLGPath  = "/sdcard/jjwallpapers/images/";   	      //large image
	   String strChange  = "/sdcard/jjwallpapers/images/change/";    //change background 
   	   String strTemp    = "/sdcard/jjwallpapers/temp/";   //temp  
   	   
   	   File f1 = new File(strSMPath);
	   File f2 = new File(strLGPath);
	   File f3 = new File(strChange);
	   File f4 = new File(strTemp);
	   if(!f1.exists())
	   {
		   f1.mkdirs();  
	   }
	   if(!f2.exists())
	   {
		   f2.mkdirs();  
	   }
	   if(!f3.exists())
	   {
		   f3.mkdirs();  
	   }
	   if(!f4.exists())
	   {
		   f4.mkdirs();  
	   }
	    
	   File dirFile = new File("/sdcard/jjwallpapers/temp/");
	   File[] files = dirFile.listFiles();  
	   if(dirFile.exists()) {
	      for (int i=0;i<files.length;i++) {
	    	  files[i].delete();
	      }
	    } 
   }
  
   //Judge network
   private boolean JudgeNetwork()
    {    
    	boolean ret = true;
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netinfor = cm.getActiveNetworkInfo();
    	if(netinfor != null && netinfor.isAvailable() && netinfor.isConnected() )
    	{
    		MyDefinition_2.StateJudge.no_network = false;
    	}
    	else
    	{   
    		ret = false;
    		MyDefinition_2.StateJudge.no_network = true;
    	}
    	return ret;
    } 
	
	//MyTask Load picture index From Web
	public class ImageLoadTask extends AsyncTask<Void,Void,Void> 
	{		
	    protected Void doInBackground(Void... params)
	    {
	    	if(JudgeNetwork())
	    	{
	    		Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
       			// Fetching happens only while info_list is empty. Otherwise the handler reuses the
       			// pinfolist from the earlier run.
       			if(info_list.list.size() == 0)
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
	    protected void onProgressUpdate(Void... values) {	       
	        super.onProgressUpdate(values);
	    }

	    protected void onPostExecute(Void result) 
	    {
	        super.onPostExecute(result);
	    	sendMessge(PARSER_FINISH);		 
	    }

	    protected void onPreExecute() 
	    {
	    	super.onPreExecute();
        }
	}

    private class SaveButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) 
        {
        	//test saved file
        	
			File[] imageFiles= getPath();
			if(imageFiles != null && imageFiles.length > 0)
			{
				Intent category_intent= new Intent().setClass(CategoryActivity01.this, ThumbActivity.class); 
				CategoryActivity01.this.startActivity(category_intent);
			}
		    else
		    {
		   	   Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, 0).show();
		    }
        }
    }
	private class MoreButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) 
        {
			   // A fresh task is created per click because an AsyncTask instance can be executed
			   // only once.
			   new   ImageLoadTask().execute();                            
        }
    }
    
    /**
     * obtainMessage binds the message to handler, which was created with this activity on the UI
     * thread. handleMessage therefore runs there whichever thread calls this.
     */
    private void sendMessge( int arg )
    {
    	Message msg = handler.obtainMessage();
    	msg.arg1 = arg ;
        handler.sendMessage(msg);                
    }
    
    private void init()
    {
        progressbar = (ProgressBar) this.findViewById(R.id.progress_bar);    
    }    
    
    
    /**
     * Uses a 6000 ms connect timeout. Only an HTTP 200 response is parsed and replaces pinfolist.
     * Any other status, or a parser or I/O failure, leaves pinfolist as it was and sends
     * PARSER_FINISH.
     */
    private void xmlparser()
    {

        try{  	
        	String index_url = "http://feed.example/wallpaperhznew/index1.xml" ; 

        	     
        	Log.v(TAG, "index_url = " + index_url);
       	
           		URL imageUrl = new URL(index_url);
           		HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
           		conn.setConnectTimeout(6000);
           		if(conn.getResponseCode() == 200)
           		{
           			System.out.println(conn.getContentLength());
           			InputStream input = conn.getInputStream();
           			MySAXParser saxParser = new MySAXParser();
           			saxParser.parse(input);
           			pinfolist = saxParser.getResult();
           			Log.v(TAG, "" + pinfolist.size() );
           			input.close();
           		}
           		else
           		{
           			sendMessge( PARSER_FINISH );
           		}
           		conn.disconnect();
            } 
            catch (ParserConfigurationException e)
            {
            	e.printStackTrace();
            	sendMessge( PARSER_FINISH );
            }
            catch (SAXException e) 
            {
            	e.printStackTrace();
            	sendMessge( PARSER_FINISH );
            }
            catch (IOException e) 
            {
            	e.printStackTrace();
            	sendMessge( PARSER_FINISH );
            }          	
     }
    /**
     * False only until the first onResume. Later resumes are returns from other activities.
     */
    private boolean bResume = false;
    @Override
    protected void onResume() 
    {
    	if ( bResume == false )
    	{
    		bResume = true;
    		super.onResume();
    	}
    	else
    	{
    		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
    		{
    			gridview.setVisibility(View.VISIBLE);
    		}
    		super.onResume();
    	}
    	
    }
    /**
     * Runs on the UI thread, the only place these views may be touched.
     */
    Handler handler = new Handler()
    {
    	public void handleMessage( Message msg )
    	{ 
    	    super.handleMessage( msg ); 
    	    switch ( msg.arg1 )
    	    {
    	    case PARSER_FINISH:
    			dismissProgress();
    			// A fetch that yields no entries ends with the same no-network toast as a missing
    			// connection.
    			if ( pinfolist.size() > 0 )
    			{
        			Intent category_intent= new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class); 
        			// The list is copied into the Parcelable or Serializable info_list holder so
        			// that it can travel as an Intent extra.
        			info_list.setList(pinfolist);
        			category_intent.putExtra("info_list", info_list);     			    			
        			CategoryActivity01.this.startActivity(category_intent);
        			CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);          			    		
    			}
    			else
       			{
        	  		Toast.makeText(CategoryActivity01.this, R.string.no_network, 0).show();      		
        		}
    			break;
    		case PARSER_START:
   				showProgress();
    			break;
    		case NO_NETWORK:
        		Toast.makeText(CategoryActivity01.this,  R.string.no_network, 0).show(); 
    			break;
    		default:
    			break;
    		}
    	}
    }; 
}
