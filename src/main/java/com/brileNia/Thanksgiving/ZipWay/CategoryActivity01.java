/*
 * Shows the JPG files of the folder named by the "part" extra as a grid, and opens the gallery
 * browser for the folder that shares a tapped file's name. A save button opens the saved-images
 * screen when the local thumbnail folder has entries. A more button runs a background task that
 * downloads and parses an XML index into the static pinfolist, and reports back by posting codes
 * to the handler on the main thread, which then opens the list screen. Back opens a quit dialog,
 * with or without a rating choice depending on a string resource. An ad view is attached in
 * onCreate and destroyed in onDestroy.
 */
package com.brileNia.Thanksgiving.ZipWay;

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
import com.brileNia.Thanksgiving.R;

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

	private Button save_btn = null ;
	private Button more_btn = null ;
	private String TAG = "CategoryActivity01" ;
	/**
	 * Directory taken from the "part" extra; getZipPath lists the JPG files in it.
	 */
	private String strZipPath ="" ;	
	private String dirpath ;
	private TextView tv_title ;
	/**
	 * Filled by getZipPath and indexed by startBrowse with grid positions; onStart hands this same
	 * array to the adapter, so a grid position and an array index name the same file.
	 */
	private File []fFileList = null ;
	private GridView gridview = null ;
	private boolean  bResume = false ; 
	/////////////////////////////////从网上获取图片 数据链表///////////////
	public static List<PictureInfo>  pinfolist = new ArrayList<PictureInfo>() ;
	/**
	 * ImageLoadTask downloads only while this holds an empty list; the handler fills it, so later
	 * taps reuse the parsed entries without another download.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private ProgressBar progressbar ;
	
	/**
	 * These codes travel in Message.arg1, which is the field the handler switches on.
	 */
	public static final int NO_NETWORK = 2 ;
	public static final int PARSER_START = 3 ;
	public static final int PARSER_FINISH = 4 ;
	
	private  ProgressBar progressBar ;
	private  TextView txtProgress;	
	  /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycategory);
		
		strZipPath = getIntent().getStringExtra("part") ; 
		System.out.println(strZipPath) ;
		Log.v(TAG," strZipPath = "+strZipPath) ;
		
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID") ;
		if(adView != null)
		{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad) ;
			if(layout != null)
				layout.addView(adView) ;
			else
				Log.v(TAG,"layout is null") ;
			adView.loadAd(new AdRequest()) ;
		}
		
		
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title) ;
		tv_title.setText(getResources().getString(R.string.app_name)) ;
		
		save_btn = (Button)findViewById(R.id.save_btn) ;
		more_btn = (Button)findViewById(R.id.more_btn) ;
		
		
		
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		
		// The progress views stay hidden until the handler receives PARSER_START.
		dismissProgress() ;
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init() ;
		//创建文件夹
		CreateFolder();
		
		// In single-album mode the first entry opens at once; onStart has not run yet, so
		// startBrowse fills fFileList itself.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{	
			 startBrowse(0)	;			
		}
		

		Log.v(TAG,"onCreate() called ! ") ;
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
		txtProgress.setText("0%");
	}
	
	/**
	 * Sets dirpath and creates the folder if it is absent before listing it; the save listener
	 * treats a null or empty result as nothing saved.
	 */
	private File[] getPath()
	{
		File[] list ;
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		
	File dir = new File(dirpath);
		
		if(!dir.exists())
		{
			dir.mkdirs();
		}
		
		list = dir.listFiles();
		Log.v(TAG,"getZipPath dirpath = " +dirpath ) ;
		return list ;
	}
	
	
	/**
	 * The adapter is rebuilt on every start, so files added while the activity was stopped show
	 * up, and fFileList is refreshed to match.
	 */
	@Override
	protected void onStart() {
		Log.v(TAG,"onStart() called ! ") ;
		int width = (int)MyDefinition_2.SCREEN.width ;
		
		File[] fileList = getZipPath() ;
		CategoryAdapter01 adapter = new CategoryAdapter01(this, fileList, width) ;
		gridview = (GridView)findViewById(R.id.gridview) ;
		
		// In single-album mode onCreate has already opened the browser, so the grid is hidden;
		// onResume shows it again when the user comes back.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);	
			gridview.setVisibility(View.INVISIBLE) ;
		}	
		
		gridview.setAdapter(adapter) ;

		
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 startBrowse(arg2)	;			
			}
	    	
	    });		
		
	
		super.onStart();		
	}
	
	
	/**
	 * Out-of-range positions or a missing list end the call without opening anything. The
	 * extension is cut from the file path, so ".../Fall_Colors.jpg" becomes ".../Fall_Colors", and
	 * that folder path is sent as "dirpath" with position 0.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG,"iPos="+iPos);
		int idx = iPos ;
		String strFoldPath = "" ;
		if(null== fFileList)
			{
				getZipPath() ;
			}
		else
		{
			Log.i(TAG,"startBrowse.fileList=null");
		}
		if(null != fFileList)
			Log.i(TAG,"file.size="+fFileList.length);
		else
			Log.i(TAG,"fileList=null");
		if (fFileList == null || idx >= fFileList.length)
			return;
		strFoldPath = fFileList[idx].getAbsolutePath() ;
		
		int iLast = strFoldPath.lastIndexOf(".") ;
		if(iLast > -1)
		{
			strFoldPath = strFoldPath.substring(0,iLast) ;
		}
		
		
		
		Intent intent = new Intent(CategoryActivity01.this,
                BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath",strFoldPath) ;

		startActivity(intent);
		
	}
	
	
	/**
	 * Two passes over the listing: the first counts matches so fFileList can be sized exactly, and
	 * the second fills it. The match ignores case and skips directories, so "a.jpg", "b.JPG" and
	 * "c.png" give an array of 2. A folder that cannot be listed gives an empty array. Order
	 * follows listFiles.
	 */
	private File[] getZipPath()
	{
		File[] list1 ;
		int iFileCount = 0 ;
		File dir = new File(strZipPath);

		// 得到该目录下的文件
		list1 = dir.listFiles();
		if (list1 == null)
			list1 = new File[0];
		for (int i = 0; i < list1.length; i++) {
			final File f = list1[i];

			// 判断是否为JPG文件
			if (f.isFile()
					&& f.getName().toUpperCase().endsWith(".JPG")
					){
				{
					iFileCount ++ ;
				}
			}
			
		}		
		Log.v(TAG," iFileCount = "+iFileCount) ;
		fFileList = new File[iFileCount] ;
		iFileCount = 0 ;
		for (int i = 0; i < list1.length; i++) {
			final File f = list1[i];
			// 判断是否为JPG文件
			if (f.isFile()
					&& f.getName().toUpperCase().endsWith(".JPG")
					){
				{
					fFileList[iFileCount++] = f ;
				}
			}
		}
		return fFileList ;
	}
	
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * 重写实现 监听手机上的按键事件
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;
		// Back is consumed by returning true, so the activity is not finished by default; the
		// dialog decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back key pressed.

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = getResources()
						.getString(R.string.b_crate_on);
				
				// The comparison ignores case, so "y" or "Y" in the resource picks the dialog that
				// has a rating button.
				if (strRateYes.toUpperCase().equals("Y"))
				{

					quitSystem();
				}
				else
				{
					quitSystemNoRate();
				}

				bResult = true;
			} else
				bResult = super.onKeyDown(keyCode, event);

		} else {
			bResult = super.onKeyDown(keyCode, event);		
		}

		return bResult;
	}
// 带评价的 退出程序	
	public void quitSystem() {

		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								android.os.Process.killProcess(android.os.Process.myPid());

							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent localIntent = new Intent(
										"android.intent.action.VIEW", Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
								finish();

							}
						}).show();
	}

	// 不带评价的退出程序
	public void quitSystemNoRate() {
	
		new AlertDialog.Builder(this)
		  	.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {		
								
								android.os.Process.killProcess(android.os.Process.myPid());

							}
						})
				.setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();		
	}


	
	/**
	 * Creates the four folders the screens use, then deletes the direct entries of temp. A
	 * non-empty subfolder there stays, since File.delete returns false for it.
	 */
	private void CreateFolder() {
		File dir_sm = new File("/sdcard/jjwallpapers/images/sm/");// 创建文件夹sm
		File dir_lg = new File("/sdcard/jjwallpapers/images/");// 创建文件夹images
		File dir_cg = new File("/sdcard/jjwallpapers/images/change/");// 创建文件夹change
		File dir_tp= new File("/sdcard/jjwallpapers/temp/");// 创建文件夹temp
		
		if (!dir_sm.exists()) {
			dir_sm.mkdirs();
		}
		
		if (!dir_lg.exists()) {
			dir_lg.mkdirs();
		}
		if (!dir_cg.exists()) {
			dir_cg.mkdirs();
		}
		if (!dir_tp.exists()) {
			dir_tp.mkdirs();
		}

		// 清空temp文件夹
		File dirTemp = new File("/sdcard/jjwallpapers/temp/");
		File[] listFile = dirTemp.listFiles();
		if (dirTemp.exists()) {
			for (int i = 0; i < listFile.length; i++) {
				listFile[i].delete();
			}
		}

	}

	
	/**
	 * Besides returning the result, it records it in the shared no_network flag. The network
	 * counts only when an active network is both available and connected.
	 */
	private boolean JudgeNetwork()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
		
		if(netinfo != null && netinfo.isAvailable()&& netinfo.isConnected())
		{
	
			
			MyDefinition_2.StateJudge.no_network = false ;
			return true ;
		}else
		{
			MyDefinition_2.StateJudge.no_network = true ;
			return false ;
		}
	}
	
	
	  /**
	   * Built when the activity is constructed on the main thread, so handleMessage runs there and
	   * may touch views; the background task reaches the UI only through this handler.
	   */
	  Handler handler = new Handler(){


			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
								
				switch(msg.arg1)
				{
				case NO_NETWORK:
						Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show() ;
						break;
				case PARSER_START:
					    showProgress();
					break ;
				case PARSER_FINISH:
					{				  
					    dismissProgress() ;			
					    // An empty list after parsing is reported with the no-network toast
					    // instead of opening the list screen.
					    if(pinfolist.size() > 0)
					    {
					    	Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					    	info_list.setList(pinfolist);
					    	intent.putExtra("info_list", info_list);
					    	startActivity(intent);
					    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					    }
					    else{
					    	Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show() ;
					    }
					    }
					    break ;
				default: break ;				
				}							
			}
		  
	  };
	  
		/**
		 * doInBackground runs off the main thread. onPostExecute always posts PARSER_FINISH, so
		 * when the list is already cached the task skips the download and goes straight to
		 * reopening the list screen with the existing entries.
		 */
		public  class ImageLoadTask extends AsyncTask<Void, Void, Void>
		{

			@Override
			protected Void doInBackground(Void... params) {
				if(JudgeNetwork())
				{
					Log.v(TAG,"info_list.list.size() = "+info_list.list.size()) ;
					if(info_list.list.size() == 0)
					{
						 sendMessge(PARSER_START);
						xmlparser() ;				
					}
				}
				else
					sendMessge(NO_NETWORK) ;
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);	
				sendMessge(PARSER_FINISH) ;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
		}
	  
	  
	/**
	 * Takes a pooled Message and puts the code in arg1; it can be called from the background
	 * thread because delivery happens on the handler's thread.
	 */
	private void sendMessge(int arg)
		{
			Message msg = handler.obtainMessage();
			msg.arg1 = arg ;
			handler.sendMessage(msg );
		}
		
	/**
	 * Opens the saved-images screen only when the local thumbnail folder has at least one entry;
	 * otherwise it shows a toast.
	 */
	private class  SaveButtonListener implements View.OnClickListener
	{
		public void onClick(View v) {
			File[] flist = getPath();
			if (flist != null && flist.length>0)
			{
				//转到已下载目录界面
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
		    	startActivity(intent);
			}
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show() ;
			}
		}
	}	
	
		private class MoreButtonListener implements View.OnClickListener
		{
			public void onClick(View v) {
				// Each tap starts a new task instance, because an AsyncTask can be executed only
				// once.
				new ImageLoadTask().execute() ;
			}
		
	}
	
			private void init()
			{
				progressbar = (ProgressBar)findViewById(R.id.progress_bar);
			}
				
			private AdView adView ;
			
			/**
			 * Runs on the background thread. It waits up to 6000 ms to connect and parses only a
			 * 200 response, whose result replaces pinfolist. A non-200 response or any exception
			 * posts PARSER_FINISH and leaves pinfolist as it was.
			 */
			private void xmlparser()
			{
				String index_url = null;
				try{
					index_url = "http://content.example/wallpaperhznew/index1.xml";
					Log.v(TAG,"index_url = " +index_url) ;
					URL imageUrl = new URL(index_url);			
					HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setConnectTimeout(6000);		
					if(conn.getResponseCode() == 200)
					{	
						System.out.println(conn.getContentLength()) ;
						InputStream input = conn.getInputStream();
						MySAXParser saxParser = new MySAXParser();
						saxParser.parse(input);
						pinfolist = saxParser.getResult();		
						Log.v(TAG,"" + pinfolist.size()) ;
						input.close();
					}else
					{
						sendMessge(PARSER_FINISH);			
					}
					conn.disconnect();
				}catch(ParserConfigurationException e){
					e.printStackTrace();
					sendMessge(PARSER_FINISH);
				}catch(SAXException e){
					e.printStackTrace();	
					sendMessge(PARSER_FINISH);
				}catch (IOException e) {
					e.printStackTrace();
					sendMessge(PARSER_FINISH);
				}
			}

			/**
			 * The first resume follows onCreate and onStart and only sets the flag. Later resumes,
			 * such as returning from the browser, make the grid visible again in single-album
			 * mode.
			 */
			@Override
			protected void onResume() {
				if(false == bResume)
				{
					bResume = true ;
					
					super.onResume();
				}else
				{
					if(MyDefinition_2.ThumbImages.bSingleAlbum)
						gridview.setVisibility(View.VISIBLE) ;
					super.onResume();
				}
			}
		
}
