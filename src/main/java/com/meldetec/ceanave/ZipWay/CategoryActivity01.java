/*
 * Shows a grid of the JPG files found in the directory passed in the "part" extra, and tapping a
 * cell opens BrowseGallery01 on the folder that has the same path as that image minus its
 * extension. getZipPath fills fFileList, and onStart hands that same array to CategoryAdapter01,
 * so a grid position indexes straight into fFileList. The More button starts ImageLoadTask, which
 * checks the network and, when the static info_list holds nothing, downloads and SAX-parses a
 * remote XML index into the static pinfolist. Progress and outcome are posted as arg1 codes to the
 * main-thread handler, which on PARSER_FINISH opens LVCategoryActivity or shows a toast. The Back
 * key is taken over to show a quit dialog.
 */
package com.meldetec.ceanave.ZipWay;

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
import com.meldetec.ceanave.R;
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
	 * Codes carried in Message.arg1 and dispatched by handler's switch.
	 */
	public final static int NO_NETWORK=2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private Button save_btn = null;
	private Button more_btn = null;
	private AdView adView;
	private String TAG="CategoryActivity01";
	private String strZipPath = "";
	/**
	 * Filled by getZipPath; entries are in the same order as the grid cells, which is what lets
	 * startBrowse index it by grid position.
	 */
	private File[] fFileList = null;
	
	/**
	 * Static, so it outlives this activity; xmlparser replaces it with the parse result and the
	 * PARSER_FINISH case reads it.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Once the handler stores a non-empty list here, later ImageLoadTask runs see a non-empty
	 * info_list.list, skip the download and reuse pinfolist.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private String dirpath;
	private ProgressBar progressbar;
	private TextView tv_title;
	private GridView gridview = null;
	/**
	 * Separates the first onResume after creation from later returns to this activity.
	 */
	private boolean bResume = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		// Directory that getZipPath scans for images.
		strZipPath = getIntent().getStringExtra("part");
		
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = "+strZipPath);
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null){
			final RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if(layout != null ){
				layout.addView(adView);
			}else{
				Log.v(TAG,"layout is null");
			}
			adView.loadAd(new AdRequest());
			
			
		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress widgets stay hidden until a PARSER_START message arrives.
		dismissProgress();
		// 给右键添加事件监听器
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		
		// Runs before any browsing starts, so the working directories exist and the temp directory
		// has been emptied.
		CreateFolder();
		

		
		/* 单图册，直接跳转 */
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// onStart has not run yet at this point, so fFileList is still null and startBrowse
			// scans the directory itself.
			startBrowse(0);	
		}		

		
		Log.v(TAG, "onCreate() called ! ");
		
	}
	
	
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	
	/**
	 * Lists the saved small-image directory, creating it first if absent; the Save button uses a
	 * non-empty result to decide whether there is anything to show.
	 */
	private File[] getPath(){
		
		dirpath ="/sdcard/jjwallpapers/images/sm/";
		 	File[] files=null;
			File file1 = new File(dirpath);
			if(file1.exists()==false){
			   if(file1.mkdirs()){}
			}	
			files = file1.listFiles();
			
			Log.v(TAG, "getZipPath" + " dirpath = "+dirpath);
			return files;
	}
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width=(int) MyDefinition_2.SCREEN.width;
		// Rescans on every onStart, so images added while another activity was in front show up on
		// return, and fFileList is replaced by the new array.
		File[] files = getZipPath();
		final CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		
		gridview = (GridView) findViewById(R.id.gridview);

		
		/* 单图册，隐藏界面 */
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// In single-album mode the grid stays built but invisible; onResume makes it visible
			// again once the user comes back from the album.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);	
		}
		
		
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				startBrowse(position);
			}
			
		});
		super.onStart();
	}
	
	/**
	 * Strips the last extension from the chosen file's path and passes it as "dirpath", e.g.
	 * /x/Sea_View.jpg becomes /x/Sea_View; "position" 0 asks the gallery to start at its first
	 * image.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos=" + iPos);

		// Scans lazily when called before onStart has produced a list.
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
		else{Log.i(TAG, "fileList=null");}
		
		/* 取得图册的目录名 */
		if (iPos >= fFileList.length)
			return;
		// Positions past the end of the list return above without starting anything.
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// getZipPath keeps only names ending in .JPG, so the last dot in the path is always the
		// one in the file name.
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1)
		{
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}
	
	/**
	 * Two passes over listFiles: the first counts regular files whose upper-cased name ends with
	 * ".JPG" (so .jpg and .Jpg match too), the second copies them into an array of exactly that
	 * size. A missing or unreadable directory gives listFiles null, which becomes an empty array
	 * here.
	 */
	private File[] getZipPath(){
		
		File file = new File(strZipPath);
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for (int i = 0; i < files.length; i++)
		{
			File tmp = files[i];
			if ((tmp.isFile()==false) || (tmp.getName().toUpperCase().endsWith(".JPG")==false))
			{
				continue;
			}
			iFileCount ++;
		}
		Log.v(TAG, " iFileCount = "+iFileCount);
		// The second loop must apply the same test as the first, or the array would be over- or
		// under-filled.
		fFileList = new File[iFileCount];
		
		iFileCount = 0;
		for (int i = 0; i < files.length; i++)
		{
			File tmp = files[i];
			if (tmp.isFile()==false
				|| tmp.getName().toUpperCase().endsWith(".JPG")==false)
			{
				continue;
			}
			fFileList[iFileCount] = tmp;
			iFileCount ++;
		}
		return fFileList;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list when this activity goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Yes ends the whole process; the other button opens this package's store page through an
	 * ACTION_VIEW intent and then finishes the activity.
	 */
	public void quitSystem(){
		String packagename = this.getPackageName();  
    	getPackageManager();
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								android.os.Process.killProcess(android.os.Process.myPid()); 
							}
						})
						.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
									    Intent localIntent=new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename+"&feature=search_result"));
										startActivity(localIntent);
										finish();
									}
								}).show();
	}
	
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(
				getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 終了します。
						android.os.Process.killProcess(android.os.Process.myPid()); 
					}
				})
				.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					// Does nothing, so the dialog just closes and the activity stays.
					public void onClick(DialogInterface dialog,int whichButton) {
					}
				}).show();
	}
	//当push按下Back时会回调此方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Returning true consumes Back, so the activity is not finished by default and only the
		// dialog buttons end it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
        	if (keyCode == KeyEvent.KEYCODE_BACK)
    		{ 
    			String str="";
    			str=getResources().getString(R.string.b_crate_on);
    			// The b_crate_on resource chooses the dialog; "y" or "Y" picks the one with the
    			// rating button.
    			if (str.toUpperCase().equals("Y") )
    			{
    				quitSystem();
    			}
    			else
    			{
    				quitSystemNoRate();
    			}
            	return true; 
    		}
            else
            {
            	return super.onKeyDown(keyCode, event);
            }	
			
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	/**
	 * Creates the four working directories if absent, ignoring mkdirs results, then deletes each
	 * entry directly inside temp; File.delete cannot remove a non-empty subdirectory, so those
	 * stay.
	 */
	private void CreateFolder()
	{
		File sm_dir=new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir=new File("/sdcard/jjwallpapers/images/");
		File cg_dir=new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir=new File("/sdcard/jjwallpapers/temp/");
		if(sm_dir.exists()==false){
			if(sm_dir.mkdirs()){}
		}
		if(lg_dir.exists()==false){
			if(lg_dir.mkdirs()){}
		}
		if(cg_dir.exists()==false){
			if(cg_dir.mkdirs()){}
		}
		if(tp_dir.exists()==false){
			if(tp_dir.mkdirs()){}
		}
		File file1 = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file1.listFiles();
		if(file1.exists()){
			for(int i=0;i<files.length;i++){
						files[i].delete();
				}
			}
	}
		
	/**
	 * Besides returning whether an active network is connected, it records the answer in the
	 * shared StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork(){
		boolean where = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected())
		{
			where = true;
			MyDefinition_2.StateJudge.no_network=false;
		}else{
			MyDefinition_2.StateJudge.no_network=true;
		}
		return where;
	}
	/*
	 * handleMessage
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1)
			{
				case NO_NETWORK:
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					break;

				case PARSER_START:
					showProgress();
					break;

				case PARSER_FINISH:
					dismissProgress();
					// A non-empty result is wrapped into info_list and passed as an extra; an
					// empty one, whether from no network or a failed parse, gets the no_network
					// toast.
					if(pinfolist.size()>0)
					{
						Intent intent= new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);
	                	info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);
	                	startActivity(intent);
	                	overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}
					else
					{
						Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
						
						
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
			File[] fList = getPath();
			if (fList != null && fList.length > 0)
			{
            	Intent intent= new Intent().setClass(CategoryActivity01.this,ThumbActivity.class);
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
		public void onClick(View v) {
			// Each tap starts a new task.
			new ImageLoadTask().execute();
			
		}
	}
	/**
	 * Only arg1 is set; handler switches on it.
	 */
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) {
		    // Returning early still lets onPostExecute post PARSER_FINISH, which then acts on
		    // whatever pinfolist already holds.
		    if(!JudgeNetwork()){
			    sendMessge(NO_NETWORK);
				return null;
			}
		    Log.v(TAG, "info_list.list.size() = "+info_list.list.size());
			// The download and the PARSER_START progress run only while no list has been cached in
			// info_list.
			if(info_list.list.size() == 0)
			{
				sendMessge(PARSER_START);
				xmlparser();	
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
	

	
	private void init() {
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
		
	}
	/**
	 * Blocking HTTP GET, called only from doInBackground; the connect timeout is 6000 ms and only
	 * a 200 response is parsed. A parse replaces pinfolist, while a non-200 response or an
	 * exception posts PARSER_FINISH and leaves pinfolist as it was.
	 */
	private void xmlparser(){
		InputStream in;
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				in = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(in);
				pinfolist = saxParser.getResult();
				Log.v(TAG, ""+pinfolist.size());
				in.close();
				
			}
			else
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
	
	@Override
	protected void onResume() 
	{
			// The first call after creation only sets the flag; later calls, after another
			// activity has covered this one, reveal the single-album grid.
			if (bResume == false)
			{
				bResume = true;
				super.onResume();
			}
			else
			{
				if (MyDefinition_2.ThumbImages.bSingleAlbum)
				{
					gridview.setVisibility(View.VISIBLE);
				}
				super.onResume();
			}
	}
}
