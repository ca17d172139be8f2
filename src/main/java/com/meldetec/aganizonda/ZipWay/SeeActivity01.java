/*
 * Shows one image file, passed by path in the "filepath" extra, decoded at a sample size picked
 * from the screen size class, and lets the user drag it around inside its view. The set button
 * asks for confirmation, then a worker thread decodes the full file, scales it to screen-derived
 * dimensions and installs it as the wallpaper. The more button runs an AsyncTask that, when a
 * network is up and the shared list in CategoryActivity01 is still empty, downloads and parses an
 * index XML into CategoryActivity01.pinfolist. When the task completes, it posts PARSER_FINISH,
 * and the handler then opens the category list screen if that list has entries. Background work
 * reports results through sendMessge and the handler, which dispatches on msg.arg1.
 */
package com.meldetec.aganizonda.ZipWay;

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
import com.meldetec.aganizonda.R;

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

/*
 * This class is responsible for see the single picture.
 */
public class SeeActivity01 extends Activity
{
	private ImageView imageview;
	private Button set_btn, more_btn;
	private Bitmap bitmap;
	private File file;
	private String filepath;
	/**
	 * Position of the previous move sample; picMove subtracts the new position from it to get the
	 * scroll delta.
	 */
	private float iLastX ;
	private float iLastY ;
	/**
	 * Time in milliseconds of the previous move sample; null until the first move, so that sample
	 * only records a starting point.
	 */
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	/**
	 * Dimensions the wallpaper bitmap was scaled to, kept so the SET_WALL toast can report them.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";
	/**
	 * Decode sample size set by setLayoutParams; it stays 0 for an unknown size flag, which
	 * BitmapFactory treats like 1.
	 */
	private int samplesize;
	private ProgressBar progressBar;
	private TextView txtProgress;


	/**
	 * Codes carried in msg.arg1 that tell the handler which result to show.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The caller must supply the "filepath" extra; new File throws on a null path.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);

		init();		
	}


	private void init()
	{
		// Must run before setImageLayout, because it sets the samplesize used for decoding.
		setLayoutParams();

		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// Progress views start hidden; the handler shows them on PARSER_START and hides them on
		// PARSER_FINISH.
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
	 * Decodes the file at 1/samplesize of its size and gives the ImageView exactly the bitmap's
	 * dimensions, so picMove can scroll it. For example, samplesize 2 turns a 1600x1200 image into
	 * an 800x600 view.
	 */
	private void setImageLayout()
	{
		try
		{
			BitmapFactory.Options map_options = new BitmapFactory.Options();
			map_options.inJustDecodeBounds = false;    
			map_options.inSampleSize = samplesize;  // width，hight设为原来的1/samplesize    
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, map_options);
			fileinputstream.close();
		}
		catch (FileNotFoundException e)
		{
	 		e.printStackTrace();
	 	} 
	 	catch (IOException e)
	 	{
	 		e.printStackTrace();
	 	}

		// decodeStream returns null for undecodable data, and the exception paths leave bitmap
		// unset; in both cases the view keeps its layout defaults.
		if (bitmap == null)
		{
			return;
		}

		android.view.ViewGroup.LayoutParams para = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(para);
		imageview.setImageBitmap(bitmap);
	}


	/**
	 * Only move events trigger scrolling, but returning true consumes every touch event, including
	 * down and up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					picMove(x, y);
					break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}


	/*
	 * Impletemted when the view is moved.
	 */
	private void picMove(float x, float y)
	{
		// Scale from finger travel to scroll distance; at 1.0 one pixel of travel scrolls one
		// pixel.
		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance(); //日历
		Date mydate = cal.getTime(); // 获取Date对象
		Long lTime = mydate.getTime(); // 获取毫秒时间

		// A gap of more than 200 ms starts a new drag: the point is only recorded, so a fresh
		// touch does not jump by the distance from where the last drag ended.
		if ((lLastTime == null) || (lTime - lLastTime > 200)) { // 如果未移动或者移动时间超过200毫秒，那么不是连续移动。
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}

		// 连续移动：按手指移动的反方向滚动图像
		float dx = -(x - iLastX);
		float dy = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		// Example: the finger moves from x=100 to x=130, so dx=-30 and scrollBy(-30, …) shifts the
		// content right along with the finger.
		int idx = (int) (maxMove * dx);
		int idy = (int) (maxMove * dy);

		// 单次位移超过50像素时不滚动
		if ((idx > 50) || (idx < -50) || (idy > 50) || (idy < -50)) {
			return;
		}

		// Deltas beyond ±50 were dropped above, but the sample was still recorded, so the next
		// move continues from the new point.
		imageview.scrollBy(idx, idy);
	}


	/*
	 * set the wallpaper
	 */
	private void initialize()
	{
		// Width is twice the screen width in pixels and truncated; height is rounded by adding
		// 0.5. Example: 480x800 at density 1.5 gives 1440x1200.
		int screen_width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int screen_height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5 );
		Bitmap bitmap = null;
		Bitmap mbitmap = null;

		try
		{
			FileInputStream fileinputstream = new FileInputStream(file);
	  		// Full-resolution decode with no sample size, unlike setImageLayout.
	  		bitmap = BitmapFactory.decodeStream(fileinputstream);
	  		if (bitmap == null) {
	  			fileinputstream.close();
	  			return;
	  		}
	  		mbitmap = Bitmap.createScaledBitmap(bitmap,
	  			screen_width,screen_height, true);
	  		// Runs on the worker thread started by setWallpaperFun, which is why the success toast
	  		// is posted through the handler.
	  		this.setWallpaper(mbitmap);
	  		iWallWidth = screen_width;
	  		iWallHeight = screen_height;
	  		sendMessge(SET_WALL);

			// If createScaledBitmap returned the source bitmap itself, the isRecycled check on
			// mbitmap keeps it from being recycled twice.
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}

	  		fileinputstream.close();
		}
		catch (FileNotFoundException e)
		{
	 		e.printStackTrace();
	 	} 
	 	catch (IOException e)
	 	{
	 		e.printStackTrace();
	 	}
	}


	/**
	 * Shows an indeterminate progress dialog and runs initialize on a new thread; the dialog is
	 * dismissed when initialize returns, whether or not the wallpaper was set.
	 */
	public void setWallpaperFun()
	{
		setProcDialog = ProgressDialog.show(this,
			getResources().getString(R.string.txt_setWall_title),
			getResources().getString(R.string.txt_setWall_body), true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}


	/*
	 * set samplesize depending on the screen size.
	 */
	public void setLayoutParams()
	{
		// Flags 1 and 2 decode at half width and height (a quarter of the pixels); flags 3 and 4
		// decode at full size; other values leave samplesize unchanged.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags)
		{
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
	 * Returns true only for an active network that is both available and connected, and stores the
	 * opposite in the shared MyDefinition_2.StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean bresult = false;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (null != info && info.isAvailable() && info.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = false;
			bresult = true;
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
		}
		return bresult;
	}


	 /**
	  * The handler is created with the activity on the main thread, so messages sent from the task
	  * or the worker thread are handled there.
	  */
	 private void sendMessge(int arg)
	 {
		 Message msg = handler.obtainMessage();
		 msg.arg1 = arg;
		 handler.sendMessage(msg);
	 }


	 Handler handler = new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
			 super.handleMessage(msg);

			 switch (msg.arg1)
			 {
					case SET_WALL:
					{
						String strRel = "";
						// For example, this shows the success text followed by "1440 * 1200".
						strRel = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
						Toast.makeText(SeeActivity01.this, strRel, Toast.LENGTH_LONG).show();
						break;
					}

					case NO_NETWORK:
					{
					   Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
						break;
					}

				   case NO_SAVED:
				   {
					   Toast.makeText(SeeActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
						break;
					}

				   case PARSER_START:
				   {
					   showProgress();
					   break;
				   }

				   case PARSER_FINISH:
				   {
					   dismissProgress();

						// pinfolist is filled by xmlparser; an empty list is reported as a network
						// problem.
						if (CategoryActivity01.pinfolist.size() > 0)
						{
						    Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						    // The list is copied into info_list, which travels to the next screen
						    // as an intent extra.
						    CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						    intent.putExtra("info_list", CategoryActivity01.info_list);
							SeeActivity01.this.startActivity(intent);
							SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
						else
						{
							Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
						}
					   break;
					}
			 } //end of switch (msg.arg1)
		 }
	 };


	 /**
	  * Asks for confirmation before setting the wallpaper; the No button only closes the dialog.
	  */
	 private class SetButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))//决定是否要执行
			.setPositiveButton(getResources().getString(R.string.txt_yes), 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{
					setWallpaperFun();
				}
			})
			.setNegativeButton(getResources().getString(R.string.txt_no),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{}
			})
			.show();
		}
	 }


	 private class MoreButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v)
		{		
				// Each click starts a new task.
				new ImageLoadTask().execute();
		}
	 }

	 
	 /**
	  * Parsing happens only when the shared list is empty; otherwise the cached entries are
	  * reused. onPostExecute always posts PARSER_FINISH, so the handler then decides between
	  * opening the list and showing a toast.
	  */
	 public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	 {
		  @Override
		  protected Void doInBackground(Void... params)
		  {	            
          	if (JudgeNetwork())
          	{
  				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
           		// The check reads info_list.list, while xmlparser fills pinfolist; the handler
           		// copies pinfolist into info_list before navigating.
           		if (CategoryActivity01.info_list.list.size() == 0)
           		{
					sendMessge(PARSER_START);
					xmlparser();	
           		}
          	}
          	else
          	{
          		sendMessge(NO_NETWORK);
          	}
			return null;
		}
		  

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	 }


	 /*
	 * This method is for parser the index xml file,
	 * in order to get the list pinfolist.
	 */
	private void xmlparser()
	{
		// Fetches the index over HTTP and parses it with MySAXParser into
		// CategoryActivity01.pinfolist. A non-200 status or any parse or I/O exception posts
		// PARSER_FINISH, and the list is left as it was.
		try
		{
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL url = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited to 6 seconds here.
			conn.setConnectTimeout(6000);
			// getResponseCode sends the request and waits for the status line.
			if (conn.getResponseCode() == 200)
			{
				System.out.println(conn.getContentLength());
				InputStream is = conn.getInputStream();	 
				
				MySAXParser my_xml_handler = new MySAXParser();
				my_xml_handler.parse(is);

				/*初始化List的内容*/
				CategoryActivity01.pinfolist = my_xml_handler.getResult();
				// Assigned before the stream is closed; the handler reads this list after the task
				// finishes.
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				is.close();
			}  
			else
			{
				sendMessge(PARSER_FINISH);
			}
			 conn.disconnect();
		}
		 catch (ParserConfigurationException e)
		 {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		 }
		 catch (SAXException e)
		 {
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
		 }
		 catch (IOException e)
		 {
			 e.printStackTrace();
			 sendMessge(PARSER_FINISH);
		 }
	}


}
