/*
 * Lists the JPG images in the directory passed as the "part" extra in a grid, and opens
 * BrowseGallery01 on the folder named like a tapped image. The "more" button runs ImageLoadTask,
 * which checks connectivity and parses a remote XML index off the main thread. Its progress and
 * result come back as Message codes through the handler, which opens LVCategoryActivity with the
 * parsed list. The save button opens ThumbActivity only when the saved-thumbnail directory has
 * entries, and the back key shows a quit dialog. getZipPath fills fFileList for startBrowse, and
 * the parsed list lives in static fields shared by every instance.
 */
package com.meldetec.irework.ZipWay;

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
import com.meldetec.irework.R;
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
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = CategoryActivity01.class.getSimpleName();
	/**
	 * Directory whose JPG files fill the grid, taken from the "part" intent extra in onCreate.
	 */
	private String strZipPath = "";
	
	/**
	 * Exact-size array of the JPG files in strZipPath, rebuilt by each getZipPath call;
	 * startBrowse indexes it by grid position, so its order matches the array handed to the
	 * adapter.
	 */
	private File[] fFileList = null;
	private String dirpath;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, so later resumes can tell that the user came back from
	 * another activity.
	 */
	private boolean bResume = false;
	private ProgressBar progressBar;
	
	private ProgressBar progressbar;
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	
	/**
	 * Static list holding the last parsed index; xmlparser replaces it, and the handler copies it
	 * into info_list before launching the list screen.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list = new PictureInfoList();
	private TextView tv_title;
	private TextView txtProgress;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		// The ad view is added to the layad container when the layout has one, and the ad request
		// is loaded either way.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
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
        	AdRequest request = new AdRequest();
        	adView.loadAd(request);
        }             
        
        tv_title = (TextView)findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
		
		save_btn = (Button)findViewById(R.id.save_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
        progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress = (TextView)findViewById(R.id.txt_progress);
		// Progress stays hidden until a parse starts; the views are looked up just above because
		// dismissProgress dereferences them.
		dismissProgress();
		
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
		init(); 
	    CreateFolder();
	
	    // In single-album mode the first image's folder opens at once, and onStart keeps the grid
	    // hidden until the user returns.
	    if (MyDefinition_2.ThumbImages.bSingleAlbum)
	    {
	    	startBrowse(0);
	    }

	    Log.v(TAG, "onCreate() called ! ");
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Network state is checked first; with no connection only a toast is posted and
			// nothing is fetched.
			boolean bStateNetwork = JudgeNetwork();	
			if (bStateNetwork)
			{
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// Parsing runs only while info_list is still empty, so after a successful load
				// later presses reuse the stored list and go straight to PARSER_FINISH.
				if (0 == info_list.list.size())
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
		
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground, so the handler receives PARSER_FINISH
			// and chooses between launching the list and showing a toast.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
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
	
	private File[] getPath() 
	{
		// Directory of saved thumbnails, created if missing; listFiles can still return null,
		// which SaveButtonListener checks.
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}

		File[] fileList = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return fileList;
	}	
	
	@Override
	protected void onStart() 
	{		
		Log.v(TAG, "onStart() called ! ");
		
		int width = (int)MyDefinition_2.SCREEN.width;
		// The directory is rescanned and a fresh adapter is built on each start, so files added
		// while the activity was stopped appear on return.
		File[] list = getZipPath();
		CategoryAdapter01 adapter01 = new CategoryAdapter01(this, list, width);
	    
		gridview = (GridView)findViewById(R.id.gridview);
		// Single-album mode shows one column and keeps the grid invisible until onResume reveals
		// it.
		if( MyDefinition_2.ThumbImages.bSingleAlbum)
		{
		    gridview.setNumColumns(1);
		    gridview.setVisibility(View.INVISIBLE);
		}			
        gridview.setAdapter(adapter01);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) 
            {
            	startBrowse(position);
            }
        });
		super.onStart();
	}
	
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos="+iPos);
	
		// fFileList is filled here when onCreate calls this before onStart has scanned the
		// directory.
		if( fFileList == null )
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
		
		// An out-of-range position or an empty listing returns without launching anything, for
		// example single-album mode with no JPGs.
		if (fFileList == null || iPos >= fFileList.length)
		{
			return;
		}
		String strPath;
		strPath = fFileList[iPos].getAbsolutePath();
		int iLast;
		// The extension is cut off to name the image's companion folder: "/x/Autumn.jpg" gives
		// "/x/Autumn", which becomes the "dirpath" extra.
		iLast = strPath.lastIndexOf(".");
		if (iLast > -1)
		{
		    strPath = strPath.substring(0, iLast);
		}
    
        Intent intent = null;
		intent = new Intent(this,BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strPath);
		startActivity(intent);
	}
	
    private File[] getZipPath() 
    {
    	File dir = new File(strZipPath);
		File[] list = dir.listFiles();
		// A missing or unreadable directory makes listFiles return null; the empty array lets both
		// passes and the adapter work with zero items.
		if (list == null)
		{
			list = new File[0];
		}
		// Two passes: the first counts matching files so the second can fill an array of exactly
		// that size; for a.jpg, B.JPG, c.png and a subfolder the count is 2.
		int iFileCount = 0;
		for (int i = 0; i < list.length; i++) 
		{
			File file = list[i];
			// toUpperCase makes the extension test case-insensitive, and isFile skips directories
			// even when they are named like images.
			if (file.isFile() && file.getName().toUpperCase().endsWith(".JPG")) 
			{
				iFileCount++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i = 0; i < list.length; i++) 
		{
			File file = list[i];
			if (file.isFile() && file.getName().toUpperCase().endsWith(".JPG")) 
			{
				fFileList[iFileCount] = file;
				iFileCount++;
			}
		}	
 				
		return fFileList;
    }
    
	@Override
	protected void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumbnail list is emptied when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}		
    
	public void quitSystem()
	{
		getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Quitting kills the whole process rather than just finishing this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// The other button opens this package's store page and then finishes the activity.
				final Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				CategoryActivity01.this.startActivity(localIntent);
				CategoryActivity01.this.finish();
			}
		})
		.show();
	}

	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			}
		})
		.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key is always consumed, so the activity closes only through a dialog choice; a
		// b_crate_on resource of "Y", in either case, picks the dialog with a rating button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y"))
				{
				    quitSystem();	
				}
				else
				{
					quitSystemNoRate();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void CreateFolder()
	{
		// Makes sure the four working directories exist, then deletes the entries currently in the
		// temp directory.
		File file_sm =new File("/sdcard/jjwallpapers/images/sm/");
		File file_lg =new File("/sdcard/jjwallpapers/images/");
		File file_cg =new File("/sdcard/jjwallpapers/images/change/");
		File file_temp =new File("/sdcard/jjwallpapers/temp/");
		if(!file_sm.exists())
		{
			file_sm.mkdirs();
		}
		if(!file_lg.exists())
		{
			file_lg.mkdirs();
		}
		if(!file_cg.exists())
		{
			file_cg.mkdirs();
		}
		if(!file_temp.exists())
		{
			file_temp.mkdirs();
		}
		
		/*
		 * delete files
		 */
		File f =new File("/sdcard/jjwallpapers/temp/");
		File[] files = f.listFiles();
		if(f.exists())
		{
			for (int i = 0; i < files.length; i++) 
			{				
				files[i].delete();
			}
		}
	}
	
	private boolean JudgeNetwork()
	{
		// The result is also stored, inverted, in the shared StateJudge.no_network flag.
		boolean bStateNetwork = true;
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) 
	    {	
	    	bStateNetwork = true;
	    	MyDefinition_2.StateJudge.no_network = false;
	    }
	    else
	    {
	    	bStateNetwork = false;
	    	MyDefinition_2.StateJudge.no_network = true;
	    }	
	    return bStateNetwork;
	}
	
	/**
	 * Created on the main thread while the activity is built, so messages sent from the background
	 * task are handled on the UI thread, where views and activities can be touched.
	 */
	Handler handler =new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// The code travels in arg1, matching what sendMessge sets.
			switch (msg.arg1)
			{
			    case PARSER_START:
			    	showProgress();
			    	break;
			    case NO_NETWORK:	
				    Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				    break;
			    case PARSER_FINISH:
			    	dismissProgress();
			    	// An empty list means the fetch or parse produced nothing, so the no-network
			    	// toast is shown instead.
			    	if (pinfolist.size() > 0)
			    	{
						Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
						// Copying the list into info_list before adding it to the intent also
						// makes later ImageLoadTask runs skip parsing.
						info_list.setList(pinfolist);
					    intent.putExtra("info_list", info_list);
					    CategoryActivity01.this.startActivity(intent);
					    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			    	}
			    	else
			    	{
					    Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
			    	}
				    break;
			}
	    }
	};
	
	private void sendMessge(int arg)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	private void init()
	{		
		progressbar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	
	private void xmlparser()
	{
		try 
		{   
			String index_url = "http://catalog.example/listing/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);  						
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // Only the connect phase is limited, to 6000 ms; parsing happens only on HTTP 200,
            // while other codes and thrown errors post PARSER_FINISH and leave pinfolist as it
            // was.
            conn.setConnectTimeout(6000);
            if(conn.getResponseCode()==200)
            {
                System.out.println(conn.getContentLength() );
                InputStream input = conn.getInputStream();
                MySAXParser parser = new MySAXParser();//创建了自定义的对象。
				parser.parse(input);//执行了解析。
				// The parser's result replaces the static list wholesale rather than being
				// appended.
				pinfolist = parser.getResult();	
				Log.v(TAG,pinfolist.size()+"");
				input.close();
            }
            else
            {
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
		} catch (IOException e) 
		{			
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} 
	}
	
	private class SaveButtonListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
		    File[] strPath = getPath();
			// A null or empty listing shows a toast instead of opening the thumbnail screen.
			if(strPath != null && strPath.length > 0)
			{
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
			    CategoryActivity01.this.startActivity(intent);
			}
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			new ImageLoadTask().execute();
		}
	}
	
	@Override
	protected void onResume() {		
		// The first resume follows onCreate and only records that; later resumes mean the user
		// returned, so in single-album mode the hidden grid is shown.
		if (!bResume)
		{
			bResume = true;
			super.onResume();
		}
		else
		{
	    	if (MyDefinition_2.ThumbImages.bSingleAlbum)
	    	{
	    		gridview.setVisibility(View.VISIBLE);
	    	}
			super.onResume();
		}
	}
}
