/*
 * Shows a grid of the .jpg files found in the folder passed as the "part" extra, and each cell
 * opens BrowseGallery01 on the folder with the same name minus its extension. onCreate wires the
 * ad view, buttons and progress views, creates the working folders on the sdcard, empties the temp
 * folder, and in single-album mode jumps straight to the first entry. onStart rebuilds the adapter
 * from getZipPath, which also fills fFileList for startBrowse to index. The more button runs
 * ImageLoadTask, which checks connectivity and parses a remote XML index into the static pinfolist
 * off the UI thread. The task reports through sendMessge to the handler, which toggles the
 * progress views and opens LVCategoryActivity when entries arrived.
 */
package com.meldetec.xypace.ZipWay;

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
import com.meldetec.xypace.R;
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
	 * Static, so parsed entries outlive this activity instance; xmlparser replaces it and the
	 * handler copies it into info_list before passing it on.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Also static; ImageLoadTask parses only while info_list.list is empty, so once it is filled,
	 * later taps skip the download and go straight to PARSER_FINISH.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * Codes travel in msg.arg1, not msg.what, as set by sendMessge.
	 */
	public final static int NO_NETWORK = 2;
	public final static int PARSER_START = 3;
	public final static int PARSER_FINISH = 4;

	private AdView adView;

	private TextView tv_title;
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView txtProgress;
	private ProgressBar progressBar;

	private ProgressBar progressbar;

	private String TAG = "CategoryActivity01";
	private String strZipPath = "";
	private String dirpath;
	/**
	 * Holds only the .jpg files from getZipPath, in the same order as the adapter's array, so a
	 * grid position indexes the right file in startBrowse.
	 */
	private File[] fFileList = null;

	// GridView
	private GridView gridview = null;

	// Handler
	Handler handler = new Handler() {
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
				// An empty list after parsing shows the no-network toast instead of opening the
				// list screen; this covers a non-200 reply, a parse error or an empty feed.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(
							CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					Toast.makeText(CategoryActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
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

		// get zip path
		Intent intent = getIntent();
		// Folder whose .jpg files getZipPath lists each time onStart runs.
		strZipPath = intent.getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		// AD
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null) {
			// Initiate a generic request to load it with an ad
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null) {
				layout.addView(adView);
			} else
				Log.v(TAG, "layout is null");
			adView.loadAd(new AdRequest());
		}

		// title
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));

		// init
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Progress views start hidden; showProgress reveals them when parsing begins.
		dismissProgress();

		// save button
		save_btn.setOnClickListener(new SaveButtonListener());

		// more button
		more_btn.setOnClickListener(new MoreButtonListener());

		// init
		init();

		// Runs on every create, so the temp folder is emptied each time this screen is built.
		CreateFolder();

		// go to zip browse
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			// go to browse
			startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");
	}

	// dismiss progressBar&progress
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	// set progressBar&progress
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	// get path
	private File[] getPath() {
		// Saved wallpapers folder; the save button only checks whether it holds any entries.
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File dir = new File(dirpath);
		if (!dir.exists())
			dir.mkdirs();
		// listFiles gives null if the path is not a readable directory, which the save listener
		// checks for.
		File[] files = dir.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return files;
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		// Rescanned on every onStart, so the grid and fFileList pick up files added while the
		// activity was stopped.
		File[] files = getZipPath();

		CategoryAdapter01 adapter = new CategoryAdapter01(
				CategoryActivity01.this, files, width);

		gridview = (GridView) findViewById(R.id.gridview);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			// One column and hidden in single-album mode, until onResume runs a second time.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// go to browse
				startBrowse(arg2);
			}
		});

		super.onStart();
	}

	// go to browse thumb wallpapers
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
		// When onCreate calls this before onStart has run, fFileList is still null, so the scan
		// happens here.
		if (fFileList == null) {
			getZipPath();
		} else
			Log.i(TAG, "startBrowse.fileList=null");
		if (fFileList != null)
			Log.i(TAG, "file.size=" + fFileList.length);
		else
			Log.i(TAG, "fileList=null");

		// A position past the end does nothing; for example, position 0 when the folder holds no
		// .jpg.
		if (iPos >= fFileList.length)
			return;
		// The extension is stripped, so ".../Cute_Cats.jpg" becomes ".../Cute_Cats", the album
		// folder that BrowseGallery01 receives as dirpath.
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {
			strFoldPath = strFoldPath.substring(0, iLast);
		}
		// go to GalleryBrowse
		Intent it = new Intent(CategoryActivity01.this, BrowseGallery01.class);
		it.putExtra("position", 0);
		it.putExtra("dirpath", strFoldPath);
		startActivity(it);
	}

	/**
	 * Network check and download run in doInBackground; results reach the UI only through handler
	 * messages.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// Downloads at most once while the static info_list stays filled.
				if (info_list.list.size() == 0) {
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
			// Runs on the UI thread after doInBackground, including after NO_NETWORK, so the
			// handler also reaches PARSER_FINISH then and toasts if pinfolist is empty.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	private File[] getZipPath() {

		// listFiles gives null when strZipPath is not a directory; an empty array replaces it so
		// the scan yields zero entries.
		File file = new File(strZipPath);
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];

		// init number of jpg
		int iFileCount = 0;
		// Two passes: the first counts matches to size the array exactly, the second fills it in
		// the same order. The match ignores case, so "a.JPG" and "b.jpg" count but "c.jpeg" does
		// not.
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				String strFile = f.getName();
				if (strFile.toUpperCase().endsWith(".JPG")) {
					iFileCount++;
				}
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);

		// A fresh array each call, so startBrowse always sees the same entries as the adapter
		// built from this return value.
		fFileList = new File[iFileCount];
		// put fFileList
		iFileCount = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				String strFile = f.getName();
				if (strFile.toUpperCase().endsWith(".JPG")) {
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

		// Clears the shared thumbnail list kept in MyDefinition_2 when this activity is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();

	}

	// quit system
	public void quitSystem()

	{
		getPackageManager();
		// Used to build the store page link for the rate button.
		final String packagename = getPackageName();
		AlertDialog alertdialog1 = (new AlertDialog.Builder(CategoryActivity01.this))
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Ends the whole process at once, not just this activity.
								android.os.Process.killProcess(android.os.Process
										.myPid());
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Opens the app's store page so the user can rate it, then closes
								// this activity.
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

	// quit system no rate
	public void quitSystemNoRate()

	{
		AlertDialog alertdialog1 = (new AlertDialog.Builder(
				CategoryActivity01.this))
				.setTitle(
						getResources().getString(
								R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(
								R.string.txt_cquit_body))
				.setIcon(R.drawable.icon).setPositiveButton(
						getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process.killProcess(android.os.Process
										.myPid());
							}
						}).setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {

							// "No" only dismisses the dialog.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}

						}).show();

	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = false;
		// 4 is KeyEvent.KEYCODE_BACK; Back shows a quit dialog and consumes the event, while every
		// other key gets the default handling.
		if (paramInt == 4) {
			if (paramInt == 4) {
				String str = getResources().getString(
						R.string.b_crate_on);
				// The b_crate_on string resource picks the dialog: "Y" or "y" offers rating,
				// anything else a plain yes/no.
				if (str.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				bool = true;
			} else
				bool = super.onKeyDown(paramInt, paramKeyEvent);
		} else
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		return bool;
	}

	// create folder
	private void CreateFolder() {
		// mkdirs also creates missing parents, so the sm path alone already yields images and
		// jjwallpapers.
		File dirsm = new File("/sdcard/jjwallpapers/images/sm/");
		File dirlg = new File("/sdcard/jjwallpapers/images/");
		File dircg = new File("/sdcard/jjwallpapers/images/change/");
		File dirtp = new File("/sdcard/jjwallpapers/temp/");

		if (!dirsm.exists())
			dirsm.mkdirs();
		if (!dirlg.exists())
			dirlg.mkdirs();
		if (!dircg.exists())
			dircg.mkdirs();
		if (!dirtp.exists())
			dirtp.mkdirs();

		File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();
		// Deletes entries directly inside temp; File.delete fails on a non-empty subfolder, so one
		// would stay.
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}

	}

	// judge
	private boolean JudgeNetwork() {
		// Also sets the shared MyDefinition_2.StateJudge.no_network flag to match the result.
		boolean bResult = true;

		// judge network is valid
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Needs an active network that is both available and connected.
		if (info != null && info.isAvailable() && info.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			bResult = false;
		}

		return bResult;
	}

	// handler
	private void sendMessge(int arg) {
		// obtainMessage takes a pooled Message tied to this handler; arg1 carries the code.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	// save button listener
	private class SaveButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			File[] flist = getPath();
			// Opens the saved thumbnails only when the sm folder has at least one entry.
			if (flist != null && flist.length > 0) {
				Intent intent = new Intent().setClass(CategoryActivity01.this,
						ThumbActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this,
						R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// more button listener
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// A new task on each tap, since one AsyncTask instance can execute only once.
			new ImageLoadTask().execute();
		}
	}

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	// xml parser
	private void xmlparser() {
		try {
			String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// 6-second limit on establishing the connection.
			conn.setConnectTimeout(6000);

			// Only a 200 reply is parsed; any other code leaves pinfolist as it was.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream inputStream = conn.getInputStream();

				MySAXParser saxparser = new MySAXParser();
				saxparser.parse(inputStream);
				// Replaces the static list; the handler reads it when PARSER_FINISH arrives.
				pinfolist = saxparser.getResult();
				Log.v(TAG, "" + pinfolist.size());
				inputStream.close();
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

	/**
	 * The first onResume follows onCreate; only later ones, after coming back from another screen,
	 * reveal the grid.
	 */
	private boolean bResume = false;

	protected void onResume() {
		if (!bResume) {
			bResume = true;
		} else {

			// show the grid again after returning
			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				gridview.setVisibility(View.VISIBLE);
			}

		}

		super.onResume();
	}

}
