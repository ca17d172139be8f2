/*
 * Shows the JPG files of the folder named by the "part" intent extra as a grid, and opens a
 * gallery on the folder whose name matches a tapped file without its extension. The Save button
 * opens ThumbActivity only when the saved-images folder has entries. The More button runs
 * ImageLoadTask, which checks the network and then downloads and SAX-parses an XML index on a
 * background thread. That task reports to the handler by message code, and the handler shows
 * progress and then passes the parsed list to LVCategoryActivity. The static pinfolist and
 * info_list outlive this activity, so a later tap on More reuses what an earlier download stored,
 * and the Back key is caught to show a quit dialog.
 */
package com.meldetec.ccclouds.ZipWay;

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
import com.meldetec.ccclouds.R;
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

/***************************************************
 * 展示目录的界面
 ***************************************************/
public class CategoryActivity01 extends Activity {

	/**
	 * Message codes carried in Message.arg1, not in what; sendMessge sets them and the handler
	 * switches on them.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;

	/**
	 * Static so the parsed list survives between instances; xmlparser replaces it, and
	 * PARSER_FINISH copies it into info_list before sending it on.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	public static PictureInfoList info_list = new PictureInfoList();

	private Button save_btn = null, more_btn = null;

	private String TAG = "CategoryActivity01";

	private String strZipPath = "";
	/**
	 * Holds exactly the JPG files of strZipPath, filled by getZipPath; startBrowse indexes it by
	 * grid position, so it must keep the same order as the adapter's array.
	 */
	private File[] fFileList = null;

	private GridView gridview = null;
	/**
	 * False until the first onResume, which follows onCreate directly; only later resumes, when
	 * returning from another screen, are acted on.
	 */
	private boolean bResume = false;

	private ProgressBar progressbar;

	private AdView adView;

	private TextView tv_title;
	private ProgressBar progressBar;
	private String dirpath;
	private TextView txtProgress;

	/**
	 * Created with the activity on the main thread, so messages posted from ImageLoadTask's
	 * background thread are handled there and may touch views and show toasts.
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
			case PARSER_FINISH:
				dismissProgress();

				// An empty list means the download was skipped, failed or found no entries, so the
				// user sees the no-network toast instead of an empty screen.
				if (pinfolist.size() > 0) {
					Intent intent = new Intent()
							.setClass(CategoryActivity01.this,
									LVCategoryActivity.class);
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
		setContentView(R.layout.mycategory);

		// Folder whose JPG files fill the grid; getZipPath reads it again on every start.
		strZipPath = getIntent().getStringExtra("part");
		
		System.out.println(strZipPath);
		
		Log.v(TAG, " strZipPath = " + strZipPath);

		// 显示AD开发
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);

			if (layout != null)
				layout.addView(adView);
			else
				Log.v(TAG, "layout is null");

			adView.loadAd(new AdRequest());
		}

		// 显示Title
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(getResources().getString(R.string.app_name));

		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress views start hidden and appear only when PARSER_START arrives.
		dismissProgress();
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();

		// Makes the working folders under /sdcard/jjwallpapers and empties the temp folder before
		// anything reads them.
		CreateFolder();

		// 直接浏览功能
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}
		Log.v(TAG, "onCreate() called ! ");
	}

	// 关闭进度框
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	// 显示进度框
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	private File[] getPath() {
		File file;
		File[] filelist;

		// Fixed saved-images folder; it is created if missing, so listFiles returns an array
		// rather than null whenever mkdirs succeeds.
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		file = new File(dirpath);
		if (!file.exists())
			file.mkdirs();

		filelist = file.listFiles();

		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return filelist;
	}

	/**
	 * Rescans the folder and builds a new adapter on every start, so files added while another
	 * screen was in front appear on return.
	 */
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");

		int width = (int) MyDefinition_2.SCREEN.width;

		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files,// 适配器
				width);

		gridview = (GridView) findViewById(R.id.gridview);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			gridview.setNumColumns(1);
			// Kept invisible so the single cell doesn't show before the gallery opened from
			// onCreate covers it; onResume reveals it on return.
			gridview.setVisibility(View.INVISIBLE);
		}

		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startBrowse(arg2);
			}
		});
		super.onStart();
	}

	/**
	 * The folder path is the file path minus its last extension, e.g. /a/Cats.jpg gives /a/Cats,
	 * and the gallery always starts at position 0.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);

		// onStart normally fills fFileList first; this covers a call that arrives earlier, as from
		// onCreate in single-album mode.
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

		// A position past the last JPG does nothing.
		if (iPos >= fFileList.length) {
			return;
		}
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
	 * Two passes, one counting and one filling, give an array of exactly the JPG count; e.g.
	 * a.jpg, b.JPG, c.png and a subfolder give a.jpg and b.JPG, in listFiles order.
	 */
	private File[] getZipPath() {
		File file = new File(strZipPath);
		File[] filelist = file.listFiles();
		// listFiles returns null when the path is not a readable directory; the empty array then
		// yields an empty grid.
		if (filelist == null)
			filelist = new File[0];
		File f1;

		int i = 0, iFileCount = 0;
		for (i = 0; i < filelist.length; i++) {

			f1 = filelist[i];
			if (f1.isFile()) {

				// toUpperCase makes the extension test case-insensitive, so .jpg, .Jpg and .JPG
				// all count.
				if (f1.getName().toUpperCase().endsWith(".JPG"))
					iFileCount++;
			}

		}

		Log.v(TAG, " iFileCount = " + iFileCount);

		fFileList = new File[iFileCount];

		iFileCount = 0;
		for (i = 0; i < filelist.length; i++) {

			f1 = filelist[i];
			if (f1.isFile()) {

				if (f1.getName().toUpperCase().endsWith(".JPG")) {

					fFileList[iFileCount] = f1;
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
		}// 结束后不清除所有缓存，清除缩略图缓存
		super.onDestroy();
		// The thumbnail cache is shared through MyDefinition_2 and is emptied here when this
		// screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * The positive button ends the whole process at once; the negative one opens the app's market
	 * listing by package name through an ACTION_VIEW intent and then closes this screen.
	 */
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
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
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
	 * The same quit dialog without the rating choice; No just closes the dialog.
	 */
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

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK.
		if (keyCode == 4) {
			if (keyCode == 4) {
				String b_rate_on_show = getResources().getString(
						R.string.b_crate_on);

				// A resource string, compared case-insensitively with Y, picks the dialog that has
				// the rating button.
				if (b_rate_on_show.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();

				// Returning true consumes Back, so the default handling does not finish the
				// activity.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private class SaveButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// getPath creates the saved folder if needed; a null or empty listing means nothing
			// was saved, and only a toast is shown.
			File[] flist = getPath();

			if (flist != null && flist.length > 0) {
				Intent intent = new Intent().setClass(CategoryActivity01.this,
						ThumbActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// A new task is made for each tap, since an AsyncTask instance can be executed only
			// once.
			new ImageLoadTask().execute();

		}

	}

	/**
	 * The four folders can be created in any order, since mkdirs also makes missing parents.
	 */
	private void CreateFolder() {
		File f1 = new File("/sdcard/jjwallpapers/images/sm/");
		File f2 = new File("/sdcard/jjwallpapers/images/");

		File f3 = new File("/sdcard/jjwallpapers/images/change/");
		File f4 = new File("/sdcard/jjwallpapers/temp/");

		File[] filelist;

		if (!f1.exists())
			f1.mkdirs();
		if (!f2.exists())
			f2.mkdirs();
		if (!f3.exists())
			f3.mkdirs();
		if (!f4.exists())
			f4.mkdirs();

		// 删除设置界面临时图片
		File temp = new File("/sdcard/jjwallpapers/temp/");
		filelist = temp.listFiles();

		// Only plain files and empty folders are removed, because File.delete fails on a folder
		// that still has entries.
		if (temp.exists())
			for (int i = 0; i < filelist.length; i++) {
				File f = filelist[i];
				f.delete();
			}
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Parsing runs only when online and while info_list is still empty; otherwise the
			// PARSER_FINISH from onPostExecute reuses what pinfolist already holds.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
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

			// onPostExecute runs on the main thread after doInBackground returns, whatever
			// xmlparser did.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	private boolean JudgeNetwork() {// 判断网络情况

		boolean netSataus = true;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// Needs an active network that is both available and connected; the result is also stored
		// in MyDefinition_2.StateJudge.no_network for other screens.
		if (info != null && info.isAvailable() && info.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			MyDefinition_2.StateJudge.no_network = true;
			netSataus = false;

		}
		return netSataus;
	}

	private void sendMessge(int arg) {
		// obtainMessage takes a pooled Message already bound to this handler.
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

			URL url = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only connecting is limited, to 6000 ms.
			conn.setConnectTimeout(6000);

			// Only HTTP 200 is parsed; any other status posts PARSER_FINISH with pinfolist
			// unchanged.
			if (conn.getResponseCode() == 200) {
				// 请求消息成功
				System.out.println(conn.getContentLength());

				InputStream input = null;
				input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// Replaces the static list, which the handler reads once PARSER_FINISH arrives.
				pinfolist = saxParser.getResult();

				Log.v(TAG, "" + pinfolist.size());
				input.close();

			} else {
				sendMessge(PARSER_FINISH);
			}

			conn.disconnect();
		} catch (ParserConfigurationException e) {
			// Parser and I/O errors are logged and reported as finished, so the progress views get
			// hidden.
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
		// Skips the first resume so that the invisible single-album grid stays hidden until the
		// user comes back from the gallery.
		if (bResume == false) {
			bResume = true;
		} else {
			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				gridview.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}
}
