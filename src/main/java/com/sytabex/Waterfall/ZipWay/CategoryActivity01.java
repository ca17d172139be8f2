/*
 * Shows the .jpg files of the folder given in the "part" extra as a grid, and opens
 * BrowseGallery01 on the folder whose path is the tapped file's path without its extension.
 * onStart rebuilds the grid through getZipPath, which also stores the list in fFileList so
 * startBrowse can index it by grid position. The "more" button runs ImageLoadTask, which checks
 * the network, downloads and SAX-parses an XML index into the static pinfolist, and reports
 * through handler messages whose code is in arg1. PARSER_START shows the progress views;
 * PARSER_FINISH hides them and opens LVCategoryActivity when the list has entries. In single-album
 * mode the first file opens at once and the grid stays hidden until a later resume.
 */
package com.sytabex.Waterfall.ZipWay;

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
import com.sytabex.Waterfall.R;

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
	 * Static, so the parsed list outlives this activity; xmlparser replaces it instead of
	 * appending to it.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Codes carried in Message.arg1 and read by the switch in handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;
	private String TAG = "CategoryActivity01";
	private AdView adView;
	private ProgressBar progressbar;
	/**
	 * False until the first onResume, which follows onCreate; onResume uses it to tell that first
	 * call from a return from another screen.
	 */
	private boolean bResume;
	private String strZipPath = "";
	/**
	 * Filled by getZipPath; onStart hands the same array to the adapter, so grid positions index
	 * it directly.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	
	public static PictureInfoList info_list = new PictureInfoList();

	/**
	 * Created with no Looper argument, so it binds to the thread building the activity and its
	 * switch runs there; the background task posts here instead of touching views itself.
	 */
	Handler handler = new Handler(){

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
				// An empty list gets the same toast as a missing network.
				if (pinfolist.size()>0) {
					Intent intent2 = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
					// The list goes out as one extra; doInBackground checks info_list.list to
					// decide whether to download again.
					info_list.setList(pinfolist);
			        intent2.putExtra("info_list", info_list);
			        startActivity(intent2);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else {
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		// The folder that getZipPath lists for the grid.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView!=null)
		{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
			if ( layout!=null )
				layout.addView(adView);
			else
				Log.v(TAG, "layout is null");
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// These views must be looked up before dismissProgress, which uses them straight away.
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();
		CreateFolder();
		// a single album opens its first archive straight away
		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
		{
            // fFileList is still null here because onStart has not run yet, so startBrowse fills
            // it through getZipPath.
            startBrowse(0);
		}
		Log.v(TAG, "onCreate() called ! ");
	}
	private File[] getPath()
	{
        // Created if missing, so listFiles gets a real folder; SaveButtonListener opens
        // ThumbActivity only when this folder holds entries.
        String dirpath = "/sdcard/jjwallpapers/images/sm/";
		File dir = new File(dirpath);
		if ( ! dir.exists() )
			dir.mkdirs();
		File[] files = dir.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return files;
	}
	private ProgressBar progressBar;
	private TextView txtProgress;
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
	@Override
	protected void onStart() {
    	Log.v(TAG, "onStart() called ! ");

		int screen_width = (int) MyDefinition_2.SCREEN.width;
		// Runs on every start, so files added while the activity was stopped appear, and fFileList
		// is refreshed to match the new adapter.
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, screen_width);
		gridview = (GridView) findViewById(R.id.gridview);
		// A single column, hidden, because onCreate has already opened the first file; onResume
		// shows it again on return.
		if ( MyDefinition_2.ThumbImages.bSingleAlbum ) {
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				startBrowse(arg2);
			}
		});
		super.onStart();
	}
	private void startBrowse(int iPos)
	{
		
		Log.i(TAG,"iPos="+iPos);
		if ( null == fFileList )
		{
			getZipPath();
		}
		else
		{
			Log.i(TAG,"startBrowse.fileList=null");
		}
		if ( null != fFileList )
		{
		    Log.i(TAG,"file.size="+fFileList.length);
		}
		else
		{
			Log.i(TAG,"fileList=null");
		}
		// A missing folder or a position past the end returns without opening anything.
		if ( null == fFileList || iPos >= fFileList.length )
		{
			return;
		}
		// the extracted folder has the archive's path without its extension
		String strFoldPath = fFileList[iPos].getAbsolutePath(); 
		// The last dot is the extension's, since getZipPath keeps only names ending in ".JPG":
		// "/sdcard/a/beach.jpg" becomes "/sdcard/a/beach".
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast>-1)
		{
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);
		// The gallery always starts at the first image of the extracted folder.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
		
		
	}
	/**
	 * Two passes over the same listing: the first counts matches to size the array exactly, the
	 * second fills it in listFiles order. The match ignores case, so "a.jpg" and "b.JPG" count
	 * while "c.jpeg" and subfolders do not. A folder that cannot be listed yields an empty array.
	 */
	private File[] getZipPath()
	{
		File dir = new File(strZipPath);
		File[] files0 = dir.listFiles();
		if ( null == files0 )
		{
			files0 = new File[0];
		}
		int iFileCount = 0;
		for (int i1=0;i1<files0.length;i1++)
		{
			File fFile = files0[i1];
			if ( ! (fFile.isFile() && fFile.getName().toUpperCase().endsWith(".JPG")))
			{
				continue;
			}
			iFileCount++;
		}
		Log.v(TAG," iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i1=0;i1<files0.length;i1++)
		{
			File fFile = files0[i1];
			if ( ! (fFile.isFile() && fFile.getName().toUpperCase().endsWith(".JPG")))
			{
				continue;
			}
			fFileList[iFileCount] = fFile;
			iFileCount++;
		}
		return fFileList;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumb list is emptied after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	private class SaveButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			File[] flist = getPath();
			if ( flist != null && flist.length > 0 )
			{
				Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent1);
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
		public void onClick(View v) {
            // A new task on each click, since an AsyncTask instance can execute only once.
            new ImageLoadTask().execute();
		}

	}
	public void quitSystem()
	{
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
								// Ends the whole process, not just this activity.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								// Opens the store page for this package, then closes the activity.
								Intent localIntent = new Intent("android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ packagename + "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						}).show();
	}
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back is always consumed here; which dialog shows depends on the b_crate_on string,
			// compared ignoring case, so "y" also picks the rating dialog.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if ( strRateYes.toUpperCase().equals("Y") ) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
    /**
     * mkdirs creates parent folders too, so making images/sm also makes images.
     */
    private void CreateFolder()
    {
    	File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
    	File lg_dir = new File("/sdcard/jjwallpapers/images/");
    	File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
    	File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		if (!sm_dir.exists())
			sm_dir.mkdirs();
		if (!lg_dir.exists())
			lg_dir.mkdirs();
		if(!cg_dir.exists())
			cg_dir.mkdirs();
		if (!tp_dir.exists())
			tp_dir.mkdirs();
		// empty the temp folder
		File file = new File("/sdcard/jjwallpapers/temp/");
		// Deletes each entry directly inside temp; a subfolder that still holds files is not
		// removed.
		File[] files = file.listFiles();
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
    }
	public class ImageLoadTask extends AsyncTask<Void , Void , Void >
	{

		@Override
		protected Void  doInBackground(Void... params) {
			// Runs off the main thread, so results reach the views only through sendMessge.
			if( JudgeNetwork() )
			{
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// Downloads only while info_list is empty; later clicks go straight to
				// PARSER_FINISH with the stored list.
				if(info_list.list.size()==0)
				{
					sendMessge(PARSER_START);
					xmlparser();
				}
			}
			else {
				sendMessge(NO_NETWORK);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onPostExecute( Void   result) {
			super.onPostExecute(result);
			// Sent after every run, including no-network runs, so the progress views are always
			// hidden again.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	/**
	 * Besides returning the result, sets the shared StateJudge.no_network flag. Counts as online
	 * only when an active network exists, is available and is connected.
	 */
	private boolean JudgeNetwork(){
		boolean result = true ;
		ConnectivityManager conn = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conn.getActiveNetworkInfo();
		if(netinfo!=null && netinfo.isAvailable() && netinfo.isConnected()){
			MyDefinition_2.StateJudge.no_network = false;
			result = true ;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			result = false ;
		}
		return result;
	}
	/**
	 * obtainMessage reuses a pooled Message; the code travels in arg1 because handleMessage
	 * switches on arg1, not what.
	 */
	private void sendMessge(int arg0)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg0;
		handler.sendMessage(msg);
	}
	private void init() {
		// Fills progressbar (lowercase), a separate field from progressBar used by showProgress
		// and dismissProgress.
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void xmlparser() {
		InputStream input = null;
		HttpURLConnection conn = null;
		try {

			String index_url = "http://wallpaper-index.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			// A 6000 ms limit on connecting only; no read timeout is set.
			conn.setConnectTimeout(6000);
			// Only status 200 is parsed; any other status sends PARSER_FINISH with pinfolist
			// unchanged.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// Replaces the shared list with the parser's result.
				pinfolist = saxParser.getResult();
				
				Log.v(TAG,""+pinfolist.size());
					
				input.close();
			}
			else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
		}
		catch (ParserConfigurationException e) {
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
		// The first call, right after onCreate, only sets the flag.
		if ( !bResume ) {
			bResume = true;
		} else {
			// coming back from the gallery: show the grid hidden in onStart
			if ( MyDefinition_2.ThumbImages.bSingleAlbum ) {
				gridview.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}
}
