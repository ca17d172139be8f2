/*
 * Shows a grid of the .JPG covers found directly in the folder named by the "part" extra, and
 * opens BrowseGallery01 on the folder that shares a tapped cover's name. getZipPath fills
 * fFileList, which both the grid adapter and startBrowse read. The Save button opens ThumbActivity
 * only when the saved-images folder holds files. The More button runs ImageLoadTask, which checks
 * the network and parses a remote XML index into the static pinfolist. The task posts arg1 codes
 * to handler, which runs on the UI thread, shows progress, and then opens LVCategoryActivity. Back
 * shows one of two quit dialogs.
 */
package com.brileNia.Waterfall.ZipWay;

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
import com.brileNia.Waterfall.R;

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
	/**
	 * Codes carried in Message.arg1 and switched on in handler; xmlparser posts the literal 4,
	 * which is PARSER_FINISH.
	 */
	public static final int NO_NETWORK = 2;
	/**
	 * Static, so a parsed list outlives this activity instance; ImageLoadTask only parses again
	 * while info_list.list is still empty.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list = new PictureInfoList();
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	private ProgressBar progressbar;
	private AdView adView;
	@SuppressWarnings("unused")
	private String dirpath;
	private String TAG = "CategoryActivity01";

	// 分类路径名
	private String strZipPath = "";
	private TextView tv_title;
	/**
	 * Exact-size array of the .JPG files that getZipPath last found; startBrowse maps grid
	 * positions onto it.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, so later resumes (returning from another screen) can
	 * be told apart from the first.
	 */
	private boolean bResume = false;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);

		// 从上个activity上获取数据

		strZipPath = this.getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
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
		tv_title.setText(getResources().getString(R.string.app_name));

		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		// Both views must be found before dismissProgress, which dereferences them.
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		dismissProgress();

		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		// Fills progressbar from R.id.progress_bar, a separate view from the progressBar field
		// that showProgress drives.
		init();

		// 初始化文件夹
		CreateFolder();

		// Single-album mode opens the first cover at once; onStart has not run yet, so startBrowse
		// builds fFileList itself through getZipPath.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");

	}

	private ProgressBar progressBar;
	private TextView txtProgress;

	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}

	// 保存按钮监听处理
	private class SaveButtonListener implements View.OnClickListener {

		/**
		 * The saved-images folder is created if absent, so an empty folder leads to the toast
		 * rather than to ThumbActivity.
		 */
		public void onClick(View v) {
			File[] flist = getPath();
			if (flist != null && flist.length > 0) {
				Intent Intent = new Intent().setClass(
						CategoryActivity01.this, ThumbActivity.class);
				startActivity(Intent);
			} else {
				Toast.makeText(CategoryActivity01.this,
						R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private File[] getPath() {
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

		// The adapter is rebuilt each time the activity becomes visible, so the grid and fFileList
		// reflect the folder's current contents.
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		CategoryAdapter01 categoryadapter = new CategoryAdapter01(this, files,
				width);
		gridview = (GridView) findViewById(R.id.gridview);
		// The single-album grid stays hidden here; onResume shows it only from the second resume
		// on, after the user comes back from the gallery.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		gridview.setAdapter(categoryadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startBrowse(arg2);
			}
		});

		super.onStart();
	}

	/**
	 * Opens BrowseGallery01 for the cover at iPos, loading fFileList first if it has not been
	 * built yet.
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

		// A stale or out-of-range position, or an empty folder, simply does nothing.
		if (fFileList == null || iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();

		// 去掉文件扩展名，得到同名文件夹路径
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {
			strFoldPath = strFoldPath.substring(0, iLast);
		}

		// The gallery always starts at its first image; dirpath names the folder to browse.
		Intent Intent = new Intent(this, BrowseGallery01.class);
		Intent.putExtra("position", 0);
		Intent.putExtra("dirpath", strFoldPath);

		startActivity(Intent);
	}

	/**
	 * Makes two passes, one to count the matches and one to fill the array, so fFileList has no
	 * empty slots. The match is case-insensitive: "a.jpg" and "B.JPG" both count, while folders
	 * and ".jpeg" files do not. A missing or unlistable folder gives an empty array.
	 */
	private File[] getZipPath() {
		File file = new File(strZipPath);
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		int iFileCount = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG")) {
				iFileCount++;
			}
		}
		Log.v(TAG, " iFileCount = " + iFileCount);

		fFileList = new File[iFileCount];
		int k = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG")) {
				fFileList[k] = f;
				k++;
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

		// Empties the shared thumbnail list once the ad view is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	// 退出应用程序时的判断操作
	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();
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
								// 打开市场页面让用户评论

								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
								CategoryActivity01.this.finish();

							}
						}).show();

	}

	// 不需要评论的系统退出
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only Back is handled and consumed. The dialog is chosen by the b_crate_on string
		// resource compared case-insensitively with "Y", so "y" and "Y" both pick the rating
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = getResources().getString(
						R.string.b_crate_on);

				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// 建立文件夹
	private void CreateFolder() {

		// 设置下载保存的文件夹
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		// 设置默认背景文件夹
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

		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {

				files[i].delete();
			}
		}

	}

	// 判断网络是否通畅
	private boolean JudgeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable() && ni.isConnected()) {

			MyDefinition_2.StateJudge.no_network = false;
			return true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}
	}

	/**
	 * Created as a field initializer on the UI thread, so messages posted from doInBackground are
	 * handled on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case CategoryActivity01.NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case CategoryActivity01.PARSER_START:
				showProgress();

				break;
			// onPostExecute posts this code after every run, including after NO_NETWORK. Each
			// failure path in xmlparser also posts it, so one run can deliver it twice. If an
			// earlier parse left entries, the list screen opens even when this run had no network.
			case CategoryActivity01.PARSER_FINISH:
				dismissProgress();

				if (pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(
							CategoryActivity01.this,
							LVCategoryActivity.class);
					// Copies the current pinfolist into the static info_list, which also satisfies
					// the emptiness check in ImageLoadTask on later clicks.
					CategoryActivity01.info_list.setList(pinfolist);

					intent.putExtra("info_list", info_list);
					startActivity(intent);
					CategoryActivity01.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(CategoryActivity01.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Does the network check and any parsing off the UI thread. Its results reach the screen only
	 * through the handler codes.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()) {

				Log
						.v(TAG, "info_list.list.size() = "
								+ info_list.list.size());
				// Once a list is cached, no request is made; PARSER_FINISH then reuses pinfolist
				// straight away.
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
	 * Takes a pooled Message and carries the code in arg1; what and obj are left unset.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);

	}

	// 解析XML
	private void xmlparser() {
		try {

			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn;

			conn = (HttpURLConnection) imageUrl.openConnection();

			conn.setConnectTimeout(6 * 1000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();

				saxParser.parse(input);

				pinfolist = saxParser.getResult();
				Log.v(TAG, pinfolist.size() + "");

				input.close();
			} else {

				sendMessge(4);
			}
			conn.disconnect();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(4);
		} catch (SAXException e) {
			e.printStackTrace();
			sendMessge(4);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(4);
		}
	}

	/**
	 * Both branches call super.onResume. Only resumes after the first one reveal the single-album
	 * grid.
	 */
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
