/*
 * Shows a grid of .JPG cover images from the directory passed as the "part" extra, and opens
 * BrowseGallery01 on the folder that shares a tapped cover's name. onCreate sets up the ad,
 * buttons and working folders. onStart re-lists the covers through getZipPath into fFileList,
 * which startBrowse then indexes. The More button runs ImageLoadTask, which checks the network and
 * SAX-parses a downloaded XML index into the static pinfolist on a background thread, then reports
 * through handler messages that show or hide progress and open LVCategoryActivity. The Save button
 * opens ThumbActivity only when the saved-thumbnail folder holds files.
 */
package com.brileNia.sunflower.ZipWay;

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
import android.os.Process;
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
import com.brileNia.sunflower.R;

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
	private TextView tv_title;
	private AdView adView;
	private  Button save_btn = null;
	private  Button more_btn = null;
	private String TAG = "CategoryActivity01";
	private String strZipPath = "";
	/**
	 * Cover files from the last getZipPath call, sized exactly to the .JPG count; startBrowse
	 * indexes it by grid position.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * False until the first onResume, so the single-album grid is shown only once the user comes
	 * back to this screen.
	 */
	private boolean bResume = false;
	
	private ProgressBar progressBar ;
	private TextView txtProgress;

	/**
	 * Static, so a downloaded index outlives this activity; xmlparser replaces it on each
	 * successful 200 response.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list = new PictureInfoList();
	private ProgressBar progressbar;
	
	private String dirpath ;
	

	/**
	 * Message codes carried in Message.arg1, not in what, and dispatched by handler.
	 */
	public static final int NO_NETWORK  = 0x002;
	public static final int PARSER_START = 0x03;
	public static final int PARSER_FINISH = 0x004;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);//使用mycategory.xml布局文件作为用户界面
		
		// getZipPath lists this path; a missing directory gives no covers.
		strZipPath = this.getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath );
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
        // Search for the RelativeLayout defined as part of the layout.
        if (adView != null) {
                RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
                if (layout != null) {
                        layout.addView(adView);
                }
                else
                	Log.v(TAG, "layout is null");
                // Initiate a generic request to load it with an ad.
                adView.loadAd(new AdRequest());
        }
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn =(Button)findViewById(R.id.save_btn);
		more_btn =(Button)findViewById(R.id.more_btn);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// Progress stays hidden until a PARSER_START message arrives.
		dismissProgress();
		
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();
		CreateFolder();
		// In single-album mode the one album opens at once; fFileList is still null here because
		// onStart has not run yet, so startBrowse lists the covers itself.
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		    startBrowse( 0 );
		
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
	 * Creates the saved-thumbnail folder if it is missing, then lists it; SaveButtonListener
	 * treats a null or empty result as nothing saved.
	 */
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";

		File file = new File(dirpath);
		// 如果文件夹不存在则创建
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] fileList = file.listFiles();

		Log.v(TAG, "getZipPath dirpath = " + dirpath );
		return fileList;
	}

	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width ;	
		// Re-listed on every start, so covers added while the activity was stopped appear, and
		// fFileList is refreshed for startBrowse.
		File[] f = getZipPath();
		CategoryAdapter01 myAdapter = new CategoryAdapter01(this, f,width);

		// 设置View:
		
		gridview = (GridView) findViewById(R.id.gridview);
		// Single-album mode keeps the grid hidden here; onResume shows it after the user returns
		// from the gallery.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
		    gridview.setNumColumns(1);
		    gridview.setVisibility(View.INVISIBLE);
		} // if
		gridview.setAdapter(myAdapter);

		// 设置事件响应:
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the grid position, and it matches the index into fFileList because the
				// adapter was built from the same array.
				startBrowse( arg2 );
			}
		});
		super.onStart();
	} // onStart
	
	private void startBrowse( int iPos ){
		Log.i(TAG,"iPos="+iPos);
		if (fFileList == null) {
			getZipPath();
		} else {
       			Log.i(TAG,"startBrowse.fileList=null");
		}
		if (fFileList != null) {
			Log.i(TAG,"file.size="+fFileList.length);
		} else {
			Log.i(TAG,"fileList=null");
		}
		// An empty cover list means there is nothing to open, and this check also guards the array
		// access below.
		if (fFileList == null || fFileList.length == 0) return;
    	String strFoldPath = fFileList[iPos].getAbsolutePath();
    	// Strips the extension to get the album folder, e.g. /a/b/Red_Roses.jpg becomes
    	// /a/b/Red_Roses; a name without a dot is used unchanged.
    	int iLast = strFoldPath.lastIndexOf(".");
    	if (iLast > -1) strFoldPath = strFoldPath.substring(0,iLast);
	
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra( "position" , 0 );
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	} // startBrowse(int)

	/**
	 * Counts the matching files first and then fills an array of exactly that size, so no null
	 * slots remain. The match ignores case: for a.jpg, b.JPG, c.png and a subfolder d, the count
	 * is 2 and the array holds a.jpg and b.JPG in listFiles order, which File does not promise to
	 * sort. A missing directory makes listFiles return null, which becomes an empty array.
	 */
	private File[] getZipPath() {
		File mPath = new File(strZipPath);
		File[] files = mPath.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		int i = 0 ;
		for(i=0; i<files.length; i++) {
			File f = files[i];
			if ( f.isFile() && f.getName().toUpperCase().endsWith(".JPG") ) {
				iFileCount++;
			} //if
		} // for
		Log.v(TAG, " iFileCount = " + iFileCount );
		fFileList = new File[iFileCount];

		iFileCount = 0;
		for(i=0; i<files.length; i++) {
			File f = files[i];
			if ( f.isFile() && f.getName().toUpperCase().endsWith(".JPG") ) {
				fFileList[iFileCount++] = f;
			}
		}
		
		return fFileList;
	}

	protected void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the thumbnail list held in MyDefinition_2, which is shared outside this
		// activity.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Rating version of the quit prompt. The positive button ends the whole process at once. The
	 * negative button opens this package's market page and finishes only this activity.
	 */
	public void quitSystem()
	{
		getPackageManager();
		String packagename = getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton){
				Process.killProcess(Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton){
		    	Intent localIntent = new Intent("android.intent.action.VIEW", 
		    			Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
		    	startActivity( localIntent );
		    	CategoryActivity01.this.finish();
			}
		})
		.show();
	}
	
	/**
	 * Plain quit prompt: Yes kills the process, and No only closes the dialog.
	 */
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton){
				Process.killProcess(Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton){
			}
		})
		.show();
	}

	
	/**
	 * Back always shows a quit dialog and returns true, so the system does not also close the
	 * activity. The rating version is chosen when the b_crate_on string equals Y in either case.
	 * Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = false;
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if( keyCode == KeyEvent.KEYCODE_BACK){
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if(strRateYes.toUpperCase().equals("Y"))
				{
					quitSystem();
				}
				else
				{
					quitSystemNoRate();
				}
				bRet = true;
			} else bRet = super.onKeyDown(keyCode, event);
		} else bRet = super.onKeyDown(keyCode, event);
		return bRet;
	} // onKeyDown
	
	private class SaveButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			File[] flist = getPath();
			// A null listing and an empty folder both lead to the toast instead of ThumbActivity.
			if(flist != null && flist.length>0){
				Intent localIntent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(localIntent);
			}
			else{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}
	
	/**
	 * Makes sure the four working folders exist, then deletes each entry in the temp folder, which
	 * SDPATH names at this point. File.delete does not remove a subfolder that still has contents.
	 */
	private void CreateFolder()
	{
		String SDPATH = "/sdcard/jjwallpapers/images/sm/";
		File sm_dir = new File(SDPATH);
		SDPATH = "/sdcard/jjwallpapers/images/";
		File lg_dir = new File(SDPATH);
		SDPATH = "/sdcard/jjwallpapers/images/change/";
		File cg_dir = new File(SDPATH);
		SDPATH = "/sdcard/jjwallpapers/temp/";
		File tp_dir = new File(SDPATH);
		if(!sm_dir.exists())
		{
		     sm_dir.mkdirs();
		}
		if(!lg_dir.exists())
		{
		     lg_dir.mkdirs();
		}
		if(!cg_dir.exists())
		{
		     cg_dir.mkdirs();
		}
		if(!tp_dir.exists())
		{
		     tp_dir.mkdirs();
		}
		// 清空临时文件夹
		File tmpFile = new File(SDPATH);
		File[] tmpList = tmpFile.listFiles();
		if(tmpFile.exists()){
			for(int i=0; i<tmpList.length; i++){
				tmpList[i].delete();
			}
		}
	}
	
	
	/**
	 * Besides returning the result, stores it in the shared MyDefinition_2.StateJudge.no_network
	 * flag.
	 */
	private boolean JudgeNetwork() {
		boolean bret = true;
		ConnectivityManager  conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if( networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected() ) {
			MyDefinition_2.StateJudge.no_network = false ;
		} else {
			MyDefinition_2.StateJudge.no_network = true ;
			bret = false;
		}
		return bret;
	}	

	/**
	 * Created on the UI thread together with the activity, so messages sent from ImageLoadTask's
	 * background thread do their UI work here.
	 */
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
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, whether from a failed request or an empty index, ends in the
				// no-network toast instead of a new screen.
				if(pinfolist.size()>0){
					//获取更多的图片信息
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 
				}else{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Can be called from any thread; only arg1 is set, which matches the switch in handler.
     */
    private void sendMessge(int arg)
    {
    	Message msg = handler.obtainMessage();//从全局池中返回一个msg
    	msg.arg1 = arg;
    	handler.sendMessage(msg);
    }
	
	private void init() {
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	}

	/*
	 * 请求网址，得到xml文件信息，并对其解析
	 */
	private void xmlparser() {
		// Runs on ImageLoadTask's background thread. Only a 200 response is parsed. Any other
		// code, or a parse or I/O error, sends PARSER_FINISH straight away and leaves pinfolist as
		// it was.
		try {
			//正式xml索引地址
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url );
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();// 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接 
			// Limits only the connect phase; no read timeout is set for the body.
			conn.setConnectTimeout(6000); // 设置超时为6秒
			
			int responseCode = conn.getResponseCode(); // 返回web服务器响应代码        
			// 判断请求Url是否成功   
			if (200 == responseCode) {
					System.out.println(conn.getContentLength());
					InputStream is = conn.getInputStream();
					MySAXParser parser = new MySAXParser();
					parser.parse(is);
					pinfolist = parser.getResult() ;
					Log.v(TAG, ""+pinfolist.size());
					is.close();
				}else{
					//请求失败
					sendMessge(PARSER_FINISH);
				}
			conn.disconnect();
		} catch (ParserConfigurationException e) {
			e.printStackTrace(); 
			//解析异常
			sendMessge(PARSER_FINISH);
		}catch (SAXException e) {
			e.printStackTrace();
			//解析异常
			sendMessge(PARSER_FINISH);
		}catch(IOException e){
			e.printStackTrace();
			//解析异常
			sendMessge(PARSER_FINISH);
		}
	}
	     
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The index is downloaded only while info_list's list is empty. Otherwise no request
			// is made, and the finish message works from whatever pinfolist already holds.
			if(JudgeNetwork()){
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size()==0){
					sendMessge(PARSER_START);
					xmlparser();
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
			// Runs on the UI thread after doInBackground returns, so PARSER_FINISH follows every
			// run, including the no-network case.
			sendMessge(PARSER_FINISH);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	protected void onResume() {
		// 第一次不处理，之后回到此界面时重新显示 gridview
		if (!bResume) {
			bResume = true;
		} else {
		    if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			    gridview.setVisibility(View.VISIBLE);
		    } // if(MyDefinition_2.ThumbImages.bSingleAlbum)
		} //if(!bResume)
		super.onResume();
	}
	
	
}
