/*
 * Shows a grid of the JPG covers found in the directory passed as the "part" extra, and opens the
 * folder that sits beside a cover (same path without the extension) in BrowseGallery01. onCreate
 * sets up the ad banner and buttons and prepares the working folders under /sdcard/jjwallpapers.
 * onStart builds the grid from getZipPath, which also fills fFileList for startBrowse to index.
 * The "more" button runs ImageLoadTask, which checks connectivity and may fetch and SAX-parse a
 * remote XML index into the shared pinfolist on a background thread. Status codes return to the UI
 * thread through sendMessge and handler, which show progress, show a toast or start
 * LVCategoryActivity with the parsed list.
 */
package com.brileNia.jesusPraying.ZipWay;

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
import com.brileNia.jesusPraying.R;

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
	/**
	 * Status codes carried in Message.arg1 to handler: 3 shows the progress views, 2 shows a
	 * no-network toast, and 4 hides progress and opens the parsed list when it is not empty.
	 */
	public static final int PARSER_START = 3;
	public static final int NO_NETWORK = 2 ;
	public static final int PARSER_FINISH = 4 ;
	/**
	 * Static and replaced by xmlparser on the background thread with the parser's result; handler
	 * reads it on the UI thread after a PARSER_FINISH message.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static, so it outlives this activity; once handler fills it, doInBackground sees a non-empty
	 * list and skips the network fetch on later taps.
	 */
	public static PictureInfoList info_list = new PictureInfoList() ;
	private ProgressBar progressbar ;
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;
	private String TAG = "CategoryActivity01";
	/**
	 * Directory whose JPG files are the grid's covers; getZipPath lists it.
	 */
	private String strZipPath = "";
	private ProgressBar progressBar;  //进度条
	private TextView txtProgress;  //文件显示

	/**
	 * Filled by getZipPath and handed to the adapter as the same array, so a grid position indexes
	 * the same cover here in startBrowse.
	 */
	private File[] fFileList = null;
	private GridView gridview = null ;
	/**
	 * Lets onResume tell the first resume after creation apart from a return from another
	 * activity.
	 */
	private boolean bResume = false ;
	
	private  AdView adView;

	/** 
	 * Called when the activity is first created. 
	 */  
	@Override  
	protected void onCreate(Bundle savedInstanceState) 
	{    
		super.onCreate(savedInstanceState);    
		setContentView(R.layout.mycategory);
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null)
		{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
				if(layout != null)
			{
					layout.addView(adView);
			}
			else
			{
				Log.v(TAG, "layout is null");
			}
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title) ;
		tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The download progress stays hidden until a PARSER_START message arrives.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	
		init();
	    
		CreateFolder();

		//单相册时直接进入浏览
		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
		{
			// onStart has not run yet, so fFileList is still null here and startBrowse fills it by
			// calling getZipPath itself.
			startBrowse(0) ;
		} 
		
		Log.v(TAG, "onCreate() called ! ");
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
	
	   private String dirpath ;
	   //返回存储在sd下本地下载的图片。
	private File[] getPath()
    {
    	
    	dirpath = "/sdcard/jjwallpapers/images/sm/" ;
		File file = new File(dirpath) ;
		if (!file.exists() )
		{
			file.mkdirs();
		}
		
		File files[] = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
    }

	@Override
	protected void onStart()
	{
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width ;
		// The grid is rebuilt on every onStart, so covers added while the activity was stopped
		// appear on return.
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width) ;
		gridview = (GridView) findViewById(R.id.gridview);
		// In single-album mode the grid is hidden while the gallery opens on top of it, and
		// onResume shows it again on the way back.
		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
		{
			gridview.setNumColumns(1) ;
			gridview.setVisibility(View.INVISIBLE) ;
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener( new  AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startBrowse(position)  ;
			}
		});
		super.onStart() ;
	}
	
	/**
	 * Turns the cover at iPos into its folder path by cutting the extension, e.g. /x/Holy_Week.jpg
	 * gives /x/Holy_Week, and opens BrowseGallery01 on that folder at position 0; returns quietly
	 * when iPos is past the end of the list.
	 */
	private void startBrowse( int iPos )
	{
		 Log.i(TAG, "iPos="+iPos );
		
		if ( fFileList == null )
		{
			getZipPath();
		
		}
		else
			Log.i(TAG, "startBrowse.fileList=null" );
		
		if ( fFileList != null )
			Log.i(TAG, "file.size="+fFileList.length );
		else
			Log.i(TAG, "fileList=null" );
		 if (fFileList == null || iPos >= fFileList.length)
		 	return;
		 String strFoldPath = fFileList[iPos].getAbsolutePath();
		 // Every entry ends in .JPG, so the last dot in the full path is the one before the
		 // extension.
		 int iLast = strFoldPath.lastIndexOf("." );
		 if ( iLast > -1 )
		 {
			 strFoldPath = strFoldPath.substring( 0, iLast );
		 }
		
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
		
	}
	
	/**
	 * Keeps only plain files ending in .jpg in any letter case, e.g. a.jpg, b.JPG, c.png and a
	 * folder a give two entries. The first pass counts matches so the second pass can fill an
	 * array of exactly that size. A directory that can't be listed gives an empty array, and the
	 * order is whatever listFiles returns.
	 */
	private File[] getZipPath()
	{
		File file = new File( strZipPath );
		File[] files = file.listFiles();
		if ( files == null )
		{
			files = new File[0] ;
		}
		int i = 0 ;
		int iFileCount = 0 ;
		File f ;
		for (i = 0; i < files.length; i++) 
		{
			f = files[i] ;
			if ( f.isFile() && f.getName().toUpperCase().endsWith(".JPG") )
			{
				iFileCount ++ ;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount] ;
		iFileCount = 0 ;
		for (i = 0; i < files.length; i++) 
		{
			f = files[i] ;
			if ( f.isFile() && f.getName().toUpperCase().endsWith(".JPG") )
			{
				fFileList[iFileCount] = f ; 
				iFileCount ++ ;
			}
		}
		return fFileList ;
	}

	@Override
	protected void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy() ;
		// The shared thumbnail list is emptied once the activity is gone.
		MyDefinition_2.ThumbImages.thumb_list.clear() ;
	}
	
	/**
	 * Quit dialog with a rating prompt: the positive button kills the whole process, and the
	 * negative button opens this package's store page and finishes the activity.
	 */
	public void quitSystem() 
	{
		getPackageManager(); 
		final String packagename = getPackageName() ;
		
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int whichButton) 
					{
						android.os.Process.killProcess(android.os.Process.myPid());
					}
		}
		).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				Intent localIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
				 startActivity(localIntent);
				 finish();
			}    
		}
		).show(); 
	}

	/**
	 * Plain quit dialog: "yes" kills the process, and "no" just closes the dialog.
	 */
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int whichButton) 
					{
						android.os.Process.killProcess(android.os.Process.myPid());
					}
		}
		).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			}    
		}
		).show();
	}
	
	/**
	 * Back is consumed and opens a quit dialog, chosen by the b_crate_on string resource: "Y" in
	 * any case shows the rating version. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Boolean b = true ;
		if (  keyCode == KeyEvent.KEYCODE_BACK )
		{
			if ( keyCode == KeyEvent.KEYCODE_BACK )
			{
				String s = getResources().getString( R.string.b_crate_on );
				if ( s.toUpperCase().equals( "Y" )  )
				{
					quitSystem() ;
				}
				else
				{
					quitSystemNoRate() ;
				}
				return true ;
			}
			else
				b = super.onKeyDown(keyCode, event);
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b ;
	}
	
	/**
	 * Makes sure the four working folders exist, then deletes each entry in temp so every start
	 * begins with an empty temp folder; File.delete leaves subfolders that still hold files.
	 */
	private  void CreateFolder() {
		File file = new  File("/sdcard/jjwallpapers/images/sm/");
		File file1 = new  File("/sdcard/jjwallpapers/images/");
		File file2 = new  File("/sdcard/jjwallpapers/images/change/");
		File file3 = new  File("/sdcard/jjwallpapers/temp/");
		if  (! file.exists()) 
		{
		// 判断文件夹是否存在，如果不存在就创建一个
			file.mkdirs();
		}
		// 判断文件夹是否存在，如果不存在就创建一个
		if (!file1.exists()) {
			file1.mkdirs();
		}
		if (!file2.exists()) {
			file2.mkdirs();
		}
		if (!file3.exists()) {
			file3.mkdirs();
		}
		
		//清空temp中的文件。
		File file_temp = new  File("/sdcard/jjwallpapers/temp/");
		File files[] = file_temp.listFiles();
		if  (file_temp.exists()) 
		{
			for( int i = 0 ; i < files.length ; i ++ )
			{
				files[i].delete();
			}
		}
	}
	//网络判断
	private  boolean  JudgeNetwork() 
	{
		//本方法返回内容 
		boolean bNetwork = true;
		
		//获取系统网络状态信息的连接工具 
		ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		//获取网络状态
		NetworkInfo netinfo = conMgr.getActiveNetworkInfo();
	
		if  (netinfo !=  null && netinfo.isAvailable() && netinfo.isConnected()) 
		{
			
			// 有可用网络 
			MyDefinition_2.StateJudge.no_network =  false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network =  true;
			bNetwork = false;
		}
		return bNetwork;
	}
	 
	//解析xml，放于线程中。
	private void xmlparser()
	{
		try
		{
			 String index_url= "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml"; 
			 Log.v(TAG,"index_url = " + index_url );
			 
			URL imageUrl = new  URL(index_url);
  
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			
			conn.setConnectTimeout( 6000 );

			 if (conn.getResponseCode() ==  200 )
			 {  
				 System.out.println( conn.getContentLength()  ) ;
				 InputStream input = conn.getInputStream();
				MySAXParser saxParser = new  MySAXParser();
			
				saxParser.parse(input) ;
	
				// pinfolist is written here on the background thread, and handler reads it later
				// on the UI thread.
				pinfolist = saxParser.getResult() ;
				Log.v(TAG,""+pinfolist.size());
				input.close(); 
			 }
			 //非200时直接通知UI结束。
			 else
			 {
				sendMessge( PARSER_FINISH );
			 }
			 conn.disconnect() ;
		}
		catch (ParserConfigurationException e ) 
		{
			e.printStackTrace();
			sendMessge( PARSER_FINISH );
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
			sendMessge( PARSER_FINISH );
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			sendMessge( PARSER_FINISH );
		}
	}
	
	@Override
	protected void onResume()
	{
		// The first resume after onCreate only calls super; later resumes show the grid again in
		// single-album mode after it was hidden in onStart.
		if ( !bResume )
		{
			bResume = true ;
			super.onResume() ;
		}
		else
		{
			
			if ( MyDefinition_2.ThumbImages.bSingleAlbum )
			{
				gridview.setVisibility( View.VISIBLE ) ;
			}
			super.onResume() ;
		}
	}
	
	/**
	 * Opens ThumbActivity only when the saved-images folder holds at least one file; otherwise it
	 * shows a "nothing saved" toast.
	 */
	private class SaveButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
    	{
			 File[] flist = getPath();
			 if(flist != null && flist.length > 0)
			 {
				 Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				 startActivity(intent);
				
			 }
			 else
			 {
				 Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT ).show();
			 }
    	}
	}

	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
    	{
			// An AsyncTask can be executed only once, so each tap builds a new task.
			new ImageLoadTask().execute();
		}
	}


	/**
	 * 向主线程发送状态消息
	 */
	private void sendMessge( int msgStatus )
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = msgStatus;
		handler.sendMessage( msg );
	}
	/**
	 * 放于主线程中处理
	 */
	Handler handler = new  Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			int iStatus = msg.arg1 ;
			switch ( iStatus )
			{
			case NO_NETWORK:
				 Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT ).show();
				 break ;
			case 3:
				 showProgress();
				 break ;
			case PARSER_FINISH:
				 // Reached after each task finishes, and also from xmlparser on failure; it opens
				 // LVCategoryActivity when pinfolist holds entries, including ones from an earlier
				 // fetch, and otherwise shows the no-network toast.
				 dismissProgress();
              /**当pinfolist为0时提示，避免出现空白！*/
				if(pinfolist.size() > 0)
				{
					 Intent link1= new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					 // The list is copied into the static info_list before it is put in the
					 // intent, which also marks it as loaded for doInBackground.
					 info_list.setList(pinfolist);
					 link1.putExtra("info_list", info_list);
					 startActivity(link1);
					 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else
				{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT ).show();
				}
				 break;
			default:
				break;
			}
		}
	}; 

	private void init()
	{
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	 /** 异步判断网络并解析xml */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		/**在执行后台耗时的方法之前被调用，通常用于进行初始化操作 */
		@Override
        protected void onPreExecute()
                {
                        super.onPreExecute();
                }
                /**当在doInBackground(Params...)中调用了publishProgress(Progress...)后，该方法就被调用， 该方法在UI线程中执行*/
                @Override
        protected void onProgressUpdate(Void... values)
              {
                       super.onProgressUpdate(values);
              }
                /**执行完毕后，该方法被调用,result参数就是doInBackground(Params...)返回的结果。该方法也是在UI线程中执行的。*/
                @Override
        protected void onPostExecute(Void result)
                {
                        super.onPostExecute(result);
                        sendMessge( PARSER_FINISH ); 
                }
                /** 在onPreExecute() 执行完毕后，该方法立即被调用，该方法中一般完成不能时较长的后台任务。在执行过程中可以通过publishProgress(Prgress...)来更新任务进度。*/
                @Override
        protected Void doInBackground(Void... params)
                {
                       // Fetches only when connected and nothing is loaded yet; with no network it
                       // posts NO_NETWORK, and the PARSER_FINISH from onPostExecute still follows.
                       if( JudgeNetwork() )
                       {
                               Log.v( TAG, "info_list.list.size() = " + info_list.list.size());
                               if( info_list.list.size() == 0)
                               {
                                       sendMessge(PARSER_START );
                                       xmlparser();
                               }
                       }
                       else
                       {
                               sendMessge(NO_NETWORK );
                       }
					   return null;
                }
	}
}
