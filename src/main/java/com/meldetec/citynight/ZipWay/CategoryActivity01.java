/*
 * Shows a grid of the JPG files found directly in the folder named by the "part" extra, and opens
 * a gallery screen for the tapped one, pointing it at the same path with the extension removed.
 * onCreate sets up the ad banner, buttons and storage folders. onStart rebuilds the file list and
 * adapter each time the screen starts, and getZipPath caches that list in fFileList for
 * startBrowse. In single-album mode the grid stays hidden and the first entry opens at once; the
 * grid appears when the user comes back. The "more" button runs ImageLoadTask, which fetches and
 * parses a remote XML index off the main thread and reports through the Handler, which shows
 * progress and then starts the list screen.
 */
package com.meldetec.citynight.ZipWay;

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
import com.meldetec.citynight.R;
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
	/**
	 * Static, so the parsed entries outlive this activity. xmlparser replaces it with the parser's
	 * result, and the handler copies it into info_list on PARSER_FINISH.
	 */
	public  static List<PictureInfo> pinfolist= new ArrayList<PictureInfo>();
	/**
	 * ImageLoadTask checks the size of this object's list to decide whether to download and parse
	 * again, so a filled list is reused by later taps on "more".
	 */
	public  static PictureInfoList info_list=new PictureInfoList();
	private AdView adView;
	/**
	 * Message codes carried in Message.arg1 by sendMessge and switched on in handler.
	 */
	public static final int NO_NETWORK=2;
	public static final int PARSER_START=3;
	public static final int PARSER_FINISH=4;
	/**
	 * Looked up from a different view id (progress_bar) than progressBar below; only progressBar
	 * and txtProgress are toggled by show/dismissProgress.
	 */
	private ProgressBar progressbar;
	private Button save_btn=null;
	private Button more_btn=null;
	private String TAG="CategoryActivity01";
	private TextView tv_title;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Folder whose JPG files fill the grid; getZipPath lists it.
	 */
	private String strZipPath="";

	/**
	 * Written only by getZipPath. Its order matches the array given to the adapter, so a grid
	 * position is also an index here.
	 */
	private File[] fFileList=null;
	private String dirpath;
	private GridView gridview	= null;
	
	/**
	 * False until the first onResume, which follows onCreate/onStart; later calls mean the user
	 * has returned from another screen.
	 */
	private boolean bResume=false;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		Intent itt= getIntent();
		// The "part" extra must be present: new File(null) in getZipPath throws
		// NullPointerException.
		strZipPath=itt.getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = "+ strZipPath );
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView!=null){
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if(layout!=null){
			layout.addView(adView);}
			else
				Log.v(TAG,"layout is null");
			AdRequest adRequest=new AdRequest();
			adView.loadAd(adRequest);
		}
			
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn=(Button)findViewById(R.id.save_btn);
		more_btn=(Button)findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress views stay hidden until the handler receives PARSER_START.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();
		// Makes sure the storage folders exist and empties the temp folder before anything is
		// browsed or saved.
		CreateFolder();
		
		// In single-album mode the first image opens straight away. onStart has not run yet, so
		// fFileList is still null and startBrowse lists the folder itself.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			startBrowse(0);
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
	 * Creates the saved-images folder if needed and returns its entries; listFiles can return
	 * null, which SaveButtonListener handles.
	 */
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File files[] = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath );
		return files;

	}
	
	@Override
	protected void onStart() {
		Log.v(TAG,"onStart() called ! ");
		int width=(int)MyDefinition_2.SCREEN.width;
		// Re-listed on every start, so files added while another screen was in front show up and
		// fFileList is refreshed too.
		File[] files= getZipPath();
		CategoryAdapter01 adapter	= new CategoryAdapter01(this, files,width);
		gridview 					= (GridView)findViewById(R.id.gridview);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// One column and hidden; onResume makes it visible only on a return, so the grid isn't
			// seen before the auto-opened gallery.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the adapter position, which indexes fFileList because the adapter got
				// the same array.
				startBrowse(arg2);
			}
 
		});
		super.onStart();
	}
	
	/**
	 * The gallery gets the image path minus its extension, e.g. ".../city.jpg" becomes ".../city",
	 * a folder named like the thumbnail, and always starts at position 0.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos="+iPos);
		if (fFileList==null)
		{
			getZipPath();
		}
		else
		{
			Log.i(TAG, "startBrowse.fileList=null");
		}
		
		if (fFileList!=null)
		{
			Log.i(TAG, "file.size="+fFileList.length);				
		}
		else
		{
			Log.i(TAG, "fileList=null");
		}

		// Guards an empty folder, e.g. single-album mode with no JPGs gives iPos 0 and length 0,
		// so nothing is started.
		if (iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1)
		{
			 strFoldPath = strFoldPath.substring(0,iLast);
		}
        Intent intent=new Intent(CategoryActivity01.this,BrowseGallery01.class);
        intent.putExtra("position", 0);
        intent.putExtra("dirpath",strFoldPath);
        startActivity(intent);
	}

	/**
	 * Two passes, first counting and then filling, so the array is sized exactly. The match
	 * ignores case: "a.jpg" and "B.JPG" count, while "c.png" and subfolders are skipped. A folder
	 * that can't be listed gives an empty array.
	 */
	private File[] getZipPath() {
		File file = new File(strZipPath);
		File files[] = file.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for (int i=0;i<files.length;i++)
		{
			File f = files[i];
			if (f.isFile())
			{
				if ( f.getName().toUpperCase().endsWith(".JPG"))
					iFileCount++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount );
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i=0;i<files.length;i++)
		{
			File f = files[i];
			if (f.isFile())
			{
				if ( f.getName().toUpperCase().endsWith(".JPG"))
				{
					fFileList[iFileCount] = f;
					iFileCount++;
				}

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
		// The shared thumbnail list is cleared when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * The positive button kills the whole process. The negative one opens this app's store page by
	 * package name and finishes the activity.
	 */
	public void quitSystem() {
		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_crate)).setIcon(
				R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton(
				getResources().getString(R.string.btn_crate),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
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

	/**
	 * Same quit prompt without the store option; the negative button only closes the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_cquit_body)).setIcon(
				R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton(
				getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				// A string resource picks the dialog: "Y" in any case gives the rate prompt,
				// anything else the plain one.
				String rate_yes_no_flag = ""
						+ getResources().getString(R.string.b_crate_on);
				if (rate_yes_no_flag.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				// Consuming the key keeps the default back action from finishing the activity; the
				// dialog decides instead.
				return true;

			} else
				return super.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);
	}


	/**
	 * Creates the four storage folders, then deletes each entry of the temp folder. File.delete
	 * does not recurse, so only plain files and empty folders are removed.
	 */
	private void CreateFolder() {
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		// if directory not exit,create it.
		if (!sm_dir.exists())
			sm_dir.mkdirs();
		if (!lg_dir.exists())
			lg_dir.mkdirs();
		if (!cg_dir.exists())
			cg_dir.mkdirs();
		if (!tp_dir.exists())
			tp_dir.mkdirs();

		// if existing download image,delete it.
		File file = new File("/sdcard/jjwallpapers/temp/");
		File files[] = file.listFiles();
		// By this point temp was created above, so the listing is taken from an existing folder.
		if (file.exists())
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
	}

	/**
	 * Also stores the result in a shared flag so other code can read the last network state.
	 */
	private boolean JudgeNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}
	}

	/**
	 * doInBackground runs on a worker thread, so it never touches views directly; every UI change
	 * goes through sendMessge to the handler.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (JudgeNetwork()) {
				Log.v(TAG,"info_list.list.size() = "+info_list.list.size());
				// Parses only when nothing has been loaded yet; otherwise onPostExecute goes
				// straight to PARSER_FINISH with the entries already held.
				if(info_list.list.size()==0){
					sendMessge(PARSER_START);
				xmlparser(); }
			} else
				sendMessge(NO_NETWORK);
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Sent in every case, including no network; the handler then shows the no-network
			// toast if pinfolist is empty.
			sendMessge(PARSER_FINISH);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * The code travels in arg1, not in what, and handler switches on arg1.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so messages
	 * are handled there and may update views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;

			case PARSER_FINISH:
				dismissProgress();
				if (pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					// info_list is filled from pinfolist before it is put into the intent, so the
					// list screen receives the current entries.
					info_list.setList(pinfolist);
					
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,//设置切换效果
						android.R.anim.fade_out);

				} else {
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		}

	};
	
	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}
	
	/**
	 * Downloads the index with a 6 second connect timeout and parses it only on HTTP 200,
	 * replacing pinfolist with the parser's result. On other codes and on exceptions it sends
	 * PARSER_FINISH.
	 */
	private void xmlparser() {
		try {
        	String index_url = "http://www.feed.example/wallpaperhznew/index1.xml";
				        Log.v(TAG, "index_url = " + index_url);
				        URL imageUrl = new URL(index_url);
				        HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				        conn.setConnectTimeout(6000);
				        if (conn.getResponseCode() == 200) {
				            System.out.println(conn.getContentLength());
							InputStream input = conn.getInputStream();
							MySAXParser saxParser = new MySAXParser();
							saxParser.parse(input);
							pinfolist = saxParser.getResult();
							Log.v(TAG, "" + pinfolist.size());
							input.close();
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

	@Override
	protected void onResume() {
		// The first call comes right after creation, when the grid must stay hidden in
		// single-album mode.
		if (!bResume)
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
	/**
	 * Opens the saved-thumbnails screen only if the saved folder has at least one entry; otherwise
	 * it shows a toast.
	 */
	private class SaveButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			File [] flist = getPath();
			if (flist != null && flist.length>0)
			{
				Intent intent= new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);

				}
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {			
			// Each tap starts a new task; the list check in doInBackground avoids parsing again
			// once entries are loaded.
			new ImageLoadTask().execute();
			
		}
	}


}
