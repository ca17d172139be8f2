/*
 * Shows a grid of the .JPG images found directly in the folder passed as the "part" extra, and
 * opens BrowseGallery01 on the folder whose path is the tapped image's path without its extension.
 * onCreate builds the views and the ad banner and makes the fixed storage folders. onStart then
 * rebuilds the grid adapter from getZipPath, which also fills fFileList for startBrowse. In
 * single-album mode the grid gets one column and is hidden, the first folder opens at once, and
 * onResume shows the grid again on later resumes. The More button runs ImageLoadTask, which
 * fetches and parses a remote XML index off the main thread and reports to handler through arg1
 * codes 2, 3 and 4.
 */
package com.meldetec.xyylove.ZipWay;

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
import com.meldetec.xyylove.R;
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

public class CategoryActivity01 extends Activity 
{
	/**
	 * Values handler switches on in Message.arg1; the senders pass the same numbers as literals.
	 */
	public static final int NO_NETWORK=2;
	public static final int PARSER_FINISH=4;
	public static final int PARSER_START=3;
	/**
	 * Entries parsed from the remote index by xmlparser. Being static, a parsed list outlives this
	 * activity instance, and handler checks its size before opening the list screen.
	 */
	public static List<PictureInfo> pinfolist=new ArrayList<PictureInfo>();
	/**
	 * Sent to LVCategoryActivity as the "info_list" extra; ImageLoadTask skips the download while
	 * its list is non-empty.
	 */
	public static PictureInfoList info_list=new PictureInfoList();
	private AdView adView;
	private String dirpath;
	private TextView tv_title;
	private Button save_btn=null;
	private Button more_btn=null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	private ProgressBar progressbar;
	private String TAG="CategoryActivity01";
	/**
	 * Folder whose .JPG files fill the grid, taken from the "part" intent extra in onCreate.
	 */
	private String strZipPath="";
	/**
	 * Matching JPG files in listing order; a grid position is an index into this array in
	 * startBrowse.
	 */
	private File[] fFileList=null;
	private GridView gridview = null;
	/**
	 * False until the first onResume, so only later resumes, such as returning from the gallery,
	 * reveal the hidden single-album grid.
	 */
	private boolean bResume=false;
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);
        strZipPath=getIntent().getStringExtra("part");
        System.out.println(strZipPath);
        Log.v(TAG," strZipPath = "+strZipPath);
        // The banner goes into the layad layout when that view exists; the ad is requested either
        // way.
        adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");
    	if(adView!=null)
    	{
    		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
    		if(layout!=null)
    		{
    			layout.addView(adView);
    		}
    		else
    		{
    			Log.v(TAG,"layout is null");
    		}
    		adView.loadAd(new AdRequest());
    	}
        tv_title=(TextView)findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
        
        save_btn=(Button)findViewById(R.id.save_btn);
        more_btn=(Button)findViewById(R.id.more_btn);
        
        progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress views start hidden, and code 3 reveals them when a download begins.
		dismissProgress();
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new  MoreButtonListener());
	 	init();
		CreateFolder();
		// onStart has not run yet, so fFileList is still null and startBrowse fills it through
		// getZipPath before opening the first folder.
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
	 * Lists the saved small-images folder, creating it first if it is absent. SaveButtonListener
	 * uses the result to decide whether anything has been saved; File.listFiles returns null when
	 * the path cannot be listed.
	 */
	private File[] getPath() 
	{
		dirpath="/sdcard/jjwallpapers/images/sm/";
		File file=new File(dirpath);
		if(!file.exists())
		{
			file.mkdirs();
		}
		File[] files=file.listFiles();	
		Log.v(TAG,"getZipPath dirpath = "+dirpath);
		return files;
	}
	@Override
	protected void onStart() 
	{
		
		Log.v(TAG,"onStart() called ! ");
		// The adapter is rebuilt on every start, so images added to the folder while this screen
		// was stopped appear on return.
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files=getZipPath();
		CategoryAdapter01 adapter=new CategoryAdapter01(this,files,width);
		gridview = (GridView) findViewById(R.id.gridview);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			// The album already opened from onCreate, so the grid stays hidden until onResume
			// shows it.
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{
				startBrowse(arg2);
			}
		});
		super.onStart();
	}
	/**
	 * Maps a grid position to the folder named like the image. For example, .../part/cats.jpg
	 * gives .../part/cats, and BrowseGallery01 then opens at position 0 in that folder. A position
	 * at or past the end of fFileList does nothing.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos="+iPos);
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
			Log.i(TAG, "file.size="+fFileList.length);
		}
		else
		{
			Log.i(TAG, "fileList=null");
		}
		if (iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Only the text after the last dot is cut, so a.b.jpg becomes a.b.
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast>-1)
		{
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(this,BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}
	// Collects the .JPG files lying directly in strZipPath
	private File[] getZipPath() 
	{
		// Uses two passes: the first counts matches to size the array exactly, and the second
		// fills it in the same order. The suffix test ignores case, so .jpg also counts. A missing
		// folder gives an empty array.
		File file=new File(strZipPath);
		File[] files=file.listFiles();	
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for(int i=0;i<files.length;i++)
		{
			File f = files[i];
			if (f.isFile()==true&&f.getName().toUpperCase().endsWith(".JPG")==true)
			{
				iFileCount++;
			}
		}
		
		Log.v(TAG," iFileCount = "+iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for(int i=0;i<files.length;i++)
		{
			File f = files[i];
			if (f.isFile()==true&&f.getName().toUpperCase().endsWith(".JPG")==true)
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
		// Empties the shared thumbnail list kept in MyDefinition_2 when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	/**
	 * Exit dialog with a rating offer. The positive button kills the process at once. The negative
	 * button opens the app's store page by package name and finishes this activity.
	 */
	public void quitSystem()
	{
		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
			new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			})
			.setNegativeButton(getResources().getString(R.string.btn_crate),
			new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					Intent localIntent = new Intent("android.intent.action.VIEW",Uri
							.parse("http://market.android.com/details?id=" + packagename
									+ "&feature=search_result"));
					startActivity(localIntent);                  
					finish();
				}
			}).show();
	}
	/**
	 * Exit dialog without the rating offer; "no" only closes the dialog.
	 */
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),
			new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			})
			.setNegativeButton(getResources().getString(R.string.txt_no),
			new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					
				}
			}).show();
	}
	/**
	 * Back is consumed and shows an exit dialog. The b_crate_on string resource picks which one:
	 * "Y" in any letter case gives the rating version. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean res;
		if( keyCode == KeyEvent.KEYCODE_BACK ) 
		{ 
			if( keyCode == KeyEvent.KEYCODE_BACK ) 
			{ 
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if(strRateYes.toUpperCase().equals("Y"))
				{
					quitSystem();
				}
				else
				{
					quitSystemNoRate();
				}
				res=true;
			}
			else 
			{
				res = super.onKeyDown(keyCode,event);
			}
		}
		else 
		{
			res = super.onKeyDown(keyCode,event);
		}
		return res; 
	}
	private void CreateFolder() 
	{
		// Creates the fixed storage folders if absent, then deletes the files lying directly
		// inside temp. temp is created before it is listed.
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		
		File cg_dir=new File("/sdcard/jjwallpapers/images/change/");
		
		File tp_dir=new File("/sdcard/jjwallpapers/temp/");
		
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
		File file=new File("/sdcard/jjwallpapers/temp/");	
		File[]files=file.listFiles();
		if (file.exists()) 
		{
			for(int i=0;i<files.length;i++)
			{
				files[i].delete();
			}
		}
	}
	/**
	 * Returns whether an active, connected network exists, and stores the opposite in the shared
	 * no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean flag=true;
		ConnectivityManager cwjManager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) 
		{
			MyDefinition_2.StateJudge.no_network=false;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network=true;
			flag=false;
		}
		return flag;
	}
	
	/**
	 * Routes a code through handler so that the UI work runs on the main thread, where handler was
	 * created, even when this is called from doInBackground.
	 */
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1=arg;
		handler.sendMessage(msg);
	}
	private void init() 
	{
		progressbar=(ProgressBar)findViewById(R.id.progress_bar);
	}
	/**
	 * Downloads the index with a 6-second connect timeout and, on HTTP 200, replaces pinfolist
	 * with the parsed entries. On any other status or on a parse or I/O error it posts code 4,
	 * which hides the progress views and toasts if the list is still empty.
	 */
	private void xmlparser() 
	{
		try 
		{
			String index_url="http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl =new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if(conn.getResponseCode()==200)
			{
				System.out.println(conn.getContentLength());
				InputStream input =conn.getInputStream();
				MySAXParser saxParser = new MySAXParser(); 
				saxParser.parse(input);
				pinfolist=saxParser.getResult();
				Log.v(TAG, ""+pinfolist.size());
				input.close();	
			}
			else
			{
				sendMessge(4);
			}
			conn.disconnect();
		}
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			sendMessge(4);
		} 
		catch (SAXException e)
		{
			e.printStackTrace(); 
			sendMessge(4);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			sendMessge(4);
		}
	}
	/**
	 * Code 2 shows a no-network toast, and code 3 shows the progress views at 0%. Code 4 hides
	 * them, then opens LVCategoryActivity with a fade if pinfolist has entries and otherwise shows
	 * the no-network toast.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1) 
			{
			case 2:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				showProgress();
				break;
			case 4:
				dismissProgress();
				if(pinfolist.size()>0)
				{
					Intent intent=new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else
				{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		}
	};
    /**
     * With a network and an empty cached list, shows progress and parses the index; with no
     * network, posts code 2. onPostExecute posts code 4 when the task finishes, so a list cached
     * earlier opens LVCategoryActivity without a new download.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
		@Override
		protected Void doInBackground(Void... params) 
		{
			if(JudgeNetwork())
			{
				Log.v(TAG,"info_list.list.size() = "+info_list.list.size());
				if(info_list.list.size()==0)
				{
					sendMessge(3);
					xmlparser();
				}
			}
			else
			{
				sendMessge(2);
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
			sendMessge(4);
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
	}
    private class SaveButtonListener implements View.OnClickListener
    {
		public void onClick(View v) 
		{
			// Opens the saved-images screen only when the small-images folder has at least one
			// entry.
			File[] flist=getPath();
			if(flist != null && flist.length>0)
			{
				Intent intent=new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	 }
    private class MoreButtonListener implements View.OnClickListener
    {
		public void onClick(View v)
		{
			(new ImageLoadTask()).execute();
		}	
	}
    @Override
	protected void onResume() 
    {
    	// The first resume follows onCreate and only sets the flag.
    	if(!bResume)
		{
    		bResume = true;
		}
		else
		{
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setVisibility(View.VISIBLE);
			}
		}
    	super.onResume();
    }
}
