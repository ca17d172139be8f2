/*
 * Displays one image file at its decoded pixel size so the user can pan it by dragging. It also
 * offers two actions: setting the file as wallpaper on a worker thread, and fetching an XML index
 * over the network to open a category list. Background work reports back by posting arg1 codes
 * through sendMessge to the handler, which shows toasts, toggles the progress views or starts the
 * list activity. The parsed list is shared through the static pinfolist and info_list of
 * CategoryActivity01, and the download is skipped while info_list is non-empty.
 */
package com.meldetec.ceanave.ZipWay;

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
import com.meldetec.ceanave.R;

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

public class SeeActivity01 extends Activity
{
	private ImageView imageview;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Bitmap decoded for display; it stays null when the file cannot be decoded.
	 */
	private Bitmap bitmap;
	private String filepath;
	private File file;
	/**
	 * Decode divisor set by setLayoutParams from the screen size class; for an unknown class it
	 * stays 0, which BitmapFactory treats like 1 (full size).
	 */
	private int samplesize;
	/**
	 * Time of the last accepted move event in ms; null until the first drag, which then only sets
	 * the anchor.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	
	private ProgressDialog setProcDialog = null;
    
	/**
	 * Size of the last wallpaper set, recorded by initialize for the success toast.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private Button set_btn;
	private Button more_btn;

    
	
	
	/**
	 * Codes carried in Message.arg1, not in what; the handler switches on arg1.
	 */
	public static final int SET_WALL = 0x01;
	public static final int NO_NETWORK = 0x02;
	public static final int NO_SAVED = 0x03;
	public static final int PARSER_START = 0x04;
	public static final int PARSER_FINISH = 0x05;
	private String TAG = "SeeActivity01";
	
	/**
	 * Created as a field on the UI thread, so it runs on the main looper and may show toasts and
	 * start activities for messages posted from worker threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1)
			{
				case SET_WALL:
					String text = getResources().getString(
							R.string.txt_set_success);
					// Appends the size used, e.g. a 1440 by 1200 wallpaper gives '1440 * 1200' on
					// the second line.
					text = text + "\n" + iWallWidth + " * " + iWallHeight;
					Toast.makeText(SeeActivity01.this, text,
							Toast.LENGTH_LONG).show();
					break;
				case NO_NETWORK:
					Toast.makeText(SeeActivity01.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
					break;
				case NO_SAVED:
					Toast.makeText(SeeActivity01.this,
							R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:
					dismissProgress();
					// An empty list means nothing was fetched or parsed, so the network toast is
					// shown instead of an empty list screen.
					if (CategoryActivity01.pinfolist.size() > 0) {
						Intent it = new Intent()
								.setClass(SeeActivity01.this,
										LVCategoryActivity.class);
						// The parsed list is copied into the shared info_list before being passed
						// on, so later presses find it non-empty and skip the download.
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						it.putExtra("info_list",
								CategoryActivity01.info_list);

						startActivity(it);
						overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					} else {
						Toast.makeText(
								SeeActivity01.this,
								R.string.no_network,
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}       
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymain01);  	
    	
		Intent i_filepath = getIntent();
		// The launching intent must carry the 'filepath' extra; the File built from it is read by
		// both the display and the wallpaper paths.
		filepath=i_filepath.getStringExtra("filepath");
		
		file = new File(filepath);
		
		init();

		
	}
	private void init()
	{
		// Must run before setImageLayout, which decodes with the samplesize chosen here.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// Progress views stay hidden until PARSER_START arrives.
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
	 * The image view is sized to the decoded bitmap's pixels, so it can be larger than the screen
	 * and is panned by picMove. A file that does not decode leaves the view empty.
	 */
	private void setImageLayout()
	{

		try {
			// load image file   
			BitmapFactory.Options options =new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// With samplesize 2, a 960 by 1600 file decodes to 480 by 800, and the view is laid
			// out at that size.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream=new FileInputStream(file);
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
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		
		try {
			// Only moves pan the image; every other action is ignored, and true is returned so the
			// activity consumes every touch.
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
	private void picMove(float x, float y)
	{
		float maxMove = 1;
		
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A first move, or a gap of more than 200 ms, only resets the anchor, so a new drag does
		// not jump by the distance from where the last one ended.
		if (lLastTime == null || lTime - lLastTime > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}
		
		// Negated so the content follows the finger: moving from (100, 200) to (110, 195) gives
		// scrollBy(-10, 5).
		float dx = -(x - iLastX);
		float dy = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		int idx = (int) (maxMove * dx);
		int idy = (int) (maxMove * dy);
		// A step larger than 50 px on either axis is dropped, but the anchor was already updated,
		// so the next small step pans normally.
		if (idx > 50 || idx < -50 || idy > 50 || idy < -50) {
			return;
		}

		imageview.scrollBy(idx, idy);
		return;
	}

	
	private void initialize() {


		
		// Width is screen width times density times 2; height is screen height times density,
		// rounded by the +0.5. For example, 480 by 800 at density 1.5 gives 1440 by 1200.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		
		try {
			
			FileInputStream fileinputstream=new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			

			// Scaling ignores the source aspect ratio, so the image is stretched to exactly width
			// by height.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,
					width, height, true);

			// SET_WALL is posted and the size recorded only if setWallpaper returns without
			// throwing.
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			
			/*************** reclaim bitmap *********/
			if (bitmap != null && bitmap.isRecycled() == false) {
				bitmap.recycle();
			}
			if (mbitmap != null && mbitmap.isRecycled() == false) {
				mbitmap.recycle();
			}
			/*****************************************/	
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setWallpaperFun() {
		// The indeterminate dialog stays up until the worker thread returns from initialize,
		// including its early return on an undecodable file.
		setProcDialog = ProgressDialog.show(this, getResources()
				.getString(R.string.txt_setWall_title), getResources().getString(
				R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	
	private class SetButtonListener implements View.OnClickListener 
	{
		public void onClick(View v) {
			
			
			
			// Asks before replacing the wallpaper; only the positive button starts
			// setWallpaperFun.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							SeeActivity01.this.getResources().getString(
									R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							SeeActivity01.this.getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							SeeActivity01.this.getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {

									setWallpaperFun();

								}
							})
					.setNegativeButton(
							SeeActivity01.this.getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int i) {
								}
							}).show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener 
	{
		public void onClick(View v) {
			// A new task per click, since an AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
		}
	}
	
	/* Set Layout Parameter by Image */
	public void setLayoutParams() {
			// get flags of screen size;

		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// Classes 1 and 2 decode at half size, classes 3 and 4 at full size, and other values
		// leave samplesize unchanged.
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
		default:
			break;
		}
	}
/**********************network******************************************/

	/**
	 * private function: Judge Network
	 * 
	 * @return true if a network connection is available
	 */
	private boolean JudgeNetwork() {
		boolean result = true;
		// Besides returning the state, this stores it in the shared no_network flag.
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
			MyDefinition_2.StateJudge.no_network = false;
			result = true;
		} else {
			MyDefinition.MyDefinition_2.StateJudge.no_network = true;
			result = false;
		}
		return result;
	}
	/**private method: send the Message to HandleMessage*/

	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	
	private void xmlparser() {
		String index_url="http://www.wallpapers.example/wallpaperhznew/index1.xml";
		URL imageUrl = null;
		try {
        	Log.v(TAG, "index_url = "+index_url);
			imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(6000);

			// Only a 200 response is parsed, and its result replaces pinfolist; for this case
			// PARSER_FINISH comes later from onPostExecute.
			if (conn.getResponseCode() == 200) {
				System.out.println(conn.getContentLength());
				InputStream inputstream = conn.getInputStream();
				MySAXParser personservice = new MySAXParser();
				personservice.parse(inputstream);
				CategoryActivity01.pinfolist = personservice.getResult();
				
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());

				inputstream.close();
			} else {
				// A non-200 answer leaves pinfolist unchanged and posts PARSER_FINISH.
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
	/********************AsyncTask***************/
	
	/**
	 * @class define async task(create new thread to load data) to load data
	 * 
	 * */
	public class ImageLoadTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		// do in back ground
		protected Void doInBackground(Void... params) {

			// Downloads only when connected and info_list is empty; otherwise PARSER_FINISH works
			// from the existing pinfolist.
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0) {
					// Posted rather than called directly, because doInBackground runs off the UI
					// thread.
					sendMessge(PARSER_START);// show the progress view

					xmlparser();
	
				}
			} else {
				sendMessge(NO_NETWORK);
			}
			return null;
		}

		// start it at first.
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// update the progress of the async-task
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		// call the it when finish async-task
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after every doInBackground, online or not, so loading always
			// ends in the list screen or a toast.
			sendMessge(PARSER_FINISH);
		}

	}

}
