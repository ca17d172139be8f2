/*
 * Shows a grid of JPG cover images found in the directory passed as the "part" extra, and tapping
 * a cover opens BrowseGallery01 on the folder whose path is the cover's path without its
 * extension. onStart rebuilds the cover list through getZipPath, which also fills fFileList, and
 * startBrowse reads that array, so the list must exist before a position is browsed. The "more"
 * button runs ImageLoadTask, which checks connectivity, downloads and SAX-parses an index into the
 * static pinfolist, and reports back through handler messages keyed by arg1. On PARSER_FINISH a
 * non-empty list is passed on to LVCategoryActivity. The back key shows one of two quit dialogs,
 * chosen by a string resource.
 */
package com.meldetec.fxdanboard.ZipWay;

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
import com.meldetec.fxdanboard.R;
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
	 * Static, so the parsed list outlives this activity instance; xmlparser replaces it and the
	 * handler reads it after PARSER_FINISH.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static wrapper sent as the "info_list" extra; doInBackground downloads only while
	 * info_list.list is empty, so later presses of "more" reuse what is already there.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private AdView adView;
	private String dirpath;
	private TextView tv_title;
	private Button save_btn = null;
	private Button more_btn = null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private ProgressBar progressbar;
	private String TAG = "CategoryActivity01";

	private String strZipPath = "";
	/**
	 * Filled by getZipPath with only the JPG files of strZipPath; startBrowse indexes it with grid
	 * positions, so its order must match the array given to the adapter.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;

	/**
	 * False until the first onResume; only later resumes, after returning from another screen,
	 * make the grid visible again in single-album mode.
	 */
	private boolean bResume = false;

	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	public static final int NO_NETWORK = 2;

	/**
	 * Dispatches on msg.arg1 rather than msg.what, because sendMessge only sets arg1. Created on
	 * the UI thread, so messages sent from doInBackground are handled where toasts and views may
	 * be touched.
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
			// Can arrive more than once per task: xmlparser sends it on a non-OK response or an
			// exception, and onPostExecute always sends it afterwards.
			case PARSER_FINISH:
				dismissProgress();
				// An empty list, whether the parse found nothing or failed, is reported with the
				// no-network message.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(
							CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);

					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					Toast.makeText(CategoryActivity01.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycategory);

		Intent intent = this.getIntent();
		strZipPath = intent.getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		// The ad view is added to the layad container when that exists; the ad is requested either
		// way.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_AD_PUBLISHER_ID");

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

		// Progress stays hidden until a PARSER_START message arrives.
		dismissProgress();

		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();

		// Creates the storage folders and empties the temp folder before anything reads them.
		CreateFolder();

		// In single-album mode the first cover opens at once and onStart hides the grid. fFileList
		// is still null here because onStart has not run, so startBrowse builds it through
		// getZipPath.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");
	}

	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	/**
	 * Returns the entries of the fixed saved-images folder, creating it first; listFiles can
	 * return null, which SaveButtonListener checks.
	 */
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] tempfiles = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return tempfiles;
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");

		int grid_width = (int) MyDefinition_2.SCREEN.width;
		// Also refreshes fFileList, so positions passed to onItemClick index the same array the
		// adapter displays.
		File[] files = getZipPath();

		CategoryAdapter01 adapter = new CategoryAdapter01(this, files,
				grid_width);
		gridview = (GridView) findViewById(R.id.gridview);

		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			// One column, hidden until a later onResume shows it again.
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
	 * Opens BrowseGallery01 at position 0 with "dirpath" set to the cover path minus everything
	 * from its last dot. For example, ".../part/Cats.jpg" gives ".../part/Cats". A position past
	 * the end returns without starting anything.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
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

		if (iPos >= fFileList.length) {
			return;
		}
		File f = fFileList[iPos];
		String strFoldPath = f.getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {

			strFoldPath = strFoldPath.substring(0, iLast);
		}
		Intent intent = new Intent(this, BrowseGallery01.class);
		int position = 0;
		intent.putExtra("position", position);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	/**
	 * Keeps regular files whose upper-cased name ends in ".JPG", so ".jpg" and ".Jpg" match too,
	 * and skips directories. The first pass counts matches so the array is sized exactly, and the
	 * second fills it in the same order. A missing or unreadable directory gives an empty array.
	 * Example: a.jpg, a/, b.JPG, c.png give {a.jpg, b.JPG}.
	 */
	private File[] getZipPath() {
		File file = new File(strZipPath);

		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for (int index = 0; index < files.length; index++) {
			File f = files[index];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG"))
					iFileCount++;
			}
		}

		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int index = 0; index < files.length; index++) {
			File f = files[index];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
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

		// Empties the shared thumbnail list so the next run starts without old entries.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * The positive button kills the process. The negative button opens the store page for this
	 * package with a VIEW intent and finishes this activity.
	 */
	public void quitSystem() {

		String packagename = getPackageName();

		AlertDialog.Builder ChooseDialog = null;
		ChooseDialog = new AlertDialog.Builder(CategoryActivity01.this);
		ChooseDialog

				.setTitle(
						this.getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						this.getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						this.getResources().getString(
								R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process.myPid());

							}
						})
				.setNegativeButton(
						this.getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						}).show();
	}

	/**
	 * 退出程序确定对话框
	 */
	public void quitSystemNoRate() {

		// Plain quit confirmation: yes kills the process, and no only closes the dialog.
		AlertDialog.Builder ChooseDialog = null;
		ChooseDialog = new AlertDialog.Builder(CategoryActivity01.this);
		ChooseDialog
				.setTitle(
						this.getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						this.getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						this.getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(
						this.getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 取消按钮事件
							}
						}).show();
	}

	/**
	 * 系统Key事件
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;

		// Back is consumed by returning true, so the activity is not finished by default. The
		// dialog is picked by comparing the upper-cased b_crate_on resource with "Y". Other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = this.getResources().getString(
						R.string.b_crate_on);

				if (strRateYes.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();
			}

			ret = true;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;

	}

	// 모든 디렉토리 생성
	private void CreateFolder() {

		// Four fixed folders on external storage, each created with any missing parents.
		File sm = new File("/sdcard/jjwallpapers/images/sm/");
		File lg = new File("/sdcard/jjwallpapers/images/");
		File cg = new File("/sdcard/jjwallpapers/images/change/");
		File tp = new File("/sdcard/jjwallpapers/temp/");

		if (!sm.exists()) {
			sm.mkdirs();
		}
		if (!lg.exists()) {
			lg.mkdirs();
		}
		if (!cg.exists()) {
			cg.mkdirs();
		}
		if (!tp.exists()) {
			tp.mkdirs();
		}

		// 디렉토리가 있다면 모두 지워라
		// /sdcard/jjwallpapers/temp/

		File file = new File("/sdcard/jjwallpapers/temp/");

		// Each entry of the temp folder is deleted; File.delete removes only files and empty
		// directories, so non-empty subfolders remain.
		File[] files = file.listFiles();
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}

	}

	/**
	 * Usable only when an active network exists, is available and is connected. The result is also
	 * stored in the shared StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork() {
		boolean isUsableNetWork = true;
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connMgr.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable()
				&& netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			isUsableNetWork = false;
		}
		return isUsableNetWork;
	}

	/**
	 * obtainMessage takes a pooled Message, and only arg1 is set, which is the field the handler
	 * switches on.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/**
	 * Opens ThumbActivity only when the saved-images folder has at least one entry; otherwise
	 * shows a toast.
	 */
	private class SaveButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			File[] flist = getPath();

			if(	flist != null && flist.length >0)
			{
			Intent intent = new Intent().setClass(CategoryActivity01.this,ThumbActivity.class);
				startActivity(intent);
			}
			else 
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				}
			
		}

	}

	/**
	 * doInBackground runs off the UI thread and talks to the UI only through sendMessge.
	 * onPostExecute runs on the UI thread afterwards and always sends PARSER_FINISH.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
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
		protected Void doInBackground(Void... params) {

			if (JudgeNetwork()) {

				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// Downloads only when no earlier result is held, and only then shows progress.
				if (info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else {
				sendMessge(NO_NETWORK);
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}

	}

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	/**
	 * Runs on the background thread because it does network I/O. It fetches a fixed index with a
	 * 6-second connect timeout, parses it with MySAXParser and replaces pinfolist. A non-OK
	 * response or a parser or I/O exception sends PARSER_FINISH at once.
	 */
	private void xmlparser() {
		HttpURLConnection conn = null;
		try {

			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);

			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();
				// 解析
				saxParser.parse(input);

				// Assigns a new list instead of filling the old one; the handler hands it to
				// info_list through setList.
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

	/**
	 * The first resume after onCreate only calls the superclass. Later ones, after returning from
	 * browsing, reveal the grid that single-album mode hid.
	 */
	@Override
	protected void onResume() {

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

}
