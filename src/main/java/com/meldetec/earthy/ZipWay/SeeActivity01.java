/*
 * Shows one image file, named by the "filepath" extra, as a scrollable preview, and offers two
 * actions: set it as the wallpaper, or load a category index over HTTP and open the category list.
 * The preview is decoded at a reduced size chosen from the screen size class. Both actions do
 * their work off the main thread: a plain thread for the wallpaper and an ImageLoadTask for the
 * index. Each reports back through sendMessge, which posts an arg1 code to handler, and handler is
 * the only place that shows toasts, progress views or the next screen. The parsed index lives in
 * CategoryActivity01's static fields, which this screen and others share.
 */
package com.meldetec.earthy.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.meldetec.earthy.R;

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
	private String filepath;
	private File file;
	private ImageView imageview;
	private Button set_btn, more_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private Bitmap bitmap;
	/**
	 * Decode shrink factor for the preview, set by setLayoutParams from the screen size class; 2
	 * halves each side, 1 keeps full size.
	 */
	private int samplesize;

	/**
	 * Last touch point of a move event, used by picMove to measure the next drag step.
	 */
	private float iLastX, iLastY;
	/**
	 * Time of the last move event in milliseconds; null until the first move, which picMove treats
	 * as the start of a new drag.
	 */
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	/**
	 * Size actually written as wallpaper, stored by initialize so the success toast can report it.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);

		init();
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there;
	 * the wallpaper thread and the load task never touch views themselves but post codes here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case SET_WALL:
				String text = getResources().getString(R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;

				Toast.makeText(SeeActivity01.this, text, Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK:
				Toast.makeText(SeeActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				showProgress();
				break;
			case PARSER_FINISH:
				dismissProgress();
				// This is the shared static list filled by xmlparser, so a list loaded earlier
				// also counts; an empty list is reported as a network problem.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);

					// Copies the parsed entries into the shared info_list holder before passing it
					// as an extra; the size of that same holder is what doInBackground checks to
					// skip a reload.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};

	private void init() {
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;

		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);

		// Each button takes half the screen width, so the two share one row.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);

		// Progress views start hidden and appear only when a PARSER_START message arrives.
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

	private void setImageLayout() {

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// With samplesize 2, a 1600 by 1200 file decodes to 800 by 600; if no size case
			// matched, samplesize stays 0, which the decoder treats like 1.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A missing or undecodable file leaves the image view as the layout defines it.
		if (bitmap == null) {
			return;
		}

		// Sizing the view to the bitmap rather than to the screen lets a large image overflow its
		// area and be moved with scrollBy in picMove.
		ViewGroup.LayoutParams linear = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());

		imageview.setLayoutParams(linear);
		imageview.setImageBitmap(bitmap);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x, y;
		x = event.getX();
		y = event.getY();
		try {

			// Only move events shift the image; down and up do nothing, and the method returns
			// true for every event.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_UP:

				break;

			case MotionEvent.ACTION_MOVE:

				picMove(x, y);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}

	private void picMove(float x, float y) {
		float maxMove = 1f;
		float dx, dy;
		int idx, idy;

		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// A gap of more than 200 ms since the last move starts a new drag, and that event only
		// records the point. This keeps the image from jumping by the distance between the end of
		// the previous drag and the new touch.
		if (lLastTime == null || (lTime - lLastTime > 200)) {

			lLastTime = lTime;

			iLastX = x;
			iLastY = y;

		} else {

			// The negated delta makes the content follow the finger: moving from x 100 to x 130
			// gives dx -30, and scrollBy(-30, 0) shifts the picture 30 pixels right.
			dx = -(x - iLastX);
			dy = -(y - iLastY);

			iLastX = x;
			iLastY = y;

			lLastTime = lTime;

			// maxMove is 1, so this step only truncates the delta to whole pixels. The point and
			// time are already updated, so after a skipped jump the next move is measured from the
			// new point.
			idx = (int) (maxMove * dx);
			idy = (int) (maxMove * dy);

			// ignore jumps larger than 50 pixels in either direction
			if (!(idx > 50 || idx < -50 || idy > 50 || idy < -50))
				imageview.scrollBy(idx, idy);
		}
	}

	private void initialize() {
		// The wallpaper is twice the screen width by the screen height, both multiplied by
		// density. For example, width 320, height 480 and density 1.5 give 960 by 720, where 720.5
		// is truncated.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decodes at full resolution, unlike the preview; if decoding fails it returns without
			// sending a message, so no toast appears.
			Bitmap b = BitmapFactory.decodeStream(fileinputstream);
			if (b == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(b, width, height, true);
			setWallpaper(mbitmap);
			// Stored before SET_WALL is sent, so the toast built on the main thread shows these
			// values.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			// Both bitmaps are released only after setWallpaper has returned.
			if (b != null && !b.isRecycled())
				b.recycle();
			if (mbitmap != null && !mbitmap.isRecycled())
				mbitmap.recycle();

			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setWallpaperFun() {
		// The indeterminate dialog stays up while a worker thread runs initialize, which keeps
		// decoding, scaling and setting the wallpaper off the main thread. The dialog is dismissed
		// when that thread ends, whether or not a wallpaper was set.
		setProcDialog = ProgressDialog.show(
				this,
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

	private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Asks for confirmation first; only the positive button starts setWallpaperFun, and
			// the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							getResources()
									.getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(
									R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(
									R.string.txt_yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();


		}
	}

	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A new task is made for each tap, because an AsyncTask instance can be executed only
			// once.
			new ImageLoadTask().execute();
		}

	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without a connection only NO_NETWORK is sent here, but onPostExecute still sends
			// PARSER_FINISH, which then decides by whatever the shared list holds.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = "
						+ CategoryActivity01.info_list.list.size());

				// Parsing happens only while the shared holder is empty; otherwise the finish step
				// opens the list that is already loaded.
				if (CategoryActivity01.info_list.list.size() == 0) {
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
			// Runs after doInBackground whichever branch it took, so every tap of the more button
			// ends with a PARSER_FINISH message.
			sendMessge(PARSER_FINISH);
		}

	}

	/**
	 * Small and normal screens decode the preview at half size, large and extra-large ones at full
	 * size; any other flag leaves samplesize unchanged.
	 */
	public void setLayoutParams() {
		switch (MyDefinition_2.SCREEN.sizeflags) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:

			samplesize = 2;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:

			samplesize = 2;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:

			samplesize = 1;

			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:

			samplesize = 1;
			break;
		}
	}

	private boolean JudgeNetwork() {
		boolean bRet = true;

		// Besides returning the result, this also records it in the shared StateJudge.no_network
		// flag.
		ConnectivityManager cwj = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwj.getActiveNetworkInfo();
		// No active network, or one that is not available or not connected, counts as offline.
		if (info == null || !info.isAvailable() || !info.isConnected()) {

			MyDefinition_2.StateJudge.no_network = true;
			bRet = false;
		} else {
			MyDefinition_2.StateJudge.no_network = false;
		}

		return bRet;
	}

	private void sendMessge(int arg) {
		// Only arg1 carries the code; the switch in handler reads it.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	private void xmlparser() {

		try {
			String index_url = "http://www.wallpaper-index.example/wallpaperhznew/index1.xml";

			Log.v(TAG, "index_url = " + index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Only the connect step is limited, to 6 seconds; no read timeout is set here.
			conn.setConnectTimeout(6000);

			// On HTTP 200 the parser result replaces the shared pinfolist. Any other status, or
			// any parse or I/O failure, sends PARSER_FINISH at once so the progress views are
			// hidden.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				System.out.println(conn.getContentLength());
				// 得到输入流
				InputStream inputStream = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(inputStream);

				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				inputStream.close();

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

}
