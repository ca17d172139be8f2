/*
 * Shows a grid of .JPG cover images found directly in the folder given by the "part" extra, and
 * opens BrowseGallery01 on the folder whose path is a tapped cover's path minus its extension. The
 * save button opens ThumbActivity only when the saved-images folder on /sdcard has entries. The
 * more button runs ImageLoadTask, which checks connectivity, fetches and parses a remote XML index
 * into the static pinfolist, and reports through handler messages. The handler runs on the main
 * thread: it shows progress on PARSER_START, and on PARSER_FINISH it either launches
 * LVCategoryActivity with the parsed list or shows a toast. fFileList is filled by getZipPath and
 * shared by onStart and startBrowse.
 */
package com.brileNia.MercedesBenz.ZipWay;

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
import com.brileNia.MercedesBenz.R;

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
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	private TextView tv_title;
	/**
	 * Folder scanned for covers, taken from the "part" intent extra in onCreate before any scan
	 * runs.
	 */
	private String strZipPath = "";	
	/**
	 * Filtered .JPG covers, rebuilt on each getZipPath call; onStart hands this same array to the
	 * adapter, so grid positions are indices into it.
	 */
	private File[] fFileList = null;	
	private GridView gridview = null;
	private AdView adView ;
	private ProgressBar progressBar, progressbar;
	private TextView txtProgress;
	private  String  dirpath;  
	/**
	 * Stays false until the first onResume, which lets later resumes (returning from another
	 * activity) tell themselves apart from the one that follows onCreate.
	 */
	private boolean bResume =false;
	
	/**
	 * Static, so it outlives this activity; xmlparser replaces it with the parser's result, and
	 * the handler copies it into info_list before launching LVCategoryActivity.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Also static; once its list holds entries, ImageLoadTask skips the network fetch and reuses
	 * what is already there.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	/**
	 * Codes carried in Message.arg1 from sendMessge to the handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;

	
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.mycategory);
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		// The banner is added to the layad container if one exists; loadAd is still called when
		// that container is missing, and the missing container is only logged.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize , "YOUR_AD_UNIT_ID");
    	
        if(adView != null)
    	{
        	RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
        	if(layout != null)
        		layout.addView(adView);
        	else
        		Log.v(TAG, "layout is null");

        	adView.loadAd(new AdRequest());
    	}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
        save_btn = (Button)findViewById(R.id.save_btn);
        more_btn = (Button)findViewById(R.id.more_btn);
        progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress= (TextView)findViewById(R.id.txt_progress);
        // Progress views start hidden; showProgress reveals them only when a parse begins.
        dismissProgress();
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
    	 init();
		// Creates the working folders and empties temp each time this activity is created.
		CreateFolder();
		// In single-album mode the first cover's folder opens at once; onStart has not run yet at
		// this point, so startBrowse fills fFileList itself.
		if( MyDefinition_2.ThumbImages.bSingleAlbum )
			startBrowse(0);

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
	 * Returns the entries of the saved-images folder, creating the folder first if it is missing;
	 * the save button uses the count to choose between ThumbActivity and a toast.
	 */
	private File[] getPath() {
		
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File sdcard_filedir = new File(dirpath);
		if (!sdcard_filedir.exists()) 
		
			sdcard_filedir.mkdirs();
			File[] file = sdcard_filedir.listFiles();
		    Log.v(TAG, "getZipPath dirpath = " + dirpath );
			return file;	
	}
	@Override
	protected void onStart()
	{
		Log.v(TAG, "onStart() called ! ");
		int width = (int)MyDefinition_2.SCREEN.width;
			// getZipPath also refreshes fFileList, so each onStart rescans the folder and builds a
			// new adapter.
			File[] file = getZipPath();
			CategoryAdapter01 dd = new CategoryAdapter01(this, file, width);
			gridview = (GridView)findViewById(R.id.gridview);
			// Single-album mode uses one column and hides the grid; onResume shows it again only
			// after a return from another activity.
			if( MyDefinition_2.ThumbImages.bSingleAlbum )
				gridview.setNumColumns( 1 );
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
				gridview.setVisibility(View.INVISIBLE);
			gridview.setAdapter(dd);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			    {
			        public void onItemClick(AdapterView<?> arg0, View arg1,
			            int position, long arg3)
			        {
			        	// The position indexes fFileList, the same array the adapter draws from.
			        	startBrowse(position);		        	
			        }
			    });
		super.onStart();
	}
	
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos=" + iPos);
		// Scans only when no list exists yet; a list already built by onStart is reused.
		if( fFileList == null )
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");
		
		if( fFileList != null )
		{
			Log.i(TAG, "file.size=" + fFileList.length);
		}
		else
			Log.i(TAG, "fileList=null");
		
		// Nothing opens unless iPos indexes fFileList, as with position 0 from onCreate in a folder
		// without .JPG files.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Strips the extension to get the album folder, e.g. /x/cars.jpg becomes /x/cars; a path
		// with no dot is passed unchanged.
		int iLast = strFoldPath.lastIndexOf(".");
		if( iLast > -1 )
		{
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(this, BrowseGallery01.class); 
		// The gallery always starts at its first image.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);	
	}

	/**
	 * 得到文件目录
	 */
	private File[] getZipPath()
	{
		// File.listFiles returns null when strZipPath is not an existing directory; that gives no
		// covers.
		File dd2 = new File( strZipPath );
		File[] dd2s = dd2.listFiles();
		if (dd2s == null)
			dd2s = new File[0];
		// Two passes: the first counts matches so the array is sized exactly, the second fills it
		// in listFiles order. Both tests must stay identical, or the array ends up short or
		// over-filled.
		int iFileCount = 0;
		
		for(int i=0; i<dd2s.length; i++)
		{
			File f = dd2s[i];
        	
			// The upper-casing makes the match case-insensitive, so a.jpg and b.JPG both count,
			// while c.png and a directory named d.jpg do not; that example gives iFileCount 2.
			if( f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
			{
				iFileCount++;
			}
		}
		
		Log.v(TAG, " iFileCount = " + iFileCount );
		
		
		fFileList = new File[iFileCount];
		
		iFileCount = 0;
		
		for(int i=0; i<dd2s.length; i++)
		{
			File f = dd2s[i];
        	
			if( f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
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
		// thumb_list is a shared static list, so this empties it whenever this activity is
		// destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Quit dialog with a rating prompt: the positive button kills the whole process, and the
	 * negative button opens the store page for this package name and then finishes this activity.
	 */
	public void quitSystem()
    {
		
		getPackageManager();
		final String packagename = getPackageName();
    	new AlertDialog.Builder(CategoryActivity01.this)
    	.setTitle(
    			getResources().getString(R.string.txt_cquit_title))
    	.setMessage(
    			getResources().getString(R.string.txt_crate))
    	.setIcon(R.drawable.icon)
    	.setPositiveButton(
    			getResources().getString(R.string.btn_crate_quit), 
    			new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    	})
    	.setNegativeButton(
    			getResources().getString(R.string.btn_crate),
    			new DialogInterface.OnClickListener( )
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			Intent localIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
                CategoryActivity01.this.startActivity(localIntent);
                CategoryActivity01.this.finish();
    		}
    	})
    	.show();
    }
	
	/**
	 * Plain yes/no quit dialog: yes kills the process, and no only dismisses the dialog.
	 */
	public void quitSystemNoRate()
    {
    	new AlertDialog.Builder(CategoryActivity01.this)
    	.setTitle(
    			this.getResources().getString(R.string.txt_cquit_title))
    	.setMessage(
    			this.getResources().getString(R.string.txt_cquit_body))
    	.setIcon(R.drawable.icon)
    	.setPositiveButton(
    			this.getResources().getString(R.string.txt_yes), 
    			new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    	})
    	.setNegativeButton(this.getResources().getString(R.string.txt_no),
    			new DialogInterface.OnClickListener( )
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			
    		}
    	})
    	.show();
    }

	/**
	 * 屏蔽系统按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and always shows one of the quit dialogs; search, home and all other
		// keys get the default handling.
		boolean bRet = true;
		
		if( keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_HOME )
		{
			bRet = super.onKeyDown(keyCode, event);
		}
		else if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( keyCode == KeyEvent.KEYCODE_BACK )
	        {
				String strRateYes = getResources().getString(R.string.b_crate_on);
				// The b_crate_on string resource picks the dialog: "Y" in any case gives the
				// rating prompt.
				if( strRateYes.toUpperCase().equals("Y") )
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
	private class SaveButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			File flist[]	 = getPath();
			
			// A null listing and an empty listing both mean nothing has been saved.
			if (flist != null && flist.length > 0) { 
			Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
			startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}

		}	
	}
	private class MoreButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// A new task is made on each click because an AsyncTask instance can be executed only
			// once.
			new ImageLoadTask().execute();

		}	
	}
	private void CreateFolder() {

		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		
		if (!sm_dir.exists())  
			sm_dir.mkdirs();
		if (!lg_dir.exists())  
			lg_dir.mkdirs();
		if (!cg_dir.exists())  
			cg_dir.mkdirs();
		if (!tp_dir.exists())  
			tp_dir.mkdirs();
		File sdcard_filedir = new File("/sdcard/jjwallpapers/temp/");
		File[] file = sdcard_filedir.listFiles();
		if (sdcard_filedir.exists()) {
			for(int i = 0; i < file.length; i++) {
				file[i].delete();
			}
		}
	}
	/**
	 * The background step only fetches and parses; every UI change goes through handler messages.
	 * onPostExecute posts PARSER_FINISH whether or not a network was found.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			if(JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// With a list already loaded the fetch is skipped, and PARSER_FINISH then
				// relaunches LVCategoryActivity with the existing pinfolist.
				if (info_list.list.size() == 0) {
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
	 * Reports connectivity and records it in the shared no_network flag; no active network, an
	 * unavailable one, or one that is not connected all count as offline.
	 */
	private boolean JudgeNetwork() {
		boolean ret = true;
		ConnectivityManager Manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = Manager.getActiveNetworkInfo();
        if((netinfo == null) || (!netinfo.isAvailable() || (!netinfo.isConnected()))) {
        	MyDefinition_2.StateJudge.no_network = true;
        	ret = false;
        } else {
        	MyDefinition_2.StateJudge.no_network = false;
        }
        return ret;
    }
	
	private void sendMessge(int arg) {
		// obtainMessage takes a message from the pool; only arg1 carries the code.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * Built in a field initializer on the main thread, so handleMessage runs there and can touch
	 * views even when sendMessge is called from doInBackground.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch(msg.arg1) {
			case PARSER_START:
				showProgress();
				break;
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();	
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, whether from a failure or an empty index, ends in the no-network
				// toast.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					// Passing info_list as an extra requires PictureInfoList to be Serializable or
					// Parcelable.
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
		}
		}
		
	}; 
	
	private void init() {
		progressbar =(ProgressBar)findViewById(R.id.progress_bar);
	}
	/**
	 * Runs on the ImageLoadTask background thread. Only an HTTP 200 response is parsed; other
	 * codes and parse or I/O failures post PARSER_FINISH and leave pinfolist as it was.
	 */
	private void xmlparser() {
			try {	        			
				String index_url ="http://wallpapers.example/wallpaperhznew/index1.xml";
				Log.v(TAG, "index_url = " + index_url);
		        URL imageUrl = new URL(index_url);
		        HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		        // 6000 ms limits connection setup.
		        conn.setConnectTimeout(6000);
		        if (conn.getResponseCode() == 200) {
		        		
		        	System.out.println(conn.getContentLength());
		        	InputStream input =conn.getInputStream();
		        	//创建MySAXParser对象
		        	MySAXParser saxParser = new MySAXParser();
		        	saxParser.parse(input);
		    		// Replaces the static list reference instead of adding to the old list.
		    		pinfolist = saxParser.getResult();
		    		Log.v(TAG, "" + pinfolist.size());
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
	
	
	@Override
	protected void onResume()
	{
		// The first resume follows onCreate and onStart and only sets the flag, so a single-album
		// grid stays hidden until the user comes back from the gallery.
		if( bResume == false )
		{
			bResume = true;			
			super.onResume();
			return;
		}		
		
		if( MyDefinition_2.ThumbImages.bSingleAlbum )
			gridview.setVisibility(View.VISIBLE);
		super.onResume();
	}
	
}
