/*
 * Shows a grid of .JPG cover images found in the folder given by the "part" extra, and opens
 * BrowseGallery01 on the folder that shares a cover's name. onCreate builds the screen and
 * prepares the working folders; in single-album mode it opens the first album at once. onStart
 * rebuilds the grid from getZipPath each time, and onResume shows the hidden single-album grid
 * from the second resume on. The More button runs ImageLoadTask, which fetches and parses a remote
 * XML index on a worker thread and reports through handler messages; a non-empty result opens
 * LVCategoryActivity. The Save button opens ThumbActivity only when saved thumbnails exist, and
 * Back asks before ending the process.
 */
package com.meldetec.awaii.ZipWay;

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
import com.meldetec.awaii.R;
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
	 * Codes put in Message.arg1 by sendMessge and switched on in handler.
	 */
	public static final int NO_NETWORK	= 2;
	public static final int PARSER_START	= 3;
	public static final int PARSER_FINISH	= 4;
	private TextView tv_title;
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG="CategoryActivity01";
	/**
	 * Static, so both outlive any one instance of this activity: xmlparser replaces pinfolist, the
	 * handler copies it into info_list, and a non-empty info_list.list makes ImageLoadTask skip
	 * the fetch.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	private String dirpath;
	public static PictureInfoList info_list = new PictureInfoList();
	private ProgressBar progressbar;
	
	private ProgressBar progressBar;
	/**
	 * Folder scanned for covers, taken from the "part" extra in onCreate and read by getZipPath on
	 * every start.
	 */
	private String  strZipPath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		
		Intent i = getIntent();
		strZipPath = i.getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_AD_UNIT_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.layad);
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
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Must run after both progressBar and txtProgress are found, since it changes the
		// visibility of each.
		dismissProgress();
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();
		CreateFolder();
		
		// onStart has not run yet, so startBrowse loads the list itself through getZipPath.
		// With no .JPG in the folder, nothing opens.
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			startBrowse(0);
		}
		Log.v(TAG, "onCreate() called ! ");
	}
	
	/**
	 * Covers shown in the grid, set by getZipPath, so an index here matches the grid position
	 * passed to startBrowse.
	 */
	private File[] files=null;
	private GridView gridview = null;
	/**
	 * False until the first onResume, which keeps the single-album grid hidden while the album
	 * opened from onCreate is on top.
	 */
	private boolean bResume= false;
	
	private void dismissProgress(){
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}
	
	private TextView txtProgress;
	
	// Lists the saved thumbnails, creating their folder if needed
	private File[] getPath() {
		dirpath = MyDefinition_2.SM_Dir;
		File filepath = new File(dirpath);
		if (!filepath.exists()) {
			filepath.mkdirs();
		}
        // Null if the listing fails; SaveButtonListener checks for both null and an empty array.
        File[] savedFiles = filepath.listFiles();
        Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return savedFiles;
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		// Reloaded on every start, so covers added while another activity was in front appear on
		// return.
		files = getZipPath();

		CategoryAdapter01 ca = new CategoryAdapter01(this, files, width);
		gridview = (GridView) findViewById(R.id.gridview);
		// In single-album mode the grid has one column and stays invisible until onResume runs
		// again after the album opened from onCreate is closed.
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
			
		}
		gridview.setAdapter(ca);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				startBrowse(position);
			}

		});
		super.onStart();
	}

	/**
	 * Opens BrowseGallery01 on the folder named like the cover at iPos, always starting at picture
	 * 0.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG,"iPos="+ iPos);
		if (files == null) 
		{
		    // getZipPath stores its result in the files field itself, so the returned value is not
		    // needed here.
		    getZipPath();
		}
		else
		{
			Log.i(TAG,"startBrowse.fileList=null");
		}
		
		if (files !=null)
		{
		    Log.i(TAG,"file.size="+ files.length);
		}
		else
		{
			Log.i(TAG,"fileList=null");
		}
		
		// Nothing opens when there is no cover at iPos, as in a folder without .JPG files.
		if (iPos >= files.length)
		{
			return;
		}
		String strFoldPath = files[iPos].getAbsolutePath();
		
	    // The folder is the cover path minus its last extension: /a/Cats.jpg becomes /a/Cats.
	    int iLast = strFoldPath.lastIndexOf(".");
	    if (iLast> -1)
	    {
	    	strFoldPath = strFoldPath.substring(0, iLast);
	    }
	    Intent intent = new Intent(CategoryActivity01.this, 
				BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}
	
	// Collects the .JPG covers found in strZipPath
	private  File[] getZipPath(){
		// Two passes over the same listing: the first counts matches to size the array, the second
		// fills it in listing order.
		int iFileCount = 0;
		File zipfile = new File(strZipPath);
		// listFiles returns null when strZipPath is not a readable directory; that gives no covers.
		File[] zipfiles = zipfile.listFiles();
		if (zipfiles == null)
		{
			zipfiles = new File[0];
		}
		for (int i = 0; i < zipfiles.length; i++) {
			File file = zipfiles[i];
			if (file.isFile())
			{
				// The match ignores case: a.jpg and b.JPG count, while c.png and any folder do
				// not, giving 2.
				if (file.getName().toUpperCase().endsWith(".JPG"))
				{
					iFileCount ++;
				}
			}
			
		}
		
		Log.v(TAG, " iFileCount = " + iFileCount);
		
		// Assigns the files field as well as returning it, so callers that ignore the return value
		// still see the new list.
		files = new File[iFileCount];
		iFileCount = 0;
		for (int i = 0; i < zipfiles.length; i++) {
			File file = zipfiles[i];
			if (file.isFile())
			{
				if (file.getName().toUpperCase().endsWith(".JPG"))
				{
					files[iFileCount] = file;
					iFileCount ++;
				}
			}
			
		}
		
		return files;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumbnail list is emptied when this activity is destroyed, after the ad view
		// is released.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
/**
 * Quit dialog with a rating choice: the positive button kills this process at once; the negative
 * one opens a view intent whose address is built from the package name, then finishes the
 * activity.
 */
public void quitSystem(){
		
		this.getPackageManager();
        String packagename = this.getPackageName();
		
        new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent localIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						}).show();
	}
	
	/**
	 * Plain quit dialog: Yes kills the process, and No only closes the dialog.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								android.os.Process.killProcess(android.os.Process
										.myPid());
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super: it is consumed and one of the two quit dialogs is shown
		// instead; a b_crate_on string of Y or y picks the rating dialog.
		boolean bQuit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{

				String strRateYes = getResources()
						.getString(R.string.b_crate_on);

				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				bQuit = true;

			} else {
				bQuit = super.onKeyDown(keyCode, event);
			}

		} else {

			bQuit = super.onKeyDown(keyCode, event);
		}
		return bQuit;
	}

	private AdView adView;

	/**
	 * Creates the four working folders if they are absent, then deletes each entry of the temp
	 * folder; File.delete removes only files and empty folders, so a non-empty subfolder stays.
	 */
	private void CreateFolder() {
		File file = new File(MyDefinition_2.SM_Dir);
		File file1 = new File(MyDefinition_2.Large_Dir);
		File file2 = new File(MyDefinition_2.Change_Dir);
		File filepath = new File(MyDefinition_2.Temp_Dir);
		if (!file.exists())
		{
			file.mkdirs();
		}
		if (!file1.exists())
		{
			file1.mkdirs();
		}
		if (!file2.exists())
		{
			file2.mkdirs();
		}
		if (!filepath.exists()) {
			filepath.mkdirs();
		}

		// Empty the temp folder
		File newf = new File(MyDefinition_2.Temp_Dir);
		File[] newfiles = newf.listFiles();
		

		if (newf.exists()) {
			for (int i = 0; i < newfiles.length; i++) {
				newfiles[i].delete();
			}
		}
		
	}
	
	/**
	 * Reports whether an active network is both available and connected, and as a side effect
	 * stores the opposite in the shared no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean bConnect = false;
		
		ConnectivityManager util = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = util.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) 
		{
			MyDefinition_2.StateJudge.no_network = false;
			bConnect = true;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			bConnect = false;
		}
			
				
		return bConnect;
		
	}
	/**
	 * Lets the worker thread reach the UI, because handler runs handleMessage on the thread it was
	 * created on.
	 */
	private void sendMessge(int arg){

		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
		
	}
	/**
	 * Started by the More button: checks the network and, only when no list is held yet, fetches
	 * and parses the index; onPostExecute then always sends PARSER_FINISH.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (JudgeNetwork()) 
			{
				
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// A list kept from an earlier run is reused without fetching it again.
				if (info_list.list.size() == 0) 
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
	 * Created as a field, so it is bound to the main thread's looper and its handleMessage can
	 * change views for messages sent from the worker thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.arg1) {
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// An empty list after parsing, from a failed fetch or an empty index, gets the
				// same no-network toast.
				if (pinfolist.size()>0) 
				{
					Intent i = new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);
					 info_list.setList(pinfolist);
					 i.putExtra("info_list", info_list);
					
					startActivity(i);
					overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
					
				}
				else	
				{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}
	/**
	 * Downloads the index with a 6-second connect timeout and, on HTTP 200, replaces pinfolist
	 * with the parser's result. Any other status, or a parse or I/O error, leaves pinfolist as it
	 * was and sends PARSER_FINISH.
	 */
	private void xmlparser() {

		try {
			InputStream input;
			String INDEX_URL = "http://feeds.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + INDEX_URL);
			URL imageUrl = new URL(INDEX_URL);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(conn.getContentLength());
				input = conn.getInputStream();
				MySAXParser parser = new MySAXParser();
				parser.parse(input);
				pinfolist = parser.getResult();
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

	private class SaveButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			File[] fPath = getPath(); 
			// Opens the saved-thumbnail screen only when SM_Dir lists at least one entry;
			// otherwise a toast reports that nothing is saved.
			if (fPath != null && fPath.length>0){
				Intent i = new Intent().setClass(CategoryActivity01.this,ThumbActivity.class);
				startActivity(i);
			
			}
			else
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
		}
		
	}
	private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each click starts a new task, since an AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
			
		}
		
	}

	@Override
	protected void onResume() {
		
		// The first resume only sets bResume; later ones, after returning from another activity,
		// show the grid hidden in single-album mode.
		if (!bResume){
			bResume = true;
			super.onResume();
		}
		else{
			if (MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setVisibility(View.VISIBLE);
			}
			super.onResume();
		}
		
	}
	
}
