/*
 * Displays one image file, named by the "filepath" intent extra, downsampled by a screen-size
 * class and sized to its own pixels so the user can drag it around. Two buttons start background
 * work: one scales the file and sets it as the wallpaper on a plain thread, the other checks the
 * network and fetches an XML category feed in an AsyncTask. Both report back to the UI thread
 * through the handler, with a code in arg1. The feed result is kept in static fields of
 * CategoryActivity01 and, when it is non-empty, is passed on to LVCategoryActivity.
 */
package com.brileNia.iphone5.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.brileNia.iphone5.R;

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
	/**
	 * Built from the "filepath" extra in onCreate and read again by both the preview decode and
	 * the wallpaper decode.
	 */
	private File file;
	private String filepath;
	private ImageView imageview;
	private Button set_btn, more_btn;
	private Bitmap bitmap;
	/**
	 * Time in milliseconds of the last handled move event; it stays null until the first move, so
	 * that move only sets the drag anchor.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	/**
	 * Decoder downsample factor set by setLayoutParams; it stays 0 when the size flag is not 1 to
	 * 4, and the decoder treats that as no downsampling.
	 */
	private int samplesize;
	private ProgressBar progressBar;
	private TextView txtProgress;

	private ProgressDialog setProcDialog = null;

	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	/**
	 * Set by initialize just before SET_WALL is posted, so the handler's toast can show the size
	 * that was applied.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;

	private String TAG = "SeeActivity01";

	/**
	 * The switch uses the literal values of SET_WALL, NO_NETWORK, NO_SAVED, PARSER_START and
	 * PARSER_FINISH; keep the two in step if the constants change.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				String tx = getResources().getString(R.string.txt_set_success)
						+ "\n";
				// With a 1440 by 1200 wallpaper, the toast reads the success text and then "1440 *
				// 1200" on a second line.
				tx += +iWallWidth + " * " + iWallHeight;

				Toast.makeText(SeeActivity01.this, tx, Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(SeeActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				showProgress();
				break;
			case 5:
				dismissProgress();
				// pinfolist is filled by xmlparser; if the feed was already loaded, parsing is
				// skipped and the existing list is shown again.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent listintent = new Intent().setClass(SeeActivity01.this,
							com.WelmeTo.LVCategoryActivity.class);
					// The list is copied into the info_list holder so it can travel in the intent
					// as a single extra.
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					listintent.putExtra("info_list", CategoryActivity01.info_list);

					SeeActivity01.this.startActivity(listintent);
					// 动画
					SeeActivity01.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				} else
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/** 取消上次加载的进程条 */
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	/** 显示进程条 */
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		filepath = getIntent().getStringExtra("filepath");
		// No null check is made, so the activity must be started with the "filepath" extra.
		file = new File(filepath);

		init();
	}

	private void init() {
		// 屏幕参数配置
		setLayoutParams();

		// 屏幕尺寸
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button takes half the screen width, so the two fill one row.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);

		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);

		// The progress views start hidden and are shown only when a PARSER_START message arrives.
		dismissProgress();

		setImageLayout();
	}

	private void setImageLayout() {
		FileInputStream fileinputstream;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bitmap is fully decoded, at 1/samplesize of its size along each side.
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or undecodable file leaves the ImageView empty.
		if (bitmap == null) {
			return;
		}

		// The view is sized to the bitmap's pixels and not to the screen, so images larger than
		// the screen can be scrolled by picMove.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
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
			case MotionEvent.ACTION_MOVE: {
				picMove(x, y);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every touch is consumed, but only ACTION_MOVE moves the image.
		return true;
	}

	private void picMove(float x, float y) {
		float maxMove = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A move that comes within 200 ms of the last one counts as the same drag; after a longer
		// pause the point only becomes the new anchor.
		if (lLastTime != null && lTime - lLastTime <= 200) {
			// The delta is negated because scrollBy moves the content the other way. For example,
			// a finger moving from x=100 to x=130 gives dx=-30, and scrollBy(-30, …) makes the
			// image follow the finger.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			// Steps over 50 pixels on either axis are dropped, so a jump between touches does not
			// fling the image, though the anchor is still updated.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	private void initialize() {
		// Wallpaper width is twice the screen's width times its density. With a width of 480 and a
		// density of 1.5 that gives 1440.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		// Adding 0.5 before the int cast rounds the height to the nearest pixel instead of
		// truncating it.
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		FileInputStream fileinputstream;
		Bitmap bitmap;
		try {
			// 打开指定文件对应的输入流
			fileinputstream = new FileInputStream(file);
			// 将FileInputStream解析成Bitmap对象
			bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}

			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width,
					height, true);
			// This runs on the worker thread started by setWallpaperFun, so the decode, the scale
			// and the wallpaper write stay off the UI thread.
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);

			// The isRecycled checks stop a second recycle if createScaledBitmap returned the
			// source bitmap unchanged.
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
			if ((mbitmap != null) && (!mbitmap.isRecycled())) {
				mbitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setWallpaperFun() {
		// The progress dialog stays up until initialize returns on the worker thread.
		setProcDialog = ProgressDialog
				.show(this,
						getResources().getString(R.string.txt_setWall_title),
						getResources().getString(R.string.txt_setWall_body),
						true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/** 屏幕参数配置 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			// Flags 1 and 2 decode at half size along each side; flags 3 and 4 decode at full
			// size.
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

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			new ImageLoadTask().execute();
		}
	}

	/**
	 * Posts the code in arg1 to the UI-thread handler, so both worker threads can use it to ask
	 * for toasts and progress changes.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	private boolean JudgeNetwork() {
		boolean bSign = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		// A network counts only when it is both available and connected. The result is also stored
		// in the shared no_network flag.
		if (netinfo != null && netinfo.isAvailable()) {
			if (netinfo.isConnected()) {
				MyDefinition_2.StateJudge.no_network = false;
				return bSign;
			}
		}
		MyDefinition_2.StateJudge.no_network = true;
		bSign = false;
		return bSign;
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// PARSER_FINISH is always posted once the background step ends. The handler then
			// either opens the list or shows the no-network toast.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// The feed is downloaded only while info_list is still empty; otherwise the list
				// already held is reused.
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else {
				sendMessge(NO_NETWORK);
			}
			return null;
		}
	}

	private void xmlparser() {
		try {
			String index_url = "http://www.wallpaper-feed.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// The connection attempt gives up after 6 seconds, which ends in an IOException.
			conn.setConnectTimeout(6000);
			// Only an HTTP 200 response is parsed; any other status just posts PARSER_FINISH.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				// The parsed result replaces the shared list that the handler reads on
				// PARSER_FINISH.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				input.close();
			} else {
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			// Each failure posts PARSER_FINISH so the progress bar is hidden and the user sees the
			// no-network toast.
			sendMessge(PARSER_FINISH);
		} catch (SAXException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}

	}

	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					SeeActivity01.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The wallpaper is set only after the user confirms; the
									// negative button just closes the dialog.
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
			builder.show();
		}
	}
}
