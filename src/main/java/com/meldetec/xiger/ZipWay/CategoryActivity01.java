/*
 * Shows a grid of the .JPG images found in the folder named by the "part" extra, and opens a
 * gallery browser for the folder that shares the tapped image's name minus its extension. onCreate
 * sets up the ad banner, the buttons and the folders under /sdcard/jjwallpapers, and clears the
 * temp folder; onStart rescans the folder with getZipPath and rebuilds the CategoryAdapter01 grid
 * from that same array, so grid positions index fFileList. The "more" button starts ImageLoadTask,
 * which checks the network and, while the static info_list is empty, downloads and parses a remote
 * XML index into pinfolist. The task reports to the UI thread only through the Handler, using arg1
 * codes. PARSER_FINISH opens LVCategoryActivity with the list, and the back key opens one of two
 * quit dialogs.
 */
package com.meldetec.xiger.ZipWay;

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
import com.meldetec.xiger.R;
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
	 * Static, so it outlives this activity instance; xmlparser replaces it with the parser's
	 * result, and the Handler reads it on PARSER_FINISH.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static wrapper sent as the "info_list" extra; once the Handler has filled its list,
	 * ImageLoadTask sees a non-zero size and skips the download on later clicks, reopening the
	 * list from the cached pinfolist.
	 */
	public static PictureInfoList info_list = new PictureInfoList();

	private ProgressBar progressBar;//进度条
	private TextView txtProgress;
	private Button save_btn = null;
	private Button more_btn = null;
	private String dirpath;
	private String TAG = "CategoryActivity01" ;
	private AdView adView;
	private TextView tv_title;
	/**
	 * Values carried in Message.arg1 from sendMessge to the Handler's switch.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	private ProgressBar progressbar;
	/**
	 * Folder path from the "part" extra; getZipPath scans it for images.
	 */
	private String strZipPath = "";
	/**
	 * Cache of the .JPG files, rebuilt by each getZipPath call; startBrowse indexes it with the
	 * grid position.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	
	/**
	 * False until the first onResume, which directly follows onCreate; later onResume calls are
	 * returns from another activity.
	 */
	private boolean bResume = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);


		
		// 获取传递参数
		Intent intent = this.getIntent();     
		// getStringExtra yields null when the extra is absent.
		strZipPath = intent.getStringExtra("part");

		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		//设置广告View
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,"YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null)
		{
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
        if(layout!= null)
		layout.addView(adView);
        else
        Log.v(TAG, "layout is null");
        AdRequest request = new AdRequest();
        adView.loadAd(request);
		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		progressBar = (ProgressBar) this
				.findViewById(R.id.img_progressbar);
		        txtProgress = (TextView) this.findViewById(R.id.txt_progress);
		        
		        // The progress views stay hidden until the Handler receives PARSER_START.
		        this.dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();
		// Runs before any read of the sm folder, so getPath and ThumbActivity find it in place.
		CreateFolder();
		
		/*
		 * 如果是单张图片时，直接进入图片浏览
		 */
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true ){
			startBrowse(0);
		}
		
		Log.v(TAG, "onCreate() called ! ");
	}

	/**
	 * Hides the bar and its text together; showProgress shows both and resets the text to "0%".
	 */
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
	 * Lists the saved small images in a fixed folder, creating the folder first;
	 * SaveButtonListener uses the result only to decide whether ThumbActivity has anything to
	 * show.
	 */
	private File[] getPath(){
		
		  dirpath ="/sdcard/jjwallpapers/images/sm/";

		  File file = new File(dirpath);	
		  //如果文件夹不存在，创建文件夹

		     if(!file.exists())
		     file.mkdirs();
		     
		  File[] files=file.listFiles();
		  
		  Log.v(TAG, "getZipPath dirpath = " + dirpath);
		  return files;		
	}	
	
	
	 /**
	  * Runs every time the activity becomes visible, so images added while away appear; the
	  * adapter gets the same array that startBrowse later indexes.
	  */
	 @Override  
	    protected void onStart() {  
			 Log.v(TAG, "onStart() called ! ");
		 	int width = (int) MyDefinition_2.SCREEN.width;
			File[] files=this.getZipPath();
		 	
		 	
		 	CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);

		 	

		 	gridview = (GridView) findViewById(R.id.gridview);
		 	
		 	/*
			 * 如果是单张图片时，不显示列表
			 */
			if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
		        gridview.setNumColumns(1);
		        gridview.setVisibility(View.INVISIBLE);
			}
		 	
		 	gridview.setAdapter(adapter);
	        	 
		 	
		 	
		 	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// arg2 is the grid position, which matches the index into fFileList.
					startBrowse(arg2);
				}});
		 	
			super.onStart();  
	    }  
	 
	 /**
	  * Maps a grid position to a folder path by cutting the extension off the image path, e.g.
	  * /x/Cats_Big.jpg becomes /x/Cats_Big, and hands it to BrowseGallery01 as "dirpath".
	  */
	 private void startBrowse(int iPos){
		 
		 Log.i(TAG, "iPos=" + iPos);
		 // Only fills the cache when it is still empty, which happens on the onCreate path before
		 // onStart has run.
		 if(this.fFileList == null){
			 this.getZipPath();
		 }else{
			 Log.i(TAG, "startBrowse.fileList=null");
		 }
		 
		
		 if(fFileList != null){
			 
			 Log.i(TAG, "file.size=" + fFileList.length);
		 }else{
			 
			 Log.i(TAG, "fileList=null");
		 }
		 
		
		// With no images, a single-album start (iPos 0, length 0) returns here and no browser
		// opens.
		if (iPos >= fFileList.length)
			return;
		//文件夹路径 
		String strFoldPath = fFileList[iPos].getAbsolutePath();

		
		// Searches the whole path, so a path with no dot is passed on unchanged.
		int iLast = strFoldPath.lastIndexOf(".");
		if( iLast>-1){
					
			strFoldPath = strFoldPath.substring(0, iLast);
				  
		}
		
		  Intent intent = new Intent(this, BrowseGallery01.class);
		  // The browser always opens at its first image, whatever iPos was.
		  intent.putExtra("position", 0);
		  intent.putExtra("dirpath", strFoldPath);
		  startActivity(intent);
	 }
	 
	 
		/**
		 * Two passes over the listing: the first counts the files whose upper-cased name ends in
		 * ".JPG", and the second fills an array of exactly that size. Matching is
		 * case-insensitive, so "a.jpg" counts but "a.jpeg" does not, and subfolders are skipped. A
		 * missing or unreadable folder gives an empty array.
		 */
		private File[] getZipPath(){
			
			
			File file = new File(strZipPath);
					
			
			File[] files=file.listFiles();		
			if (files == null)
				files = new File[0];
			  
			  
			  int iFileCount = 0;
			  for (int i=0; i<files.length; i++) {
		            File f = files[i];
		            if (f.isFile()) {
		            	String strName = f.getName();
		            	strName = strName.toUpperCase();
		            	
		            	if(strName.endsWith(".JPG")){
		            		iFileCount++;
		            	}
		             
		           }
		       }
			  Log.v(TAG, " iFileCount = " + iFileCount);
			  fFileList = new File[iFileCount];
			  iFileCount=0;
              for (int i=0; i<files.length; i++) {
	            	File f = files[i];
	            	if (f.isFile()) {
		            	String strName = f.getName();
		            	strName = strName.toUpperCase();
		            	if(strName.endsWith(".JPG")){
		            		fFileList[iFileCount] = f;
		            		iFileCount++;
		            	}
	           		}
			  	}
              
          	 return fFileList;
		}
	 
	
     /**
      * Also empties the shared thumbnail list so the next screen starts without stale entries.
      */
     @Override  
     protected void onDestroy() {
    	  if (adView != null) {
    	  	adView.destroy();
    	  } 
    	  super.onDestroy();
   	   
   	  //清空缓存变量
   	   MyDefinition_2.ThumbImages.thumb_list.clear();
     }  
	 	
	    

	    /**
	     * Positive button ends the whole process; negative opens the store page for this package
	     * name, then finishes the activity.
	     */
	    public void  quitSystem () { 
	            getPackageManager(); 
	            final String packagename = this.getPackageName(); 
	                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(
	                                    getResources().getString(
	                                    		R.string.txt_crate))
	                                    .setIcon(R.drawable.icon)
	                                     
	                                    .setPositiveButton(
	                                    getResources().getString(
	                                    		R.string.btn_crate_quit),
	                                                    new DialogInterface.OnClickListener() {

	                                                            @Override 
	                                                            public void onClick(DialogInterface dialog,
	                                                                            int whichButton) {
	                                                                    android.os.Process.killProcess(android.os.Process.myPid()); 

	                                                            } 

	                                                    }) 
	                                    
	                                    .setNegativeButton(
	                                    		getResources().getString(
	                                    				R.string.btn_crate),
	                                                    new DialogInterface.OnClickListener() {

	                                                            @Override
	                                                            public void onClick(DialogInterface dialog,
	                                                                            int whichButton) { 
	                                                            
	                                                                    Intent localIntent = null; 
	                                                                    localIntent = new Intent(
	                                                                                    "android.intent.action.VIEW",
	                                                                                    Uri.parse("http://market.android.com/details?id="
	                                                                                                    + packagename
	                                                                                                    + "&feature=search_result"));
	                                                            
	                                                                    CategoryActivity01.this.startActivity(localIntent); 
	                                                            
	                                                            CategoryActivity01.this.finish();
	                                                            
	                                                            } 
	                                                    }).show(); 
	    }
	    
		 /**
		  * "Yes" ends the process; "No" only closes the dialog.
		  */
		 public void  quitSystemNoRate () { 
             
             new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(
                             getResources().getString(
                                             R.string.txt_cquit_body))
                             .setIcon(R.drawable.icon)
                             
                             .setPositiveButton( getResources().getString(R.string.txt_yes), 
                                             new DialogInterface.OnClickListener() {

                                                     @Override 
                                                     public void onClick(DialogInterface dialog,
                                                                     int whichButton) {

                                                             android.os.Process.killProcess(android.os.Process.myPid()); 

                                                     } 

                                             }) 
                             
                             .setNegativeButton(
                                		   getResources().getString(
                                   				R.string.txt_no),
                                             new DialogInterface.OnClickListener() { 

                                                     @Override
                                                     public void onClick(DialogInterface dialog,
                                                                     int whichButton) { 
                                                             
                                                     } 
                                             }).show(); 
 }

	 
	/**
	 * Back is consumed and opens a quit dialog; the rating variant is chosen when the b_crate_on
	 * string equals "Y" ignoring case. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
        		
   			 String Str_B_RateOn = getResources().getString(R.string.b_crate_on);
   			 	if(Str_B_RateOn.toUpperCase().equals("Y")){
                this.quitSystem();
   			 	}else{
   			 this.quitSystemNoRate();
   			 	}
        	
        	bret = true;		
        	}else
        	{
                bret = super.onKeyDown(keyCode, event);
        	}
		}else{
		  bret = super.onKeyDown(keyCode, event);
		}
		return bret;
        
	}
	 
	 
	/**
	 * Creates the four working folders if missing, then deletes every entry in temp; File.delete
	 * fails on a non-empty subfolder, so such subfolders stay.
	 */
	private void CreateFolder()
	{
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");//定义文件夹
		File lg_dir = new File("/sdcard/jjwallpapers/images/");//定义文件夹
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");//定义文件夹
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");//定义文件夹
		
		if(!sm_dir.exists())
			sm_dir.mkdirs();
		if(!lg_dir.exists())
			lg_dir.mkdirs();
		if(!cg_dir.exists())
			cg_dir.mkdirs();
		if(!tp_dir.exists())
			tp_dir.mkdirs();
		
		//清理临时目录
		File file = new File("/sdcard/jjwallpapers/temp/");
		
		File[] files=file.listFiles();
		
		if(file.exists()){
			for(int i=0;i<files.length;i++)
			{
				files[i].delete();
			}
		}
	}
	 
	 /**
	  * Besides returning the result, stores the opposite in MyDefinition_2.StateJudge.no_network
	  * for other screens to read.
	  */
	 private boolean JudgeNetwork() {
	        ConnectivityManager connecivitymanager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
	        NetworkInfo netinfo = connecivitymanager.getActiveNetworkInfo();
	        if(netinfo != null && netinfo.isAvailable() && netinfo.isConnected())
	        {
	        	MyDefinition_2.StateJudge.no_network = false;
	        	return true;
	        }else{
	            	
	            	MyDefinition_2.StateJudge.no_network = true;
		    		return false;
		    	}
	    }
	 
	 /**
	  * Callable from the background thread; the Handler is created with the activity on the main
	  * thread, so handleMessage runs there. Only arg1 is used.
	  */
	 private void sendMessge(int arg) {
	        Message msg = handler.obtainMessage();
	        msg.arg1 = arg;
 	        handler.sendMessage(msg);
	    }

	    Handler handler = new Handler() {
	        // 子类必须重写此函数,接受数据
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // 此处可以更新UI
	            switch (msg.arg1) {
	            case NO_NETWORK:
	            	Toast.makeText(CategoryActivity01.this, R.string.no_network, 0).show();
	                break;
	            case PARSER_START:
	            	showProgress();
	                break;
	            // Sent by onPostExecute after every task run and also by xmlparser on a failed
	            // fetch.
	            case PARSER_FINISH:
	            	dismissProgress();
	            	// An empty list, from a non-200 reply or a parse error, shows the same
	            	// no-network toast.
	            	if(pinfolist.size()>0)
	            	{
	            		Intent intent=new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
	            		info_list.setList(pinfolist);
	            		intent.putExtra("info_list", info_list); 
	            		startActivity(intent);
	            		overridePendingTransition(android.R.anim.fade_in,  
	            				android.R.anim.fade_out);  
	            	}else{
	            		Toast.makeText(CategoryActivity01.this, R.string.no_network, 0).show();
	            		}
	                break;
	            default:
	                break;
	            }
	        }
	    };
	    
	    private class SaveButtonListener implements View.OnClickListener {        
	    	  
	        @Override        
	        public void onClick(View v) {            
	        	// getPath creates the folder if needed; a null or empty listing means nothing has
	        	// been saved yet.
	        	File[] flist = getPath();
	        	if(flist != null && flist.length>0){
	        		Intent intent=new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
		            startActivity(intent);
	        	}else
	        	{
	        		Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, 0).show();
	        	}
	            
	             }    
	        }
	    
	    private class MoreButtonListener implements View.OnClickListener {        
	    	  
	        @Override        
	        public void onClick(View v) {      
	        	// Each click starts a new task.
	        	new ImageLoadTask().execute();
	             }    
	        }
	    
	    /**
	     * doInBackground touches no views; it reports through sendMessge, and onPostExecute always
	     * sends PARSER_FINISH, so the list screen also opens when the download was skipped.
	     */
	    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
	    	
	  		@Override
	  		protected  Void doInBackground(Void... params) {
	  		 
	  		
	  			 if(JudgeNetwork()){   
	  				  Log.v(TAG, "info_list.list.size() = " + 	info_list.list.size());
	  			     // Downloads only while the shared list is still empty.
	  			     if(info_list.list.size()==0){
	  			    	 sendMessge(PARSER_START);
	  			    	  xmlparser();	  
	  			     }
	  	        }
	  	        else{
	  	        	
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
	    
	    private void init()
	    {
	    	progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	    }
	    
	    
	    /**
	     * Fetches a fixed index URL with a 6-second connect timeout and parses it only on HTTP
	     * 200, replacing pinfolist with the parser's result. A non-200 reply or a parser or I/O
	     * exception sends PARSER_FINISH right away instead.
	     */
	    private void xmlparser()
	    {
	    	MySAXParser saxParser;
			try {
				String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
				Log.v(TAG, "index_url = "+ index_url);
				URL imageUrl = new URL(index_url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setConnectTimeout(6000);
		
				InputStream inputStream = null;
				if (conn.getResponseCode() == 200) {
					
					System.out.println(conn.getContentLength());
					
					inputStream = conn.getInputStream();
					saxParser = new MySAXParser();
				    saxParser.parse(inputStream);
					pinfolist=saxParser.getResult();
					Log.v(TAG, "" + pinfolist.size());
					inputStream.close();
				}else
				{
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
	    
	    /**
	     * Only the second and later calls matter: after returning from the browser in single-album
	     * mode, the hidden grid is made visible.
	     */
	    protected void onResume() {  
	    	if( bResume == false ){
	    		bResume = true; 
	    	}else{
	    		
	    		/*
	    		 * 单张图片时，直接进入浏览页面
	    		 * 需要将 论表显示出来
	    		 */
	    		if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
	    			this.gridview.setVisibility(View.VISIBLE);
	    		}
	    	}
     	  
	         super.onResume();  
	     }  
	    
}
