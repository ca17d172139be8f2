/*
 * Shows a grid of the .jpg files found directly in the folder named by the "part" extra, and opens
 * BrowseGallery01 on the tapped file's path with its extension removed. getZipPath fills
 * fFileList, which both the grid adapter and startBrowse read. The save button opens ThumbActivity
 * only when the saved-images folder holds files. The "more" button starts ImageLoadTask, which
 * checks the network and, if the static info_list is still empty, downloads and SAX-parses an XML
 * index into the static pinfolist. The task reports back through handler messages, and
 * PARSER_FINISH opens LVCategoryActivity with the parsed list. The back key is consumed to show a
 * quit dialog.
 */
package com.brileNia.supRCar.ZipWay;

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
import com.brileNia.supRCar.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class CategoryActivity01 extends Activity {

	private ProgressBar progressBar;
	private TextView txtProgress;
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;

	private AdView adView;
	private ProgressBar progressbar;
	private String TAG = "CategoryActivity01";
	private String dirpath;

	/**
	 * Static, so the parsed feed outlives this activity; xmlparser replaces it and the
	 * PARSER_FINISH handler copies it into info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();

	/**
	 * Also static; once PARSER_FINISH has stored a non-empty list here, later "more" taps skip the
	 * download.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private String strZipPath = "";
	/**
	 * Filled only by getZipPath, sized exactly to the number of matching files; null until the
	 * first scan.
	 */
	private File[] fFileList = null;

	private GridView gridview = null;

	/**
	 * False until the first onResume, so onResume can tell the initial resume from a return from
	 * another activity.
	 */
	private boolean bResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);

		// Folder to scan for .jpg files; may be null, which getZipPath treats as an empty path.
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);

		Log.v(TAG, " strZipPath = " + strZipPath);

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			if (layout != null)
				layout.addView(adView);
			else
				Log.v(TAG, "layout is null");
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));

		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Progress views start hidden and appear only on a PARSER_START message.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		init();

		// Makes sure the working folders exist and empties the temp folder before any browsing
		// starts.
		CreateFolder();

		// In single-album mode the first entry opens at once; onStart hides the grid, and onResume
		// shows it again when the user comes back.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");
	}// oncreate()

	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	private class SaveButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			File[] flist = getPath();
			// A null listing (unreadable folder) and an empty folder both end in the "nothing
			// saved" toast.
			if (flist != null && flist.length > 0) {
				Intent intent1 = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent1);
			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}// onclick

	}// class

	private File[] getPath() {
		// Also stores the folder in the dirpath field; the folder is created if missing, so a
		// first run lists an empty directory.
		dirpath = "/sdcard/jjwallpapers/images/sm/";

		File file = new File(dirpath);

		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");

		int width = (int) MyDefinition_2.SCREEN.width;

		// Rescans the folder on every start, so files added while the activity was stopped appear
		// in a new adapter.
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		gridview = (GridView) findViewById(R.id.gridview);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			// One column for the single album; the grid stays invisible until onResume runs a
			// second time.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The grid position indexes fFileList directly, because the adapter was built from
				// the same array.
				startBrowse(arg2);
			}

		});

		super.onStart();

	}// onStart() end

	private void startBrowse(int iPos) {

		Log.i(TAG, "iPos=" + iPos);

		// Rescans only when no scan has run yet, for example when onCreate calls this before
		// onStart.
		if (fFileList == null)
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");

		if (fFileList != null)
			Log.i(TAG, "file.size=" + fFileList.length);
		else
			Log.i(TAG, "fileList=null");

		// An out-of-range position, or a folder with no matches, returns without opening anything.
		if (fFileList == null || iPos >= fFileList.length)
			return;

		String strFoldPath = fFileList[iPos].getAbsolutePath();

		// Strips the extension: "/a/cars.jpg" becomes "/a/cars", the folder BrowseGallery01 is
		// expected to show; a path with no dot is passed unchanged.
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1)
			strFoldPath = strFoldPath.substring(0, iLast);

		Intent intent = new Intent(CategoryActivity01.this, BrowseGallery01.class);

		// The gallery always starts at its first image, whatever entry was tapped.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	// Collects the .jpg files directly under strZipPath into fFileList
	private File[] getZipPath() {

		File file = new File(strZipPath == null ? "" : strZipPath);
		// listFiles returns null when the path is not a readable directory; that becomes an empty
		// array, so the result is an empty list rather than null.
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];

		// First pass only counts matches so the array can be sized exactly; the name test is
		// case-insensitive, so "A.JPG" and "a.jpg" both count.
		int iFileCount = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			// Check which file is Picture and which one is Directory
			if (f.isFile()) {
				if ((f.getName().toUpperCase().endsWith(".JPG"))) {
					iFileCount++;
				}
			}
		}

		Log.v(TAG, " iFileCount = " + iFileCount);

		this.fFileList = new File[iFileCount];
		// The counter is reused as the write index for the second pass, which repeats the same
		// test so the slots fill in order.
		iFileCount = 0;

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			// Check which file is Picture and which one is Directory
			if (f.isFile()) {
				if ((f.getName().toUpperCase().endsWith(".JPG"))) {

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
		// Empties the shared thumbnail list when this activity goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	public void quitSystem() {
		// Rate dialog: the positive button kills the whole process, and the negative one opens
		// this package's store page and finishes the activity.
		getPackageManager();
		final String packagename = getPackageName();

		// 窗口弹出效果：
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，
						android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
					}
				}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						final Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?" + "id=" + packagename
								+ "&feature=search_result"));

						startActivity(localIntent);
						CategoryActivity01.this.finish();
					}

				}).show();
	}

	/**
	 * Plain quit dialog: "yes" kills the process, and "no" just closes the dialog.
	 */
	public void quitSystemNoRate() {

		// 窗口弹出效果：
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon).setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，
						android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
					}
				}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * Called when a hardware key is pressed down.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret_val = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// The b_crate_on string resource picks the dialog; "y" or "Y" selects the version with
			// the rate option.
			String rate = getResources().getString(R.string.b_crate_on);
			if (rate.toUpperCase().equals("Y"))
				quitSystem();
			else
				quitSystemNoRate();

			// Returning true consumes Back, so the activity is not finished by default.
			ret_val = true;
			break;
		default:
			ret_val = super.onKeyDown(keyCode, event);
		}
		return ret_val;
	}// onKeykeyDown()

	private void CreateFolder() {
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		if (!sm_dir.exists()) {
			sm_dir.mkdirs();
		}
		if (!lg_dir.exists()) {
			lg_dir.mkdirs();
		}
		if (!cg_dir.exists()) {
			cg_dir.mkdirs();
		}
		if (!tp_dir.exists()) {
			tp_dir.mkdirs();
		}

		File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();
		// The listing above is taken after the temp folder has been created, and every file in it
		// is deleted on each start.
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Returns whether a network connection is available and records the result in StateJudge.no_network.
	 */
	private boolean JudgeNetwork() {
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conn.getActiveNetworkInfo();

		boolean bSuc = true;

		if (netinfo == null || !netinfo.isAvailable() || !netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = true;
			bSuc = false;
		} else
			MyDefinition_2.StateJudge.no_network = false;
		return bSuc;
	}// JudgeNetwork()

	/**
	 * Message codes carried in Message.arg1; handleMessage switches on them.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_FINISH = 4;
	public static final int PARSER_START = 3;

	/**
	 * Lets the background task reach the UI thread: the message is queued on handler and handled
	 * there.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}// sendMessge()

	/**
	 * Built during field initialisation on the thread that creates the activity, so handleMessage
	 * runs on that thread and may touch views.
	 */
	Handler handler = new Handler() {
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
				// An empty list after parsing (failed download, non-200 reply, or empty feed) is
				// shown as the no-network toast instead of opening the list screen.
				if (pinfolist.size() > 0) {
					Intent intent2 = new Intent();
					intent2.setClass(CategoryActivity01.this, LVCategoryActivity.class);
					// Copies the freshly parsed list into the static holder that is then sent as
					// the "info_list" extra.
					CategoryActivity01.info_list.setList(pinfolist);
					intent2.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent2);

					// 加入淡入效果
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			}// end switch()
		}// end handleMessage()
	};

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}// init() end

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			new ImageLoadTask().execute();
		}// onclick()
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; JudgeNetwork also updates StateJudge.no_network as a side
			// effect.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// Downloads only when nothing has been parsed yet; otherwise onPostExecute reopens
				// the list from the cached data.
				if (info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else {
				sendMessge(NO_NETWORK);
				return null;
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
			// Sent on every completed run, including the no-network case and the cached case, so
			// the progress bar is always dismissed.
			sendMessge(PARSER_FINISH);

		}

	}// imageloadtask over

	private void xmlparser() {

		try {
			String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// Six-second connect timeout; only a 200 reply is parsed, and any other status reports
			// completion with pinfolist unchanged.
			conn.setConnectTimeout(6000);
			int responcecode = conn.getResponseCode();
			if (responcecode == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();

				saxParser.parse(input);
				// Replaces the shared static list with the parser's result; handleMessage reads it
				// when PARSER_FINISH arrives.
				pinfolist = saxParser.getResult();
				Log.v(TAG, "" + pinfolist.size());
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

	}// xmlparser() end

	@Override
	protected void onResume() {

		// The first resume follows onCreate/onStart, so the hidden single-album grid stays hidden;
		// only later resumes reveal it.
		if (!bResume) {
			bResume = true;
			super.onResume();
		} else {

			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				gridview.setVisibility(View.VISIBLE);
			}

			super.onResume();
		}
	}

}// class
