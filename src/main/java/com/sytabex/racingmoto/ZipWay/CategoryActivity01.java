/*
 * Shows a grid of JPG cover images from the directory given in the "part" intent extra. Picking
 * one opens BrowseGallery01 on the folder that has the same path without the extension. onStart
 * fills fFileList through getZipPath, and startBrowse indexes that same array, so grid positions
 * and browse targets line up. The more button runs ImageLoadTask, which downloads and parses an
 * XML index into the static pinfolist off the main thread. It reports back through handler
 * messages that show progress, open LVCategoryActivity or show a toast.
 */
package com.sytabex.racingmoto.ZipWay;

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
import com.sytabex.racingmoto.R;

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
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private String TAG = "CategoryActivity01";
	/**
	 * Directory whose JPG files become the grid items; read from the "part" extra in onCreate.
	 */
	private String strZipPath  = "";
	/**
	 * JPG files found by the latest getZipPath call; grid position i refers to fFileList[i].
	 */
	private File[] fFileList  = null;
	private GridView gridview = null;
	private String dirpath;

	/**
	 * Values carried in Message.arg1 to handler: PARSER_START shows progress, PARSER_FINISH hides
	 * it and opens the list or toasts, NO_NETWORK toasts.
	 */
	public static final int PARSER_START = 3;
	public static final int NO_NETWORK = 2;
	public static final int PARSER_FINISH = 4;
	/**
	 * Stays false until the first onResume, so the grid is made visible again only on later
	 * resumes.
	 */
	private boolean bResume = false;
	/**
	 * Static parse result, kept across activity instances and replaced whenever xmlparser
	 * succeeds.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Wrapper sent as an intent extra; once its list is non-empty, ImageLoadTask no longer parses
	 * the index.
	 */
	public static PictureInfoList info_list = new PictureInfoList();

	private ProgressBar progressbar;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);

		strZipPath = (String)getIntent().getStringExtra("part");

		System.out.println( strZipPath);
		Log.v(TAG," strZipPath = "+strZipPath);

		//设置广告
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		// 增加广告View
		if (adView!=null){
			// The ad view goes into the layad container when that view exists, but the ad request
			// is sent either way.
			RelativeLayout layout = ((RelativeLayout)this.findViewById(R.id.layad));
			if (layout != null) {
				layout.addView(adView);
			}
			else
				Log.v(TAG,"layout is null");

			// 发送新的广告请求
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) this.findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));


		save_btn  = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();


		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();

		// Runs on every creation, so the temp folder is emptied each time the activity starts.
		CreateFolder();

		// In single-album mode the first image's folder opens at once; fFileList is still null
		// here because onStart has not run, so startBrowse scans the directory itself.
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
			startBrowse(0);

		Log.v(TAG,"onCreate() called ! ");
	}

	private void dismissProgress(){
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}


	/**
	 * Creates the saved-images folder if it is missing and returns its listing, which
	 * SaveButtonListener uses to decide whether anything has been saved.
	 */
	private File[] getPath()
	{
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (!file.exists())
			file.mkdirs();

		File file1[] = file.listFiles();

		Log.v(TAG,"getZipPath dirpath = "+dirpath);

		return file1;
	}

	@Override
	protected void onStart() {

		Log.v(TAG,"onStart() called ! ");

		int width = (int)MyDefinition_2.SCREEN.width;

		// Rescans on every onStart, so files added while the activity was stopped appear and
		// fFileList is refreshed.
		File[] file = getZipPath();

		CategoryAdapter01  adapter = new CategoryAdapter01(this, file, width);

		gridview = (GridView)findViewById(R.id.gridview);

		// In single-album mode the grid is one column and hidden, because the browse screen was
		// already opened from onCreate; onResume shows the grid again when the user returns.
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}

		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 indexes fFileList in the same order the adapter got, since both come from
				// the getZipPath call above.
				startBrowse(arg2);

			}

		});

		super.onStart();
	}



	private void startBrowse(int iPos)
	{
		Log.i(TAG,"iPos="+iPos);

		if (fFileList==null)
			getZipPath();
		else
			Log.i(TAG,"startBrowse.fileList=null");

		if (fFileList!=null)
			Log.i(TAG,"file.size="+fFileList.length);
		else
			Log.i(TAG,"fileList=null");
		// A position past the end does nothing; for example startBrowse(0) on an empty directory
		// returns without starting anything.
		if (iPos >= fFileList.length)
			return;

		String strFoldPath = fFileList[iPos].getAbsolutePath ();
		// Strips the extension, so "/x/Red_Bikes.jpg" becomes "/x/Red_Bikes", the folder the
		// gallery shows.
		int iLast = strFoldPath.lastIndexOf(".");

		if (iLast>-1)
			strFoldPath = strFoldPath.substring(0, iLast);

		Intent intent = new Intent(this, BrowseGallery01.class);
		// The gallery always opens at its first image.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);



	}


	/**
	 * Uses two passes, one to count and one to copy, so the array is exactly sized. The match
	 * ignores case: "a.jpg" and "B.JPG" count, while "c.png" and subdirectories do not. A null
	 * listing becomes an empty array, which gives an empty grid.
	 */
	private File[] getZipPath()
	{
		File file = new File(strZipPath);

		File[] file1 = file.listFiles();
		if (file1 == null)
			file1 = new File[0];

		int iFileCount = 0;
		for (int i = 0; i < file1.length; i++)
		{
			if (file1[i].isFile() && file1[i].getName().toUpperCase().endsWith(".JPG"))
				iFileCount++;
		}
		Log.v(TAG," iFileCount = "+iFileCount);
		fFileList  = new File[iFileCount]; ;

		iFileCount = 0;
		for (int i = 0; i < file1.length; i++)
		{
			if (file1[i].isFile() && file1[i].getName().toUpperCase().endsWith(".JPG"))
			{
				fFileList[iFileCount] = file1[i];
				iFileCount++;
			}
		}


		return fFileList;	}


	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list when the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Rate variant of the quit dialog: the positive button kills the whole process, and the
	 * negative button opens this package's store page and finishes the activity.
	 */
	public void quitSystem(){

		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon )
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		)
		.setNegativeButton(getResources().getString(R.string.btn_crate),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {

				Intent localIntent = new Intent("android.intent.action.VIEW", Uri
						.parse("http://market.android.com/details?id="
								+ packagename + "&feature=search_result"));
				CategoryActivity01.this.startActivity(localIntent);
				finish();

			}
		}
		)
		.show();

	}

	/**
	 * Plain quit dialog: yes kills the process, no just closes the dialog.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon )
		.setPositiveButton(getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		)
		.setNegativeButton(getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		}
		)
		.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed (returns true), so the activity is not finished by default. A
		// b_crate_on value of "Y" in either case picks the rating dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {


			if (keyCode == KeyEvent.KEYCODE_BACK ) {
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();
				return true;
			} else
				return super.onKeyDown(keyCode, event);

		}
		else
			return super.onKeyDown(keyCode, event);

	}


	/**
	 * A null or empty saved-images listing shows txt_no_saved instead of opening ThumbActivity.
	 */
	private class SaveButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			File[] flist = getPath();

			if (flist != null && flist.length > 0){

				Intent intent = new Intent();
				intent.setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);

			}
			else
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();

		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// A new task is built on each click because an AsyncTask instance can execute only
			// once.
			ImageLoadTask task = new ImageLoadTask();
			task.execute();

		}

	}

	private void CreateFolder() {

		File file = new File("/sdcard/jjwallpapers/images/sm/");
		File file1 = new File("/sdcard/jjwallpapers/images/");
		File file2 = new File("/sdcard/jjwallpapers/images/change/");
		File file3 = new File("/sdcard/jjwallpapers/temp/");

		if (!file.exists()) {
			file.mkdirs();
		}

		if (!file1.exists()) {
			file1.mkdirs();
		}

		if (!file2.exists()) {
			file2.mkdirs();
		}

		if (!file3.exists()) {
			file3.mkdirs();
		}

		File temp = new File("/sdcard/jjwallpapers/temp/");
		File[] file_temp = temp.listFiles();
		if (temp.exists()) {
			for (int i = 0; i < file_temp.length; i++) {
				file_temp[i].delete();
			}
		}

	}

	/**
	 * Counts the device as online only when an active network is both available and connected. The
	 * result is also stored in the shared MyDefinition_2.StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork() {
		boolean Local_bool = false;

		ConnectivityManager Local_ConnectivityManager = (ConnectivityManager) this
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo Local_NetworkInfo = Local_ConnectivityManager
		.getActiveNetworkInfo();

		if ((Local_NetworkInfo != null) && Local_NetworkInfo.isAvailable()
				&& Local_NetworkInfo.isConnected()) {

			MyDefinition_2.StateJudge.no_network = false;

			Local_bool = true;

		} else {
			MyDefinition_2.StateJudge.no_network = true;
			Local_bool = false;
		}

		return Local_bool;
	}

	/**
	 * Sends the code through handler, so the UI work runs on the thread that built the activity
	 * rather than on the task's background thread.
	 */
	private void sendMessge(int arg) {

		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {

			case PARSER_START:

				showProgress();

				break;

			case PARSER_FINISH:


				dismissProgress();
				// An empty list covers both a failed download and an empty index, and both show
				// the no-network toast.
				if (pinfolist.size() > 0) {

					Intent intent2 = new Intent().setClass(
							CategoryActivity01.this,
							LVCategoryActivity.class);

					// Setting info_list here makes later task runs skip the download and reuse
					// pinfolist.
					info_list.setList(pinfolist);

					intent2.putExtra("info_list", info_list);

					CategoryActivity01.this.startActivity(intent2);

					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else
					Toast.makeText(CategoryActivity01.this,
							R.string.no_network, Toast.LENGTH_SHORT)
							.show();

				break;

			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this,
						R.string.no_network, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};

	private void init() {

		progressbar = (ProgressBar) findViewById(R.id.progress_bar);

	}

	/**
	 * doInBackground runs off the main thread. onPostExecute sends PARSER_FINISH on every run,
	 * including when parsing was skipped, so the cached list reopens on later clicks.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (JudgeNetwork()) {

				Log.v(TAG,"info_list.list.size() = "+info_list.list.size());
				//禁止重复解析
				if (info_list.list.size() == 0){

					sendMessge(PARSER_START);
					xmlparser();

				}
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
			sendMessge(PARSER_FINISH);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Opens the index with a 6-second connect timeout and parses the body only for HTTP 200. In
	 * every other case it sends PARSER_FINISH, and pinfolist keeps its earlier contents.
	 */
	private void xmlparser() {

		try {
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG,"index_url = "+index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// Replaces the static list with the parser's result.
				pinfolist = saxParser.getResult();
				Log.v(TAG,""+pinfolist.size());
				input.close();
			} else
				sendMessge(PARSER_FINISH);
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

		// The first onResume only records that it ran. Later ones, which follow the onStart that
		// hid the grid, show it again in single-album mode.
		if (!bResume){

			bResume = true;
			super.onResume();

		}
		else{

			if (MyDefinition_2.ThumbImages.bSingleAlbum)
				gridview.setVisibility(View.VISIBLE);
			super.onResume();
		}

	}

}
