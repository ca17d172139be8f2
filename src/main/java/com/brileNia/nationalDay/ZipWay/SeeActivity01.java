/*
 * Shows one image file, named by the "filepath" intent extra, and lets the user drag it around,
 * set it as the wallpaper, or fetch a remote wallpaper category list. init picks a decode sample
 * size from the shared screen-size flag, then decodes and sizes the ImageView to the bitmap.
 * Wallpaper setting and XML fetching run off the UI thread. Those threads report back through
 * sendMessge, which posts an arg1 code to handler; handler then shows toasts, toggles the progress
 * views, or opens LVCategoryActivity. The parsed list is kept in CategoryActivity01's static
 * fields, so a fetch happens only while CategoryActivity01.info_list is empty.
 */
package com.brileNia.nationalDay.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.brileNia.nationalDay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SeeActivity01 extends Activity {
	private String filepath; // 读取要显示图片的路径
	private File file; // 要显示的图片文件
	private ImageView imageview;
	private Button set_btn;// 用来设置壁纸的按钮
	private Button more_btn;// 用来查看更多壁纸的按钮
	private Bitmap bitmap;

	/**
	 * Time in milliseconds of the last recorded move event; null until the first drag, so the
	 * first move only records a position.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private ProgressDialog setProcDialog = null; // 设置壁纸过程中显示的对话框
	/**
	 * Size the wallpaper was scaled to, stored before SET_WALL is posted so the success toast can
	 * show it.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	private ProgressBar progressBar;// 进度条
	private TextView txtProgress;

	/**
	 * Message codes carried in Message.arg1 and dispatched by handler.
	 */
	public static final int SET_WALL = 1; // 设置壁纸成功
	public static final int NO_NETWORK = 2; // 网络异常
	public static final int NO_SAVED = 3; // 保存失败
	public static final int PARSER_START = 4; // 开始解析
	public static final int PARSER_FINISH = 5; // 解析结束

	/**
	 * Decode downsampling factor set by setLayoutParams; a value of 2 halves each dimension.
	 */
	private int samplesize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		filepath = getIntent().getStringExtra("filepath"); // 获得文件路径
		file = new File(filepath);
		init();
	}

	/**
	 * setLayoutParams must run before setImageLayout, because the decode reads samplesize; each
	 * button gets half the screen width so the two fill one row.
	 */
	private void init() {
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		dismissProgress();
		setImageLayout();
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
	 * The ImageView is given exactly the decoded size, e.g. a 1000x800 file with samplesize 2
	 * becomes a 500x400 view, which can exceed the screen and is then moved by scrolling. If
	 * decoding fails, the view is left empty.
	 */
	private void setImageLayout() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize; // 按屏幕大小缩小解码

			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		android.view.ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: // 拖动事件
				picMove(x, y);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;

	}

	/**
	 * Successive move events less than 200 ms apart count as one drag. The offset is negated so
	 * the picture follows the finger: moving from x=100 to x=130 gives dx=-30, and scrollBy(-30,
	 * ...) shifts the content 30 px right. Steps beyond 50 px on either axis are dropped, but the
	 * new position is still recorded. A gap over 200 ms only re-anchors the position.
	 */
	private void picMove(float x, float y) {
		float maxMove = 1;
		float dx = 0;
		float dy = 0;
		int idx;
		int idy;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime != null && (lTime - lLastTime) <= 200) {
			dx = -(x - iLastX);
			dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			idx = (int) (maxMove * dx);
			idy = (int) (maxMove * dy);
			if ((idx <= 50) && (idx >= -50) && (idy <= 50) && (idy >= -50)) {
				imageview.scrollBy(idx, idy);
			}
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}

	}

	/**
	 * Runs on the worker thread started by setWallpaperFun. The target is twice the screen's pixel
	 * width by its pixel height, e.g. width 320, height 480, density 1.5 gives 960 by 720. Both
	 * bitmaps are recycled after the wallpaper is set to free memory at once. If the file can't be
	 * decoded, no message is posted.
	 */
	private void initialize() {
		Bitmap bitmap;
		Bitmap mbitmap;
		// The width is truncated, not rounded, unlike the height below.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle(); // 回收图片
			}

			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle(); // 回收图片
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The indeterminate dialog is shown on the UI thread before the worker starts, and is
	 * dismissed when initialize returns, whether or not it succeeded.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(this, getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			};
		}).start();
	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			new ImageLoadTask().execute();
		}

	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread even for messages posted by the worker threads.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case SET_WALL:
				String string = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * "
						+ iWallHeight;
				Toast.makeText(SeeActivity01.this, string, Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			// Posted by onPostExecute in every case, including no network. An empty pinfolist,
			// from a failed fetch or no fetch, is reported with the no-network toast.
			case PARSER_FINISH:
				dismissProgress();
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
					// Copies the parsed list into the shared info_list before it is passed as an
					// extra.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					SeeActivity01.this.startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Flags 1 and 2 halve the decode; flags 3 and 4 decode at full size. Any other flag leaves
	 * samplesize at 0, which BitmapFactory treats as no downsampling.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			samplesize = 2;
			break;
		case 2:
			samplesize = 2;
			break;
		case 3:
			samplesize = 1;
			break;
		case 4:
			samplesize = 1;
			break;
		}
	}

	/**
	 * Also records the result in the shared MyDefinition_2.StateJudge.no_network flag. No active
	 * network, or one that is unavailable or not connected, counts as offline.
	 */
	private boolean JudgeNetwork() {
		boolean bResult = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo == null || !netinfo.isAvailable() || !netinfo.isConnected()) {
			bResult = false;
			MyDefinition_2.StateJudge.no_network = true;
		} else {
			MyDefinition_2.StateJudge.no_network = false;
		}
		return bResult;

	}

	/**
	 * doInBackground only fetches when the shared list is still empty. Otherwise it goes straight
	 * to onPostExecute, which opens the category screen with the cached list.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START); // 发送开始解析的消息
					xmlparser();
				}
			} else {
				sendMessge(NO_NETWORK); // 发送网络异常提示的消息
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
			sendMessge(PARSER_FINISH); // 发送解析结束的消息
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Downloads and SAX-parses the category index into CategoryActivity01.pinfolist, with a
	 * 6-second connect timeout. A non-OK response or any parse or IO failure posts PARSER_FINISH
	 * and leaves pinfolist as it was.
	 */
	private void xmlparser() {
		try {
			MySAXParser saxParser;
			String index_url = "http://wallpaper-server.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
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

	private void sendMessge(int arg) { // 发送通知消息
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

}
