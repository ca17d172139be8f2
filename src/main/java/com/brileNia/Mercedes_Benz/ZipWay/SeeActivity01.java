/*
 * Shows one image file from the "filepath" extra, decoded smaller for small screens, in an
 * ImageView sized to the bitmap, which the user scrolls by dragging. The set button asks for
 * confirmation and then, on a worker thread, scales the file to a size taken from
 * MyDefinition_2.SCREEN and makes it the wallpaper. The more button runs ImageLoadTask, which
 * fetches and parses a remote XML index into the static CategoryActivity01.pinfolist unless
 * CategoryActivity01.info_list already holds entries, and then opens LVCategoryActivity.
 * Background work reaches the UI only through sendMessge and the handler, which switches on the
 * code in arg1.
 */
package com.brileNia.Mercedes_Benz.ZipWay;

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
import com.brileNia.Mercedes_Benz.R;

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

	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	private Button set_btn, more_btn;
	private ImageView imageview;
	private Long lLastTime = null;
	private File file;
	private int samplesize;
	private Bitmap bitmap;
	private ProgressDialog setProcDialog = null;
	private float iLastX, iLastY;
	private int iWallWidth = 0, iWallHeight = 0;
	private String TAG = "SeeActivity01";
	private String filepath;
	private TextView txtProgress;
	private ProgressBar progressBar;

	/**
	 * Created in a field initializer, so it is bound to the UI thread's looper; the worker thread
	 * and doInBackground post here, and only this code touches views and toasts. When
	 * PARSER_FINISH arrives with an empty pinfolist, the user sees the no-network toast, whether
	 * the fetch failed or returned nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {				
			case SET_WALL:
				String string = getResources().getString(R.string.txt_set_success)
						+ "\n"
						+ iWallWidth
						+ " * "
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
			case PARSER_FINISH:
				dismissProgress();
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent mintent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					mintent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(mintent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				else
				{
					Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// The extra must be present, because new File throws on a null path; init then decodes
		// this file.
		filepath = intent.getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	private void init() {
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();

		int btnwidth = (int) MyDefinition.MyDefinition_2.SCREEN.width;
		set_btn = (Button) this.findViewById(R.id.set_btn01);
		more_btn = (Button) this.findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) this.findViewById(R.id.see_image);
		progressBar = (ProgressBar) this.findViewById(R.id.img_progressbar);
		txtProgress = (TextView) this.findViewById(R.id.txt_progress);
		
		// The progress widgets stay hidden until a PARSER_START message arrives.
		dismissProgress();
		setImageLayout();
	}
	
	private void dismissProgress()
	{
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	/**
	 * With samplesize 2 each side is decoded at half size, so a 1600x1200 file becomes 800x600.
	 * The view gets exactly the bitmap's pixel size, so it can be larger than the screen and be
	 * scrolled by picMove. If decoding fails, the view is left empty.
	 */
	private void setImageLayout() {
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

		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * Only ACTION_MOVE does anything. Returning true claims the gesture, so the later move events
	 * of the same drag keep arriving here.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		try {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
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
	 * Scrolls only when the previous sample is at most 200 ms old. A move after a pause just
	 * records the anchor, so the image does not jump. The delta is negated so the content follows
	 * the finger: from (100,100) to (130,90) the view calls scrollBy(-30, 10). A step beyond 50 px
	 * on either axis is not applied, but the anchor still moves.
	 */
	private void picMove(float x, float y) {
		float maxMove = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime != null && (lTime - lLastTime) <= 200) {
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);

			iLastX = x;
			iLastY = y;

			lLastTime = lTime;
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);
		} else {
			lLastTime = lTime;

			iLastX = x;
			iLastY = y;
		}
	}

	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the positive button acts; the negative button just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setWallpaperFun();
									
								}
							})
					.setNegativeButton(getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	};

	/**
	 * Runs on the worker thread started by setWallpaperFun. At width 480, height 800 and density
	 * 1.5, the wallpaper is 1440x1200: the width is doubled and truncated, and the height is
	 * rounded by +0.5. The file is decoded at full size and stretched to exactly that size,
	 * whatever its aspect ratio.
	 */
	private void initialize() {
		int width = (int) (MyDefinition.MyDefinition_2.SCREEN.width
				* MyDefinition.MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition.MyDefinition_2.SCREEN.height
				* MyDefinition.MyDefinition_2.SCREEN.density + 0.5);
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap01 = BitmapFactory.decodeStream(fileinputstream);
			// A file that does not decode ends the method with no message, so no toast is shown.
			if (bitmap01 == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap01, width, height,
					true);
			setWallpaper(mbitmap);
			// Stored before SET_WALL is sent, because the handler's toast prints these two values.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);

			if (bitmap01 != null && !bitmap01.isRecycled())
				bitmap01.recycle();
			if (mbitmap != null && !mbitmap.isRecycled())
				mbitmap.recycle();
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions are caught inside initialize, so the thread goes on to dismiss the dialog after
	 * both success and failure.
	 */
	public void setWallpaperFun() {
		setProcDialog = ProgressDialog.show(
				SeeActivity01.this, getResources().getString(
						R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body), true);

		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Flags 1–2 give a sample size of 2 (half size) and flags 3–4 give 1 (full size). Any other
	 * flag leaves samplesize unchanged, and its default of 0 decodes at full size, like 1.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition.MyDefinition_2.SCREEN.sizeflags;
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
	 * Besides returning the result, this sets the shared flag MyDefinition_2.StateJudge.no_network
	 * to its opposite.
	 */
	private boolean JudgeNetwork() {
		boolean bJudge = true;
		ConnectivityManager manager = (ConnectivityManager) SeeActivity01.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if ((netinfo != null) && netinfo.isAvailable() && netinfo.isConnected()) {// Wi-fi/gprs状态正常且已联网;
			MyDefinition.MyDefinition_2.StateJudge.no_network = false;
		} else {// 网络无信号或未联网;
			MyDefinition.MyDefinition_2.StateJudge.no_network = true;
			bJudge = false;
		}
		return bJudge;
	}
	
	
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A new task is created on each click, since one AsyncTask instance can be executed
			// only once.
			new ImageLoadTask().execute();
		}
	};
	
	/**
	 * The message carries the code only in arg1, which the handler switches on.
	 */
	private void sendMessge(int args)
	{
		Message message = handler.obtainMessage();
		message.arg1 = args;
		handler.sendMessage(message);
	}
	public class ImageLoadTask extends
			AsyncTask<Void, Void, Void> {

		public ImageLoadTask() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The index is fetched only when the shared list is empty. Otherwise the task does
			// nothing, and onPostExecute's PARSER_FINISH opens the list from the data already
			// loaded.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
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
			// Runs on the UI thread after every doInBackground path, including the no-network
			// path.
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
		}
	}
	
	/**
	 * Connects with a 6-second timeout and parses only a 200 response, replacing
	 * CategoryActivity01.pinfolist with the parser's result. Any other status, or a parse or I/O
	 * error, sends PARSER_FINISH so the progress display is hidden.
	 */
	private void xmlparser()
	{
		try {
			String index_url = "http://www.wallpaper-index.example/wallpaperhznew/index1.xml";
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
