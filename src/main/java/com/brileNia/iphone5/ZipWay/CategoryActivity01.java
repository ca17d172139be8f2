/*
 * Shows the JPG files found directly in the directory named by the "part" extra as a grid. Tapping
 * a cover opens BrowseGallery01 on the folder of the same name without the extension. The save
 * button opens ThumbActivity only when the saved-images folder has entries. The more button runs
 * ImageLoadTask, which checks connectivity and SAX-parses a remote index into the static pinfolist
 * on a worker thread, then reports through handler messages so the progress view, toasts and the
 * LVCategoryActivity launch happen on the main thread. The back key swaps the normal finish for a
 * quit dialog that ends the whole process.
 */
package com.brileNia.iphone5.ZipWay;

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
import com.brileNia.iphone5.R;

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
	private String TAG = "CategoryActivity01";
	private String strZipPath = "";
	private AdView adView; 
	private TextView tv_title;
	private String dirpath;
    private File[] fFileList = null;
    private GridView gridview = null;
    private ProgressBar progressBar;
	private TextView txtProgress;
	private ProgressBar progressbar;
	private Button save_btn = null;
	private Button more_btn = null;
	private boolean bResume = false;
	
	/**
	 * Static, so the parsed entries outlive this activity; ImageLoadTask downloads only while
	 * info_list.list is empty, and the PARSER_FINISH branch fills info_list from pinfolist.
	 */
	public static List<PictureInfo>pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list = new PictureInfoList();
		
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * messages posted from ImageLoadTask run here on the main thread; the message kind travels in
	 * arg1, not in what.
	 */
	Handler handler = new Handler()
    {
        public void handleMessage(Message msg){
        	super.handleMessage(msg);
        	
        	switch(msg.arg1){
        	case PARSER_FINISH:
    			dismissProgress();
    			// Success is judged only by pinfolist holding entries, so a failed download and an
    			// empty index both end in the same toast.
    			if(pinfolist.size() > 0){//数据解析成功
    				Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
    				info_list.setList(pinfolist);
    				intent2.putExtra("info_list", info_list);
    				CategoryActivity01.this.startActivity(intent2);
    				CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    			}
    			else{//数据解析失败，提示网络连接错误
    				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
    			}
        		break;
        	case PARSER_START:
                showProgress();
        		break;
        	case NO_NETWORK:
        		Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        		break;
        	default:
        		break;
        	}
        	
        }
    };
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		// The extra must be present: getZipPath builds a File from it, and the File constructor
		// throws NullPointerException on a null path.
		strZipPath = getIntent().getStringExtra("part"); 
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");
	    if(adView != null){
	      RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
	      if(layout != null){
		        layout.addView(adView);
	      }
	      else
	      {
	    	  Log.v(TAG,"layout is null");
	      }
	      adView.loadAd(new AdRequest());
	    }
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
	
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		
		progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
		txtProgress = (TextView) this.findViewById(R.id.txt_progress);
		// The progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		CreateFolder();
		// In single-album mode the first cover is opened at once; fFileList is still null here
		// because onStart has not run, so startBrowse scans the directory itself.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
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
	 * Lists the saved-images folder, creating it first, so SaveButtonListener gets an empty array
	 * rather than no folder when nothing has been saved yet.
	 */
	private File[] getPath(){
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File rootpath = new File(dirpath);
		if(!rootpath.exists()){
			rootpath.mkdirs();
		}

		File[] file = null;  
		file = rootpath.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return file;
	}

	/**
	 * The adapter is rebuilt every time the activity becomes visible, so files added or removed
	 * while it was hidden show up; getZipPath also refreshes fFileList, keeping grid positions and
	 * startBrowse indices on the same array.
	 */
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
        //gridview
        int width = (int)MyDefinition_2.SCREEN.width;
        File[] path = getZipPath();
        CategoryAdapter01 adapter = new CategoryAdapter01(this, path, width);
        gridview = (GridView) findViewById(R.id.gridview);
        if(MyDefinition_2.ThumbImages.bSingleAlbum){
        	// Single-album mode uses one column and keeps the grid hidden until onResume runs on a
        	// later return.
        	gridview.setNumColumns(1);
        	gridview.setVisibility(View.INVISIBLE);
        }
        gridview.setAdapter(adapter);
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startBrowse(arg2);
			}
        });
        
		super.onStart();
	}

	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);

		if (fFileList == null)
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");

		if (fFileList != null)
			Log.i(TAG, "file.size=" + fFileList.length);
		else
			Log.i(TAG, "fileList=null");

		// A position past the last JPG is ignored, for example position 0 when the directory holds
		// none.
		if (iPos >= fFileList.length)
			return;

		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Every entry ends in ".JPG" in some case, so the last dot is always the extension's:
		// "/x/Sunset.jpg" gives the folder "/x/Sunset", which is opened at position 0.
		int iLast = strFoldPath.lastIndexOf(".");

		if (iLast > -1) {
			strFoldPath = strFoldPath.substring(0, iLast);
		}

		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		this.startActivity(intent);
	}
	
	/**
	 * Two passes over the listing: the first counts matches so the array can be sized exactly, the
	 * second fills it in listing order. The suffix test ignores case, so "a.jpg" and "B.JPG" count
	 * while "c.png" and subdirectories do not. A missing path, or one that is not a directory,
	 * makes listFiles return null, which is turned into an empty array.
	 */
	private File[] getZipPath(){
		File path = new File(strZipPath);
		File[] file = path.listFiles();
		if (file == null)
			file = new File[0];
		
		int iFileCount = 0;
		for(int i = 0; i < file.length; i++){
			File f = file[i];
			if(f.isFile())
			{
				if(f.getName().toUpperCase().endsWith(".JPG"))
					iFileCount++;	
			}
		}

		Log.v(TAG," iFileCount = " + iFileCount);
		
		this.fFileList = new File[iFileCount];
		
		iFileCount = 0;
		File f;
		for(int i = 0; i < file.length; i++){
			f = file[i];
			if(f.isFile())
			{
				if(f.getName().toUpperCase().endsWith(".JPG"))
				{
					fFileList[iFileCount] = f;
					iFileCount++;	
				}
			}
		}		
		
		return this.fFileList;
	}
	
	/**
	 * The ad is destroyed before the superclass call, and the shared thumbnail list is cleared so
	 * the next instance starts with none.
	 */
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Yes ends the process outright instead of finishing the activity; the other button opens the
	 * app's store listing, found by package name, and then finishes.
	 */
	public void quitSystem(){
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate),new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
				Intent localIntent =
				new Intent("android.intent.action.VIEW",
						Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				CategoryActivity01.this.startActivity(localIntent);
				CategoryActivity01.this.finish();
			}
		})
		.show();
	}	
	/**
	 * Same quit dialog without the rating offer; No only closes the dialog.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
			}
		}).show();		
	}
	
	/**
	 * Back always returns true, so the system never finishes the activity itself; the string
	 * resource b_crate_on, compared case-insensitively with "Y", picks which dialog to show.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean bResult =true;
			if(keyCode == KeyEvent.KEYCODE_BACK){
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if(strRateYes.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();

			}
			return bResult;
		}else
			return super.onKeyDown(keyCode, event);
	}
	
	private class SaveButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			File[] flist = getPath();
			if(flist != null && flist.length > 0){
				Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
            	CategoryActivity01.this.startActivity(intent1);
			}
			else{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{

		public void onClick(View arg0) {
			// Each click starts a new task instance, since an AsyncTask can be executed only once.
			new ImageLoadTask().execute();
		}
		
	}
	
    /**
     * Builds the fixed folder tree on external storage, then empties the temp folder; delete
     * removes files and empty folders only, so a non-empty subfolder there stays.
     */
    private void CreateFolder(){
    	File temp = new File("/sdcard/jjwallpapers/images/sm/");
		File visit = new File("/sdcard/jjwallpapers/images/");
		File images = new File("/sdcard/jjwallpapers/images/change/");
		File cut = new File("/sdcard/jjwallpapers/temp/");
		if(!temp.exists()){
			temp.mkdirs();
		}
		if(!visit.exists()){
			visit.mkdirs();
		}
		if(!images.exists()){
			images.mkdirs();
		}
		if(!cut.exists()){
			cut.mkdirs();
		}
		
		File file = new File("/sdcard/jjwallpapers/temp/");
    	File[] fList = file.listFiles();
    	if(file.exists()){
    		for(int i = 0; i < fList.length; i++){
    			fList[i].delete();
    		}
    	}
    }	
	
	/**
	 * doInBackground runs on a worker thread and reaches the UI only through sendMessge.
	 * onPostExecute always posts PARSER_FINISH, so when entries were already parsed the click
	 * reopens the list from them without downloading again.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(JudgeNetwork() == true)
			{
				Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
				if(info_list.list.size() == 0)//第一次下载
				{
					sendMessge(PARSER_START);
					xmlparser();
				}
				else
				{
					return null;
				}
				
			}else{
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
	 * Also stores the result in the global no_network flag for other screens to read.
	 */
	private boolean JudgeNetwork(){
		//判断网络是否通畅
			ConnectivityManager cwjManager =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected())	//有网络
			{
				MyDefinition_2.StateJudge.no_network = false;
				return true;
			}
			else
			{
				MyDefinition_2.StateJudge.no_network = true;
				return false;
			}
	}
	
	/**
	 * Codes carried in Message.arg1 and dispatched by the handler.
	 */
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	public static final int NO_NETWORK = 2;
	
    private void sendMessge(int arg){
    	// obtainMessage takes a pooled Message already targeted at handler, so this works from any
    	// thread.
    	Message msg = handler.obtainMessage();
    	msg.arg1 = arg;
    	handler.sendMessage(msg);
    }
	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}
	
	private void xmlparser(){
		try {
			String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			
			// Only the connect step is limited, to 6 seconds; reading the body has no timeout.
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200){
				System.out.println(conn.getContentLength());							  
				InputStream input = conn.getInputStream();						
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// A successful parse replaces the whole static list rather than adding to it.
				pinfolist = saxParser.getResult();
				Log.v(TAG,pinfolist.size()+"");
				input.close();
			}
			else{
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}  catch (SAXException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}
	
	protected void onResume()
	{
		// The first call comes right after onCreate and changes nothing; on later returns, for
		// example back from the gallery opened in single-album mode, the hidden grid is shown.
		if(bResume == false)
		{
			bResume = true;
			super.onResume();
		}
		else
		{
			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				gridview.setVisibility(View.VISIBLE);
			}
			super.onResume();
		}
	}
	


}
