/*
 * Shows a grid of category covers taken from the .JPG files in the directory passed as the "part"
 * extra, and opens the folder that matches a tapped cover in BrowseGallery01. onCreate builds the
 * ad banner, the buttons and the storage folders, and in single-album mode opens the first cover
 * at once. onStart rebuilds the adapter each time the screen starts, and onResume shows the hidden
 * grid again on later returns. The "more" button runs ImageLoadTask, which checks the network and
 * then downloads and parses an XML index on a worker thread, reporting to the UI-thread handler
 * through arg1 codes. On PARSER_FINISH the parsed list is sent on to LVCategoryActivity, and the
 * Back key is caught to show one of two quit dialogs.
 */
package com.brileNia.superEarth.ZipWay;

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
import com.brileNia.superEarth.R;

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

	private AdView adView;
	/**
	 * Set by getPath on every call; it names the folder of saved images.
	 */
	private String dirpath;
	private Button save_btn=null;
	private Button more_btn=null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private String TAG = "CategoryActivity01";
	private String strZipPath = "";
	/**
	 * Cover files filled by getZipPath; startBrowse reads it and fills it itself if it is still
	 * null.
	 */
	private File [] fFileList = null;
	private TextView tv_title;
	private GridView gridview=null;
	/**
	 * Stays false until the first onResume, so onResume can tell the first start from a return to
	 * this screen.
	 */
	private boolean bResume = false;
	
     /*message.arg1
      * 2 : 无网络连接   
      * */
	public static final int NO_NETWORK = 2;
	/**
	 * Codes the handler switches on; they travel in msg.arg1, not msg.what.
	 */
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
    /**
     * Static, so the parsed list is shared and outlives this activity; xmlparser replaces it with
     * each successful parse.
     */
    public static List<PictureInfo> pinfolist=new ArrayList<PictureInfo>();
    /**
     * ImageLoadTask checks this list; once the handler has filled it, later runs skip the
     * download.
     */
    public static PictureInfoList info_list =new PictureInfoList();
    private ProgressBar progressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycategory);
		
		//当点击Catlog列表选择一个分类后，将分类名字传到此Activity
		Intent data = this.getIntent();  
		// getZipPath lists this path; listFiles returns null when it is not an existing directory,
		// which gives no covers.
		strZipPath = data.getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath );
	
		//加载admob	
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null) {
				layout.addView(adView);
			} else
				Log.v(TAG, "layout is null");
			adView.loadAd(new AdRequest());
		}
		
		//设置本页title
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		
		//初始化一些控件
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Both views stay hidden until a PARSER_START message arrives.
		dismissProgress();  
		
		//给按钮添加‘响应事件’
		save_btn .setOnClickListener(new SaveButtonListener());
		more_btn .setOnClickListener(new MoreButtonListener());
		
		init();
		
		//创建文件夹
		CreateFolder();
		// In single-album mode the first cover's folder opens straight away; onStart hides the
		// grid, and onResume shows it again when the user comes back.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}
		Log.v(TAG, "onCreate() called ! ");
	}
	
	//两个button的事件类
	private class SaveButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			File[] flist = getPath();
			// listFiles can return null, so ThumbActivity opens only when the saved-image folder
			// has at least one entry.
			if (flist != null && flist.length > 0) {
				Intent intent = new Intent()
						.setClass(CategoryActivity01.this, ThumbActivity.class);
				CategoryActivity01.this.startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
		 // A new task is built on each click because an AsyncTask instance can be executed only
		 // once.
		 new ImageLoadTask().execute();     		
		}
	}
	
	// 让进度条消失
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
		
	//让进度条出现
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	
	
	//处理消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this,  R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case  PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, from a failed download or a parse with no entries, gives the
				// no-network toast instead of opening the list.
				if(pinfolist.size()>0) {
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					CategoryActivity01.this.startActivity(intent);	
					CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			    } else {
			    	Toast.makeText(CategoryActivity01.this,  R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;  
			}
		}
	};
	
	
    // 获取文件的路径，并将指定路径下的文件赋给file. dirpath=你存放图片的地址.
	private File[] getPath() {
		File[] files = null;
		File dir = null;
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		dir = new File(dirpath);
		// Creating the folder first means listFiles returns an array; an empty folder gives length
		// 0.
		if (!dir.exists())
			dir.mkdirs();
		files = dir.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}
	
	
	
	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! " );
		int width = (int)MyDefinition_2.SCREEN.width;
	    // The directory is scanned again on each start, so covers added while the screen was away
	    // show up.
	    File[] files = getZipPath();
	    CategoryAdapter01 adapter = new CategoryAdapter01(this,files,width);
	   	gridview = (GridView)findViewById(R.id.gridview);
	   	if(MyDefinition_2.ThumbImages.bSingleAlbum) {
	   		gridview.setNumColumns(1);
		   	// INVISIBLE hides the grid but keeps its space in the layout.
		   	gridview.setVisibility(View.INVISIBLE);
	   	}
	    gridview.setAdapter(adapter);
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
		    public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
		    {
		    	// arg2 is the grid position; it indexes fFileList directly, because the adapter
		    	// was built from the same array.
		    	startBrowse(arg2);
		    }
		 });
		super.onStart();
	}
	
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
	    if (fFileList == null) {
	    	getZipPath();
	    } else {
			Log.i(TAG, "startBrowse.fileList=null");
		}
	    if(fFileList != null) {
	    	Log.i(TAG, "file.size=" + fFileList.length);
	    } else {
			Log.i(TAG, "fileList=null");
		}
	    // iPos is below fFileList.length here. Every entry ends in .JPG, so the last dot is always
	    // the extension's, e.g. /x/Cars.jpg opens /x/Cars.
	    if (fFileList == null || iPos >= fFileList.length)
	    	return;
	    String strFoldPath = fFileList[iPos].getAbsolutePath();
	    int iLast = strFoldPath.lastIndexOf(".");
	    if (iLast > -1) {
	    	strFoldPath = strFoldPath.substring(0, iLast);
		}
	    
	    //打开与缩略图同名（去掉扩展名）的文件夹
         Intent intent = new Intent(this,BrowseGallery01.class);
         // The gallery opens at its first picture.
         intent.putExtra("position", 0);
	     intent.putExtra("dirpath", strFoldPath);
	     startActivity(intent);
	}
	
	
	/**
	 * Two passes: the first counts the matches and the second fills an array of exactly that size.
	 * For example, a.jpg, B.JPG and notes.txt give a count of 2; toUpperCase makes the match
	 * case-insensitive, and ".jpeg" names are not included.
	 */
	private File[] getZipPath() {
		File dir = null;
		dir = new File(strZipPath);
		File[] files = dir.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for(int i = 0;i < files.length;i ++) {
			File f = files[i];
			if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG")) {
				iFileCount ++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount );
		// Replaces the field that startBrowse reads.
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i = 0;i < files.length;i ++) {
				File f = files[i];
				if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG")) {
					fFileList[iFileCount] = f;
				    iFileCount ++;
				}
		}
		return fFileList;
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared static thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/*按返回键时显示带评分选项的退出对话框*/
	public void quitSystem() {
    	getPackageManager();
    	// Kept final so the listener can build the store link for this app's own package.
    	final String packagename = getPackageName();
    	new AlertDialog.Builder(this)
    	.setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_crate))
    	.setIcon(R.drawable.icon)
    	.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    			// Ends the whole process rather than just finishing the activity.
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    	}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    			Intent localIntent = new Intent("android.intent.action.VIEW", Uri
    					.parse("http://market.android.com/details?id=" + packagename
    							+ "&feature=search_result"));
    			// Opens the store page and then closes this screen.
    			startActivity(localIntent);		
    			CategoryActivity01.this.finish();
    		}
    	}).show();
    }

	public void quitSystemNoRate() {
    	new AlertDialog.Builder(this)
    	.setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_cquit_body))
    	.setIcon(R.drawable.icon)
    	.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    	}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
    		// Choosing "no" only closes the dialog.
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    		}
    	}).show();
    }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// click BACK key
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		String strRateYes = getResources().getString(R.string.b_crate_on);
	    		// The rating dialog is used when the b_crate_on resource reads "Y" in either case.
	    		if(strRateYes.toUpperCase().equals("Y")){
	    			quitSystem();
	        	} else {
	        		quitSystemNoRate();
	        	}
	    		// Returning true consumes Back, so the default handling does not finish the
	    		// activity; leaving goes through the dialogs.
	    		bRet = true;
	    	} else {
	    		bRet = super.onKeyDown(keyCode, event);
	        }
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/*自建文件夹*/
 	private void CreateFolder() {
 		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/"); 
 		File lg_dir = new File("/sdcard/jjwallpapers/images/"); 
 		File cg_dir = new File("/sdcard/jjwallpapers/images/change/"); 
 		File tp_dir = new File("/sdcard/jjwallpapers/temp/"); 
 		 
 		if (!sm_dir.exists()) { 
 		sm_dir.mkdirs(); 
 		} 
 		if (!lg_dir.exists()) { 
 		lg_dir.mkdirs(); 
 		} 
 		if (!cg_dir.exists()) { 
 		cg_dir.mkdirs(); 
 		} 
 		if (!tp_dir.exists()) { 
 		tp_dir.mkdirs(); 
 		} 
 		 
 		//清空临时文件夹中的文件
 		File file = new File("/sdcard/jjwallpapers/temp/");   
 		File[] files = file.listFiles(); 
 		if(file.exists()) {  
 		  int len = files.length;  
 		  for(int i=0; i<len; i++)  
 		  {  
 		   // File.delete removes files and empty folders only; any non-empty subfolder stays.
 		   files[i].delete();  
 		  }   
 		}  
 	} 
 	
	 //判断网络是否可用
	private boolean JudgeNetwork() {
		boolean bRet = true;
		ConnectivityManager info_cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info_ni = info_cm.getActiveNetworkInfo();
        // The network counts as usable only if an active network exists and it is both available
        // and connected; with no active network, getActiveNetworkInfo returns null.
        if (info_ni != null && info_ni.isAvailable() &&info_ni.isConnected()) {
        	// The result is also recorded in the shared StateJudge flag for other code to read.
        	MyDefinition_2.StateJudge.no_network = false;
     	} else {
     		MyDefinition_2.StateJudge.no_network = true;
     		bRet = false;
     	}
        return bRet;
	}
	
	 //给handler 发送消息
    private void sendMessge(int arg){
     // obtainMessage takes a pooled message; only arg1 is set, because handleMessage switches on
     // it.
     Message msg = handler.obtainMessage();
     msg.arg1 = arg;
     handler.sendMessage(msg);
   }
    
	//初始化
	private void init() {
		progressbar=(ProgressBar)findViewById(R.id.progress_bar);
	}
	
	
	 //解析xml  
    private void xmlparser(){
    	    try {
    	    	String index_url = "http://wallpaper-index.example/index1.xml";
    	    	Log.v(TAG, "index_url = " + index_url );
    	    	
    	    	URL   imageUrl=new URL(index_url);    //文件的路径
	            HttpURLConnection  conn=(HttpURLConnection)imageUrl.openConnection(); //获取连接
	            // A 6000 ms limit applies to establishing the connection.
	            conn.setConnectTimeout(6000);  //设置超时的时间
	            int code = conn.getResponseCode();  //获取服务器回应码
				// Only an HTTP 200 reply is parsed; any other code sends PARSER_FINISH.
				if(code==200){
					System.out.println(conn.getContentLength()); 
					InputStream is= conn.getInputStream(); //获取字节输入流
					MySAXParser parser=new MySAXParser();
					parser.parse(is);
					// Replaces the static list that the handler reads on PARSER_FINISH.
					pinfolist=parser.getResult();
					Log.v(TAG, ""+pinfolist.size());
					is.close();
				}else{ //定义消息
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
    
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// This runs on a worker thread, so all UI changes go through sendMessge to the
			// handler.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// The index is downloaded only while the shared info_list is still empty.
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
			// onPostExecute runs on the UI thread after doInBackground returns, so every run ends
			// with PARSER_FINISH, which hides the progress views and either opens the list or
			// shows a toast.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
    }
	
	/*首次进入时只做标记；之后返回此界面时，单相册模式下重新显示gridview*/
	@Override
	protected void onResume() {
		// The first call comes right after onCreate and onStart and only sets the flag.
		if (!bResume) {
			bResume = true;		
			super.onResume();
		} else {
			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				// Shows again the grid that onStart hid in single-album mode.
				gridview.setVisibility(View.VISIBLE);
			}
			super.onResume();
		}
	}
}
