/*
 * Shows a grid of the JPG files found in the directory passed in the "part" extra, each cell built
 * by CategoryAdapter01, and opens BrowseGallery01 on the tapped file's path with its extension
 * removed. getZipPath fills fFileList, and startBrowse indexes that same array, so a grid position
 * and an array index refer to the same file. The more button runs ImageLoadTask, which checks
 * connectivity, then fetches and parses a remote XML index into the static pinfolist. Progress and
 * outcome reach the UI thread as Handler messages whose arg1 is NO_NETWORK, PARSER_START or
 * PARSER_FINISH. The back key opens one of two quit dialogs, and the save button opens
 * ThumbActivity only when saved images exist.
 */
package com.brileNia.autumnLeaf.ZipWay;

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
import com.brileNia.autumnLeaf.R;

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
	private Button save_btn = null;
	private Button more_btn = null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private String dirpath;
	private String TAG = "CategoryActivity01";
	private String strZipPath = "";
	private File[] fFileList = null;
	/**
	 * Static, so the parsed list outlives this activity instance; xmlparser replaces it, and the
	 * PARSER_FINISH handler copies it into info_list before passing that to LVCategoryActivity.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Once info_list.list is non-empty, ImageLoadTask skips the download and parse on later
	 * presses of the more button.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private GridView gridview = null;
	private boolean bResume = false;
	/**
	 * Message codes carried in Message.arg1 by sendMessge and dispatched in handler.
	 */
	public static final int NO_NETWORK = 2;	
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	private AdView adView;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);

		// The JPG files in this directory fill the grid; an empty or unreadable directory gives an
		// empty grid because getZipPath replaces a null listing with an empty array.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG," strZipPath = " + strZipPath);
		adView = new AdView(this,
                MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		
	   	if(adView!=null)
	   	{
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null) {
				layout.addView(adView);
			}else
			{
				Log.v(TAG,"layout is null");
			}
			adView.loadAd(new AdRequest());
	   	}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);	
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);		
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress views start hidden; PARSER_START shows them and PARSER_FINISH hides them
		// again.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());	
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		// Runs before any browsing, so the working directories exist and temp has been emptied.
		CreateFolder();
		
		
        // With a single album there is nothing to choose, so the first entry opens at once;
        // fFileList is still null here, so startBrowse lists the directory itself.
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
        {
        	startBrowse(0);
        }
        
		Log.v(TAG,"onCreate() called ! ");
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
	 * Creates the saved-image directory if needed, records it in dirpath and returns its listing,
	 * which SaveButtonListener checks for null or empty.
	 */
	private File[] getPath()
	{
	    //外部存储
		dirpath = "/sdcard/jjwallpapers/images/sm/";		
		File file = new File(dirpath);
		if(!file.exists())
			file.mkdirs();
		File[] fs = file.listFiles();	
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return fs;
	}
	
	/**
	 * Rebuilds the adapter from a fresh directory listing on every start, so files added while the
	 * activity was stopped appear; the cell width comes from MyDefinition_2.SCREEN.width.
	 */
	protected void onStart() {
		Log.v(TAG,"onStart() called ! ");
		int width = (int)(MyDefinition_2.SCREEN.width);
        File[] files = getZipPath();
    	CategoryAdapter01 adapter = new CategoryAdapter01(this,files,width);
    	gridview = (GridView) findViewById(R.id.gridview);
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
        {
        	gridview.setNumColumns(1);
        	// In single-album mode the one-column grid stays invisible until onResume shows it
        	// when the user comes back.
        	gridview.setVisibility(View.INVISIBLE);
        }
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        		// arg2 is the adapter position; the adapter and startBrowse share the array
        		// returned by getZipPath, so the index picks the tapped file.
        		startBrowse(arg2);
			}
        });
		super.onStart();
	}
	private void startBrowse(int iPos)
	{
		Log.i(TAG,"iPos="+iPos);
      	String strFoldPath = "";
      	// Lists the directory only when no listing exists yet; otherwise it reuses the array from
      	// the last onStart.
      	if(fFileList==null)
      	{
    		getZipPath();
      	}else
      	{
      		Log.i(TAG,"startBrowse.fileList=null");
      	}
      	if(fFileList!=null)
      	{
      		Log.i(TAG,"file.size="+fFileList.length);
      	}else
      	{
      		Log.i(TAG,"fileList=null");
      	}
    	// An out-of-range position, such as iPos 0 on an empty folder, returns without starting
    	// anything.
    	if (fFileList == null || iPos >= fFileList.length)
    		return;
    	strFoldPath = fFileList[iPos].getAbsolutePath();
        
    	// The gallery gets the image path without its extension, e.g. /x/Autumn_Red.jpg becomes
    	// /x/Autumn_Red, the same folder path that CategoryAdapter01 uses for the caption.
    	int iLast = strFoldPath.lastIndexOf(".");
    	if(iLast>-1)
    	{
    		strFoldPath = strFoldPath.substring(0,iLast);
    	} 
    	
        Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);
    	// Browsing always starts at position 0 of the folder.
    	intent.putExtra("position", 0);
        intent.putExtra("dirpath",strFoldPath);
        startActivity(intent);
	}
	//获取“大图”文件夹下的JPG文件
	private File[] getZipPath()
	{		
		// Counts the matching files first so fFileList can be sized exactly, then fills it in a
		// second pass. The suffix test ignores case, so a.jpg and B.JPG both count, but a
		// directory named x.jpg does not.
		File path = new File(strZipPath);     
		File[] fs = path.listFiles(); 	        
		if (fs == null)
			fs = new File[0];
		int iFileCount = 0;
		for(int i = 0;i<fs.length;i++) 
		{
			File f = fs[i];
			if (f.isFile()&& f.getName().toUpperCase().endsWith(".JPG"))
			{
				iFileCount ++;
			}
		}
		Log.v(TAG," iFileCount = " + iFileCount);
		// fFileList is replaced on each call; startBrowse and the adapter built in onStart both
		// index this array.
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i = 0;i<fs.length;i++) 
		{
			File f = fs[i];
			if (f.isFile()&& f.getName().toUpperCase().endsWith(".JPG"))
			{
				fFileList[iFileCount] = f;
				iFileCount++;	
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
        // Clears the shared thumbnail list so a later launch does not start with the previous
        // entries.
        MyDefinition_2.ThumbImages.thumb_list.clear();
	
	} 
	/**
	 * Quit dialog with a rating option: the positive button kills the whole process, and the
	 * negative button opens the app's market page for this package name, then finishes the
	 * activity.
	 */
	public void quitSystem() {
		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_crate)).setIcon(
				R.drawable.icon).setPositiveButton(getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						//启动应用市场
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="
									+ packagename + "&feature=search_result"));
						startActivity(localIntent);
						finish();
					}
				}).show();

	}

	/**
	 * Plain quit dialog: yes kills the process, and no only dismisses the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_cquit_body)).setIcon(
				R.drawable.icon).setPositiveButton(getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						//  cancel 
					}
				}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isgoback = false;
		// Back is consumed (returns true) and replaced by a quit dialog. The b_crate_on string
		// resource chooses the dialog, and "y" in either case selects the rating variant; other
		// keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = getResources().getString(
						R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				isgoback = true;
			} else {
				isgoback = super.onKeyDown(keyCode, event);
			}
		} else {
			isgoback = super.onKeyDown(keyCode, event);
		}
		return isgoback;
	}
	
	private void CreateFolder()
	{
		// mkdirs also creates missing parents, so these calls ensure images, sm, change and temp
		// all exist under /sdcard/jjwallpapers.
		File file = new File("/sdcard/jjwallpapers/images/sm/");
		File file1 = new File("/sdcard/jjwallpapers/images/");
		File file_change = new File("/sdcard/jjwallpapers/images/change/");
		File file2 = new File("/sdcard/jjwallpapers/temp/");
		if (!file.exists()) 
			file.mkdirs();
		if (!file1.exists())
			file1.mkdirs();
		if (!file_change.exists())
			file_change.mkdirs();
		if (!file2.exists())
			file2.mkdirs();
		
		// Deletes the entries in temp, so each onCreate starts with an empty temp folder.
		File file3 = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file3.listFiles();
		if (file3.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();				
			}
		}		
	}				
	
	/**
	 * Returns true only when an active network exists, is available and is connected, and stores
	 * the opposite in MyDefinition_2.StateJudge.no_network.
	 */
	private boolean JudgeNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE);
		//获取NetworkInfo对象
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
		boolean bret = false;
		if (netinfo != null && netinfo.isAvailable()) {
			//判断当前网络是否已经连接
			if (netinfo.isConnected()) {
				bret = true;
			}
		}
		if (bret == false) {
			MyDefinition_2.StateJudge.no_network = true;
		} else {
			MyDefinition_2.StateJudge.no_network = false;
		}
		return bret;
	}

	/**
	 * Safe to call from the worker thread: the handler was created with the activity on the UI
	 * thread, so handleMessage runs there and may touch views.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();				
				break;	
			// A non-empty pinfolist opens LVCategoryActivity with info_list as an extra; an empty
			// one shows the no-network toast, which also covers a failed or empty parse.
			case PARSER_FINISH:
				dismissProgress();
				if(pinfolist.size()>0)
				{					
					Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);	
					info_list.setList(pinfolist);
					intent2.putExtra("info_list", info_list);
					startActivity(intent2);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}else
				{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;			
			default:
				break;
			}
		}
	};

	private ProgressBar progressbar;
	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	/**
	 * Runs on the ImageLoadTask worker thread: fetches the index with a 6-second connect timeout
	 * and, on HTTP 200, lets MySAXParser turn the stream into the list stored in pinfolist.
	 */
	private void xmlparser() {
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);// 设置超时间为6秒
			if (conn.getResponseCode() == 200) {
				// 获取服务器响应头中的Content-Length字段值
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				// 把输入流交给SAXParser去解析
				saxParser.parse(input);
				pinfolist = saxParser.getResult();
				Log.v(TAG,""+pinfolist.size());
				input.close();
			}else
			{
				// A non-200 response and each caught exception send PARSER_FINISH here, and
				// onPostExecute sends PARSER_FINISH again when the task ends.
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();// 断开连接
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
	 * The UI gets results only through handler messages. onPostExecute sends PARSER_FINISH in
	 * every case, so with no network the toast appears, and then either an earlier pinfolist opens
	 * LVCategoryActivity or a second toast shows.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork() == true) {
				Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
				// With a list already present, no request is made; the later PARSER_FINISH reopens
				// LVCategoryActivity with the existing pinfolist.
				if(info_list.list.size() ==0)
				{					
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

	@Override
	protected void onResume() {
		// The first onResume follows onCreate and is skipped; only later ones, such as returning
		// from BrowseGallery01, make the single-album grid visible.
		if(bResume==false)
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
	private class SaveButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
	       // A null or empty listing shows the txt_no_saved toast instead of opening
	       // ThumbActivity.
	       File fs[] = getPath();
	        if(fs != null && fs.length>0){
				Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent1);
	        }else
	        Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,Toast.LENGTH_SHORT).show();   		
		}		
	}
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each press starts a new task, because an AsyncTask instance can execute only once.
			new ImageLoadTask().execute(new Void[0]);
		}		
	}
}
