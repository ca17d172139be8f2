/*
 * Shows, in a grid, the .JPG thumbnails that sit directly in the folder passed as the "part"
 * extra, and opens BrowseGallery01 on the folder whose path is a tapped thumbnail's path without
 * its extension. onStart rebuilds the grid from getZipPath, which also stores the list in
 * fFileList for startBrowse. In single-album mode onCreate opens the first entry at once, and the
 * grid stays hidden until the activity resumes again. The save button opens ThumbActivity only
 * when the saved-images folder has entries. The more button runs ImageLoadTask, which fetches and
 * parses a remote XML index off the main thread and reports to the UI through handler messages
 * carrying a code in arg1.
 */
package com.brileNia.Mercedes_Benz.ZipWay;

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
import com.brileNia.Mercedes_Benz.R;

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
    * Message codes that sendMessge puts in Message.arg1 and the handler switches on: NO_NETWORK
    * shows a toast, PARSER_START shows the progress views, and PARSER_FINISH hides them and then
    * opens the list screen or shows a toast.
    */
   public static final int NO_NETWORK = 2;
   public static final int PARSER_START = 3;
   public static final int PARSER_FINISH = 4;
	
   /**
    * Static, so parsed entries outlive this activity instance; xmlparser replaces it with the
    * parser result, and PARSER_FINISH opens the list screen only when it is non-empty.
    */
   public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
   /**
    * Static as well; ImageLoadTask downloads only while its list is empty, and PARSER_FINISH hands
    * it pinfolist through setList before sending it as the "info_list" extra.
    */
   public static PictureInfoList info_list = new PictureInfoList();
     
   /**
    * Bound in init to R.id.progress_bar; this is a different view from progressBar, which
    * showProgress and dismissProgress toggle.
    */
   private ProgressBar progressbar;
  
   private Button save_btn = null;
   private Button more_btn = null;
   
   private TextView tv_title;
    
   private String TAG = "CategoryActivity01";
   
   /**
    * Folder whose .JPG files fill the grid; a path that cannot be listed as a folder gives an
    * empty grid.
    */
   private String strZipPath = "";

   private ProgressBar progressBar;
   private TextView txtProgress;
   
   private AdView adView;
   private String dirpath;
   
   /**
    * The filtered .JPG files, refreshed by every getZipPath call; startBrowse indexes it with grid
    * positions.
    */
   private File[] fFileList = null;
   private GridView gridview = null;
   
   /**
    * False until the first onResume; each later resume reveals the grid that single-album mode
    * hides.
    */
   private boolean bResume = false;
   
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mycategory);
        
        Intent intent = getIntent();
        // Read before onStart runs, because getZipPath lists this path there.
        strZipPath = intent.getStringExtra("part"); 
        System.out.println(strZipPath);
        Log.v(TAG, " strZipPath = " + strZipPath);
        
        // The banner goes into the R.id.layad container and starts loading here; onDestroy
        // destroys it.
        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
        		             "YOUR_AD_UNIT_ID");
        if(adView != null) {
        	RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
        	if(layout != null)
        		layout.addView(adView);
        	else
        		Log.v(TAG, "layout is null");
        	
        	AdRequest adRequest = new AdRequest();
        	adView.loadAd(adRequest);        	
        }
        
        tv_title = (TextView)findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
        
        save_btn = (Button)findViewById(R.id.save_btn);
        more_btn = (Button)findViewById(R.id.more_btn);
        
        progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress = (TextView)findViewById(R.id.txt_progress);
        
        // The progress views start hidden; the handler shows them on PARSER_START.
        dismissProgress();
   
        save_btn.setOnClickListener(new SaveButtonListener());    
        more_btn.setOnClickListener(new MoreButtonListener());
        init();
        
        // The working folders are created and the temp folder emptied before any later screen can
        // use them.
        CreateFolder();
        
        // This runs before onStart, so startBrowse finds fFileList still null and fills it through
        // getZipPath itself.
        if(MyDefinition_2.ThumbImages.bSingleAlbum == true)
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
     * Lists the saved small-image folder, creating it first if absent, and records its path in
     * dirpath; the result can still be null, which SaveButtonListener counts as zero files.
     */
    private File[] getPath() {        	
 	   File[] files;
 	   dirpath = "/sdcard/jjwallpapers/images/sm/";
        File dir = new File(dirpath);
 	   if (!dir.exists()) {
 			   dir.mkdirs();
 	   }
 	   files = dir.listFiles();
 	   
 	   Log.v(TAG, "getZipPath dirpath = " + dirpath);
 	   return files;
    }
  
    /**
     * The adapter is rebuilt on every start, so files added to the folder while another screen was
     * in front appear on return.
     */
    protected void onStart() {
    	Log.v(TAG, "onStart() called ! ");
    	// The adapter derives a portrait height of 320*width/240 from this, e.g. 480 gives 640.
    	int width = (int)(MyDefinition_2.SCREEN.width);
    	File[] files = getZipPath();
    	CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
    	gridview = (GridView)findViewById(R.id.gridview);
    	
    	// Single-album mode uses one column and keeps the grid invisible; onResume shows it again
    	// when the user comes back.
    	if(MyDefinition_2.ThumbImages.bSingleAlbum == true) {
    		gridview.setNumColumns(1);
    		gridview.setVisibility(View.INVISIBLE);
    	}
    	
    	gridview.setAdapter(adapter);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		
    		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    				long arg3) {
    	    	// The grid position maps straight to fFileList, because the adapter was built from
    	    	// the same array.
    	    	startBrowse(arg2);
    		}
    	}); 
    	super.onStart();
    }
    
    /**
     * Opens the gallery at position 0 on the folder named like the chosen thumbnail minus its
     * extension, e.g. /x/red.jpg gives /x/red.
     */
    private void startBrowse(int iPos) {
    	Log.i(TAG,"iPos="+iPos);
    	if(fFileList==null){
			getZipPath();
		}else{
			Log.i(TAG,"startBrowse.fileList=null");
		}
		if(fFileList!=null){
			Log.i(TAG,"file.size="+fFileList.length);
		}else{
			Log.i(TAG,"fileList=null");
		}
		// A position at or past the end is ignored; with an empty list, that is every position.
		if(iPos >= fFileList.length){
			return;
		}
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Only the text after the last dot is cut; a path without any dot is passed on unchanged.
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast>-1){
			strFoldPath = strFoldPath.substring(0, iLast);
		}
	    Intent intent = new Intent(this,BrowseGallery01.class);
	   	intent.putExtra("position", 0);
	   	intent.putExtra("dirpath", strFoldPath);
	 	startActivity(intent);  	
    }
    // Collects the .JPG files of the album folder: first counts them, then fills the array
    private File[] getZipPath() {
 	   File[] files;	
 	   File file = new File(strZipPath);
 	   files = file.listFiles(); 	   
 	   // listFiles returns null for a missing path or a plain file; an empty array keeps both
 	   // counting loops valid.
 	   if (files == null)
 	   	files = new File[0];
 	   int iFileCount = 0;
 	   for(int i=0;i<files.length;i++){
 		   File f = files[i];
 		   // The match ignores case, so .jpg and .JPG both count; subfolders are skipped.
 		   if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG")){
 			   iFileCount++;
 		   }
 	   }
 	   Log.v(TAG, " iFileCount = " + iFileCount);
 	   // The first pass fixes the exact array size; the second pass fills it in the same listing
 	   // order.
 	   fFileList = new File[iFileCount];
 	   iFileCount = 0;
 	   for(int i=0;i<files.length;i++){
 		   File f = files[i];
 		   if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG")){
 			   fFileList[iFileCount] = f;
 			   iFileCount++;
 		   }
 	   }
 	   return fFileList;
    }
  
    protected void onDestroy() {
 	   if (adView != null) {
 	   	adView.destroy();
 	   }
 	   super.onDestroy();
 	   // Empties the shared static thumbnail list once this screen is destroyed.
 	   MyDefinition_2.ThumbImages.thumb_list.clear();
    }
  
    /**
     * Exit dialog with a rating choice: the positive button kills the whole process, and the
     * negative one opens the app's market page by package name and finishes this activity.
     */
    public void quitSystem(){	 
 		getPackageManager();  
 		final String packagename = getPackageName();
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
 	 * Plain exit confirmation: "yes" kills the process, and "no" only closes the dialog.
 	 */
 	public void quitSystemNoRate(){	 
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
     * Back is consumed to show an exit dialog instead of leaving the screen; the b_crate_on
     * resource picks the dialog, with "Y" or "y" choosing the rating one. Every other key gets the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	  boolean res;
    	  if (keyCode == KeyEvent.KEYCODE_BACK) {          
    		  if(keyCode == KeyEvent.KEYCODE_BACK) { 
    			  String strRateYes = getResources().getString(R.string.b_crate_on);
    	          if(strRateYes.toUpperCase().equals("Y"))
    	        	  quitSystem();
    	          else
    	        	  quitSystemNoRate();
    	          res = true;
            } else {
    	          res = super.onKeyDown(keyCode, event);
            }	          	          
        } else {
        	res = super.onKeyDown(keyCode, event);
        }
    	return res;  
    }	
    
    /**
     * mkdirs also creates missing parents, so the order of these checks does not matter;
     * afterwards every entry in temp is deleted, and a subfolder goes only if it is already empty,
     * because File.delete does not recurse.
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
    	File file = new File("/sdcard/jjwallpapers/temp/");    
    	File[] files = file.listFiles();
    	boolean bExists = file.exists();
    	if(bExists)
    		for(int i = 0; i < files.length; i++)
    			files[i].delete();    	
    }
    
    /**
     * Opens the saved-thumbnail screen only when the small-image folder holds at least one entry;
     * otherwise it shows a toast.
     */
    private class SaveButtonListener implements View.OnClickListener {
	    public void onClick(View v) {
	        int total = 0;
	    	File[] flist = getPath();
	        total = flist != null ? flist.length : 0;
	    	if(total > 0)
	    	{
	    		Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
	    		startActivity(intent1);	 
	    	}
	    	else
	    		Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();	    		
	    }
    }   
    
    /**
     * Runs the network check and the download on a background thread; all UI changes go through
     * sendMessge so that the handler performs them on the main thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {        
        protected void onPreExecute() {
        	super.onPreExecute();    
        }
        
        protected Void doInBackground(Void... params) {                    
        	if(JudgeNetwork()) {
    		Log.v(TAG, "info_list.list.size() = " + info_list.list.size()  );
    		// The download runs only while no list is held; otherwise the task goes straight to
    		// PARSER_FINISH and the existing pinfolist is shown.
    		if(info_list.list.size() == 0) {
    		   sendMessge(PARSER_START);
    	       xmlparser();    	 
    	       
        	}
          }
          else
        	   sendMessge(NO_NETWORK); 
          return null;
        }
        
         protected void onProgressUpdate(Void... values) {
        	 super.onProgressUpdate(values);    
           }
        
        /**
         * Sent after every run, including no-network runs, so the progress views end up hidden.
         */
        protected void onPostExecute(Void result) {
        	super.onPostExecute(result);           
            sendMessge(PARSER_FINISH);	            
        }
    }    
    
    private class MoreButtonListener implements View.OnClickListener {
	    public void onClick(View v) {
	    	new ImageLoadTask().execute();
	    }
    } 
    
    /**
     * Returns true only when an active network exists and is both available and connected, and
     * stores the opposite in the shared StateJudge.no_network flag.
     */
    private boolean JudgeNetwork() {
    	boolean bres = true;
    	ConnectivityManager mConnectivity = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = mConnectivity.getActiveNetworkInfo();
		if(netinfo == null || !netinfo.isAvailable() || !netinfo.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = true;
			bres = false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = false;
			bres = true;
		}
    	return bres;
    }
    
    /**
     * Created on the main thread together with the activity, so messages sent from ImageLoadTask
     * are handled on the UI thread; the case is read from arg1, not from what.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg) {
        	super.handleMessage(msg);
        	switch (msg.arg1) {
    		case NO_NETWORK:
    			Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();	
    			break;
    		case PARSER_START:
    			showProgress();
    			break;
    		case PARSER_FINISH:     	
    			dismissProgress();
    			// The list screen opens with a fade only when parsing produced entries; an empty
    			// result is shown to the user as a network failure.
    			if(pinfolist.size() > 0)
    			{
    		        Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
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
    
	/**
	 * Takes a pooled Message from the handler and queues it with the code in arg1.
	 */
	private void sendMessge(int arg) {
    	Message msg = handler.obtainMessage();
        msg.arg1 = arg;
        handler.sendMessage(msg);
	}
    
    private void init() {	
        progressbar = (ProgressBar)findViewById(R.id.progress_bar); 
    }
    
    /**
     * Waits up to 6 seconds to connect, and on HTTP 200 replaces pinfolist with the SAX parser
     * result; a non-200 response, or a parse or I/O error, sends PARSER_FINISH and leaves
     * pinfolist unchanged.
     */
    private void xmlparser()
	{	
	  try{
            String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
            Log.v(TAG, "index_url = " + index_url);

            URL imageUrl = new URL(index_url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
          
            conn.setConnectTimeout(6000);
            if (conn.getResponseCode() == 200) {              
          	  System.out.println(conn.getContentLength()); // 计算文件大小
          	  InputStream input = conn.getInputStream();
          	  //加载到解析器进行解析
          	  MySAXParser saxParser = new MySAXParser();
          	  saxParser.parse(input); //数据解析完成，内存中留下了一个集合
          	  pinfolist = saxParser.getResult(); 
              Log.v(TAG, ""+pinfolist.size());
          	  input.close();
            } else {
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
     * The first resume follows onCreate and changes nothing; each later one, on return from
     * another screen, makes the single-album grid visible.
     */
    protected void onResume() {
    	if(!bResume) {
    		bResume = true;
    		super.onResume();
    	}
    	else {
    	   if(MyDefinition_2.ThumbImages.bSingleAlbum == true)
           		gridview.setVisibility(View.VISIBLE);    		
    	   super.onResume();
    	}	
    }
}
