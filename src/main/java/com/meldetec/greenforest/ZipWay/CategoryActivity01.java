/*
 * Lists the JPG files of a directory passed in the launching intent as a grid of cover images, and
 * opens a gallery of the same-named folder when one is tapped. onCreate reads that directory,
 * wires the buttons and prepares the working folders; in single-album mode it also jumps straight
 * into the first entry. onStart rebuilds the grid adapter from getZipPath, which also fills
 * fFileList, and startBrowse indexes into fFileList. The more button runs ImageLoadTask, which
 * downloads and parses an XML index off the main thread and reports through handler messages whose
 * arg1 is NO_NETWORK, PARSER_START or PARSER_FINISH. pinfolist and info_list are static, so the
 * parsed list is shared across instances and is fetched only while info_list is empty.
 */
package com.meldetec.greenforest.ZipWay;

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
import com.meldetec.greenforest.R;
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
	private String dirpath;
	private Button save_btn = null;
	private Button more_btn = null;
	private ProgressBar progressbar;
	private TextView tv_title;	
	private ProgressBar progressBar;
	private TextView txtProgress;
	private String TAG="CategoryActivity01";
	private String strZipPath="";
	/**
	 * Filled by xmlparser on the worker thread and read by the handler on PARSER_FINISH; being
	 * static, it outlives any one activity instance.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static wrapper handed to LVCategoryActivity; once it holds entries, ImageLoadTask skips the
	 * download altogether.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * Set by getZipPath; startBrowse maps a grid position straight to an entry here, so it must
	 * keep the same order as the adapter's array.
	 */
	private File[] fFileList=null;	//目录中的JPG文件列表
	private GridView gridview=null;
	/**
	 * These codes travel in Message.arg1, not Message.what, and handleMessage switches on arg1.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	/**
	 * False until the first onResume, which lets onResume tell the initial start apart from a
	 * return from BrowseGallery01.
	 */
	private boolean bResume=false;
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycategory);				
		// Directory whose JPG files become the grid entries; getZipPath lists it.
		strZipPath = this.getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG," strZipPath = " +strZipPath);


		// Create an ad.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");

		// Add the adView to it
		if(adView != null)
        {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if(layout != null)
				layout.addView(adView);
			else
				Log.v(TAG, "layout is null");
			adView.loadAd(new AdRequest());
        }
		

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(this.getResources().getString(R.string.app_name));

		save_btn = (Button)this.findViewById(R.id.save_btn); 
		more_btn = (Button)this.findViewById(R.id.more_btn); 
		progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
        txtProgress = (TextView) this.findViewById(R.id.txt_progress);
        // The progress views stay hidden until a PARSER_START message arrives.
        dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();
		// Runs on every creation, so the temp folder is emptied each time this screen is built.
		CreateFolder();
		// In single-album mode the first entry opens at once; onStart has not run yet, so
		// fFileList is still null and startBrowse fills it itself.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			startBrowse(0);
		}
		Log.v(TAG,"onCreate() called ! ");
	}

	private void dismissProgress() {
        progressBar.setVisibility(View.GONE);//隐藏进度条
        txtProgress.setVisibility(View.GONE);
    }   
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);//显示进度条
        txtProgress.setVisibility(View.VISIBLE);
        txtProgress.setText("0%");      
    }	
	
	
	// 获得已保存缩略图目录下的文件列表，目录不存在时先创建
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);

		if (!file.exists()) file.mkdirs();

		File[] filelist = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = " +dirpath);
		return filelist;
	}
	
	/**
	 * Runs on every return to the foreground, so the grid is rebuilt from a fresh directory
	 * listing each time, and getZipPath replaces fFileList so taps line up with the new adapter.
	 */
	@Override
	protected void onStart() {
		Log.v(TAG,"onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] fZipFiles=getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, fZipFiles, width);
		gridview = (GridView)findViewById(R.id.gridview);
		// In single-album mode the grid stays hidden while the first album is shown; onResume
		// reveals it when the user comes back.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v,int position,long id) 
			{
				startBrowse(position);
			}
		});

		super.onStart();
	}
	
	/**
	 * Opens BrowseGallery01 on the folder named like the chosen JPG without its extension, e.g.
	 * /x/Forest.jpg gives dirpath /x/Forest, always starting at picture 0; a position at or past
	 * the list length does nothing.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos="+iPos);
		String strFoldPath;
		// getZipPath assigns fFileList itself, so its return value is not needed here.
		if(fFileList==null)
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");
		
		if(fFileList!=null)
			Log.i(TAG, "file.size="+fFileList.length );
		else
			Log.i(TAG, "fileList=null");
		if(iPos>=fFileList.length)
			return;
		strFoldPath = fFileList[iPos].getAbsolutePath();//获得图片文件的绝对路径
		
		//去掉 strFoldPath 中的扩展名
		int iLast=strFoldPath.lastIndexOf(".");
		// Only the last dot counts, so Sea.Blue.jpg becomes Sea.Blue.
		if(iLast>-1)
		{
			strFoldPath=strFoldPath.substring(0, iLast);//截取到同名文件夹路径
		}
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);

		startActivity(intent);		
	}
	// 获得目录下的JPG文件列表
	private File[] getZipPath() {
		File file = new File(strZipPath);
        File[] filelist = file.listFiles();
        if (filelist == null)
        	filelist = new File[0];
        int iLen=0;
        for(int i = 0; i < filelist.length; i++)
        {
        	File f=filelist[i];
        	if(f.isFile()&&f.getName().toUpperCase().endsWith(".JPG"))
        		iLen++;
        }
        Log.v(TAG," iFileCount = " + iLen);
        fFileList = new File[iLen];
        iLen=0;
        for(int i = 0; i < filelist.length; i++)
        {
        	File f=filelist[i];
        	if(f.isFile()&&f.getName().toUpperCase().endsWith(".JPG"))
        	{
                fFileList[iLen++] = f;
        	}        	
        }
        return fFileList;
    }

    /**
     * The ad view is released first, then the shared thumb list is cleared as this activity goes
     * away.
     */
    @Override
    protected void onDestroy() {
    	if (adView != null) {
    		adView.destroy();
    	}
    	super.onDestroy();
    	MyDefinition_2.ThumbImages.thumb_list.clear();
    }
    /**
     * Exit dialog with a rating choice: the positive button kills the whole process at once, while
     * the negative one opens a web page built from this package name and then finishes only this
     * activity.
     */
    @SuppressWarnings("deprecation")
	public void quitSystem()
    {
    	getPackageManager();
    	String packagename=this.getPackageName();
    	new AlertDialog.Builder(this)
        .setTitle(getResources().getString(R.string.txt_cquit_title))
        .setMessage(getResources().getString(R.string.txt_crate))
        .setIcon(R.drawable.icon)
        .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {
            	 android.os.Process.killProcess(android.os.Process.myPid());
             }
        })
        .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
        		Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
        		startActivity(localIntent);
        		finish();
            }
       })
        .show();		
    	
    }
    /**
     * Plain exit dialog: yes kills the process, and no only dismisses the dialog.
     */
    @SuppressWarnings("deprecation")
	public void quitSystemNoRate()
    {

		new AlertDialog.Builder(this)
    	.setTitle(getResources().getString(R.string.txt_cquit_title))
        .setMessage(getResources().getString(R.string.txt_cquit_body))
        .setIcon(R.drawable.icon)
        .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {
            	 android.os.Process.killProcess(android.os.Process.myPid());
             }
        })
        .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
       })
        .show();		
    	
    }    
    /**
     * Back is always consumed, so the default back handling never closes this screen. Which dialog
     * appears depends on whether the b_crate_on string reads Y in either case. Every other key
     * goes to the superclass.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) 
		    {
	        	if(keyCode==KeyEvent.KEYCODE_BACK )
	        	{
	        		String strRateYes=this.getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y"))
	        		{
	        			quitSystem();
	        		}
	        		else
	        		{
	        			quitSystemNoRate();
	        		}

	        		return(true);
	        	}
				return(true);
		    }
		   return super.onKeyDown(keyCode, event);
		}    
    
	/**
	 * Makes the thumbnail, image, change and temp folders, then deletes each entry of the temp
	 * folder so nothing from an earlier run stays there. The listing is taken after mkdirs, so by
	 * then the temp folder exists.
	 */
	private void CreateFolder()
	{
		
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		if (!sm_dir.exists()) sm_dir.mkdirs();
		if (!lg_dir.exists()) lg_dir.mkdirs();
		if (!cg_dir.exists()) cg_dir.mkdirs();
		if (!tp_dir.exists()) tp_dir.mkdirs();
		File file = new File("/sdcard/jjwallpapers/temp/");
        File[] filelist = file.listFiles();
        if(file.exists())
        {
        	for(int i = 0; i < filelist.length; i++)
        	{
            	filelist[i].delete();
        	}        	
        }

	}
	 /**
	  * Its work runs off the main thread, so it reaches the UI only through handler messages. The
	  * download happens only when a network is up and info_list is still empty. onPostExecute
	  * posts PARSER_FINISH in every case, so the handler always checks pinfolist afterwards.
	  */
	 public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
	 {
	    	
	    	@Override
	    	protected Void doInBackground(Void... params) 
	    	{
	    		
	    		if(JudgeNetwork())
				{
	    			Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
	    			if(info_list.list.size()==0)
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
	        	sendMessge(PARSER_FINISH);
	        }	 		
	        @Override
	        protected void onPreExecute() 
	        { 
	            super.onPreExecute();
	        }
	    }  
	 /**
	  * Runs on the thread that created the activity, so the view and toast calls here are on the
	  * UI thread. An empty pinfolist on PARSER_FINISH shows the same no-network toast as a missing
	  * connection.
	  */
	 Handler handler=new Handler()
	 {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.arg1)
			{
			
	        case PARSER_FINISH: 
	        	
	        	dismissProgress();
	        	if(pinfolist.size() > 0){
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					// pinfolist is stored in the static wrapper before it goes into the intent,
					// and that stored list is what makes later taps skip the download.
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);		
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	        	}
	        	else{
					Toast.makeText(CategoryActivity01.this,R.string.no_network,Toast.LENGTH_SHORT).show();
				}

	        	break;	 
			// 下载进度
	        case PARSER_START:
	        	showProgress();
	        	break;	        	

			// 网络状态 
	        case NO_NETWORK: 
				Toast.makeText(CategoryActivity01.this,R.string.no_network,Toast.LENGTH_SHORT).show();
				break;	        
			}
			
		}
	 	
	 };	
	 /**
	  * Counts as online only when an active network exists and is both available and connected; it
	  * also records the result in the shared MyDefinition_2.StateJudge.no_network flag.
	  */
	 private boolean JudgeNetwork()
	 {
			boolean bNet=true;
			ConnectivityManager manager=(ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netinfo=manager.getActiveNetworkInfo();
	
			if(netinfo!=null&&netinfo.isAvailable()&&netinfo.isConnected())
			{
				MyDefinition_2.StateJudge.no_network=false;	//有网络
			}
			else
			{
				MyDefinition_2.StateJudge.no_network=true;	//无网络
				bNet=false;
			}
			  
			return bNet;
	 }	 
	 /**
	  * Takes a message from the handler's pool and puts the code in arg1, which matches the switch
	  * in handleMessage.
	  */
	 private void sendMessge(int happen)
	 {
		 Message msg = handler.obtainMessage();
		 msg.arg1 = happen;
		 handler.sendMessage(msg);
	 }
	 /**
	  * Opens ThumbActivity only when the saved-thumbnail folder has at least one entry; getPath
	  * creates that folder first, so a missing folder counts as empty.
	  */
	 private class SaveButtonListener implements View.OnClickListener
	 {
		@Override
		public void onClick(View v) 
		{
			File[] fZipFiles=getPath();
			if(fZipFiles != null && fZipFiles.length > 0){
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);		
			}
			else
			{
				Toast.makeText(CategoryActivity01.this,R.string.txt_no_saved,Toast.LENGTH_SHORT).show();
			}

		}
	}
	 
	 /**
	  * Each tap starts a new task instance, because an AsyncTask can be executed only once.
	  */
	 private class MoreButtonListener implements View.OnClickListener
	 {
		@Override
		public void onClick(View v) 
		{ 
			new ImageLoadTask().execute();
		}
	}	 
	private void init()
	{
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	} 
	/**
	 * Runs on the worker thread: it fetches the index with a 6000 ms connect timeout and, on HTTP
	 * 200, replaces pinfolist with the parser's result. A non-200 reply or a parse or I/O error
	 * leaves pinfolist unchanged and posts PARSER_FINISH here, in addition to the one
	 * onPostExecute posts later.
	 */
	private void xmlparser(){
		
		try {
			String index_url = "http://www.wallpaper-host.example/wallpapers/index1.xml";
			Log.v(TAG,"index_url = "+index_url);
			URL imageUrl = new URL(index_url);			
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				//取得XML档之程序代码
				MySAXParser saxParser = new MySAXParser();		
				saxParser.parse(input);			
				pinfolist=saxParser.getResult();
				Log.v(TAG,""+pinfolist.size());

				input.close();
			}
			else{
				
				//response not OK, maybe network error
				sendMessge(PARSER_FINISH);
			}		
				conn.disconnect();
			
		}catch(ParserConfigurationException e)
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
	 * The first call, straight after onStart, only sets bResume. Later calls mean the user has
	 * come back, and onStart has hidden the grid again in single-album mode, so here it is shown
	 * to let the user pick another entry.
	 */
	@Override
	protected void onResume() {
		if(!bResume)
		{
			bResume=true;
		}
		else
		{
			// 浏览完回到缩略图界面时，显示GridView，让用户选择下一个ZipFile				
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setVisibility(View.VISIBLE);

			}
		}
		super.onResume();
	}	
}
