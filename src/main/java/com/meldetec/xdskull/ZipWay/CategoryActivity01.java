/*
 * Lists the .jpg covers in the folder passed as the "part" extra and shows them in a grid through
 * CategoryAdapter01. Tapping a cover opens BrowseGallery01 on the folder that has the cover's name
 * without its extension. The more button runs ImageLoadTask, which checks the network and
 * SAX-parses a remote index on a background thread into the static pinfolist. Progress and results
 * reach the UI as handler messages, and the finish message opens LVCategoryActivity. The static
 * pinfolist and info_list outlive this activity, so a second press reuses the list already parsed.
 */
package com.meldetec.xdskull.ZipWay;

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
import com.meldetec.xdskull.R;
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
	 * Plain-string message codes stored in Message.arg1 by sendMessge and switched on in handler.
	 */
	private Button save_btn = null;
	private Button more_btn = null;
	private ProgressBar progressBar;
	private TextView txtProgress, tv_title;
	private AdView adView;
	private ProgressBar progressbar;
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list = new PictureInfoList();
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	private String TAG = "CategoryActivity01";
	private String dirpath;
	/**
	 * Folder whose .jpg files become the grid covers; set from the launching intent in onCreate
	 * and read by getZipPath.
	 */
	private String strZipPath = "";
	/**
	 * Covers in grid order, rebuilt by every getZipPath call so that grid positions and
	 * startBrowse indices match.
	 */
	private File[] fFileList = null;

	private GridView gridview = null;

	/**
	 * Stays false until the first onResume, which lets later resumes tell a return from the
	 * gallery apart from the first start.
	 */
	private boolean bResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory);

		// 取出需要浏览的路径
		strZipPath = getIntent().getStringExtra("part");
		// A missing extra leaves strZipPath null; new File(null) in getZipPath would then throw.
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);
		// AD
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		// The ad view is added to the layad container only when that container exists in the
		// inflated layout, but the ad request is made in both cases.
		if (null != adView) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);

			if (null != layout) {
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
		progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
		txtProgress = (TextView) this.findViewById(R.id.txt_progress);

		// Progress stays hidden until a PARSER_START message arrives.
		dismissProgress();

		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();
		CreateFolder();
		// 单一相册时直接打开第一个
		if (MyDefinition_2.ThumbImages.bSingleAlbum == true) {
			// onCreate runs before onStart, so fFileList is still null here and startBrowse fills
			// it by calling getZipPath itself.
			this.startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");
	}

	private class SaveButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// The save button opens ThumbActivity only when the small-image cache folder already
			// holds at least one entry.
			File[] flist = getPath();

			if (flist != null && flist.length > 0) {
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			}

		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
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
	 * Created on the main thread, so handleMessage runs there and may touch views for messages
	 * sent from doInBackground.
	 */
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

				// An empty list means that nothing was parsed, for example after a non-200
				// response or a parse error, so the no-network toast is reused for that case.
				if (pinfolist.size() > 0) {

					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);

					// info_list is filled only here, which is what makes later doInBackground runs
					// skip the download.
					info_list.setList(pinfolist);
					intent.putExtra("info_list", info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}

				break;
			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Parses only while info_list.list is empty, so after one successful finish a press
		 * reopens the list without any network traffic; onPostExecute then always posts
		 * PARSER_FINISH.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
				if (0 == info_list.list.size()) {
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

	private File[] getPath() {

		// 图像缓存的路径
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		// Cache folder for small saved images; it is created if missing, so the listing is
		// normally empty rather than null.
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = null;

		files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return files;
	}

	/**
	 * Runs on every start, so the adapter is rebuilt with a fresh cover listing each time the
	 * activity returns to the foreground.
	 */
	@Override
	protected void onStart() {

		Log.v(TAG, "onStart() called ! ");
		int thumb_width = (int) MyDefinition_2.SCREEN.width;

		File[] files = getZipPath();

		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, thumb_width);
		gridview = (GridView) findViewById(R.id.gridview);
		// In single-album mode the grid is hidden and uses one column, because onCreate already
		// jumped straight to the first album.
		if (MyDefinition_2.ThumbImages.bSingleAlbum == true) {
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

	/**
	 * Maps a grid position to its cover file and strips the extension to get the album folder, for
	 * example ".../Cats.jpg" becomes ".../Cats". Positions past the end of the list are ignored.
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

		if (iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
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
	 * Makes two passes over the listing, first counting the matches and then filling an array of
	 * exactly that size. A name matches when it ends in .jpg in any letter case, since the name is
	 * upper-cased first. A missing or unreadable folder yields an empty array.
	 */
	private File[] getZipPath() {
		int i = 0;
		File file = new File(strZipPath);
		File[] files = file.listFiles();
		if (files == null) {
			files = new File[0];
		}

		int iFileCount = 0;
		for (i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
					iFileCount++;
				}
			}
		}

		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		int j = 0;
		for (i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().toUpperCase().endsWith(".JPG")) {
					fFileList[j] = f;
					j++;
				}
			}

		}

		return fFileList;
	}

	/**
	 * Clears the shared thumb_list in MyDefinition_2 so that its entries do not outlive this
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();

	}

	/**
	 * Back shows a quit dialog and is consumed by returning true; the string resource b_crate_on
	 * chooses the dialog, and a value of "Y" in any case gives the rating one. Other keys go to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				String strRateYes = this.getResources().getString(R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
				f = true;
			} else {
				f = super.onKeyDown(keyCode, event);
			}
			return f;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Quit the system, offering to rate the app in the market.
	 */
	public void quitSystem() {
		// The positive button ends the whole process; the negative button opens the market details
		// page for this package and finishes only this activity.
		getPackageManager();
		final String packagename = getPackageName();

		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="
								+ packagename + "&feature=search_result"));
						startActivity(localIntent);
						finish();
					}
				}).show();
	}

	/**
	 * Quit the system without request rate.
	 */
	public void quitSystemNoRate() {

		// "Yes" kills the process; "No" has an empty handler, so the dialog simply closes and the
		// activity stays.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body)).setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * 创建应用的图片缓存文件夹，并清空临时文件夹
	 */

	private void CreateFolder() {

		// File.delete only removes files and empty folders, so subfolders inside temp that still
		// hold files stay in place.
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
		file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();

		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * 判断有没有可用的网网络连接
	 * 
	 * @return true：有可用的网络连接，false：没有可用的网络连接
	 */
	private boolean JudgeNetwork() {
		// Records the result in MyDefinition_2.StateJudge.no_network, where other code can read
		// it; a null active network counts as no network.
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = con.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			return true;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			return false;
		}
	}

	/**
	 * Only arg1 is set; handler switches on that field alone.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	private void init() {

		progressbar = (ProgressBar) this.findViewById(R.id.progress_bar);
	}

	/**
	 * Only an HTTP 200 response is parsed, after a 6000 ms connect timeout. On success pinfolist
	 * is replaced with the parser's result. A non-200 code or any parse or I/O exception posts
	 * PARSER_FINISH instead, so the progress view is hidden again.
	 */
	private void xmlparser() {

		String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
		Log.v(TAG, "index_url = " + index_url);
		URL imageUrl = null;
		InputStream input = null;
		try {
			imageUrl = new URL(index_url);

			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());

				input = conn.getInputStream();

				MySAXParser mysaxhandle = new MySAXParser();

				mysaxhandle.parse(input);
				pinfolist = mysaxhandle.getResult();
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
	 * The first resume only sets the flag. Later resumes, such as a return from BrowseGallery01,
	 * make the hidden single-album grid visible again.
	 */
	@Override
	protected void onResume() {
		if (bResume == false) {
			bResume = true;
			super.onResume();
		} else {
			if (MyDefinition_2.ThumbImages.bSingleAlbum == true) {
				gridview.setVisibility(View.VISIBLE);
			}
			super.onResume();
		}

	}
}
