/*
 * Shows a grid of the JPG files found in the folder named by the launching intent's "part" extra,
 * and tapping one opens BrowseGallery01 on the folder named after that file. getZipPath fills
 * fFileList, which onStart hands to CategoryAdapter01 and which startBrowse indexes by grid
 * position. The more button runs ImageLoadTask, which checks the network and, only while the
 * static info_list is empty, downloads and parses an XML index into the static pinfolist off the
 * main thread. The task reaches the UI only through handler messages keyed by arg1, and
 * PARSER_FINISH passes a non-empty list on to LVCategoryActivity. The save button opens
 * ThumbActivity when saved thumbnails exist, and back always shows a quit dialog.
 */
package com.sytabex.christmas.ZipWay;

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
import com.sytabex.christmas.R;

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
	/**
	 * The handler switches on Message.arg1 against these codes, and xmlparser sends the literal 4
	 * on failure, so PARSER_FINISH must keep the value 4.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	/**
	 * Static, so a parsed list outlives this activity instance; xmlparser replaces it with the
	 * parser's result instead of adding to it.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static and shared across instances; once the handler has stored pinfolist in it,
	 * ImageLoadTask sees a non-empty list and skips the download on later presses.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	
	private Button save_btn = null;
	private Button more_btn = null;
	
	/**
	 * Separate from progressBar declared lower down: only init assigns this one, while
	 * showProgress and dismissProgress work on progressBar.
	 */
	private ProgressBar progressbar;
	private AdView adView;
	private String TAG = "CategoryActivity01";
	/**
	 * Set in onCreate from the launching intent's "part" extra and read by getZipPath, which
	 * builds a File from it, so the extra must be present.
	 */
	private String strZipPath = "";
	/**
	 * Filled only by getZipPath; onStart passes the same array to the grid adapter, so a grid
	 * position indexes it directly in startBrowse.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycategory);
		strZipPath = this.getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		// The ad is requested even when the layad container is missing; it is then just never
		// attached to the screen.
		adView = new AdView(CategoryActivity01.this,MyDefinition_2.ADTYPE.adsize ,"YOUR_AD_UNIT_ID");
		if(adView != null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);	
			if(layout != null)
				layout.addView(adView);
			else
				Log.v(TAG,"layout is null");
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		// progressBar and txtProgress must be found before dismissProgress below, which hides both
		// so the progress UI starts invisible.
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		// CreateFolder makes sure the storage folders exist and empties the temp folder before
		// anything reads them.
		CreateFolder();
		// In single-album mode the first JPG's folder opens at once; onStart has not run yet here,
		// so startBrowse fills fFileList itself by calling getZipPath.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			startBrowse(0);
		Log.v(TAG, "onCreate() called ! ");
	}
	
	/**
	 * Opens ThumbActivity only when getPath finds at least one entry in the saved-thumbnail
	 * folder; the toast duration 0 equals Toast.LENGTH_SHORT.
	 */
	private class SaveButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			File[] flist = getPath();
			if(flist != null && flist.length > 0){				
				Intent intent = new Intent().setClass(CategoryActivity01.this, com.WelmeTo.ThumbActivity.class);
				CategoryActivity01.this.startActivity(intent);
			}
			else
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, 0).show();
		}
	
	}
	
	/**
	 * A new task is made per click because an AsyncTask instance can be executed only once.
	 */
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}
	
	/**
	 * doInBackground runs off the main thread, so it never touches views and reports through
	 * sendMessge; onPostExecute always sends PARSER_FINISH, even after NO_NETWORK or when the
	 * download was skipped.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// Downloads only while the shared list is empty; e.g. on a second press after a
				// successful load nothing is fetched, and the PARSER_FINISH from onPostExecute
				// opens the list screen with the earlier pinfolist.
				if(info_list.list.size() == 0){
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
	
	private void init(){
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	
	/**
	 * Created on the main thread as a field, so handleMessage runs there and may change views for
	 * messages sent from the background task.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.arg1){
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// Decides by pinfolist alone, so data loaded by an earlier run still opens the
				// list screen even when the current run found no network; setList runs before
				// putExtra so the extra carries the current list.
				if(pinfolist.size()>0){
					Intent intent2 = new Intent().setClass(CategoryActivity01.this, com.WelmeTo.LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent2.putExtra("info_list", info_list);
					CategoryActivity01.this.startActivity(intent2);
					CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
				break;
			default:
				break;
			}		
		}
	};
	
	private void dismissProgress(){
		
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
		
	}
	
	
	/**
	 * Creates the saved-thumbnail folder when missing, so listFiles returns an array rather than
	 * null for a missing folder; the path is also kept in the dirpath field.
	 */
	private File[] getPath(){          //list the saved thumbnails
		dirpath="/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if(!file.exists()){
			file.mkdirs();
		}
		File[] flist = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return flist;
	}
	
	/**
	 * Runs on every return to the screen, so the grid is rebuilt from a fresh getZipPath scan and
	 * picks up added or removed JPGs. In single-album mode the grid is one column and stays hidden
	 * until onResume shows it.
	 */
	@Override
	protected  void onStart(){
		Log.v(TAG, "onStart() called ! ");
		int wid = (int)MyDefinition_2.SCREEN.width;
	    File[] flist = getZipPath();
		CategoryAdapter01 initadapter = new CategoryAdapter01(CategoryActivity01.this, flist, wid);
		
		gridview = (GridView)findViewById(R.id.gridview);
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
			}
		gridview.setAdapter(initadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v,int position, long id){
				startBrowse(position);
			}
			});
		super.onStart();
	}
	
	/**
	 * Turns the chosen JPG into its sibling folder by cutting the path at the last dot, e.g.
	 * .../Snow.jpg becomes .../Snow, and opens BrowseGallery01 at position 0 there. A position
	 * past the end of fFileList, or an empty list, opens nothing.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos"+"="+iPos);
		if (fFileList == null)
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");

		if (fFileList != null) {
			Log.i(TAG, "file.size=" + fFileList.length);
		} else
			Log.i(TAG, "fileList=null");
		if (fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1)
			strFoldPath = strFoldPath.substring(0, iLast);
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}
	
	/**
	 * Scans strZipPath twice, first counting then filling, so fFileList is sized exactly. Only
	 * plain files whose upper-cased name ends in .JPG qualify: a.jpg and B.Jpg count, c.jpeg and
	 * folders do not. A missing or unreadable folder gives an empty array, never null.
	 */
	private File[] getZipPath(){
		File flist = new File(strZipPath);
		File[] file = flist.listFiles();
		if (file == null)
			file = new File[0];
		int iFileCount = 0;
		for (int i = 0; i < file.length; i++) {
			File f = file[i];
			if (f.isFile()) {
				String strName = f.getName();
				strName = strName.toUpperCase();
				if (strName.endsWith(".JPG"))
					iFileCount++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i = 0; i < file.length; i++) {
			File f = file[i];
			if (f.isFile()) {
				String strName = f.getName();
				strName = strName.toUpperCase();
				if (strName.endsWith(".JPG")) {
					fFileList[iFileCount] = f;
					iFileCount++;
				}
			}
		}
		return fFileList;

	}
	
	/**
	 * The ad view is released first, while the activity is still alive, and the static thumb_list
	 * shared through MyDefinition_2 is emptied after super.onDestroy.
	 */
	protected void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	/**
	 * Rating variant of the quit dialog: the positive button ends the whole process at once, and
	 * the negative one opens this package's store page with a VIEW intent and finishes the
	 * activity.
	 */
	public void quitSystem(){
		getPackageManager();
		final String packagename = getPackageName();
		AlertDialog.Builder betterQuitDialog = new AlertDialog.Builder(this).setTitle(
		getResources().getString(R.string.txt_cquit_title)).setMessage(
		getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon);
		betterQuitDialog.setPositiveButton(
		getResources().getString(R.string.btn_crate_quit),
		new DialogInterface.OnClickListener()
		{

		public void onClick(DialogInterface dialog, int whichButton)
		{
		android.os.Process.killProcess(android.os.Process.myPid());
		}
		});
		betterQuitDialog.setNegativeButton(
		getResources().getString(R.string.btn_crate),
		new DialogInterface.OnClickListener()
		{
		public void onClick(DialogInterface dialog, int whichButton)
		{

		Intent localIntent = new Intent("android.intent.action.VIEW",
		Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
		startActivity(localIntent);
		finish();
		}
		}).show();
	}
	
	/**
	 * Plain quit dialog: yes ends the process; no has an empty handler, so the dialog just closes
	 * and the activity stays.
	 */
	public void quitSystemNoRate()
	{
		AlertDialog.Builder betterQuitDialog = new AlertDialog.Builder(
		this).setTitle(
		getResources().getString(R.string.txt_cquit_title)).setMessage(
		getResources().getString(R.string.txt_cquit_body)).setIcon(R.drawable.icon);
		betterQuitDialog.setPositiveButton(
		getResources().getString(R.string.txt_yes),
		new DialogInterface.OnClickListener()
		{
		public void onClick(DialogInterface dialog, int whichButton)
		{
		android.os.Process.killProcess(android.os.Process.myPid());
		}

		});
		betterQuitDialog.setNegativeButton(
		getResources().getString(R.string.txt_no),
		new DialogInterface.OnClickListener()
		{

		public void onClick(
		DialogInterface dialog, int whichButton)
		{

		}
		}).show();
	}
	
	/**
	 * Back is always consumed by returning true, so the default back handling never closes the
	 * activity. The b_crate_on resource picks the dialog and is compared case-insensitively, e.g.
	 * "y" shows the rating one. Other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if(strRateYes.toUpperCase().equals("Y")){
					quitSystem();
					}
				else
					quitSystemNoRate();
				b = true;
				}
			else
				b = super.onKeyDown(keyCode, event);
			}
		else
			b = super.onKeyDown(keyCode, event);
		return b;
	}
	
	private TextView tv_title = null;
	private String dirpath;
		
	/**
	 * Creates the four working folders when missing, then deletes each entry directly inside the
	 * temp folder; File.delete removes only files and empty folders, so non-empty subfolders stay.
	 */
	private void CreateFolder(){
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
		File[] flist = file.listFiles();
		if(file.exists()){
			for(int i =0;i<flist.length;i++){
				flist[i].delete();
			}
		}
	}
	
    /**
     * Counts the network as up only when an active network exists and is both available and
     * connected, and mirrors the answer into MyDefinition_2.StateJudge.no_network.
     */
    private boolean JudgeNetwork(){
		boolean bResult = false;
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			bResult = true;
			}
		else{
			MyDefinition_2.StateJudge.no_network = true;
			bResult = false;
			}
		return bResult;
	}
    
	
	/**
	 * obtainMessage takes a pooled Message bound to handler; only arg1 is set, which is what
	 * handleMessage switches on. It can be called from the background thread because delivery
	 * happens on the handler's thread.
	 */
	private void sendMessge(int keyflag){
		Message msg = handler.obtainMessage();
		msg.arg1 = keyflag;
		handler.sendMessage(msg);
	}

	/**
	 * Fetches the XML index over HTTP with a 6-second connect timeout and parses it with
	 * MySAXParser only on response 200, replacing pinfolist. Any other response, or a parser or
	 * I/O exception, sends PARSER_FINISH and leaves pinfolist as it was.
	 */
	private void xmlparser(){
		try{
    		String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
    		Log.v(TAG, "index_url = " + index_url);
    		URL imageUrl = new URL(index_url);
    		HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
    		conn.setConnectTimeout(6000);
    		if(conn.getResponseCode() == 200){
    			System.out.println(conn.getContentLength());
    			InputStream input = conn.getInputStream();
    			MySAXParser saxParser = new MySAXParser();
    			saxParser.parse(input);
    			
    			pinfolist = saxParser.getResult();
    			Log.v(TAG, "" + pinfolist.size());
    			input.close();
    			}
    		else{
    			sendMessge(4);
    			}
    		conn.disconnect();
    		}
		catch (ParserConfigurationException e){
			e.printStackTrace();
			sendMessge(4);
			}
		catch (SAXException e){
			e.printStackTrace();
			sendMessge(4);
			}
		catch (IOException e){
			e.printStackTrace();
			sendMessge(4);
			}
	}
	
	/**
	 * False until the first onResume, which follows onCreate and onStart; later resumes, such as
	 * returning from the gallery opened in onCreate, make the grid visible in single-album mode.
	 */
	private boolean bResume=false;
	protected void onResume(){
		if (!bResume){
			bResume=true;
			super.onResume();
			}
		else{
			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				gridview.setVisibility(View.VISIBLE);
				}
			super.onResume();
			}
	}
	
}
