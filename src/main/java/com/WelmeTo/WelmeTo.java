/*
 * Runs a splash screen that records the screen metrics, checks connectivity and then opens
 * MainActivity. With a network, it creates the sdcard folders, empties the temp folder and runs
 * ImageLoadTask. That task downloads and SAX-parses the index XML off the main thread and passes
 * the resulting PictureInfo list to MainActivity as the "info_list" extra. Without a network, it
 * sets StateJudge.no_network, shows a toast and opens MainActivity after a 3 second delay. Both
 * paths finish this activity, so going back from MainActivity does not return here. Pressing back
 * on the splash kills the process.
 */
package com.WelmeTo;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.meldetec.awaii.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WelmeTo extends Activity {
	private String index_url = MyDefinition_2.URLINDEX;
	
	/**
	 * Starts empty and is replaced only when parsing succeeds. If the download or parse fails, it
	 * stays empty and MainActivity still receives a list with no entries.
	 */
	private List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();

	/**
	 * Because it is put into an Intent extra, PictureInfoList has to be Serializable or
	 * Parcelable.
	 */
	private PictureInfoList info_list = new PictureInfoList();

	private ProgressBar progressbar;
	private TextView textview;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		init();
		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes before isAvailable.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo(); // 获取网络信息
		if (netinfo != null && netinfo.isAvailable()) {
			// Folders are created and the temp folder is cleared only on the network path.
			CreateFolder();
			new ImageLoadTask().execute();
		} else {
			progressbar.setVisibility(View.GONE);
			textview.setVisibility(View.GONE);
			MyDefinition_2.StateJudge.no_network = true;
			Toast.makeText(WelmeTo.this, R.string.no_network, Toast.LENGTH_SHORT)
			.show();
			tonext();
		}
	}

	// 创建文件夹
	private void CreateFolder() {
		File sm_dir = new File(MyDefinition_2.SM_Dir);
		File lg_dir = new File(MyDefinition_2.Large_Dir);  //images
		File cg_dir = new File(MyDefinition_2.Change_Dir);
		File tp_dir = new File(MyDefinition_2.Temp_Dir);
		if (!sm_dir.exists())
			sm_dir.mkdirs();
		if (!lg_dir.exists())
			lg_dir.mkdirs();
		if (!cg_dir.exists())
			cg_dir.mkdirs();
		if (!tp_dir.exists())
			tp_dir.mkdirs();
		
		// Deletes only the direct entries of the temp folder, and delete fails on a subfolder that
		// is not empty. When the folder is missing, listFiles returns null and the exists check
		// skips the loop.
		File file = new File(MyDefinition_2.Temp_Dir);
		File[] files = file.listFiles();
		if (file.exists()) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	private void tonext() {
		// The Handler is created on the main thread, so the runnable runs on the main looper after
		// 3000 ms.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent().setClass(WelmeTo.this,
						MainActivity.class);
				// The intent on this path carries no "info_list" extra, so MainActivity receives
				// none when there is no network.
				info_list.setList(pinfolist);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				WelmeTo.this.finish();
			}

		}, 3000);
	}

	/*
	 * Initial the parameters.
	 */
	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		textview = (TextView) findViewById(R.id.loading_text);
		getScreenSize(this);
	}

	/*
	 * get the excute view,and set the resolution screen and dp.
	 */
	public static void getScreenSize(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		double density = dm.density;
		int width = dm.widthPixels;

		// Width times density, for example 320 pixels at density 1.5 gives 480.0. That falls into
		// case 480, giving sizeflag 3 and size 480.
		double size = width * density;

		MyDefinition_2.SCREEN.density = density;
		MyDefinition_2.SCREEN.width = width;
		MyDefinition_2.SCREEN.height = dm.heightPixels;

		// 确定生成图片的形态。调整图片尺寸，便于显示。
		int sizeflag;
		// The cast truncates, so 480.7 still matches case 480. Any product other than 240, 320,
		// 480 or 800 takes the default, flag 3 and size 480. A product of 800 maps to size 600
		// with flag 4.
		switch ((int) size) {
		case 240:
			sizeflag = 1;
			size = 240.0f;
			break;
		case 320:
			sizeflag = 2;
			size = 320.0f;
			break;
		case 480:
			sizeflag = 3;
			size = 480.0f;
			break;
		case 800:
			sizeflag = 4;
			size = 600.0f;
			break;
		default:
			sizeflag = 3;
			size = 480.0f;
			break;
		}

		MyDefinition_2.SCREEN.size = (int) size;
		MyDefinition_2.SCREEN.sizeflags = sizeflag;

	}

// =================================================================
// AsyncTask
// ================================================================

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Three steps: a half-second pause, the download and parse, then another pause. This
			// keeps the splash on screen for at least about one second plus the download time.
			progressbar.setMax(3);
			threadsleep();
			progressbar.setProgress(1);
			xmlparser();
			progressbar.setProgress(2);
			threadsleep();
			progressbar.setProgress(3);

			return null;
		}

		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				
			Intent intent = new Intent().setClass(WelmeTo.this,
					MainActivity.class);
			// Runs on the main thread once doInBackground returns, including when xmlparser caught
			// an exception. In that case the list passed on is empty.
			info_list.setList(pinfolist);
			intent.putExtra("info_list", info_list);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			WelmeTo.this.finish();
		}

		
	}

	// =================================================================
// Method
// ==================================================================
	private void xmlparser() {
		try {
			URL imageUrl = new URL(index_url);

			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();

			conn.setRequestMethod("GET");

			// Connect timeout of 6000 ms. A timeout surfaces as an IOException, which is caught
			// below and leaves pinfolist unchanged.
			conn.setConnectTimeout(6000); // 设置超时时间为6秒

			conn.connect();

			InputStream input = conn.getInputStream(); // 通过输入流获取索引

			MySAXParser saxParser = new MySAXParser();
			saxParser.parse(input);
			// Replaces the whole list. If any step above throws, this assignment is skipped.
			pinfolist = saxParser.getResult();
			Log.d("Touch",""+pinfolist.size());

			input.close();
			conn.disconnect();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private void threadsleep() {
		try {
			// 500 ms. An interrupt only prints a stack trace and the task carries on.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Ends the whole process rather than just finishing the activity, so neither the pending
		// task nor the delayed runnable gets to open MainActivity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


}
