/*
 * Shows one image file full size so the user can drag it around, set it as the wallpaper, or open
 * a category list that may first be downloaded and parsed. The file path arrives in the launching
 * Intent, and `init` wires two half-width buttons and decodes the image. Work that leaves the UI
 * thread (the wallpaper thread and the `ImageLoadTask` background step) reports back through
 * `sendMessge`, which posts an `arg1` code to `handler`. The handler shows toasts, toggles the
 * inline progress views, or launches `LVCategoryActivity`. Category data is shared through static
 * lists on `CategoryActivity01`.
 */
package com.meldetec.lkitty.ZipWay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.meldetec.lkitty.R;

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

public class SeeActivity01 extends Activity{
	private Bitmap bitmap;
	private Button set_btn;
	private Button more_btn;
	private String filepath;
	private ImageView imageview;
	private File file;
	/**
	 * Null until the first move event; `picMove` uses this timestamp to tell a continuing drag
	 * from a new one.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private ProgressDialog setProcDialog = null;
	/**
	 * Filled in by `initialize` just before it posts `SET_WALL`, so the success toast can report
	 * the size that was applied.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	/**
	 * Left at 0 unless `setLayoutParams` recognises `sizeflags`; it must be set before
	 * `setImageLayout` reads it.
	 */
	private int samplesize;
	private String TAG = "SeeActivity01";
	/**
	 * Codes carried in `Message.arg1`, not `what`, by `sendMessge`.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	private ProgressBar progressBar;
	private TextView txtProgress;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Runs on the thread that created the Activity, so background work can touch views and
			// start activities only through these cases.
			switch(msg.arg1)
			{
			case SET_WALL :
				String s = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, s, Toast.LENGTH_LONG).show();
				break;
			case NO_NETWORK :
				Toast.makeText(SeeActivity01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED :
				Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START :
				showProgress();
				break;
			// Reached from `onPostExecute` after every `ImageLoadTask`. It is also reached from
			// `xmlparser` when the download or parse fails. It opens the list only when
			// `pinfolist` holds entries.
			case PARSER_FINISH :
				dismissProgress();
				if (CategoryActivity01.pinfolist.size() > 0) {
					Intent new_intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					new_intent.putExtra("info_list",CategoryActivity01.info_list);
					startActivity(new_intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				break;
			default :
				break;
			}
		}
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        Intent intent = getIntent();
        filepath = intent.getStringExtra("filepath");
        // Assumes the caller always supplies the `filepath` extra; a missing one makes `new
        // File(null)` throw.
        file = new File(filepath);
        init();
	}
	private void init()
	{
		// Must run first so that `samplesize` is set before `setImageLayout` decodes the image.
		setLayoutParams();
	    int btnwidth = (int)(MyDefinition_2.SCREEN.width);
		set_btn = (Button) findViewById(R.id.set_btn01);
	    more_btn = (Button) findViewById(R.id.more_btn01);
	    set_btn.setWidth(btnwidth/2);
	    more_btn.setWidth(btnwidth/2);
	    set_btn.setOnClickListener(new SetButtonListener());
	    more_btn.setOnClickListener(new MoreButtonListener());
	    imageview = (ImageView) findViewById(R.id.see_image);
	    progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress views start hidden and only appear when `PARSER_START` arrives.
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
	private  void setImageLayout()
	{
    	FileInputStream fileinputstream;
    	try{
        	BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inJustDecodeBounds = false;
        	// With a sample size of 2, every second pixel in each direction is kept, giving a
        	// bitmap about a quarter the area of the file.
        	opts.inSampleSize = samplesize;
			fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, opts); 
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		// Sizes the view to the decoded bitmap rather than the screen, so a larger image overflows
		// and can be panned by `picMove`.
		LinearLayout.LayoutParams imgparams =new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()); 
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(imgparams);
		imageview.setImageBitmap(bitmap);
	}
	@Override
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
		// Returns true for every event so the Activity keeps receiving the whole gesture.
		return true;
	}
	private void picMove(float x, float y){
		float scrollRate=1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();				
		// A gap of more than 200 ms since the last move starts a new drag: only the anchor point
		// is recorded, and nothing scrolls.
		if (lLastTime == null || lTime - lLastTime > 200) {			
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;						
		} else {			
			// Negated because `scrollBy` moves the viewport; a finger moving from x=100 to x=130
			// gives -30, so the image content follows the finger.
			float iMoveX = -(x - iLastX);
			float iMoveY = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;			
			int xMoveMax = (int) (iMoveX * scrollRate);
			int yMoveMax = (int) (iMoveY * scrollRate);						
			// Steps larger than 50 px in either axis are dropped, but the anchor has already been
			// updated, so the next small step continues from the new point.
			if ((xMoveMax <= 50) && (xMoveMax >= -50)
					&& (yMoveMax <= 50) && (yMoveMax >= -50)) {
				imageview.scrollBy(xMoveMax, yMoveMax);
			}
		}
	}

	private void initialize() 
	{
		// Width is doubled for a scrolling wallpaper; with width 320, height 480 and density 1.5
		// this gives 960 by (int)(720 + 0.5) = 720.
		int wallw = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int wallh = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap ;
		Bitmap mbitmap;
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decodes at full resolution, unlike `setImageLayout`, because the result is rescaled
			// to the wallpaper size.
			bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			mbitmap = Bitmap.createScaledBitmap(bitmap, wallw, wallh, true);
			setWallpaper(mbitmap);
			iWallWidth = wallw;
			iWallHeight = wallh;
			// Posts the toast through the handler because this method runs on the worker thread
			// started by `setWallpaperFun`.
			sendMessge(SET_WALL);
			if(bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void setWallpaperFun()
	{
		// The indeterminate dialog is shown before the thread starts and dismissed after
		// `initialize` returns, whether or not the wallpaper was set.
		setProcDialog = ProgressDialog.show(this, getResources().getString(
				R.string.txt_setWall_title), getResources().getString(
				R.string.txt_setWall_body), true);
		new Thread(new Runnable() 
		{
			public void run() 
			{
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}
	public void setLayoutParams()
	{
		// Flags 1 and 2 halve each dimension on decode, and flags 3 and 4 decode at full size; any
		// other flag leaves `samplesize` unchanged.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
		case 1 :
			samplesize = 2;
			break;
		case 2 :
			samplesize = 2;
			break;
		case 3 :
			samplesize = 1;
			break;
		case 4 :
			samplesize = 1;
			break;
		default :
			break;
		}
	}
	private class SetButtonListener implements Button.OnClickListener
	{
		public void onClick(View v) 
		{
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton( getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							// Only the Yes button proceeds; No just closes the dialog.
							setWallpaperFun();
						}
					}).setNegativeButton(getResources().getString(R.string.txt_no),
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}
	/**
	 * Besides returning the result, it records it in the shared `StateJudge.no_network` flag.
	 */
	private boolean JudgeNetwork() {
		boolean ifsuccess = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected())
			MyDefinition_2.StateJudge.no_network = false;
		else {
			MyDefinition_2.StateJudge.no_network = true;
			ifsuccess = false;
		}
		return ifsuccess;
	}
	private void sendMessge(int arg1)
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}
	private void xmlparser() 
	{
		try {
			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Limits only how long the connection attempt may take; reads are not given a timeout
			// here.
			conn.setConnectTimeout(6000);
			// Parses only on HTTP 200 and replaces `CategoryActivity01.pinfolist` with the parser
			// result. Any other status, or a failure, posts `PARSER_FINISH` straight away.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxparser = new MySAXParser();
				saxparser.parse(input);
				CategoryActivity01.pinfolist = saxparser.getResult();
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
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// Downloads only when the shared list is still empty. Otherwise it goes straight
				// to `onPostExecute`, and the already loaded data is shown.
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else
				sendMessge(NO_NETWORK);
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... voids) {
			super.onProgressUpdate(voids);
		}
		@Override
		protected void onPostExecute(Void voids) 
		{
			super.onPostExecute(voids);
			// Runs after every background pass, so the progress views are always hidden and the
			// list is opened if any data exists.
			sendMessge(PARSER_FINISH);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	private class MoreButtonListener implements Button.OnClickListener
	{
		public void onClick(View v) {
			new ImageLoadTask().execute();
		}
	}
}
