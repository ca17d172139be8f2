/*
 * Shows a grid of album cover JPEGs found directly in the folder given by the "part" extra, and
 * opens a gallery of the album folder that shares a cover's base name when a cover is tapped.
 * getZipPath fills fFileList, which both the grid adapter and startBrowse index by the same
 * position, so a grid cell always opens its own album. The "more" button runs ImageLoadTask, which
 * checks connectivity and then downloads and parses a remote index on a background thread. It
 * reports back through handler with arg1 codes NO_NETWORK, PARSER_START and PARSER_FINISH, and the
 * handler opens the category list when the parsed list is non-empty. The back key always asks
 * before it kills the process.
 */
package com.meldetec.happyyx.ZipWay;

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
import com.meldetec.happyyx.R;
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

public class CategoryActivity01 extends Activity {
	
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	private AdView adView;
	/**
	 * Folder path taken from the "part" extra; getZipPath lists the covers in it.
	 */
	private String strZipPath = "";
	/**
	 * JPEG covers in strZipPath, rebuilt on every getZipPath call; grid positions and startBrowse
	 * both index into it.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, so the grid is re-shown only on later resumes.
	 */
	private boolean bResume =false;
	private ProgressBar progressBar;
	private TextView txtProgress;

	/**
	 * Static, so it outlives this activity; xmlparser replaces it with the parser's result and the
	 * handler copies it into info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static; doInBackground downloads only while info_list.list is empty, so once it is filled,
	 * later presses reuse the cached list.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * These values match the literal codes 3, 4 and 2 that ImageLoadTask passes to sendMessge.
	 */
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	public static final int NO_NETWORK = 2;
	private String dirpath;
	private ProgressBar progressbar;
	private TextView tv_title; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory); 
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		// If the layad layout is missing, the ad is still requested but never added to the screen.
		this.adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");

		if (this.adView != null)
		{
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null) 
			{
				layout.addView(this.adView);
			}
			else
			{
				Log.v(TAG,"layout is null");
			}
			this.adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(this.getResources().getString(R.string.app_name));		
		
		this.save_btn = (Button) this.findViewById(R.id.save_btn);     
		this.more_btn = (Button) this.findViewById(R.id.more_btn);   
		   
		progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
        txtProgress = (TextView) this.findViewById(R.id.txt_progress); 
		
		// The progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();    
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		        this.init();  
				// Runs on every creation, so the storage folders exist and the temp folder is
				// emptied before any browsing.
				CreateFolder();
				
				// In single-album mode the first album opens at once; fFileList is still null here
				// because onStart has not run, so startBrowse lists the folder itself.
				if (MyDefinition_2.ThumbImages.bSingleAlbum) 
				{
					this.startBrowse(0);
				}
		
				Log.v(TAG, "onCreate() called ! ");	
	}
	
	
	private void dismissProgress() 
	{
		
		 this.progressBar.setVisibility(View.GONE);
		 txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() 
	{
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}	
	
	
	@Override
	protected void onStart() 
	{
	
		
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;	     		
		
		// Re-listing on each start keeps the grid in step with the folder's current contents and
		// with fFileList.
		File[] files = this.getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);	
		       
		gridview = (GridView) findViewById(R.id.gridview);
		
		// The album was already opened from onCreate, so the grid stays hidden; onResume shows it
		// when the user comes back.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) 
		{
			gridview.setNumColumns(1); 
			gridview.setVisibility(View.INVISIBLE);	
		}	
						
		gridview.setAdapter(adapter);
		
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
	
    
	/**
	 * Maps a cover's position to its album folder by stripping the extension, e.g. /x/Cats.jpg
	 * becomes /x/Cats, and opens BrowseGallery01 on it starting at picture 0.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos=" + iPos);
		if (this.fFileList == null)
		{
			getZipPath();
		}
		else
		{
			Log.i(TAG, "startBrowse.fileList=null");
		}

		if (this.fFileList != null)
		{
			Log.i(TAG, "file.size=" + this.fFileList.length);
		}
		else
		{
			Log.i(TAG, "fileList=null");
		}
		
		
		int i;
		String strFoldPath;
		// A position past the list, including any position when no covers exist, returns without
		// opening anything.
		if (iPos >= fFileList.length)
			return;
		strFoldPath = this.fFileList[iPos].getAbsolutePath();
		// the album folder has the same name as the cover image, without the extension
		i = strFoldPath.lastIndexOf(".");
		if (i > -1)
		{
			strFoldPath = strFoldPath.substring(0, i);
		}

		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
        this.startActivity(intent);
				
	}
	
	/**
	 * Counts matches in a first pass so the array has the exact size, then fills it in a second
	 * pass in the same order. The match ignores case, so "a.jpg" and "B.Jpg" both count, and
	 * subfolders are skipped. A missing folder gives an empty array.
	 */
	private File[] getZipPath() {
		
		            File parent_dir = new File(strZipPath);
		          
		            File[] file;
		            file = parent_dir.listFiles();
		            if (file == null)
		            	file = new File[0];
		            
		            String szName;
		            int i;
		            int iFileCount;
		            iFileCount = 0;
		            for (i = 0; i < file.length; i++) 
		            {
		            	File f1 = file[i];
		            	
		            	if (f1.isFile())
		            	{
		            		szName = f1.getName();
		            		szName = szName.toUpperCase();
		            		if (szName.endsWith(".JPG"))
		            		{
		            			iFileCount++;
		            		}
		            	}		            	
		            }
		            
		            Log.v(TAG, " iFileCount = " + iFileCount);
		            
		            
		            fFileList = new File[iFileCount];		        
		            
		            String szName2;
		            iFileCount = 0;
		            for (i = 0; i < file.length; i++) 
		            {
		            	File f1 = file[i];		            	
		            	if (f1.isFile())
		            	{
		            		szName2 = f1.getName();
		            		szName2 = szName2.toUpperCase();
		            		if (szName2.endsWith(".JPG"))
		            		{
		            			fFileList[iFileCount] = f1;
		            			
		            			iFileCount++;		            			
		            		}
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
				
				// The shared thumbnail list is emptied only after the ad view and the superclass
				// are torn down.
				MyDefinition_2.ThumbImages.thumb_list.clear();
			}
			

		 /**
		  * The positive button kills the process; the negative one opens the store page for this
		  * package and finishes the activity.
		  */
		 public void quitSystem()
		 {
		  getPackageManager();
		  final String packagename = this.getPackageName();
		  new AlertDialog.Builder(this)
		  .setTitle(this.getResources().getString(R.string.txt_cquit_title))
		  .setMessage(this.getResources().getString(R.string.txt_crate))
		  .setIcon(R.drawable.icon)
		  .setPositiveButton(this.getResources().getString(R.string.btn_crate_quit),
		    new DialogInterface.OnClickListener()
		    {
		     public void onClick(DialogInterface dialog,int whichButton)
		     {
		      android.os.Process.killProcess(android.os.Process.myPid());	      
		     }
		    }
		  )
		  .setNegativeButton(this.getResources().getString(R.string.btn_crate),
		    new DialogInterface.OnClickListener()
		    {
		  
		     public void onClick(DialogInterface dialog,int whichButton)
		     {

		      Intent localIntent=new Intent("android.intent.action.VIEW",Uri.parse("http://market.android.com/details?id="+ packagename+"&feature=search_result"));  
		             startActivity(localIntent); 
		             CategoryActivity01.this.finish();
		     }
		    }
		  ).show();

		 }
		 
		 public void quitSystemNoRate()
		 {
		  new AlertDialog.Builder(this)
		  .setTitle(this.getResources().getString(R.string.txt_cquit_title))
		  .setMessage(this.getResources().getString(R.string.txt_cquit_body))
		  .setIcon(R.drawable.icon)
		  .setPositiveButton(this.getResources().getString(R.string.txt_yes),
		    new DialogInterface.OnClickListener()
		    {
		     public void onClick(DialogInterface dialog,int whichButton)
		     {
		      android.os.Process.killProcess(android.os.Process.myPid());
		     }
		    }
		  )
		  .setNegativeButton(this.getResources().getString(R.string.txt_no),
		    new DialogInterface.OnClickListener()
		    {
		     public void onClick(DialogInterface dialog,int whichButton){}
		    }
		  ).show();

		 }
		 
		 /**
		  * The back key is always consumed; the b_crate_on resource, compared without regard to
		  * case against "Y", picks the dialog with the rating choice.
		  */
		 public boolean onKeyDown(int keyCode, KeyEvent event)
		 {
		  boolean result = false;
		  if (keyCode == KeyEvent.KEYCODE_BACK) 
		  {
		   String szCRate = CategoryActivity01.this.getResources().getString( R.string.b_crate_on);
		   szCRate = szCRate.toUpperCase();
		   if (szCRate.equals("Y"))
		   {
		    quitSystem();
		   }
		   else
		   {
		    quitSystemNoRate();
		   }
		   result = true;
		  } 
		  else 
		  {
		   result = super.onKeyDown(keyCode, event);

		  }
		  return result;
		 }

	/**
	 * mkdirs also creates any missing parents, so each of the four paths is created in full.
	 */
	private void CreateFolder() 
	{
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
	     File lg_dir = new File("/sdcard/jjwallpapers/images/");
	     File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
	     File tp_dir = new File("/sdcard/jjwallpapers/temp/");
	     
	     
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
		
		// clear out leftovers in the temp folder
		final File file = new File("/sdcard/jjwallpapers/temp/"); 
	 	// Deletes only the entries directly inside the temp folder.
	 	final File [] no_use_file = file.listFiles();
	 	if (file.exists())
	 	{	
	 		for (int i = 0; i <no_use_file.length;i++)
	 			{
	 				no_use_file[i].delete();
	 		
	 			} 
	 	}
	}
	
	
			
		/**
		 * Besides returning the result, it records it in the shared no_network flag; a missing
		 * active network counts as offline.
		 */
		private boolean JudgeNetwork() 
		{
			
			boolean BL = true;
			
			ConnectivityManager con = (ConnectivityManager) this.getSystemService("connectivity");
			 final NetworkInfo netinfo = con.getActiveNetworkInfo();
			 if (netinfo == null || !netinfo.isAvailable() || !netinfo.isConnected()) 
			 {
				 MyDefinition_2.StateJudge.no_network = true;
				 BL = false;
			 } else 
			 {
				 MyDefinition_2.StateJudge.no_network = false;
			 }
			return BL;
		}
		

		/**
		 * Called from the background thread. The handler is built during field setup on the main
		 * thread, so handleMessage runs on the UI thread.
		 */
		private void sendMessge(int flag)
		{
			Message msg = handler.obtainMessage();
			msg.arg1 = flag;
			handler.sendMessage(msg);
		}

		private void init() 
		{	
			progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		} 	
		 
		Handler handler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);				

				switch (msg.arg1) 
				{
				case PARSER_START:
					CategoryActivity01.this.showProgress();	
					break;

				// Along with onPostExecute, xmlparser also sends this code on failure, so a failed
				// fetch can be handled here twice; an empty pinfolist shows the no-network toast.
				case PARSER_FINISH:
					CategoryActivity01.this.dismissProgress();	
					if (pinfolist.size() > 0) 
					{									

						Intent intent = new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);						
						info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);	
						CategoryActivity01.this.startActivity(intent);
						CategoryActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} 
					else 
					{
						Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
					}

					break;
				case NO_NETWORK:
					Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();	
				    break;
				}
				
			}

		};
	
	/**
	 * Message order is PARSER_START before the download, or NO_NETWORK when offline, then
	 * PARSER_FINISH from onPostExecute in every case.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			
			boolean _bOK;
		    _bOK = JudgeNetwork();
	
			if (_bOK)
			{	
				Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
				// When the list is already filled, nothing is fetched, and the PARSER_FINISH sent
				// afterwards reopens the category list with the current pinfolist.
				if (info_list.list.size() == 0)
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
		protected void onProgressUpdate(Void... progress) 
		{
			super.onProgressUpdate(progress);			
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
		@Override
		public void onClick(View v) 
		{
			// Opens the saved-thumbnails screen only when the saved folder holds at least one
			// entry.
			final File[] flist = CategoryActivity01.this.getPath();
			if (flist.length > 0) {
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);				
				CategoryActivity01.this.startActivity(intent);
			} 
			else 
			{
				Toast.makeText(CategoryActivity01.this,R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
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
	
	
	/**
	 * Makes sure the saved-thumbnail folder exists, then returns its listing.
	 */
	private File[] getPath() 
	{
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		
		final File file = new File(dirpath);
		if (!file.exists()) 
		{
			file.mkdirs();
		}
		final File[] file2 = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return file2;
	}
	
	
	/**
	 * Waits up to 6000 ms to connect and parses the body only on HTTP 200, replacing pinfolist
	 * with the parser's result. A non-200 reply or any parse or I/O error sends PARSER_FINISH.
	 */
	private void xmlparser() 
	{	
		try 
		{
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) 
			{
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				MySAXParser parser = new MySAXParser();
				parser.parse(input);
				pinfolist = parser.getResult();
				Log.v(TAG,""+ pinfolist.size());
				input.close();				
			} else 
			{			
				sendMessge(4);
			}
			
			conn.disconnect();

		} catch (ParserConfigurationException e) 
		{
			e.printStackTrace(); 
			sendMessge(4);
		} catch (SAXException e) 
		{
			e.printStackTrace();
			sendMessge(4);
		} catch (IOException e) 
		{
			e.printStackTrace();
			sendMessge(4);
		}

	}
	
	@Override
	protected void onResume() 
	{
		// The first resume after creation only passes through; later ones, such as returning from
		// the gallery, re-show the grid in single-album mode.
		if(!bResume)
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
