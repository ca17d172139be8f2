/*
 * Shows one image file, named by the "filepath" intent extra, downsampled in an ImageView that the
 * user can drag around, and on confirmation sets it as the wallpaper from a worker thread. The
 * second button runs ImageLoadTask, which checks connectivity and, if the shared
 * CategoryActivity01.info_list is still empty, downloads and parses an XML index into
 * CategoryActivity01.pinfolist. Background work reports back only through sendMessge and the
 * handler, which switches on Message.arg1 and touches views on the UI thread. On PARSER_FINISH a
 * non-empty pinfolist is copied into info_list and LVCategoryActivity is started with it.
 */
package com.meldetec.fxmotoracing.ZipWay;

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
import com.meldetec.fxmotoracing.R;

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

/**
 * This class shows the wallpaper. You can set wallpaper if you like,
 * otherwise quit it.
 *@see CategoryActivity01
 */
public class SeeActivity01 extends Activity {
	/**
	 * Path taken from the "filepath" extra in onCreate; a missing extra makes new File(null) throw
	 * a NullPointerException there.
	 */
	private String filepath;
	private File file;
	/**
	 * Preview bitmap from setImageLayout; it stays null when the file cannot be decoded, and the
	 * ImageView is then left as laid out.
	 */
	private Bitmap bitmap;

	private Button set_btn, more_btn;

	private ImageView imageview;

	/**
	 * Timestamp in milliseconds of the last move handled by picMove; null until the first
	 * ACTION_MOVE, which only records an anchor point.
	 */
	private Long lLastTime = null;

	/**
	 * Set by setLayoutParams, which init calls before setImageLayout reads it; a size class
	 * outside 1 to 4 leaves it at 0, which BitmapFactory treats like 1.
	 */
	private int samplesize;

	private ProgressDialog setProcDialog = null;

	private ProgressBar progressBar;
	private TextView txtProgress;

	/**
	 * Size of the last wallpaper, written on the worker thread in initialize just before SET_WALL
	 * is posted, so the handler's toast can show it.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;

	private String TAG = "SeeActivity01";

	/*
	 * int SET_WALL: it is for setting wallpaper. finished. int NO_NETWORK:
	 * there is no network int NO_SAVED: there is no saved path
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	/**
	 * PARSER_START shows the progress views; PARSER_FINISH hides them and either opens the
	 * category list or shows the no-network toast.
	 */
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		filepath = intent.getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	/**
	 * setLayoutParams must run first because setImageLayout decodes with the samplesize it sets,
	 * and the progress views must be found before dismissProgress hides them.
	 */
	private void init() {

		setLayoutParams();

		// Each button gets half this value, so on a 480-wide screen both are 240 and together fill
		// one row.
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

		// Progress stays hidden until ImageLoadTask posts PARSER_START.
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
	 * decode the image file with the sample size and set it to the imageview
	 * at the size of the decoded bitmap
	 */
	private void setImageLayout() {
		// Decoding with inSampleSize shrinks each side by that factor: with samplesize 2 a
		// 1600x1200 file becomes an 800x600 bitmap, and the view is laid out at exactly that size.
		// Exceptions are only printed, so control falls through to the null check.
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;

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

		ViewGroup.LayoutParams params = null;

		// The view takes the bitmap's own pixel size, which can exceed the screen; picMove scrolls
		// its content to reach the parts outside it.
		params = new LinearLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());

		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());

		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	private float iLastX, iLastY;

	/**
	 * Only ACTION_MOVE is acted on; returning true consumes every touch event that reaches the
	 * activity.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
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
	 * Scrolls the image by the finger's movement since the last move event, with the sign flipped
	 * so the content follows the finger: a drag 10 px to the right gives scrollBy(-10, 0), which
	 * moves the content right.
	 */
	private void picMove(float x, float y) {
		// Scale factor applied to each delta; at 1.0 the image moves pixel for pixel with the
		// finger.
		float maxMove = 1.0f;

		Calendar cal = Calendar.getInstance();

		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// only scroll when the previous move event is recent enough
		if (lLastTime != null && lTime - lLastTime <= 200) {
			float ftempX, ftempY;
			int idx, idy;
			ftempX = x - iLastX;
			ftempX = -ftempX;
			ftempY = y - iLastY;
			ftempY = -ftempY;

			// The anchor and time are updated before the size check, so a rejected jump still
			// becomes the starting point for the next delta.
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			idx = (int) (ftempX * maxMove);
			idy = (int) (ftempY * maxMove);

			// Deltas beyond 50 px on either axis are dropped, e.g. an 80 px jump between two
			// events does not scroll.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50) {
				imageview.scrollBy(idx, idy);
			}
		} else {
			// First move, or a gap above 200 ms: only the point is recorded, so a new drag starts
			// without a jump.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	/*
	 * here is the method to set android wallpaper: the image is scaled to
	 * twice the screen width and the screen height, and the bitmaps are
	 * recycled afterwards.
	 */
	private void initialize() {

		// With a width of 320, height of 480 and density of 1.5 this gives 960 x 720; the width is
		// truncated while the height is rounded by the added 0.5.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decoded at full resolution, without the preview's sample size, because it is scaled
			// to the wallpaper size next.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			// Stretched to exactly width x height with filtering, so the image's aspect ratio is
			// not kept.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);

			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			// SET_WALL is posted only after setWallpaper returns without throwing; an IOException
			// skips the message, and the caller still dismisses the dialog.
			sendMessge(SET_WALL);

			// If createScaledBitmap returned the source itself, it is recycled here and the
			// isRecycled check below skips a second recycle.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}

			fileinputstream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * set the android wallpaper. it runs in the new thread, so it will not block
	 * the UI.
	 */
	public void setWallpaperFun() {
		// Shows an indeterminate dialog, then runs initialize on a new thread; the dialog is
		// dismissed when initialize returns, whether or not the wallpaper was set.
		setProcDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body),
				true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/**
	 * here, we set the parameter, samplesize, to help show the image in the
	 * ImageView.
	 */
	public void setLayoutParams() {
		// Maps the screen size class to a decode sample size: classes 1 and 2 decode at half width
		// and height, a quarter of the pixels, and classes 3 and 4 at full size; any other value
		// leaves samplesize unchanged.
		int Sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (Sizeflags) {
		case 1://small
			samplesize = 2;
			break;
		case 2://normal
			samplesize = 2;
			break;
		case 3://large
			samplesize = 1;
			break;
		case 4://xlarge
			samplesize = 1;
			break;
		}
	}

	/**
	 * to judge whether the network is available. NetworkInfo containing descriptive (non-state)
	 * information for a network. See methods
	 * isAvailable(), indicating availability of the Network, and methods
	 * isConnected(), reporting whether Network connectivity exists and it is possible to establish
	 * connections and pass data.
	 * 
	 * @return true means network available, otherwise, false
	 */
	private boolean JudgeNetwork() {
		// Reports a network only when an active network exists and is both available and
		// connected, and stores the opposite in the shared MyDefinition_2.StateJudge.no_network
		// flag. ImageLoadTask calls it on its worker thread.
		boolean isNetWorkAvailable = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			isNetWorkAvailable = true;
			MyDefinition_2.StateJudge.no_network = false;
		} else {
			isNetWorkAvailable = false;
			MyDefinition_2.StateJudge.no_network = true;
		}

		return isNetWorkAvailable;
	}

	/**
	 * Created with the activity, so its messages run on the UI thread; it dispatches on msg.arg1
	 * as set by sendMessge, not on msg.what.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {

			case SET_WALL:
				// The toast adds the wallpaper size after the success text, e.g. a newline
				// followed by "960 * 720".
				String tempString = getResources().getString(
						R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, tempString, Toast.LENGTH_LONG)
						.show();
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

				// PARSER_FINISH arrives after each completed ImageLoadTask run, so the list opens
				// whenever pinfolist already holds entries, including when the download was
				// skipped.
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);

					// Called right after startActivity so that the fade applies to this
					// transition.
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else {
					// An empty list gets the no-network message whatever the cause, including an
					// HTTP error or a parse failure.
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};

	private class SetButtonListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button starts setWallpaperFun, and
			// the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources()
									.getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements
			android.view.View.OnClickListener {
		public void onClick(View v) {
			// A fresh task is created for each click because an AsyncTask instance can be executed
			// only once.
			new ImageLoadTask().execute();
		}
	}

	/**
	 * Runs the network check and download off the UI thread and signals the UI through the
	 * handler; the index is fetched only while info_list.list is empty, so later presses reuse the
	 * parsed list.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			boolean b_network = JudgeNetwork();
			if (b_network) {
				Log.v(TAG,
						"info_list.list.size() = "
								+ CategoryActivity01.info_list.list.size());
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

			// Runs on the UI thread after doInBackground finishes and posts PARSER_FINISH
			// unconditionally, so each completed press ends by hiding progress and either opening
			// the list or showing a toast.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * The code goes in arg1 to match the handler's switch; worker threads can call this because
	 * the handler queues the message for the UI thread.
	 */
	private void sendMessge(int i) {
		Message msg = handler.obtainMessage();
		msg.arg1 = i;
		handler.sendMessage(msg);
	}

	/**
	 * parser the xml, and save it into the list: 
	 * CategoryActivity01.pinfolist, which will be used lately.
	 */
	private void xmlparser() {
		// Blocking HTTP fetch of the index with a 6000 ms connect timeout; only a 200 response is
		// parsed, and its result replaces CategoryActivity01.pinfolist for the handler to read.
		try {
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);

			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);

			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);

				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());

				input.close();
			} else
				sendMessge(PARSER_FINISH);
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
