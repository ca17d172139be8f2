/*
 * Shows the .JPG files found directly in the directory passed as the "part" extra in a grid, and
 * opens BrowseGallery01 for a tapped image with its path minus the extension as "dirpath".
 * getZipPath fills fFileList, and the same array backs both the adapter and startBrowse, so grid
 * positions index it directly. The "more" button starts ImageLoadTask, which checks the network on
 * a background thread and, while the shared info_list is empty, downloads and SAX-parses an XML
 * index into the static pinfolist. The task reports back through Message.arg1 codes sent to
 * handler, which runs on the main thread, toggles the progress views and either opens
 * LVCategoryActivity or shows a toast. The save button opens ThumbActivity only when the
 * saved-thumbnail directory holds files, and Back opens a quit dialog.
 */
package com.brileNia.skyBS.ZipWay;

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

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brileNia.skyBS.R;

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
	 * Static, so it is shared by every instance. xmlparser replaces it wholesale and the
	 * PARSER_FINISH branch of handler reads it.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * doInBackground downloads only while this holder's list is empty.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private ProgressBar progressbar;
	private AdView adView;
	private TextView tv_title;

	private Button save_btn = null;
	private Button more_btn = null;

	/**
	 * This bar and txtProgress are always shown or hidden together by showProgress and
	 * dismissProgress.
	 */
	private ProgressBar progressBar; // 进度条
	private TextView txtProgress; // 进度文本

	private String TAG = CategoryActivity01.class.getSimpleName();

	/**
	 * These codes travel in Message.arg1, not Message.what, and handler switches on arg1.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;

	private String strZipPath = "";
	/**
	 * Holds only the .JPG files from strZipPath. onStart passes the same array to the adapter, so
	 * a grid position is a valid index here.
	 */
	private File[] fFileList = null;

	private GridView gridview = null;

	private String dirpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycategory);

		// getZipPath and startBrowse depend on this path being set before onStart runs.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		adView = new AdView(this, MyDefinition_2.ADTYPE. adsize,
				"YOUR_ADMOB_PUBLISHER_ID");

		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null) {
				layout.addView(adView);
			} else {
				Log.v(TAG, "layout is null");
			}
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(this.getResources().getString(R.string.app_name));

		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);

		// The progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();

		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener( new MoreButtonListener() );

		// Fills progressbar, which is a different view from progressBar.
		init();

		CreateFolder();

		// In single-album mode the first image opens at once. onStart also hides the grid behind
		// it.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");
	}

	private void dismissProgress() {
		// 隐藏progressbar，以及对应的文本内容
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		// 显示progressbar，以及对应的文本内容
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	/**
	 * Creates the thumbnail directory if it is missing, then lists it for the save button. The
	 * result is an empty array when the directory is empty.
	 */
	private File[] getPath() {
		File path = null;
		File[] files = null;

		dirpath = "/sdcard/jjwallpapers/images/sm/";

		path = new File(dirpath);

		if (!path.exists())
			path.mkdirs();

		files = path.listFiles();

		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return files;
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");

		int width = (int) MyDefinition_2.SCREEN.width;

		// Calling getZipPath also refreshes fFileList, which keeps the adapter and startBrowse on
		// the same array.
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		gridview = (GridView) findViewById(R.id.gridview);
		// Single-album mode uses one column and starts hidden. onResume makes the grid visible
		// again on a later resume.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startBrowse(arg2);
			}
		});

		super.onStart();
	}

	/**
	 * 开始专辑链接
	 * 
	 * @param iPos
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);

		// The list is built on first use, which happens when onCreate calls this before onStart
		// has run.
		if (fFileList == null) {
			getZipPath();
		} else {
			Log.i(TAG, "startBrowse.fileList=null");
		}

		if (fFileList != null) {
			Log.i(TAG, "file.size=" + fFileList.length);
		} else {
			Log.i(TAG, "fileList=null");
		}

		// A missing list or an out-of-range position does nothing, so no activity is started.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Every listed file ends in .JPG, so the last dot is the one before the extension. For
		// example, ".../Sunset_Beach.jpg" becomes ".../Sunset_Beach", the same folder that
		// CategoryAdapter01 labels.
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(this, BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	/**
	 * Uses two passes: the first counts matches so the array has the exact size, and the second
	 * fills it in directory order. The match ignores case, so "a.jpg" and "B.JPG" count but
	 * "c.jpeg" does not. A missing directory gives null from listFiles, which becomes an empty
	 * array and a zero-length fFileList.
	 */
	private File[] getZipPath() {
		File path = new File(strZipPath);
		File[] files = path.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG"))
					iFileCount++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
					fFileList[iFileCount++] = f;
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
		// Clears the shared thumbnail list after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	private class SaveButtonListener implements Button.OnClickListener {
		public void onClick(View v) {
			// getPath creates the directory if needed. ThumbActivity opens only when at least one
			// entry exists; otherwise the user sees a toast.
			File[] flist = getPath();

			if (flist != null && flist.length > 0) {
				Intent intent = new Intent().setClass(
						CategoryActivity01.this,
						com.WelmeTo.ThumbActivity.class);
				startActivity(intent);
			}
			else
				Toast.makeText(CategoryActivity01.this,
						R.string.txt_no_saved, Toast.LENGTH_SHORT).show();

		}
	}

	private class MoreButtonListener implements Button.OnClickListener {
		public void onClick(View v) {

			// A new task is created on each tap because an AsyncTask instance can be executed only
			// once.
			CategoryActivity01.ImageLoadTask asyncTask = new CategoryActivity01.ImageLoadTask();
			asyncTask.execute();


		}
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// This runs on the main thread and always sends PARSER_FINISH. The handler then checks
			// the size of pinfolist to decide between opening the list and showing a toast.
			sendMessge(PARSER_FINISH);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// PARSER_START is sent before parsing so the progress views appear while the download
			// runs. When the device is offline, only NO_NETWORK is sent.
			if (JudgeNetwork()) {

				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());

				if (info_list.list.size() == 0) {
					
					sendMessge(PARSER_START);
					xmlparser();
				}

			} else

				sendMessge(NO_NETWORK);

			return null;
		}

	}

	/**
	 * The positive button kills the whole process. The negative button opens the store page for
	 * this package and finishes the activity.
	 */
	public void quitSystem() {
		final String packagename = this.getPackageName();
		this.getPackageManager();
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}

						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								final Intent localIntent = new Intent(
										"android.intent.action.VIEW", Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								CategoryActivity01.this.startActivity(localIntent);
								CategoryActivity01.this.finish();
							}
						}).show();
	}

	public void quitSystemNoRate() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}

						})
				.setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String s_crate_on = getResources().getString(
						R.string.b_crate_on);
				// A resource string selects the dialog; "y" and "Y" both pick the rating variant.
				if (s_crate_on.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}

				// Returning true consumes Back, so the activity does not finish by default and the
				// dialog decides instead.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Makes sure the four working directories exist, then deletes each entry in the temp
	 * directory. These steps run on every onCreate.
	 */
	private void CreateFolder() {
		File dir_sm = new File("/sdcard/jjwallpapers/images/sm/");
		File dir_lg = new File("/sdcard/jjwallpapers/images/");
		File dir_cg = new File("/sdcard/jjwallpapers/images/change/");
		File temp = new File("/sdcard/jjwallpapers/temp/");

		if (!dir_sm.exists()) {
			dir_sm.mkdirs();
		}
		if (!dir_lg.exists()) {
			dir_lg.mkdirs();
		}
		if (!dir_cg.exists()) {
			dir_cg.mkdirs();
		}
		if (!temp.exists()) {
			temp.mkdirs();
		}
		File temp1 = new File("/sdcard/jjwallpapers/temp/");
		File[] files = temp1.listFiles();

		if (temp1.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}

	}

	/**
	 * Besides returning the result, records it in the shared StateJudge.no_network flag. A missing
	 * network, one that is unavailable and one that is not connected all count as offline.
	 */
	private boolean JudgeNetwork() {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		if ((netinfo != null) && (netinfo.isAvailable())
				&& (netinfo.isConnected())) {
			flag = true;
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			flag = false;
			MyDefinition_2.StateJudge.no_network = true;
		}

		return flag;
	}

	/**
	 * Built on the main thread during construction, so handleMessage runs there and may change
	 * views even when sendMessge is called from doInBackground.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.arg1) {
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this,
						R.string.no_network, Toast.LENGTH_SHORT).show();
				break;

			case PARSER_FINISH:
				dismissProgress();

				// An empty list covers both a failed download and an empty feed, and both show the
				// no-network toast.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent()
							.setClass(CategoryActivity01.this,
									com.WelmeTo.LVCategoryActivity.class);

					// The parsed list is stored in info_list before it is attached as the
					// "info_list" extra.
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else
					Toast.makeText(CategoryActivity01.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();

				break;

			case PARSER_START:

				showProgress();

				break;

			default:
				break;
			}

		}

	};

	/**
	 * Obtains the message from the handler's pool and puts only the code in arg1. This is the only
	 * path from the worker thread to the UI.
	 */
	private void sendMessge(int arg) {

		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);

	}

	private void init() {

		progressbar = (ProgressBar) findViewById(R.id.progress_bar);

	}

	/**
	 * Runs on the worker thread with a 6000 ms connect timeout. Only a 200 response is parsed. Any
	 * other response, or a parser or I/O exception, sends PARSER_FINISH right away, and
	 * onPostExecute sends another one afterwards.
	 */
	private void xmlparser() {

		MySAXParser saxParser;

		try {

			String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";

			Log.v(TAG, "index_url = " + index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == 200) {
				
				System.out.println(conn.getContentLength());
				
				InputStream input = conn.getInputStream();
				saxParser = new MySAXParser();

				saxParser.parse(input);

				// Replaces the static list outright instead of appending to it.
				CategoryActivity01.pinfolist = saxParser.getResult();

				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());

				input.close();
			} else {
				sendMessge(CategoryActivity01.PARSER_FINISH);
			}
			conn.disconnect();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(CategoryActivity01.PARSER_FINISH);
		} catch (SAXException e) {
			e.printStackTrace();
			sendMessge(CategoryActivity01.PARSER_FINISH);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(CategoryActivity01.PARSER_FINISH);
		}
	}

	/**
	 * Tells the first onResume, which follows onCreate, apart from later ones such as returning
	 * from BrowseGallery01.
	 */
	private boolean bResume = false;

	@Override
	protected void onResume() {
		if (!bResume) {
			bResume = true;
		} else {
			// In single-album mode the grid stays hidden while the first image opens, and is shown
			// only when the user comes back.
			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				gridview.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}

}
