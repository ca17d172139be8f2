/*
 * Shows a grid of album cover images found in the folder passed as the "part" extra, and opens the
 * album folder next to a tapped cover in BrowseGallery01. getZipPath fills the shared fFileList
 * array. The grid adapter and startBrowse both index that array, so a grid position picks the same
 * file in both. The More button starts ImageLoadTask, which checks the network and downloads and
 * parses an XML index on a background thread; it reports back through handler messages whose arg1
 * codes drive the progress views and the launch of LVCategoryActivity. In single-album mode the
 * first album opens straight away and the grid stays hidden until the user returns, and Back shows
 * a quit dialog instead of closing.
 */
package com.meldetec.fducati.ZipWay;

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
import com.meldetec.fducati.R;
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

	private ProgressBar progressBar;
	private TextView txtProgress;
	private TextView tv_title;
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	/**
	 * Static, so the parsed list outlives each instance of this activity; xmlparser replaces it
	 * and the handler copies it into info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Once info_list holds entries, ImageLoadTask skips the download and the cached list is shown
	 * again.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private String strZipPath = "";
	private File[] fFileList = null;
	private String dirpath;
	private GridView gridview = null;
	/**
	 * False until the first onResume, which runs right after onCreate; later resumes mean the user
	 * came back from another screen.
	 */
	private boolean bResume = false;
	private AdView adView;
	private ProgressBar progressbar;
	/**
	 * Message codes carried in arg1 of handler messages; see sendMessge.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even when the
	 * messages come from ImageLoadTask's background thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.arg1)
			{
				case NO_NETWORK:
				{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					
				}
				break;
				case PARSER_START:
				{
					showProgress();

				}
				break;
				case PARSER_FINISH:
				{
					dismissProgress();
					// An empty list means the fetch failed or returned nothing, so the no-network
					// toast is shown instead of an empty list screen.
					if(pinfolist.size() > 0)
					{
						Intent intent = new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);
						// Wraps the parsed entries so they travel to LVCategoryActivity as the
						// "info_list" extra.
						info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);
						startActivity(intent);
					   	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else
					{
						Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
		
				}
				break;
				
				default:
					
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);

		// Folder holding the album cover images; getZipPath lists it.
		strZipPath=getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG," strZipPath = " + strZipPath);


		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView != null)
		{
			// The ad view is added only if the layout has the layad container, but the ad request
			// is made either way.
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
			
			if(layout != null)
				layout.addView(adView);
			else
				Log.v(TAG,"layout is null");
			adView.loadAd(new AdRequest());
		}		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		progressBar=(ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress=(TextView) findViewById(R.id.txt_progress);
		// Progress views start hidden; a PARSER_START message shows them.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		
		// Folders are made and the temp folder emptied before any album can open.
		CreateFolder();
		// In single-album mode the first album opens right away, so the grid is skipped.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			startBrowse(0);
		}
		
		Log.v(TAG,"onCreate() called ! ");		
	}
	
	private class SaveButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Saved thumbnails folder; ThumbActivity opens only when it holds at least one entry.
			File [] flist = getPath();
			if(flist != null && flist.length > 0)
			{
				Intent intent = new Intent().setClass(CategoryActivity01.this,ThumbActivity.class);
				startActivity(intent);
			}else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A new task is made on each click, because an AsyncTask instance can run only once.
			new ImageLoadTask().execute();
		}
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

	private File[] getPath()
	{
		// Creating the folder first lets listFiles list it; the caller treats null and an empty
		// array alike.
		dirpath="/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		
		if(file.exists() == false)
			file.mkdirs();
		
		File[] files = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath);

		return files;
	}
		
	@Override
	protected void onStart() {
		Log.v(TAG,"onStart() called ! ");
		int width = (int)MyDefinition_2.SCREEN.width;
		
		// Rebuilt on every start, so covers added while the user was away show up.
		File [] filelist = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this,filelist,width);	
		
		gridview = (GridView)findViewById(R.id.gridview);

		// Single-album mode keeps one hidden column; onResume shows it again when the user returns
		// from the album.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position indexes fFileList, the same array the adapter was built from.
				startBrowse(arg2);				
			}
		});
		
		super.onStart();
	}
	
	private void startBrowse(int iPos) 
	{
		Log.i(TAG,"iPos=" + iPos);
		
		// Scans the folder only if no list was built yet, as when onCreate calls this before
		// onStart has run.
		if(fFileList == null)
			getZipPath();
		else
			Log.i(TAG,"startBrowse.fileList=null");
		
		if(fFileList != null)
			Log.i(TAG,"file.size=" + fFileList.length);
		else
			Log.i(TAG,"fileList=null");
			
		// Guards an empty folder: with no covers, startBrowse(0) from onCreate returns here
		// because 0 >= 0.
		if (iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		
		// the album folder has the same name as its cover image, without the extension
		int iLast = strFoldPath.lastIndexOf(".");
		// Example: /x/Red_Cars.jpg becomes /x/Red_Cars.
		if(iLast > -1)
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
	 * Builds an array sized exactly to the .jpg files in strZipPath: one pass counts and the
	 * second fills. For example, a.jpg, B.JPG, c.png and a subfolder give a two-entry array. Order
	 * follows listFiles, and the result is also kept in fFileList for startBrowse.
	 */
	private File[] getZipPath()
	{
		File file = new File(strZipPath);
		File[] files = file.listFiles();
		// listFiles gives null for a missing folder or a path that is not a folder; an empty array
		// keeps the loops and the adapter working.
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		
		for(int i=0; i<files.length;i++)
		{
			File f = files[i];
			if(f.isFile() == true)
			{
				String strFileName = f.getName();
				// Upper-casing makes the match case-insensitive, so .jpg and .Jpg both count.
				if(strFileName.toUpperCase().endsWith(".JPG") == true)
				{
					iFileCount++;
				}
			}
		}
		
		Log.v(TAG," iFileCount = " + iFileCount);

		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i=0; i<files.length;i++)
		{
			File f = files[i];
			if(f.isFile() == true)
			{
				String strFileName = f.getName();
				if(strFileName.toUpperCase().endsWith(".JPG") == true)
				{
					fFileList[iFileCount] = f;	
					iFileCount++;
				}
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
		
		// The shared thumbnail list is emptied when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}


	/**
	 * Rate-or-quit dialog: the positive button kills the whole process. The negative one opens
	 * this app's store page by package name, then finishes the activity.
	 */
	public void quitSystem()
	{
		getPackageManager();
		final String packagename=getPackageName();
		new AlertDialog.Builder(CategoryActivity01.this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){
			public void onClick(
					DialogInterface dialog, int whichButton)
			{
				    android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener(){
			public void onClick(
					DialogInterface dialog, int whichButton)
			{
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				startActivity(localIntent);
			    finish();
			}
		})
		.show();
   }	
	/**
	 * Plain quit dialog: yes kills the process, and no just closes the dialog.
	 */
	public void quitSystemNoRate()
	{

		new AlertDialog.Builder(CategoryActivity01.this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)

		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){

			public void onClick(
					DialogInterface dialog, int whichButton)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
    	.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
	   		
	   		public void onClick(
	   				DialogInterface dialog, int whichButton)
	   		{
	   			
	   		}	
    	}
    	)
    	.show();	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back never reaches the default handler, so the activity is not finished; returning true
		// consumes the key and a dialog decides instead.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			switch(keyCode)
			{
				default:
				case KeyEvent.KEYCODE_BACK:
				{
					// A string resource selects the dialog: "Y" in any letter case gives the
					// rating dialog.
					String str = getResources().getString(R.string.b_crate_on);
					
					if(str.toUpperCase().equals("Y"))
					{
						quitSystem();
					}else
					{
						quitSystemNoRate();
					}				
					flag = true;
				}	
				break;
			}
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	/**
	 * Creates the thumbnail, image, change and temp folders if they are missing, then deletes the
	 * entries of the temp folder.
	 */
	private void CreateFolder()
	{
		File shumb = new File("/sdcard/jjwallpapers/images/sm/");
		File lg = new File("/sdcard/jjwallpapers/images/");
		File ch = new File("/sdcard/jjwallpapers/images/change/");
		File temp = new File("/sdcard/jjwallpapers/temp/");
		if(shumb.exists() == false)
		{
			shumb.mkdirs();
		}	
		
		if(lg.exists() == false)
		{
			lg.mkdirs();
		}
		if(ch.exists() == false)
		{
			ch.mkdirs();
		}
		if(temp.exists() == false)
		{
			temp.mkdirs();
		}
		
		File f = new File("/sdcard/jjwallpapers/temp/");
		File[] files = f.listFiles();
		if(f.exists() == true)
		{
			for(int i =0; i< files.length;i++)
			{
				files[i].delete();
			}
		}
	}
	/**
	 * Runs the index download off the main thread. onPostExecute always sends PARSER_FINISH, so
	 * the progress views hide and the list screen or a toast follows even when nothing was
	 * fetched.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			
			if(JudgeNetwork() == true)
			{
				Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
				// The fetch happens only while the cached list is empty; after that, clicks just
				// show the cached entries again.
				if(info_list.list.size() == 0)
				{
					// Posted through the handler because this runs on the background thread.
					sendMessge(PARSER_START);
					xmlparser();
				}
			}else
			{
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
	 * Reports whether an active network is available and connected, and stores the opposite in the
	 * shared no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean bFlag = true;
		ConnectivityManager conManger = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conManger.getActiveNetworkInfo();
		
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) 
		{   
			MyDefinition_2.StateJudge.no_network = false;

		}else
		{
			MyDefinition_2.StateJudge.no_network = true;
			bFlag = false;
		} 
		return bFlag;
	}
	private void sendMessge(int arg)
	{
		// obtainMessage takes a pooled Message already targeted at handler; arg1 carries the code.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	private void init()
	{
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	/**
	 * Downloads the XML index and replaces pinfolist with the parsed result. A non-200 reply or a
	 * caught parse or I/O error leaves pinfolist unchanged and posts PARSER_FINISH.
	 */
	private void xmlparser()
	{
		try {
  			  
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";

  			Log.v(TAG,"index_url = " + index_url);
  			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = 
  				(HttpURLConnection) imageUrl.openConnection();
  			
			// Connecting gives up after 6000 ms with an IOException, which is caught below.
			conn.setConnectTimeout(6000);
  		
			if(conn.getResponseCode() == 200){
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();  
				MySAXParser saxp = new MySAXParser();
				saxp.parse(input);
				pinfolist = saxp.getResult();
				Log.v(TAG,""+pinfolist.size());

				input.close();
			}else{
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
	protected void onResume() {
		// The first resume follows onCreate; only later ones, after returning from another screen,
		// reveal the grid hidden in single-album mode.
		if(bResume == false)
		{
			bResume = true;
		}else
		{
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
		
	}
}
