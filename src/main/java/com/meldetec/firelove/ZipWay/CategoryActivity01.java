/*
 * Shows a grid of the JPG covers found in the folder passed as the "part" extra, and opens the
 * album folder that matches a tapped cover in BrowseGallery01. onCreate sets up the ad banner, the
 * buttons and the working folders; onStart rescans the folder into fFileList and hands the same
 * array to CategoryAdapter01, so grid positions index fFileList directly. The "more" button runs
 * ImageLoadTask, which checks connectivity, downloads and parses a remote XML index into the
 * static pinfolist, and reports back through handler messages that show progress, show a toast or
 * launch LVCategoryActivity with the list. When bSingleAlbum is set, the first cover opens at once
 * and the grid stays hidden until the user returns to this screen.
 */
package com.meldetec.firelove.ZipWay;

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
import com.meldetec.firelove.R;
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
	private ProgressBar progressbar;
	private Button save_btn = null;
	private Button more_btn = null;
	private TextView tv_title;
	/**
	 * Static, so the list outlives this activity; xmlparser replaces it and the PARSER_FINISH
	 * handler passes it on to LVCategoryActivity inside info_list.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Also static; doInBackground skips the download while info_list.list is not empty, so later
	 * taps reuse what was already fetched.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * These codes travel in Message.arg1 and are dispatched by handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_FINISH = 4;
	public static final int PARSER_START = 3;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private AdView adView;
	private String TAG = "CategoryActivity01";
	/**
	 * Folder path from the "part" intent extra; getZipPath lists this folder for cover images.
	 */
	private String strZipPath = "";
	/**
	 * Covers from the last getZipPath call; startBrowse indexes it by grid position.
	 */
	private File[] fFileList = null;
	private String dirpath;
	private GridView gridview = null;
	/**
	 * False until the first onResume, so onResume can tell the first resume after onCreate from a
	 * return to this screen.
	 */
	private boolean bResume = false;
	
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);        
	      setContentView(R.layout.mycategory);
	      
	      Intent intent = this.getIntent();
	      strZipPath = intent.getStringExtra("part");
	      System.out.println(strZipPath);
	      
	      Log.v(TAG," strZipPath = " + strZipPath);
	      
	      //广告部分
	      adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,  "YOUR_ADMOB_PUBLISHER_ID");
		  if(adView!=null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.layad);
			if(layout!=null)
				layout.addView(adView);
			else
				Log.v(TAG,"layout is null");
			adView.loadAd(new AdRequest());
		   }

	     tv_title = (TextView) findViewById(R.id.txt_grid_title);
		 tv_title.setText(this.getResources().getString(R.string.app_name));  
		 
		 save_btn = (Button)findViewById(R.id.save_btn);
		 more_btn = (Button)findViewById(R.id.more_btn);
		 progressBar = (ProgressBar)this.findViewById(R.id.img_progressbar);
		 txtProgress = (TextView)this.findViewById(R.id.txt_progress);
		
		 // Progress views start hidden; the PARSER_START message shows them.
		 dismissProgress();

	     save_btn.setOnClickListener(new SaveButtonListener());

	     more_btn.setOnClickListener(new MoreButtonListener());
			
		 init();
		 
		 // Runs on every create, so the temp folder is emptied each time this screen is built.
		 CreateFolder();  //创建目录	 
	    
		 // onStart has not run yet, so fFileList is still null here and startBrowse fills it
		 // through getZipPath before opening the first cover.
		 if(MyDefinition_2.ThumbImages.bSingleAlbum==true)//单张图片,直接跳转
		 {
			 this.startBrowse(0);		 
		 }

		 Log.v(TAG,"onCreate() called ! ");
	}
	
	private class SaveButtonListener implements
		android.view.View.OnClickListener {
	
	public void onClick(View v) {
		File[] flist = getPath();
		
		// listFiles can return null; null and an empty array both mean nothing is saved, so both
		// show the toast.
		if (flist != null && flist.length > 0) {
			Intent intent = new Intent()
					.setClass(CategoryActivity01.this, ThumbActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,
					Toast.LENGTH_SHORT).show();
		}

	}
}
	private class MoreButtonListener implements
			android.view.View.OnClickListener {

		public void onClick(View v) {
			// Each tap starts a new task.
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
	    // Resets the text so each download starts from 0%.
	    txtProgress.setText("0%");
	}

	private File[] getPath(){
		// Same thumbnail folder that CreateFolder prepares; created here too if it has gone
		// missing since.
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}
		File[] files = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return files;
	}
	@Override
	protected void onStart() {
		Log.v(TAG,"onStart() called ! ");
		
		int width = (int) MyDefinition_2.SCREEN.width;
		
		// Rescanned on every start, so covers added or removed while away show up when the user
		// comes back.
		File[] files = getZipPath();//取得需要浏览的JPG文件
		
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);

		gridview = (GridView) findViewById(R.id.gridview);
		
		if (MyDefinition_2.ThumbImages.bSingleAlbum == true) {
			
			// In single-album mode onCreate has already opened the album, so the grid is hidden
			// with one column; onResume shows it again on return.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
		}
		
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position; the adapter holds the same array getZipPath stored
				// in fFileList, so it indexes the same file.
				startBrowse(arg2);
			}
		});

		super.onStart();
	}
	
	private void startBrowse(int i_pos) {
		Log.i(TAG, "iPos=" + i_pos);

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

		// Positions past the end are ignored.
		if (i_pos >= fFileList.length)
			return;
		// The extension is cut at the last dot: a cover ".../Autumn.jpg" gives ".../Autumn", the
		// folder whose images the gallery shows.
		String strFoldPath = fFileList[i_pos].getAbsolutePath();
		int iLast = strFoldPath.lastIndexOf(".");
		if (iLast > -1) {// 说明存在后缀名
			strFoldPath = strFoldPath.substring(0, iLast);
		}

		Intent intent = new Intent(CategoryActivity01.this,
				BrowseGallery01.class);

		// The gallery starts at the first image of the folder whichever cover was tapped.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);

		startActivity(intent);
	}
	
	/**
	 * Two passes: the first counts files ending in ".jpg" in any case, the second fills an array
	 * of exactly that size, which is stored in fFileList and returned.
	 */
	private File[] getZipPath(){

		File ZipFile = new File(strZipPath);

		File[] file = ZipFile.listFiles();
		// listFiles returns null when the path is not a readable directory; an empty array lets
		// both loops and the adapter run with zero items.
		if (file == null)
			file = new File[0];

		int iFileCount = 0;

		for (int i = 0; i < file.length; i++) {
			File f = file[i];
			// "a.JPG" and "b.jpg" count; "c.jpeg" and subfolders do not.
			if (f.isFile()&&(f.getName().toUpperCase().endsWith(".JPG"))) {
				iFileCount++;
			}
		}

		Log.v(TAG," iFileCount = " + iFileCount);

		fFileList = new File[iFileCount];

		// Reset so the count now serves as the write index.
		iFileCount = 0;

		for (int i = 0; i < file.length; i++) {

			File f = file[i];

			if (f.isFile()&&(f.getName().toUpperCase().endsWith(".JPG"))) {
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
		// The thumbnail list is shared static state; it is cleared when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();//清除缩略图列表
	}
	
			/**
			 * Positive button ends the whole process; negative opens the app's store page built
			 * from the package name, then finishes this activity.
			 */
			public void quitSystem() {// 推荐退出
				this.getPackageManager();
				final String packagename = this.getPackageName();
				new AlertDialog.Builder(this)
						.setTitle(
								(this.getResources().getString(
										R.string.txt_cquit_title)))
						.setMessage(this.getResources().getString(R.string.txt_crate))
						.setIcon(R.drawable.icon)
						.setPositiveButton(
								this.getResources().getString(
										R.string.btn_crate_quit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Killing the process ends every activity of the app, not
										// only this one.
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								}).setNegativeButton(
								this.getResources().getString(
										R.string.btn_crate),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										
										Intent localIntent = new Intent(
												"android.intent.action.VIEW",
												Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
										startActivity(localIntent);
										finish();
													}
												}).show();
			}

			/**
			 * "Yes" ends the process, "No" only closes the dialog.
			 */
			public void quitSystemNoRate() {// 不推荐退出
				new AlertDialog.Builder(this)
						.setTitle(
								(this.getResources().getString(
										R.string.txt_cquit_title)))
						.setMessage(
								this.getResources().getString(
										R.string.txt_cquit_body))
						.setIcon(R.drawable.icon)
						.setPositiveButton(
								this.getResources().getString(R.string.txt_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}
								}).setNegativeButton(
								this.getResources().getString(R.string.txt_no),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}
			
			/**
			 * Back is consumed and shows a quit dialog; the b_crate_on resource equal to "Y" in
			 * any case picks the rating variant. Other keys go to the default handling.
			 */
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean bReturn = false;

				if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键，退出程序
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						String strRateYes = this.getResources().getString(
								R.string.b_crate_on);
						if (strRateYes.toUpperCase().equals("Y")) {
							quitSystem();
						} else {
							quitSystemNoRate();
						}

						// Returning true stops the default back handling, so the activity does not
						// finish on its own.
						bReturn = true;
					} else {
						bReturn = super.onKeyDown(keyCode, event);
					}
				} else {
					bReturn = super.onKeyDown(keyCode, event);
				}
				return bReturn;
			}
	
		/**
		 * Ensures the sm, images, change and temp folders exist, then deletes each entry of temp;
		 * File.delete removes files and empty folders but not folders with content.
		 */
		private void CreateFolder() {
		// 创建目录
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir = new File("/sdcard/jjwallpapers/images/");
		File cg_dir = new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir = new File("/sdcard/jjwallpapers/temp/");

		if (!sm_dir.exists()) {
			sm_dir.mkdirs();// 创建sm文件夹
		}
		if (!lg_dir.exists()) {
			lg_dir.mkdirs();// 创建images文件夹
		}
		if (!cg_dir.exists()) {
			cg_dir.mkdirs();// 创建change文件夹
		}
		if (!tp_dir.exists()) {
			tp_dir.mkdirs();// 创建temp文件夹
		}

		// 清空Temp文件夹
		File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles();

		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}

	}
		
		
		/**
		 * True only when an active network is both available and connected; the result is also
		 * written to the shared no_network flag.
		 */
		private boolean JudgeNetwork() {
			boolean blen = true;
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = cwjManager.getActiveNetworkInfo();

			if (info != null && info.isAvailable() && info.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
			} else {
				MyDefinition_2.StateJudge.no_network = true;
				blen = false;
			}

			return blen;
		}
		
		/**
		 * arg1 carries one of the message codes; the message is queued to handler, so this can be
		 * called from the background thread.
		 */
		private void sendMessge(int arg) {
			Message msg = handler.obtainMessage();
			msg.arg1 = arg;
			handler.sendMessage(msg);
		}

		/**
		 * Created with the activity on the main thread, so handleMessage runs there and may touch
		 * views even for messages sent from doInBackground.
		 */
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {

				case NO_NETWORK:
					// 显示无网络提示
					Toast.makeText(CategoryActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
					break;

				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:

					dismissProgress();

					// An empty list, whether nothing was parsed or the download failed, shows the
					// same no-network toast.
					if (pinfolist.size() > 0) {

						// 跳转到详细页

						Intent intent = new Intent().setClass(
								CategoryActivity01.this, LVCategoryActivity.class);

						// pinfolist is wrapped in info_list so it can be sent as one intent extra.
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
				}

			}
		};
		
		public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {

				if (JudgeNetwork() == true) {
					Log.v(TAG,"info_list.list.size() = " + info_list.list.size());
					// Downloads only while the list is empty; otherwise nothing is fetched and
					// onPostExecute's PARSER_FINISH opens the list already held.
					if (info_list.list.size() == 0) {
						sendMessge(PARSER_START);

						xmlparser();
					}
				} else// 无网络
				{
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
				// onPostExecute runs on the UI thread after doInBackground returns, so
				// PARSER_FINISH follows each run whatever path was taken.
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
		 * Fetches the index XML; on HTTP 200 the body is parsed by MySAXParser and pinfolist is
		 * replaced by the result, while other status codes and caught exceptions leave pinfolist
		 * as it was and send PARSER_FINISH.
		 */
		private void xmlparser() {

			try {
				// 服务器路径
				String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";

				Log.v(TAG,"index_url = " + index_url);

				URL imageUrl = new URL(index_url);

				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				// 6000 ms limit on opening the connection only.
				conn.setConnectTimeout(6000);

				if (conn.getResponseCode() == 200) {
					System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();

					MySAXParser saxParser = new MySAXParser();

					saxParser.parse(input);

					pinfolist = saxParser.getResult();

					Log.v(TAG,"" + pinfolist.size());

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
			// The first call follows onCreate; later calls come from returning here, and then
			// reveal the grid hidden in single-album mode.
			if (bResume == false) {
				bResume = true;
			} else {
				if (MyDefinition_2.ThumbImages.bSingleAlbum == true) {
					gridview.setVisibility(View.VISIBLE);
				}
			}
			super.onResume();
			
		}
}
