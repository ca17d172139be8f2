/*
 * Shows the .JPG images found in the folder passed as the "part" extra as a grid of categories,
 * and opens the folder named after each image in BrowseGallery01 when it is tapped. onCreate wires
 * the ad, the buttons and the storage folders. onStart then rebuilds the grid adapter from
 * getZipPath, which also fills the fFileList array that startBrowse reads. The more button starts
 * ImageLoadTask, whose background work reports through handler so that progress views, toasts and
 * the next screen are shown on the main thread. In single-album mode the grid is hidden and the
 * first category opens at once.
 */
package com.brileNia.magicNight.ZipWay;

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
import com.brileNia.magicNight.R;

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

	private AdView adView;
	
	private ProgressBar progressBar;
	
	private ProgressBar progressbar;
	
	private TextView txtProgress; 
	
	private Button save_btn = null;

	private Button more_btn = null;
	
	private String TAG = "CategoryActivity01";

	
	
	/*store the file path*/
	private String strZipPath = "";

	/*file name list*/
	private File[] fFileList = null;

	/*Display images*/
	private GridView gridview = null;

	/**
	 * False until the first onResume. After that, every resume in single-album mode makes the grid
	 * visible again.
	 */
	private boolean bResume = false;
	
	/**
	 * Message types carried in Message.arg1 and switched on in handler.
	 */
	public static final int PARSER_START = 3;
    
	public static final int PARSER_FINISH = 4;
	
	public static final int NO_NETWORK = 2;
	
	private String dirpath;
	
	/*save the image information get from xml*/
    public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
    
    /**
     * Both lists are static, so they outlive this activity and are shared by every instance.
     * xmlparser replaces pinfolist, and handler copies it into info_list before passing that to
     * LVCategoryActivity.
     */
    public static PictureInfoList info_list = new PictureInfoList();
	/*
	 * 函数：是create()方法
	 * 功能：该方法是首先被调用的方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		/*get the Zip path*/
		strZipPath = getIntent().getStringExtra("part");
		

		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

			// The banner is added only if R.id.layad exists, but the ad request is sent either
			// way.
			adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
			if(adView != null)
			{
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
		        if(layout != null)
		        {
		        	layout.addView(adView);
		        }
		        else
		        	Log.v(TAG, "layout is null");
				adView.loadAd(new AdRequest());
			}
			
			
		/*define control*/
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));

		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		
		txtProgress = (TextView) findViewById(R.id.txt_progress);

		// Both progress views start hidden. The handler shows them on PARSER_START and hides them
		// again on PARSER_FINISH.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();
		
		// Makes sure the storage folders exist and empties the temp folder before anything else
		// reads them.
		CreateFolder();

		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// This runs before onStart, so fFileList is still null here and startBrowse fills it
			// through getZipPath.
			startBrowse(0);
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

	/**
	 * judge the file is exist or not, if not exist then create it
	 * 
	 */
	private File[] getPath()
	{
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		
		File file = new File(dirpath);//get the ssFolder
		if (!file.exists())
		{
			file.mkdirs();
		}
		// listFiles gives null if the path is not a readable directory, and SaveButtonListener
		// treats that the same as an empty folder.
		File[] fileList = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return fileList;
	}

	
	/*
	 * 函数：onStart()方法
	 * 功能：画面gridview画面初期化
	 */
	@Override
	protected void onStart() 
	{
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		// Rebuilt on every start, so images added while the activity was stopped appear when it
		// returns. This also refreshes fFileList for startBrowse.
		File[] filePath = getZipPath();
		
		CategoryAdapter01 ca = new CategoryAdapter01(this, filePath, width);
		gridview = (GridView) findViewById(R.id.gridview);//define gridview

		/*如果是单相册模式，不显示图片列表，而显示当前相册的所有图片*/
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// In single-album mode the list is hidden with one column. On a later resume onResume
			// shows it again, once the user comes back from the gallery.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}

		/*设置画面以及设置适配器*/
		gridview.setAdapter(ca);
		// The tapped position indexes fFileList, which is the same array the adapter was given.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				/*gridview点击事件，通过点击事件获取当前位置*/				
				startBrowse(position);
			}
		});

		super.onStart();
	}

	/**
	 * 开始浏览压缩包内图片
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos=" + iPos);
		// fFileList is null here only when onCreate calls startBrowse in single-album mode.
		// getZipPath never leaves it null.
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
		else
		{
			Log.i(TAG, "fileList=null");
		}
		// With no .JPG files the array is empty, so startBrowse(0) returns without opening
		// anything.
		if (iPos >= fFileList.length)
		{
			return;
		}
		// iPos is below fFileList.length here. Every entry ends in .JPG in some letter case, so
		// the cut always removes the extension, e.g. ".../Cats.jpg" becomes the folder ".../Cats".
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1)
		{
			strFoldPath = strFoldPath.substring(0, iLast);
		}

		/*传递路径并切换画面*/
		Intent i = new Intent(CategoryActivity01.this,BrowseGallery01.class);
		// The gallery always starts at its first image, and dirpath tells it which folder to show.
		i.putExtra("position", 0);
		i.putExtra("dirpath", strFoldPath);
		startActivity(i);
	}

	/**
	 * 取得压缩包所在位置
	 * 
	 */
	private File[] getZipPath()
	{
		File file = new File(strZipPath);//get Zip file path
		File[] fileName = file.listFiles();
		// listFiles gives null when the path is missing or is not a directory. An empty array
		// keeps both loops and the adapter at zero items.
		if (fileName == null)
			fileName = new File[0];

		/*get the number of images which like .jpg or .JPG */
		int iFileCount = 0;
		// Two passes over the listing: the first counts matching files so the array is sized
		// exactly, and the second fills it in listFiles order. toUpperCase makes the match
		// case-insensitive, so "a.jpg" and "b.JPG" both count, while isFile skips subfolders.
		for (int i =0; i < fileName.length; i++)
		{
			File f = fileName[i];
			if (f.isFile()&& (f.getName().toUpperCase().endsWith(".JPG")))
			{
				iFileCount ++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		
		/*define array*/
		fFileList = new File[iFileCount];
		iFileCount = 0;
		
		for (int i =0; i < fileName.length; i++)
		{
			File f = fileName[i];
			if (f.isFile()&& (f.getName().toUpperCase().endsWith(".JPG")))
			{
				fFileList[iFileCount] = f;
				iFileCount ++;
			}
		}
		
		return fFileList;
	}
	
	/*
	 * 函数：onDestroy()方法
	 * 功能：清空图片列表
	 */
	@Override
	protected void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list in MyDefinition_2 when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * 函数：quitSystem()方法
	 * 功能：程序退出，弹出对话框，
	 * 		如果选择“确定（Y）”，退出程序，如果选择“没有等级（N）”跳转到Market
	 */
	public  void  quitSystem()
	{
		getPackageManager();
		String packagename = getPackageName();
		// The positive button ends the whole process at once rather than finishing this activity.
		// The negative button opens the store details page for this app's package name and then
		// finishes only this activity.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_crate))
	    .setIcon(R.drawable.icon) 
	     .setPositiveButton(getResources().getString(R.string.btn_crate_quit), 
	new DialogInterface.OnClickListener()
	     {
	            public void onClick(DialogInterface dialog, int whichButton) 
	            { 
	                	android.os.Process.killProcess(android.os.Process.myPid());
	            } 
	     })
	     .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() 
	     {
	            public void onClick(DialogInterface dialog, int whichButton)
	            {  
	            	Intent localIntent = new Intent("android.intent.action.VIEW", 
	            	
	            	Uri.parse("http://market.android.com/details?id=" +  packagename+
	            			
	            			"&feature=search_result")); 
	            	startActivity(localIntent); 
	            			finish(); 

	            }  
	    })
	     .show(); 
		
	}
	
	/**
	 * 函数：quitSystemNoRate()方法
	 * 功能：程序退出，弹出对话框，
	 * 		如果选择“确定（Y）”，退出程序，如果选择“没有等级（N）”不做任何操作
	 */
	public  void  quitSystemNoRate()
	{
		// The same dialog without the rating link; here the negative button only closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon) 
		.setPositiveButton(getResources().getString(R.string.txt_yes), 
		new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{ 
				android.os.Process.killProcess(android.os.Process.myPid());
			} 
		})
		.setNegativeButton(getResources().getString(R.string.txt_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {//不做任何操作
                    }
                })
		.show(); 
	}
	
	/*
	 * 函数：onKeyDown()方法
	 * 功能：判断是否有退出功能，如果有，则调用退出函数
	 */
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) 
	{

		boolean returnFlag = false;
		/*判断按键方法*/
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				// The string resource b_crate_on chooses the dialog: "Y" in any letter case shows
				// the rating variant, and anything else shows the plain one. Returning true keeps
				// the default back handling from closing the activity.
				String strRate = getResources().getString(R.string.b_crate_on);
		        if (strRate.toUpperCase().equals("Y"))
		        {
		        	/*退出提示，带评分*/
		        	quitSystem();
		        }
		        else
		        {
		        	/*退出提示，不带评分*/
		        	quitSystemNoRate();
		        }
				/*返回true*/
				returnFlag = true;
			}
			else
			{
				/*返回超类按键函数*/
				returnFlag = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}

private class SaveButtonListener implements View.OnClickListener 
{
	public void onClick(View v) 
	{
		// Lists the saved-images folder, creating it if needed. ThumbActivity opens only when the
		// folder holds at least one entry; otherwise a toast says nothing is saved.
		File[] flist = getPath();
		if (flist != null && flist.length > 0)
		{
			Intent intent01 = new Intent().setClass(
					CategoryActivity01.this, ThumbActivity.class);
			startActivity(intent01);
		} 
		else
		{// no picture
			Toast.makeText(CategoryActivity01.this,
					R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
		}
	}
}
	

	
	// judge the file is exist or not, if not exist then create it
	private void CreateFolder()
	{
		File ssFolder = new File("/sdcard/jjwallpapers/images/sm/");// get the ssFolder
		File sFolder = new File("/sdcard/jjwallpapers/images/");// get the sFolder
		File cFolder = new File("/sdcard/jjwallpapers/images/change/");// get the cFolder
		File tFolder = new File("/sdcard/jjwallpapers/temp/");// get the tFolder
		if (!ssFolder.exists())
		{
			ssFolder.mkdirs();
		}
		if (!sFolder.exists())
		{
			sFolder.mkdirs();
		}
		if (!cFolder.exists())
		{
			cFolder.mkdirs();
		}
		
		if (!tFolder.exists())
		{
			tFolder.mkdirs();
		}
		/* delete the file in tFolder */
		File file = new File("/sdcard/jjwallpapers/temp/");
		// Files in temp are deleted each time onCreate runs.
		File[] fileName = file.listFiles();
		if(file.exists())
		{
			for (int i = 0; i < fileName.length; i++) 
			{
				fileName[i].delete();
			}
		}
	}
	
	@Override
	protected void onResume() 
	{
		if(!bResume)
		{
			bResume = true;
		}
		else
		{
			// This branch runs on each later resume, for example after coming back from
			// BrowseGallery01. onStart has just hidden the grid again, so it is shown here.
			if (MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setVisibility(View.VISIBLE);

			}
		}
		super.onResume();
	};
	
	
	/**
	 * Returns true only when an active network exists, is available and is connected. It also
	 * stores the opposite result in MyDefinition_2.StateJudge.no_network.
	 */
	private boolean JudgeNetwork() 
	{
		boolean bConn = true;
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);//get the network information
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ((networkInfo != null)&&networkInfo.isAvailable()&&networkInfo.isConnected()) 
		{
			MyDefinition_2.StateJudge.no_network = false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			bConn = false;
		}
		
		return bConn; 
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there. That lets ImageLoadTask's background thread reach the progress views, toasts and
	 * startActivity through sendMessge.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.arg1){
            case PARSER_START:
            	showProgress();
            	break;
            case PARSER_FINISH:
            	dismissProgress();
            	// An empty pinfolist after loading means nothing arrived, whether from no
            	// connection, a non-200 reply or a parse error. In that case the no-network toast
            	// is shown.
            	if (pinfolist.size() > 0)
				{
            		Intent intent01 = new Intent().setClass(
            				CategoryActivity01.this,
            				LVCategoryActivity.class);
					info_list.setList(pinfolist);
            		intent01.putExtra("info_list", info_list);
            		startActivity(intent01);
                	
                	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
            	else
            	{
            		Toast.makeText(CategoryActivity01.this,
            				R.string.no_network, Toast.LENGTH_SHORT).show();
            	}
            	break;
            case NO_NETWORK:
            	Toast.makeText(CategoryActivity01.this,
        				R.string.no_network, Toast.LENGTH_SHORT).show();
            	break;
            }
        }
    };
    private TextView tv_title;
    
     
    private void sendMessge(int messageType){
        // obtainMessage takes a message from the shared pool, already targeted at handler.
        Message msg = handler.obtainMessage();
        msg.arg1 = messageType;
        handler.sendMessage(msg);
    }
    
    
    private class MoreButtonListener implements View.OnClickListener 
    {
    	public void onClick(View v) 
    	{
    		new ImageLoadTask().execute();
    	}
    }
    
    private void init(){
    	progressbar = (ProgressBar)findViewById(R.id.progress_bar);
    	
    }
 
    private void xmlparser(){
    	try {  
    		String index_url="http://www.wallpapers.example/wallpaperhznew/index1.xml";	
    		Log.v(TAG, "index_url = " + index_url);
    		URL imageUrl =new URL(index_url);   
    		HttpURLConnection conn =(HttpURLConnection)imageUrl.openConnection();  
    		// A 6000 ms connect timeout stops the background task from waiting indefinitely for
    		// the server. Only a 200 reply is parsed.
    		conn.setConnectTimeout(6000);  
    		
    		if(conn.getResponseCode()==200){  	
    			System.out.println(conn.getContentLength()); 
    			InputStream input= conn.getInputStream(); 

    			MySAXParser saxParser= new MySAXParser();

    			saxParser.parse(input); 
    			
    			// Replaces the shared list with the parser's result, so each successful load
    			// discards the previous one.
    			pinfolist = saxParser.getResult();//得到list集合  
    			Log.v(TAG,pinfolist.size() + "");
    			input.close();
    		}else{
    			sendMessge(PARSER_FINISH);
    		}
    		conn.disconnect();
    	} catch (ParserConfigurationException e) 
    	{  
    		e.printStackTrace();  
    		sendMessge(PARSER_FINISH);
    		 } catch (SAXException e) 
    		 {  
    			 e.printStackTrace(); 
    			 sendMessge(PARSER_FINISH);
    			  }
    		catch (IOException e) 
    			{  
    				e.printStackTrace();
    				sendMessge(PARSER_FINISH);
    		  }  
    }
    /**
     * doInBackground runs off the main thread, so the network check and the download happen there.
     * onPostExecute runs on the main thread once doInBackground returns and sends PARSER_FINISH,
     * which opens the list screen or shows the toast.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
	    	@Override 
	    	protected Void doInBackground(Void... params)
	    	{	    		
	    		if(JudgeNetwork() == false)
	    		{
	    			// Returning early still leads to onPostExecute, so PARSER_FINISH follows the
	    			// NO_NETWORK message.
	    			sendMessge(NO_NETWORK);
	    			return null;
	    		}

	    		/*load the list only when it is empty*/
	    		Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
	    		// A non-empty info_list skips the download, and PARSER_FINISH then opens the list
	    		// with the current pinfolist.
	    		if (info_list.list.size() == 0)
				{
	    			sendMessge(PARSER_START);
	    			xmlparser();
				}
	    		return null;
	    	}
	    	@Override
	    	protected void onProgressUpdate(Void... values) 
	    	{
	    		super.onProgressUpdate(values);
	    	}
	    	
	    	@Override
	    	protected void onPostExecute(Void result)
	    	{
	    		super.onPostExecute(result);
	    		sendMessge(PARSER_FINISH);
	    	}
	    	
	    	@Override 
	    	protected void onPreExecute()
	    	{	    		
	    		super.onPreExecute();
	    	}
    }
}
