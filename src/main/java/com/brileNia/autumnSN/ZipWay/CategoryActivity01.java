/*
 * Lists the JPG files in the folder named by the "part" extra as a grid, and opens the gallery for
 * the same-named subfolder when one is tapped. On creation it adds an ad banner, creates the
 * folders under /sdcard/jjwallpapers and empties the temp folder. The save button opens
 * ThumbActivity only when saved images exist. The more button runs ImageLoadTask, which checks the
 * network and downloads and parses an XML index off the main thread. The task reports back through
 * handler messages that show progress and then launch LVCategoryActivity. The static pinfolist and
 * info_list hold the parsed list across instances, and pressing back asks before quitting.
 */
package com.brileNia.autumnSN.ZipWay;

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
import com.brileNia.autumnSN.R;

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
	 * Filled by xmlparser on the worker thread, and copied into info_list only when the handler
	 * sees PARSER_FINISH with a non-empty list. Being static, it outlives this activity.
	 */
	public static List<PictureInfo> pinfolist=new ArrayList<PictureInfo>();
	/**
	 * Once its list is non-empty, ImageLoadTask skips the download, and later presses of the more
	 * button reuse what was loaded.
	 */
	public static PictureInfoList info_list=new PictureInfoList();
	private Button save_btn=null;
	private Button more_btn=null;
	
	private String TAG = "CategoryActivity01"; 
	private String strZipPath = "";
	private TextView tv_title;
	private String dirpath;
	
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	/**
	 * JPG files shown in the grid, rebuilt by every getZipPath call. startBrowse reads it so a
	 * tapped position maps to the same file the adapter shows.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * False until the first onResume, so the grid is made visible again only on later resumes,
	 * after returning from another screen.
	 */
	private boolean bResume = false; 

	/**
	 * Values carried in Message.arg1 that tell handler which step happened.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;

	private ProgressBar progressbar; 
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		// The folder whose JPG files make up the grid. getZipPath lists it on every onStart.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG," strZipPath = " + strZipPath);
	    
	    adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null)
		{
		    RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
		    if(layout != null)
		    layout.addView(adView);
		    else
		    	Log.v(TAG,"layout is null");		    	
		    	
		    adView.loadAd(new AdRequest()); 
		}
	   
		tv_title = (TextView) findViewById(R.id.txt_grid_title );
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress );
		// Hidden until a PARSER_START message arrives.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();	
		// Runs before any listing, so the saved-images folder exists and the temp folder starts
		// empty.
		CreateFolder();

		// In single-album mode the first entry opens straight away. onStart hides the grid, and
		// onResume shows it only once the user comes back.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// Runs before onStart, so fFileList is still null and startBrowse fills it itself.
			startBrowse(0);
		}
		
		Log.v(TAG,"onCreate() called ! ");
	}	

	private void dismissProgress(){
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	
	/**
	 * Makes the saved-images folder before listing it, so listFiles returns an array, which is
	 * empty when nothing was saved.
	 */
	private File[] getPath()
   {
		File files[];
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if(!file.exists())
		{
			file.mkdirs();
		}		
		files = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = "+ dirpath);
		return files;
	}	
	
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		
		int width = (int) MyDefinition_2.SCREEN.width;
		// Re-listed on every start so that files added while the activity was stopped appear. The
		// call also resets fFileList.
		File[] files = getZipPath();

		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);				
		gridview = (GridView) findViewById(R.id.gridview);
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position, which indexes the same array the adapter was built
				// from.
				startBrowse(arg2);	
			}
		});

		super.onStart();
	}
	// 当点击文件项时
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" +iPos);
		if(fFileList == null)
		{
			fFileList = getZipPath();
		}
		else
		{
			Log.i(TAG, "startBrowse.fileList=null");	
		}
		
		if(fFileList != null)
			Log.i(TAG, "file.size=" +fFileList.length);
		else
			Log.i(TAG, "fileList=null");	
		
		// An out-of-range position or an unreadable folder is ignored, and no gallery opens.
		if(fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();	
		// Strips the extension, so /sdcard/p/Autumn.jpg becomes /sdcard/p/Autumn, the folder given
		// to BrowseGallery01 as dirpath. A path with no dot is passed on unchanged.
		int iLast = strFoldPath.lastIndexOf(".");
		
		if( iLast > -1)
		{
			strFoldPath = strFoldPath.substring(0, iLast);
		}
			
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent); 		
	}

	/**
	 * Counts the matches first and fills them in a second pass, so the array is exactly sized. A
	 * folder holding a.jpg, b.JPG, c.png and a subfolder gives two files, in listFiles order. The
	 * check ignores case and skips directories. A missing folder yields an empty array, not null.
	 */
	private File[] getZipPath() {
		File pathfile = new File(strZipPath);
		File tfiles[] = pathfile.listFiles();
		if (tfiles == null)
			tfiles = new File[0];
		
		int iFileCount = 0; 
		for (int i = 0; i < tfiles.length; i++) {
			File file = tfiles[i];
			if (file.isFile() && file.getName().toUpperCase().endsWith(".JPG")) {
				iFileCount++;
			}
		}
		Log.v(TAG," iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0; 
		for (int i = 0; i < tfiles.length; i++) {
			File file = tfiles[i];
			if (file.isFile() && file.getName().toUpperCase().endsWith(".JPG")) {
				fFileList[iFileCount ++] = file;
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
		// Runs after super.onDestroy, so the shared thumb list is emptied whenever this screen is
		// destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	public void quitSystem() {
		getPackageManager();
		final String packagename = this.getPackageName();
		// The positive button ends the whole process at once. The negative button opens the store
		// page built from this package name and finishes the activity.
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon).setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="
                                        + packagename + "&feature=search_result"));
                                CategoryActivity01.this.startActivity(localIntent);
								CategoryActivity01.this.finish();
							}
						}).show();
	}

	public void quitSystemNoRate() {
		// The same quit dialog without the store link. Choosing "no" only closes the dialog.
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon).setPositiveButton(
						getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}
	
	/**
	 * Back is always consumed (the method returns true) and shows a quit dialog instead of
	 * closing. The rating variant is picked when the b_crate_on string equals "Y" in any case.
	 * Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String szRate = getResources().getString(R.string.b_crate_on);
				if (szRate.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();
				ret = true;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	private class SaveButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			// getPath creates the folder if needed, so a new or empty folder shows the toast
			// instead of opening ThumbActivity.
			File[] flist = getPath();			
			if(flist != null && flist.length > 0)
			{
				Intent intent;
				intent = new Intent().setClass(CategoryActivity01.this,ThumbActivity.class);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(CategoryActivity01.this,R.string.txt_no_saved , Toast.LENGTH_SHORT).show();
			}
		}	
	}
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) {
			ImageLoadTask imgLoadTask = new ImageLoadTask();
			// The task does its network work off the main thread, and its results reach the UI
			// only through handler.
			imgLoadTask.execute();
		}	
	}	
	private void CreateFolder()
	{
		File dir;
		
		dir = new File("/sdcard/jjwallpapers/images/sm/");
		File dir1,dir2,dir3;
		dir1 = new File("/sdcard/jjwallpapers/images/");
		dir2 = new File("/sdcard/jjwallpapers/images/change/");
		dir3 = new File("/sdcard/jjwallpapers/temp/");
		
		if(!dir.exists())
			dir.mkdirs();
		
		if(!dir1.exists())
			dir1.mkdirs();

		if(!dir2.exists())
			dir2.mkdirs();

		if(!dir3.exists())
			dir3.mkdirs();
		
		// Deletes each entry directly inside temp. Non-empty subfolders stay, because File.delete
		// fails on them.
		dir=new File("/sdcard/jjwallpapers/temp/");
		File tfiles[] = dir.listFiles();		
		if (dir.exists())
		{			
			{
				for (int i = 0; i < tfiles.length; i++) {
					File file = tfiles[i];
						file.delete();
				}
			}
		}
	}
	/**
	 * Besides returning the result, it records it in the shared no_network flag, so other code can
	 * read the last check.
	 */
	private boolean JudgeNetwork()
	{
		boolean bFlag = true;
		// 得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo etinfo = manager.getActiveNetworkInfo();
		
		// No active network, or one that is unavailable or not connected, counts as offline.
		if (etinfo == null || !etinfo.isAvailable() || !etinfo.isConnected())
	    {
			MyDefinition_2.StateJudge.no_network = true;
			bFlag = false;
	    }
		else
		{
			MyDefinition_2.StateJudge.no_network = false;
		}
		return bFlag;
	}
	private void sendMessge(int arg)
	{
		// Only arg1 is set, and handler switches on it. Callable from the worker thread because
		// handleMessage runs on the thread that created the handler.
		Message msg = handler.obtainMessage();  
		msg.arg1=arg;
		handler.sendMessage(msg);  
	}

	private void init(){
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	
	// 创建一个handler内部类的对象 
    Handler handler = new Handler(){  
         @Override  
         public void handleMessage(Message msg) {  
              super.handleMessage(msg); 
              
              switch(msg.arg1)  
              {  
              // An empty pinfolist, from a failed download or an empty index, shows the no-network
              // toast instead of opening the list.
              case PARSER_FINISH:
            	  dismissProgress();
				  if(pinfolist.size() > 0) 
				  {
		           	  Intent intent1 = new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);
		           	  // Only here does the downloaded list enter info_list, which is then passed
		           	  // in the intent as an extra.
		           	  info_list.setList(pinfolist);
	         	  	  intent1.putExtra("info_list",info_list);
		              CategoryActivity01.this.startActivity(intent1);
		              CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		              
				  }
				  else
				  {
					  Toast.makeText(CategoryActivity01.this,R.string.no_network , Toast.LENGTH_SHORT).show();
				  }
            	  break;
              case PARSER_START:
            	  showProgress();
            	  break;
              case NO_NETWORK:
            	  Toast.makeText(CategoryActivity01.this,R.string.no_network , Toast.LENGTH_SHORT).show();
            	  break;
              default:
            	  break;
              }
         }  
    }; 
    
    private void xmlparser()
    {
    	try {
    		String index_url;
    		index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
    		Log.v(TAG,"index_url = " +index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// Waits up to 6000 ms to connect. No read timeout is set here.
			conn.setConnectTimeout(6000);
			
			// Only HTTP 200 is parsed. Any other status, or an IO, SAX or parser-setup error,
			// leaves pinfolist as it was and posts PARSER_FINISH.
			if (conn.getResponseCode() == 200) {  
			    System.out.println(conn.getContentLength()); 
				
			    InputStream input = conn.getInputStream();
			    
			    MySAXParser saxparse=new MySAXParser();  
			    saxparse.parse(input);
			    // Replaces the static list with the parse result, which the handler later reads on
			    // the main thread.
			    pinfolist = saxparse.getResult();
			    Log.v(TAG,pinfolist.size() +"");
				
				input.close();
			} else {
				sendMessge(PARSER_FINISH); 
			}
			conn.disconnect();

		}
		catch (ParserConfigurationException e) {   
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

	@Override
	protected void onResume() {
		if (!bResume) {
			bResume = true;
		} else {
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
			{

				// Shows the grid again when coming back from the gallery that onCreate opened.
				gridview.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}
	
    /**
     * Checks the network and, when no list has been loaded yet, posts PARSER_START and downloads
     * in doInBackground. onPostExecute posts PARSER_FINISH after every run, which hides the
     * progress and opens the list.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {   
    	
    	@Override  
        protected Void doInBackground(Void... params) {
    		
    		if( JudgeNetwork() == true)
    		{
    			Log.v(TAG, "info_list.list.size() = " +info_list.list.size());
    			// A non-empty info_list means an earlier run succeeded, so the download is skipped
    			// and PARSER_FINISH reuses pinfolist.
    			if(info_list.list.size() == 0 )
    			{
    				sendMessge(PARSER_START);
    				xmlparser();
    			}
    		}
    		else
    		{
    			// When offline the toast is shown, and PARSER_FINISH still follows from
    			// onPostExecute.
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

}
