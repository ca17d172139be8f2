/*
 * Shows the .JPG files found directly in the folder named by the "part" intent extra as a grid,
 * and opens BrowseGallery01 for the folder named like the chosen image without its extension.
 * onCreate sets up the views, ad banner and buttons, and prepares the working folders under
 * /sdcard/jjwallpapers. onStart builds the grid adapter from getZipPath, which also fills
 * fFileList so that grid positions and startBrowse index the same array. The "more" button runs
 * ImageLoadTask, which checks the network and parses a downloaded XML index into the static
 * pinfolist on a worker thread. The task reports back through handler messages, and PARSER_FINISH
 * opens LVCategoryActivity when entries exist. In single-album mode the first entry opens at once,
 * and the one-column grid stays hidden until a later onResume.
 */
package com.brileNia.nationalDay.ZipWay;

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
import com.brileNia.nationalDay.R;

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
	 * These codes travel in Message.arg1 from sendMessge to the switch in handler.
	 */
	public static final int NO_NETWORK = 2;					//没有网络
	public static final int PARSER_START = 3;				//开始解析
	public static final int PARSER_FINISH = 4;				//解析完毕
	
	
	private TextView tv_title;
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	/**
	 * Folder scanned by getZipPath, taken from the "part" extra in onCreate.
	 */
	private String strZipPath = "";
	/**
	 * Holds only the matching .JPG files, in listFiles order, and is rebuilt by each getZipPath
	 * call; startBrowse indexes it with the grid position, so the grid adapter must be built from
	 * the same listing.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, so onResume can tell the first showing from a return
	 * to this screen.
	 */
	private boolean bResume = false;
	private String dirpath;
	
	/**
	 * Static result of the last XML parse; xmlparser replaces it, and handler hands it to
	 * LVCategoryActivity through info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * ImageLoadTask skips the download once this object's list is non-empty, so a later "more"
	 * click reopens the cached entries.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	
	/**
	 * Bound in init; the bar that the parse messages show and hide is progressBar.
	 */
	private ProgressBar progressbar;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycategory);
		
		strZipPath = this.getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		//导入广告banner
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null) {
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
			if(layout != null) {
				layout.addView(adView);
			} else {
				Log.v(TAG, "layout is null");
			}
			adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView) this.findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn = ((Button) findViewById(R.id.save_btn));
		more_btn = ((Button) findViewById(R.id.more_btn));
		
		progressBar = ((ProgressBar) findViewById(R.id.img_progressbar));
		txtProgress = ((TextView) findViewById(R.id.txt_progress));
		// Progress views start hidden; PARSER_START shows them and PARSER_FINISH hides them again.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		init();
		
		// Ensures the saved-image folders exist and empties the temp folder each time the activity
		// is created.
		CreateFolder();
		// onStart has not run yet here, so fFileList is null and startBrowse lists the folder
		// itself before opening entry 0.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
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
	 * Used by the save button: creates the sm folder if it is missing and returns its listing,
	 * whose null or empty result the listener turns into a toast.
	 */
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		
		//验证是文件夹是否存在，如果不存在就创建
		File path = new File(dirpath);
		if(!path.exists())
			path.mkdirs();
		
		File[] files = path.listFiles();
		
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		
		return files;
	}
	
	@Override 
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		
		int width = (int)MyDefinition_2.SCREEN.width;
		
		// Relisting on every start keeps fFileList and the adapter's array identical, even after
		// the folder contents change.
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		
		gridview = (GridView) findViewById(R.id.gridview);
		
		// In single-album mode the grid is hidden because the gallery has already been opened;
		// onResume makes it visible when the user comes back.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			    startBrowse(arg2);
				
			}
		} );
		super.onStart();
	}
	
	/**
	 * Opens BrowseGallery01 for the entry at iPos, passing the image path with its last extension
	 * removed. For example, ".../Flags.jpg" becomes ".../Flags". If there is no listing or the
	 * position is out of range, it returns without starting anything.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
		if(fFileList==null) {
			getZipPath();
		} else {
			Log.i(TAG, "startBrowse.fileList=null");
		}
		if(fFileList!=null) {
			Log.i(TAG, "file.size=" + fFileList.length);
		} else {
			Log.i(TAG, "fileList=null");
		}
		// Guards the array index; an empty folder gives a zero-length array, so any position
		// returns here.
		if(fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast>-1)
			strFoldPath = strFoldPath.substring(0, iLast);
		
	    Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);
		// The gallery always starts at its first picture; only the folder varies.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	/**
	 * Makes two passes over the listing. The first counts the regular files whose name ends in
	 * .JPG in any letter case, and the second fills an array of exactly that size in the same
	 * order. For example, a.jpg, B.JPG, c.png and a subfolder give [a.jpg, B.JPG]. A null listing
	 * becomes an empty array.
	 */
	private File[] getZipPath() {
		
		File path = new File(strZipPath);
		File[] files = path.listFiles();
		if(files == null)
			files = new File[0];
		int iFileCount = 0;
		for(int i=0; i< files.length; i++) {
			File f = files[i];
			if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG") ) {
        		iFileCount++;
        	}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i=0; i< files.length; i++) {
			File f = files[i];
			if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG") ) {
				fFileList[iFileCount] = f;
				iFileCount++;
        	}
		}
		
		return fFileList;
	}
	
	@Override
	protected void onDestroy()
	{
		// The banner is destroyed before the activity itself is torn down.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Shows an exit dialog with a rating choice: the positive button ends the whole process, and
	 * the negative button opens the store page for this package through a VIEW intent and then
	 * finishes this activity.
	 */
	public void quitSystem() {
		getPackageManager();
		String packagename = getPackageName();
		
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener()  {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent localIntent = new Intent("android.intent.action.VIEW",
						Uri
						.parse("http://market.android.com/details?id="
						+ packagename
						+ "&feature=search_result"));
						startActivity(localIntent);
						finish();
					}
				}).show();
			}
	/**
	 * Shows the plain exit dialog: "yes" ends the process, and "no" only dismisses it.
	 */
	public void quitSystemNoRate() {
		
			 new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.txt_cquit_title))
			.setMessage(getResources().getString(R.string.txt_cquit_body))
			.setIcon(R.drawable.icon)
			.setPositiveButton(getResources().getString(R.string.txt_yes),
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
			android.os.Process.killProcess(android.os.Process.myPid());
			}
			})
					.setNegativeButton(getResources().getString(R.string.txt_no),
					 new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					//取消不退出
					}
					}).show();
						}
	
	/* 按下返回键提示退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed by returning true, so the default finish never runs; the b_crate_on
		// resource, compared with "Y" regardless of case, chooses which exit dialog appears. Other
		// keys fall through to the default handling.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String Charge = getResources().getString(R.string.b_crate_on);
				Charge = Charge.toUpperCase();
				if(Charge.equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				b = true;
			}
		}
		else
			b = super.onKeyDown(keyCode, event);
		return b;
	}
		
		/*创建文件夹并清空
		 */
		private void CreateFolder() {
			// Creates the four working folders if they are absent, so later reads and writes under
			// them find a directory.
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
			// Deletes each direct entry of the temp folder on every onCreate.
			File file =  new File("/sdcard/jjwallpapers/temp/");
			File []files = file.listFiles();
			if(file.exists()) {
				for(int i=0;i<files.length;i++) {
					files[i].delete();
				}
			}
		}
		
		// 判断网络连接状态
		private boolean JudgeNetwork() {
			// Returns true only when an active network is both available and connected, and stores
			// the opposite in the shared no_network flag.
			boolean bStatus = true;
			ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
			} else {
				MyDefinition_2.StateJudge.no_network = true;
				bStatus = false;
			}
			return bStatus;
		}
		
		/* 异步处理线程异常监听*/
		private void sendMessge(int arg) {
			Message msg = handler.obtainMessage();
			msg.arg1 = arg;
			handler.sendMessage(msg);
		}
		
		/* 异步处理线程异常处理*/
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
				case NO_NETWORK:
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START:		// 开始解析
					showProgress();
					break;
				case PARSER_FINISH:		//解析完毕
					dismissProgress();
					// An empty result covers both a failed download and an index with no entries,
					// and both show the no-network toast.
					if(pinfolist.size()>0)
					{
						Intent intent = new Intent().setClass(
								CategoryActivity01.this, LVCategoryActivity.class);
						
						info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
					else{
						Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
		
		private void init() {
			progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		}
		
		/**
		 * doInBackground runs on a worker thread; onPostExecute runs on the UI thread and sends
		 * PARSER_FINISH after every run, whether it downloaded, skipped the download or found no
		 * network.
		 */
		public class ImageLoadTask extends AsyncTask<Void, Void, Void>  
		{ 
			
			@Override 
			protected Void doInBackground(Void... params) { 
				
				//判断网络连接
				if(JudgeNetwork()) {					
					Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
					// Downloads only while nothing has been stored in info_list; otherwise the
					// finish message simply reopens the stored list.
					if(info_list.list.size() == 0)
					{
						sendMessge(PARSER_START);
						xmlparser();
					}
			    }
				else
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
		 * Performs a blocking HTTP GET of the index with a 6-second connect timeout. Only a 200
		 * response is parsed, and its entries replace pinfolist. Any other status code, or any
		 * parser or I/O exception, sends PARSER_FINISH before the task's own finish message.
		 */
		private void xmlparser() {
			try {
				String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";				//图片索引文件
				Log.v(TAG,"index_url = " + index_url);
				URL url = new URL(index_url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(6000);
				if(conn.getResponseCode()==200) {
					System.out.println(conn.getContentLength());
	                InputStream inputstream = conn.getInputStream();
	                
	                MySAXParser myparser = new MySAXParser();
	                myparser.parse(inputstream);
	                pinfolist = myparser.getResult();
	                Log.v(TAG,"" + pinfolist.size());
	                inputstream.close();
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
		
		//按钮监听器，这里是用于查看
		private class SaveButtonListener implements View.OnClickListener {
			/**
			 * Opens the saved-thumbnail screen only when the sm folder has at least one entry.
			 */
			public void onClick(View v) {
				File[] flist = getPath();
				if(flist != null && flist.length > 0) {
					Intent intent = new Intent().setClass(
							CategoryActivity01.this, ThumbActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		private class MoreButtonListener implements View.OnClickListener {
			public void onClick(View v) {
				// A new task is created per click because an AsyncTask instance may be executed
				// only once.
				ImageLoadTask imageload = new ImageLoadTask(); 
				imageload.execute(); 
			}
		}

		@Override
		protected void onResume()
		{
			// The first resume follows onCreate and only sets the flag; later resumes are returns
			// from another screen.
			if(!bResume)
			{
				bResume = true;
			}
			else
			{
				if(MyDefinition_2.ThumbImages.bSingleAlbum)
					gridview.setVisibility(View.VISIBLE);
			}
			super.onResume();
		}
}
