/*
 * Shows a grid of the JPG files found in the directory passed as the "part" extra; tapping one
 * opens BrowseGallery01 on the folder whose path is that JPG's path without its extension. The
 * Save button opens ThumbActivity only when the saved-thumbnail directory holds files. The More
 * button runs ImageLoadTask, which checks the network off the UI thread, downloads and parses a
 * remote XML index into the static pinfolist, and reports PARSER_START, NO_NETWORK or
 * PARSER_FINISH through sendMessge to the handler, which updates the progress views and opens
 * LVCategoryActivity. In single-album mode the first entry opens at once and the grid stays hidden
 * until the user comes back to this screen.
 */
package com.brileNia.policeCar.ZipWay;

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
import com.brileNia.policeCar.R;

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
	private String strZipPath = "";
	/**
	 * Filled by getZipPath with the JPGs of strZipPath, in the same order the adapter receives, so
	 * a grid position is also an index into this array for startBrowse.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, so the branch that reveals the grid runs only when
	 * returning to this screen.
	 */
	private boolean bResume = false;
	// 更多
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Static, so it outlives this activity; ImageLoadTask skips the download once its list is
	 * non-empty, and the handler fills it from pinfolist before passing it on.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * Codes carried in Message.arg1 and dispatched by the handler's switch.
	 */
	public static final int PARSER_FINISH = 4;
	public static final int PARSER_START = 3;
	public static final int NO_NETWORK = 2;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private TextView tv_title;

	private String dirpath;

	private ProgressBar progressbar;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView!=null)
		{
		// The banner is attached only if the layad container exists, but the ad request is sent
		// either way.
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

		// The progress views stay hidden until a PARSER_START message arrives.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();
		// Ensures the jjwallpapers folders exist and empties the temp folder before anything reads
		// them.
		CreateFolder();

		// Single-album mode skips the choice and opens the first folder immediately; startBrowse
		// fills fFileList itself because onStart has not run yet.
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
			startBrowse(0);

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

	/*
	 * 获取/sdcard/jjwallpapers/images/sm/目录下的文件列表，目录不存在时先创建
	 */
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (file.exists() == false) {
			file.mkdirs();
		}

		// Creating the directory first lets the Save button see an empty result instead of a
		// missing folder when nothing has been saved.
		File[] files = file.listFiles();

		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		// The file list and adapter are rebuilt each time the activity becomes visible, so JPGs
		// added while away show up on return.
		File[] files = getZipPath();

		final CategoryAdapter01 adapter = new CategoryAdapter01(this, files,
				width);

		gridview = (GridView) findViewById(R.id.gridview);
		// One hidden column; onResume shows it again after the user returns from the gallery
		// opened in onCreate.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startBrowse(position);
			}
		});
		super.onStart();
	}

	/**
	 * 打开对应图片所在的文件夹进行浏览
	 * @param iPos
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
		// The directory is listed only when no list exists yet; otherwise the list from the last
		// onStart is reused.
		if (fFileList == null)
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");

		if (fFileList != null)
			Log.i(TAG, "file.size=" + fFileList.length);
		else
			Log.i(TAG, "fileList=null");

		// Guards against an empty directory or a position beyond the current list.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Strips the extension to get the matching folder, e.g. /sdcard/x/cars.jpg becomes
		// /sdcard/x/cars; a path with no dot is used whole.
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {
			strFoldPath = strFoldPath.substring(0, iLast);
		}

		Intent intent = new Intent(this, BrowseGallery01.class);
		// The gallery always opens at the first image of the folder.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}

	/*
	 * 根据对应路径获取其目录下的JPG文件
	 */
	private File[] getZipPath() {
		String dirpath = "";
		dirpath = strZipPath;

		File file = new File(dirpath);
		File[] files = file.listFiles();
		// listFiles gives null when the path is not a readable directory, which then yields an
		// empty grid.
		if (files == null)
			files = new File[0];
		int i = 0;

		int iFileCount = 0;
		// Two passes: the first counts matches so the array can be sized exactly, the second fills
		// it. Upper-casing makes "a.jpg" and "b.Jpg" match, but "c.jpeg" does not.
		for (i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()
					&& f.getName().toUpperCase().endsWith(".JPG")) {
				iFileCount++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()
					&& f.getName().toUpperCase().endsWith(".JPG")) {
				fFileList[iFileCount] = f;
				iFileCount++;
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
		// Empties the shared thumbnail list once this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();

		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Ends the whole app process, not just this activity.
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Opens the store listing for this package, then closes the
								// activity.
								Intent localIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						})
				.show();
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
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							// "No" only dismisses the dialog.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.show();
	}

	/** Override the action when the key be clicked */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity directly: it shows the rating dialog when the
		// b_crate_on string is "Y" in any case, otherwise the plain quit dialog, and returning
		// true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// show a diglog
				String strRateYes = getResources().getString(
						R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class SaveButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			File[] flist = getPath();
			// ThumbActivity opens only when the saved folder holds at least one entry; otherwise a
			// toast explains nothing is saved.
			if (flist != null && flist.length > 0) {
				Intent intent = new Intent().setClass(
						CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this,
						R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}

		}

	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// A new task per click, since an AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
		}
	}

	private void CreateFolder() {
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");
		if (!sm_dir.exists())
			sm_dir.mkdirs();
		if (!lg_dir.exists())
			lg_dir.mkdirs();
		if (!cg_dir.exists())
			cg_dir.mkdirs();
		if (!tp_dir.exists())
			tp_dir.mkdirs();

		// 清除已下载下来的临时文件
		File file = new File("/sdcard/jjwallpapers/temp/");
		// Only files and empty subfolders are removed, because File.delete does not delete a
		// non-empty directory.
		File[] files = file.listFiles();
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Returns true only when there is an active network that is both available and connected, and
	 * records the opposite in the shared no_network flag. It is called from doInBackground.
	 */
	private boolean JudgeNetwork() {
		boolean bNetwork = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable()) {
			if (netinfo.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
			} else {
				MyDefinition_2.StateJudge.no_network = true;
				bNetwork = false;
			}
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			bNetwork = false;
		}
		return bNetwork;
	}

	// Handler
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Created on the main thread, so these cases run on the UI thread even when the
			// message came from doInBackground.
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
				// An empty result counts as a failure and gets the same no-network toast.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(
							CategoryActivity01.this, LVCategoryActivity.class);
					// The static list is wrapped into info_list and handed over as the "info_list"
					// extra.
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else
					Toast.makeText(CategoryActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Can be called from any thread; the message is handled on the handler's thread.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void xmlparser() {
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";

			Log.v(TAG, "index_url = " + index_url);

			URL imageUrl = new URL(index_url);

			// 下载网路上的文件到本地上
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// 设置连接超时，6秒
			conn.setConnectTimeout(6 * 1000);
			// On any status other than 200, or when parsing or I/O fails, finish is signalled
			// here; on success nothing is sent and onPostExecute signals it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(conn.getContentLength());

				// 获取输入流
				InputStream input = conn.getInputStream();

				// 获取xml解析器
				MySAXParser xmlParser = new MySAXParser();
				// 解析xml文件
				xmlParser.parse(input);
				// 获取解析结果
				pinfolist = xmlParser.getResult();

				Log.v(TAG, pinfolist.size() + "");

				input.close();
			} else {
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

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				// When an earlier download already filled the list, no request is made, and
				// onPostExecute's PARSER_FINISH reopens the list screen from the kept pinfolist.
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
		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Runs on the UI thread after doInBackground returns, whatever the outcome, so the
			// progress views are always hidden again.
			sendMessge(PARSER_FINISH);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	@Override
	protected void onResume() {
		// The first call, at launch, only passes through; later calls, after returning from
		// another screen, reveal the single-album grid hidden in onStart.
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
