/*
 * Shows a grid of the JPG covers found in the folder passed in the "part" extra, and tapping a
 * cover opens BrowseGallery01 on the folder named like that cover without its extension. The Save
 * button opens ThumbActivity when saved small images exist on the SD card. The More button starts
 * ImageLoadTask, which checks the network and downloads and SAX-parses a remote index on a
 * background thread. That task reports back through sendMessge to the handler, which shows
 * progress and, on PARSER_FINISH, hands the static pinfolist to LVCategoryActivity. State is
 * shared through the static lists here and the flags in MyDefinition_2, and the Back key always
 * opens a quit dialog.
 */
package com.meldetec.mborghini.ZipWay;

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
import com.meldetec.mborghini.R;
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
	 * Static, so it outlives the activity; xmlparser replaces it with the parser's result and the
	 * handler reads it on PARSER_FINISH.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Once setList fills this, later runs of ImageLoadTask skip the download because its list is
	 * no longer empty, and go straight to PARSER_FINISH with the list already held.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	private AdView adView;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private TextView tv_title;
	private ProgressBar progressbar;
	private Button save_btn = null;
	private Button more_btn = null;
	private String TAG = "CategoryActivity01";
	/**
	 * Folder named by the "part" extra; getZipPath lists its JPG files.
	 */
	private String strZipPath = "";
	private String dirpath;
	/**
	 * Set by getZipPath, and the same array feeds the grid adapter, so grid position i is
	 * fFileList[i].
	 */
	private File[] fFileList = null;
	private GridView gridview = null;
	/**
	 * Stays false until the first onResume, which lets onResume tell the first resume from a
	 * return to this screen.
	 */
	private boolean bResume = false;
	/**
	 * The three codes travel in Message.arg1 and are switched on in handleMessage.
	 */
	public final static int NO_NETWORK = 2;
	public final static int PARSER_START = 3;
	public final static int PARSER_FINISH = 4;

	/**
	 * Created with the activity on the main thread, so messages posted from doInBackground are
	 * handled on the UI thread, where views may be touched.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {

			case NO_NETWORK:
				Toast.makeText(CategoryActivity01.this, R.string.no_network,
						0).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// A non-empty list means this or an earlier download succeeded; info_list is
				// filled first because the intent carries info_list, not pinfolist.
				if (pinfolist.size() > 0) {
					Intent intent2 = new Intent().setClass(
							CategoryActivity01.this, LVCategoryActivity.class);
					info_list.setList(pinfolist);
					intent2.putExtra("info_list", info_list);
					startActivity(intent2);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else {
					Toast.makeText(CategoryActivity01.this,
							R.string.no_network, 0).show();
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.mycategory);
		strZipPath = getIntent().getStringExtra("part");
		System.out.println(strZipPath);
		Log.v(TAG, " strZipPath = " + strZipPath);

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_AD_UNIT_ID");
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
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);

		// Progress views stay hidden until a PARSER_START message shows them.
		dismissProgress();

		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		init();
		// Makes sure the image folders exist before getPath or any saving uses them, and empties
		// the temp folder.
		CreateFolder();

		// In single-album mode the first cover is opened right away instead of waiting for a tap.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			startBrowse(0);
		}

		Log.v(TAG, "onCreate() called ! ");
	}

	private class SaveButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// getPath creates the folder when it is missing, so a fresh install gets an empty
			// array here and shows the toast.
			File[] flist = getPath();
			if (flist != null && flist.length > 0) {
				Intent intent1 = new Intent().setClass(
						CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent1);

			} else {
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,
						0).show();
			}
		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// A new task each tap, since an AsyncTask instance can be executed only once.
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

	/**
	 * Rebuilds the file list and adapter each time the screen becomes visible, so folder changes
	 * made while away show up; the screen width sets the adapter's cell size.
	 */
	protected void onStart() {
		Log.v(TAG, "onStart() called ! ");
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
		gridview = (GridView) findViewById(R.id.gridview);
		// Single-album mode hides the one-column grid here; onResume shows it again when the user
		// comes back.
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
	 * Turns a grid position into a folder path, for example /x/Cars.JPG becomes /x/Cars, and opens
	 * the gallery there at position 0.
	 */
	private void startBrowse(int iPos) {
		Log.i(TAG, "iPos=" + iPos);
		// onCreate can call this before onStart has listed the files, so the list is filled here
		// on first use.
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

		// A position past the end of the list starts nothing.
		if (iPos >= fFileList.length)
			return;
		String strFoldPath = fFileList[iPos].getAbsolutePath();
		// Only names ending in ".JPG" are kept, so the last dot found is always the one before the
		// extension.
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
	 * The match ignores case, so "a.jpg" and "B.Jpg" both count, while directories are skipped;
	 * order follows listFiles, which is not sorted.
	 */
	private File[] getZipPath() {

		File file = new File(strZipPath);
		File[] files = file.listFiles();
		// listFiles gives null when the path is not a readable directory, and the empty array then
		// yields an empty grid.
		if (files == null)
			files = new File[0];

		// first pass counts the JPG files, second pass collects them
		int iFileCount = 0;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()
					&& f.getName().toUpperCase().endsWith(".JPG")) {
				iFileCount++;
			}
		}

		Log.v(TAG, " iFileCount = " + iFileCount);

		fFileList = new File[iFileCount];
		iFileCount = 0;

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()
					&& f.getName().toUpperCase().endsWith(".JPG")) {
				fFileList[iFileCount] = f;
				iFileCount++;
			}
		}

		return fFileList;
	}

	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list after the ad is freed and the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Quit dialog with a rating option: the positive button kills the process, and the negative
	 * button opens this package's store page and finishes the activity.
	 */
	public void quitSystem() {

		getPackageManager();
		final String packagename = getPackageName();
		AlertDialog.Builder alertbBbuilder = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon).setPositiveButton(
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
										Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						});
		alertbBbuilder.show();

	}

	/**
	 * Plain quit dialog: Yes kills the process, and No only closes the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_cquit_body)).setIcon(
				R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton(
				getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Back is always consumed and opens a quit dialog; the dialog with the rating option is chosen
	 * when the b_crate_on string equals "Y" in any case, and other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			result = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			String strRateYes = getResources().getString(R.string.b_crate_on);
			if (strRateYes.toUpperCase().equals("Y")) {
				quitSystem();
			} else {
				quitSystemNoRate();
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Creates the four working folders when missing, then deletes the entries directly inside
	 * temp; File.delete does not remove a subfolder that still holds files.
	 */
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
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();

			}
		}

	}

	/**
	 * The result is also stored in MyDefinition_2.StateJudge.no_network for other code to read; it
	 * is true only when an active network is both available and connected.
	 */
	private boolean JudgeNetwork() {
		boolean state = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (!((netinfo != null) && (netinfo.isAvailable()) && (netinfo
				.isConnected()))) {
			MyDefinition_2.StateJudge.no_network = true;
			state = false;
		} else
			MyDefinition_2.StateJudge.no_network = false;
		return state;

	}

	private void sendMessge(int arg) {
		// obtainMessage takes a pooled Message already targeted at this handler.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/**
	 * doInBackground runs off the UI thread and reaches the UI only through messages.
	 * onPostExecute always sends PARSER_FINISH, even after NO_NETWORK, so the handler decides from
	 * pinfolist's size whether to open the list or show a toast.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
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
			sendMessge(PARSER_FINISH);

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	/**
	 * Blocking network call, so it runs only inside doInBackground; a response other than 200 is
	 * not parsed and leaves pinfolist as it was.
	 */
	private void xmlparser() {
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// The 6000 ms limit covers connecting only, and no read timeout is set.
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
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

	@Override
	protected void onResume() {
		// The first resume after creation only sets the flag; later resumes, on return from the
		// gallery, make the single-album grid visible that onStart hid.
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
