/*
 * Shows a grid of category thumbnails built from the .JPG files directly inside the folder passed
 * in the "part" extra. Tapping a cell strips the image's extension and opens BrowseGallery01 on
 * the folder of that name. The save button opens ThumbActivity when the saved-images directory has
 * entries. The more button runs ImageLoadTask, which checks connectivity, downloads and SAX-parses
 * a remote XML index into the static pinfolist when info_list is still empty, and posts codes to
 * handler. handler turns those codes into progress display, toasts, or a launch of
 * LVCategoryActivity with info_list. fFileList is filled by getZipPath and shared by the grid
 * adapter and startBrowse, so both must see the same order.
 */
package com.brileNia.happyyx.ZipWay;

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
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brileNia.happyyx.R;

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

    private AdView adView;
    private ProgressBar progressBar;
    /**
     * Separate from progressBar: init() looks this one up from progress_bar, while showProgress
     * and dismissProgress only toggle progressBar.
     */
    private ProgressBar progressbar;
    private TextView txtProgress;

	
	private Button save_btn=null;
	private Button more_btn=null;
	private String TAG="CategoryActivity01";
	private String strZipPath="";
	/**
	 * Holds only the .JPG files, in getZipPath order; startBrowse indexes it by grid position, so
	 * it must match the array the adapter was given.
	 */
	private File[] fFileList=null;   // 目录里面的文件名
    /**
     * Static, so it outlives this activity; xmlparser replaces it with the parser result and
     * handler checks its size.
     */
    public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
    private GridView gridview=null; 
    
    /**
     * Codes carried in Message.arg1 by sendMessge and switched on in handler.
     */
    public static final int PARSER_FINISH = 4;
    public static final int PARSER_START = 3;
    public static final int NO_NETWORK = 2;
   
    /**
     * Static; doInBackground only downloads when its list is empty, so once filled, later taps
     * reuse the data.
     */
    public static PictureInfoList info_list = new PictureInfoList();
    
    
    private TextView tv_title;
    private String dirpath; 
    
    /**
     * False until the first onResume, which lets later resumes be told apart from the first.
     */
    private boolean bResume = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) 	
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);
		// 传递一个string
        Intent intent = this.getIntent();
        strZipPath=intent.getStringExtra("part");	// path - Zip的路径
		System.out.println(strZipPath);
	    Log.v(TAG , " strZipPath = " + strZipPath );
	    
	    //Create an ad.
	    adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");

	    if(adView!=null){
	    	// The ad is attached only if the layad container exists, but loading is requested
	    	// either way.
	    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
	        //Add the adView to it
	        if(layout!=null)
	        	layout.addView(adView);
	        else Log.v(TAG, "layout is null");

	    // Initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest());
	    }
	    tv_title = (TextView) findViewById(R.id.txt_grid_title);
	    tv_title.setText(getResources().getString(R.string.app_name));
	    
	    
	    save_btn=(Button) findViewById(R.id.save_btn);
	    more_btn = (Button) findViewById(R.id.more_btn);
	    progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
        txtProgress = (TextView) this.findViewById(R.id.txt_progress);
        // Progress stays hidden until a PARSER_START message arrives.
        dismissProgress();
	    
	    save_btn.setOnClickListener(new SaveButtonListener());
	    more_btn.setOnClickListener(new MoreButtonListener());
	    
	    init();
		// Makes sure the storage folders exist and empties the temp folder before anything reads
		// them.
		CreateFolder();
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// Single-album mode opens the first folder at once; fFileList is still null here, so
			// startBrowse builds it through getZipPath.
			startBrowse(0);
		}
	    Log.v(TAG , "onCreate() called ! ");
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
    	// Each new load starts the label at 0%.
    	txtProgress.setText("0%");
    	
    }
    
    
	/**
	 * Lists the saved small-image folder, creating it first so a missing folder gives an empty
	 * list; SaveButtonListener uses it only to test whether anything is saved.
	 */
	private File[] getPath() 
	{
		  File file;
		  dirpath="/sdcard/jjwallpapers/images/sm/";
		  file =new File(dirpath);
		  if(!file.exists())
			  file.mkdirs();
		  File[] fileList=file.listFiles();
		  Log.v(TAG, "getZipPath dirpath = "+dirpath);
	      return fileList;
	}
	
    @Override
    protected void onStart()
    {
	    Log.v(TAG , "onStart() called ! ");
    	// The screen width is passed to the adapter, which keeps it together with a 4:3 height.
    	int iLimit=(int)(MyDefinition_2.SCREEN.width);
        // 设置显示图片
    	File[] file = getZipPath();
    	CategoryAdapter01 adapter = new CategoryAdapter01(this, file,iLimit);
		gridview=(GridView)findViewById(R.id.gridview);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);	
			// 4 is View.INVISIBLE, so the grid is hidden in single-album mode until onResume shows
			// it on a later return.
			gridview.setVisibility(4);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	startBrowse(position);
	        } 
        });
		super.onStart();
    }
	
	/**
	 * Maps a grid position to a folder path by cutting the image path at its last dot, e.g.
	 * /x/Sea_View.jpg becomes /x/Sea_View, which BrowseGallery01 receives as dirpath with position
	 * 0.
	 */
	private void startBrowse(int iPos)
	{
    	Log.i(TAG,"iPos="+iPos);
    	if(fFileList==null) getZipPath();
		else Log.i(TAG, "startBrowse.fileList=null");
    	if(fFileList!=null)
    		Log.i(TAG,"file.size="+fFileList.length);
    	else Log.i(TAG,"fileList=null");
    	// Positions past the end of the list do nothing.
    	if(iPos>=fFileList.length) return;
    	String strFoldPath=fFileList[iPos].getAbsolutePath();
    	// Every entry ends in .JPG, so the last dot is the one before the extension.
    	int iLast=strFoldPath.lastIndexOf(".");
    	if(iLast>-1)
    	{
    		strFoldPath=strFoldPath.substring(0, iLast);
    	}
    	Intent intent = new Intent(this,BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);		    	
	}
	
	/**
	 * Two passes over the listing: the first counts the matches so the array can be sized exactly,
	 * and the second fills it. The match ignores case, e.g. a.jpg, b.JPG and c.png give a count of
	 * 2. A null listing, from a missing path or one that is not a directory, is treated as empty.
	 */
	private File[] getZipPath() 
	{
		  File file=null;
		  file=new File(strZipPath); 
		  File[] fList=file.listFiles();
		  if (fList == null)
		  	fList = new File[0];
		  int iFileCount=0;
		  for(int i=0;i<fList.length;i++)
		  {
			  file=fList[i];
			  if(file.isFile())
				  if(file.getName().toUpperCase().endsWith(".JPG"))
					  iFileCount++;				  
		  }
		  Log.v(TAG," iFileCount = "+iFileCount);
		  fFileList=new File[iFileCount];
		  iFileCount=0;
		  for(int i=0;i<fList.length;i++)
		  {
			  file=fList[i];
			  if(file.isFile())
				  if(file.getName().toUpperCase().endsWith(".JPG"))
					  fFileList[iFileCount++]=file;				  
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
		// Clears the shared thumbnail list after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
    
    /**
     * Rating variant of the quit dialog: the positive button ends the process, and the negative
     * one opens this package's market page and finishes the activity.
     */
    public void quitSystem()
    {
    	getPackageManager();
    	final String packagename = this.getPackageName();

    	new AlertDialog.Builder(this)
    	.setTitle(getResources().getString(R.string.txt_cquit_title))
    	.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener()
		{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			// killProcess ends the whole app process, not just this activity.
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    		}
		)
    	.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener()
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
    			startActivity(localIntent);
    			finish();
    		}
    		}
		).show();
    } 
	
    /**
     * Plain yes/no quit dialog; "no" only dismisses it.
     */
    public void quitSystemNoRate()
    {
	new AlertDialog.Builder(this)
	.setTitle(getResources().getString(R.string.txt_cquit_title))
	.setMessage(getResources().getString(R.string.txt_cquit_body ))
	.setIcon(R.drawable.icon)

		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() 
		{			
		public void onClick(DialogInterface dialog, int whichButton) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		}
		)

	.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			 
		}
		}
	).show();
    } 	
	
	/**
	 * Back is always consumed here; the b_crate_on string, compared case-insensitively with "Y",
	 * picks the rating dialog over the plain one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean ret=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
		  if (keyCode == KeyEvent.KEYCODE_BACK) 
		  {
			String str=getResources().getString(R.string.b_crate_on);
			if(str.toUpperCase().equals("Y"))
			 quitSystem();
			else
			quitSystemNoRate();
			 ret=true;
		  } 
		  else ret=super.onKeyDown(keyCode, msg);
		} 
		else ret=super.onKeyDown(keyCode, msg);
		return ret;
	}	
	
	/**
	 * Creates the four storage folders, then deletes the entries directly inside temp. File.delete
	 * cannot remove a subfolder that still has contents.
	 */
	private void CreateFolder()
	{
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
			
		if(!sm_dir.exists()) 
			sm_dir.mkdirs(); 
		if(!lg_dir.exists()) 
			lg_dir.mkdirs(); 
		if(!cg_dir.exists()) 
			cg_dir.mkdirs(); 
		if(!tp_dir.exists()) 
			tp_dir.mkdirs(); 		
		
		File file1, filelist1[];
		file1 = new File("/sdcard/jjwallpapers/temp/");
		// temp was created just above, so the listing runs on an existing folder.
		filelist1 = file1.listFiles();
		
		if(file1.exists())
		{                           
			for(int j = 0; j < filelist1.length; j++) 		  
				filelist1[j].delete();
		}
  
		}
		
	/**
	 * Returns true only when an active network is both available and connected, and records the
	 * opposite in the shared StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean network = true;
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if(netinfo!= null && netinfo.isAvailable() && netinfo.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			network = false;
		}
		return network;
	}

	/**
	 * Lets the background task post codes; handleMessage then runs them on the thread whose looper
	 * the handler was bound to when the activity was built.
	 */
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
		
	
    private void init()
    {
    	progressbar = (ProgressBar)this.findViewById(R.id.progress_bar);
    }
    
    Handler handler = new Handler() {
	       public void handleMessage(Message msg) 
	       {
	           super.handleMessage(msg);
		       switch (msg.arg1) 
		       { 
		            case PARSER_FINISH:{
		            dismissProgress();
		            // An empty list covers both a failed download and a failed parse, and either
		            // case gets the no-network toast.
		            if(pinfolist.size()>0)
		            {
			    		Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class); 
		        		// Filling info_list here also makes later doInBackground runs skip the
		        		// download.
		        		info_list.setList(pinfolist);
		        		intent2.putExtra("info_list", info_list);
		        		startActivity(intent2);
		        	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   
					}
		            else Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
		            }break;
		            
		            case PARSER_START:{
		            	showProgress();
		            }break;
		            
		            case NO_NETWORK:{
		            	Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
		            }break;
		       }
          }
};

	
	/**
	 * Runs on the worker thread. A 200 response replaces pinfolist with the parsed list. A non-200
	 * response or an exception posts PARSER_FINISH instead.
	 */
	private void xmlparser()
	{
		try
		{
			String index_url  = "http://wallpapers.example/wallpaperhznew/index1.xml";
		    Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
			// The connect attempt gives up after 6000 ms and throws an IOException, which is
			// handled below.
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200)
			{
				System.out.println(conn.getContentLength());
				InputStream input=conn.getInputStream();
			    MySAXParser saxParser= new MySAXParser();
			    saxParser.parse(input);
			    pinfolist=saxParser.getResult();
			    Log.v(TAG,""+pinfolist.size());
			    input.close();
			}
			else sendMessge(PARSER_FINISH);
			conn.disconnect();
		}
        catch(ParserConfigurationException e)
        {
            e.printStackTrace();
			sendMessge(PARSER_FINISH);
        }
        catch(SAXException e)
        {
            e.printStackTrace();
			sendMessge(PARSER_FINISH);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        	sendMessge(PARSER_FINISH);
        }	
	}
	   
	/**
	 * Opens ThumbActivity only when the saved folder has at least one entry, whether a file or a
	 * subfolder.
	 */
	private class SaveButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			File[] flist=getPath();
			if(flist != null && flist.length>0)
			{
				Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class); 
				startActivity(intent1);
			}
		    else Toast.makeText(CategoryActivity01.this,R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// A new task is created for each tap, because an AsyncTask instance can execute only
			// once.
			new ImageLoadTask().execute();
		}
	}

	/**
	 * Does the connectivity check and download off the main thread. onPostExecute always posts
	 * PARSER_FINISH, so even when data is already loaded, the handler opens LVCategoryActivity
	 * with the existing list.
	 */
	public class ImageLoadTask extends AsyncTask<Void,Void,Void>
	{	
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		   
		protected Void doInBackground(Void... input)
		{
			if(JudgeNetwork())
    		{
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				if(info_list.list.size()==0)
				{
					// Shows the progress indicator before the download begins.
					sendMessge(PARSER_START);
    	            xmlparser();
				}
    		}
    		else sendMessge(NO_NETWORK);
			return null;
		}
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}            
	}
	/**
	 * The first call only sets the flag. Later calls make the grid visible again in single-album
	 * mode (0 is View.VISIBLE), undoing the hide that onStart applied.
	 */
	@Override
	protected void onResume() 
	{
		if(!bResume)
		{
			bResume = true;
			super.onResume();
		}
		else 
		{
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
				gridview.setVisibility(0);
			super.onResume();
		}
	}
	
	
}
