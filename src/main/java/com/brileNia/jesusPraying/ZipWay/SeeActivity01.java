/*
 * Shows one image file, named by the "filepath" extra, in a view the user can pan by dragging, and
 * offers two actions. The set button asks for confirmation, then a worker thread stretches the
 * file to twice the screen width and the full screen height and installs it as wallpaper. The more
 * button runs an AsyncTask that checks connectivity and, when CategoryActivity01's shared list is
 * empty, downloads and parses an XML index into it. Background work reports back only through the
 * handler, keyed by message arg1, which shows toasts, toggles the progress views or opens
 * LVCategoryActivity.
 */
package com.brileNia.jesusPraying.ZipWay;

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
import com.brileNia.jesusPraying.R;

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
	/**
	 * Last touch position, used as the origin of the next scroll step in picMove.
	 */
	private float iLastX;
	private float iLastY;
	/**
	 * Time in milliseconds of the last handled move event; null until the first move, so that
	 * event only records a position.
	 */
	private Long lLastTime = null;
	private ImageView imageview;
	private File file;
	private Bitmap bitmap;
	private String filepath;
	private Button set_btn;
	private Button more_btn;
	/**
	 * inSampleSize for the preview decode, set by setLayoutParams from the screen size flag; it
	 * stays 0 for flags outside 1 to 4, which the decoder treats like 1.
	 */
	private int samplesize;
	private ProgressDialog setProcDialog = null;
	private ProgressBar progressBar;
	private TextView txtProgress;
	
	/**
	 * Size of the last wallpaper, written on the worker thread before SET_WALL is sent so the
	 * handler's toast can show it.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	
	/**
	 * Codes carried in Message.arg1 by sendMessge and switched on in the handler.
	 */
	public final static int SET_WALL = 1;
	public final static int NO_NETWORK = 2;
	public final static int NO_SAVED = 3;
	public final static int PARSER_START = 4;
	public final static int PARSER_FINISH = 5;
	private String TAG = "SeeActivity01";
	@Override
	/*创立一个页面*/
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The extra is required: File(String) throws NullPointerException when it is missing.
		filepath = this.getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}
	
	
	private void init()
	{
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
		int width1 = (int)MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Each button takes half the screen width so the two fill one row.
		set_btn.setWidth(width1/2);
		more_btn.setWidth(width1/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
		progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		// The progress views start hidden; only PARSER_START shows them and PARSER_FINISH hides
		// them again.
		dismissProgress();
		setImageLayout();
	}
	
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			new AlertDialog.Builder(SeeActivity01.this)
			.setTitle(getResources().getString(R.string.notice) )
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{		
					//设置图片为壁纸
					setWallpaperFun();
				}
			})
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			})
			.show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			new ImageLoadTask().execute();
		}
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
	
	private void setImageLayout()
	{
		try 
		{
			// With samplesize 2 each dimension is halved, so a 1080 x 1920 file decodes to 540 x
			// 960.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = samplesize;
			FileInputStream fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// bitmap stays null when the file is missing or cannot be decoded, and the view is left
		// empty.
		if (bitmap == null)
		{
			return;
		}
		
		// The view is sized to the bitmap's pixel size, so an image larger than the screen
		// overflows and can be panned with scrollBy in picMove.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());   
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setLayoutParams(lp);   
		imageview.setImageBitmap(bitmap);
	}
	
	
	/**
	 * Only ACTION_MOVE is acted on; true is returned for every event, including one whose handling
	 * threw.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		float touchX = event.getX();
		float touchY = event.getY();
		try
		{
			switch(event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					picMove(touchX, touchY);
				break;
			}
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		return true;
	}
	
	private void picMove(float x,float y)
	{
		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A move more than 200 ms after the previous one starts a new drag: the position is only
		// recorded, so a stale origin never causes a jump.
		if(lLastTime == null || (lTime - lLastTime > 200))//可以说不执行，该条件语句起过滤作用，连续滑动时才能滑动ImageView。
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}
		
		// The deltas are negated so the content follows the finger: a drag from x 300 to x 320
		// gives moveX -20, and scrollBy(-20, ...) shifts the content 20 px right.
		float moveX = -(x - iLastX);
		float moveY = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		
		int tMoveX = (int)(moveX * maxMove);
		int tMoveY = (int)(moveY * maxMove);
		// A step beyond 50 px on either axis is dropped, though the origin was already updated, so
		// the next small step continues from the new position.
		if (tMoveX > 50 || tMoveX < -50 || tMoveY > 50 || tMoveY < -50)
		{
			return;
		}
		imageview.scrollBy(tMoveX, tMoveY);
	}
	
	
	//-------------------------------------设置壁纸---------------------------------
	/*
	 * 缩放图片
	 * 然后设置壁纸 
	 */
	private void initialize()//实现拉伸功能的核心函数
	{
		/*	宽度为屏幕宽度的两倍，高度与屏幕一致
		 *	高度加上 0.5 后取整
		 */
		int mWidth = (int)(MyDefinition_2.SCREEN.width *  MyDefinition_2.SCREEN.density * 2);
		// With SCREEN width 480, height 800 and density 1.5 this gives 1440 x 1200, since 1200.5
		// is truncated to 1200.
		int mHeight = (int) (MyDefinition_2.SCREEN.height *  MyDefinition_2.SCREEN.density + 0.5);
		try
		{
			FileInputStream fis = new FileInputStream(file);
			// Decoded at full size without sampling; the scaled copy ignores the original aspect
			// ratio.
			Bitmap bitmap =  BitmapFactory.decodeStream(fis);
			if (bitmap == null)
			{
				fis.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
			// Context.setWallpaper may throw IOException, caught below, in which case no success
			// message is sent.
			setWallpaper(mbitmap);
			iWallWidth = mWidth;
			iWallHeight = mHeight;
			// Runs on the worker thread; the handler shows the toast on the main thread.
			sendMessge(SET_WALL);
			// Both bitmaps are freed only after the wallpaper has been set from them.
			if(bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			
			if(mbitmap != null && !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}
			fis.close();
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
	
	
	
	public void setWallpaperFun()
	{
		// Modal indeterminate dialog shown on the UI thread while the worker runs.
		setProcDialog = ProgressDialog.show(SeeActivity01.this, getResources().getString(R.string.txt_setWall_title), 
					  getResources().getString(R.string.txt_setWall_body),true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// initialize catches its own I/O errors, so the dialog is dismissed after both
				// success and failure.
				initialize();
				setProcDialog.dismiss();
			}
		}).start();

	}
	
	/**
	 * Flags 1 and 2 give samplesize 2, flags 3 and 4 give 1; any other flag leaves samplesize
	 * unchanged.
	 */
	public void setLayoutParams()
	{
		int m_flags = MyDefinition_2.SCREEN.sizeflags;
		switch(m_flags)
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
	 * Returns whether an active network is available and connected, and stores the opposite in the
	 * shared no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean bret = true;
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo NetworkInfo = manager.getActiveNetworkInfo();
		if (NetworkInfo != null && NetworkInfo.isAvailable() && NetworkInfo.isConnected())
		{ 
			MyDefinition_2.StateJudge.no_network = false; 
		}
		else
		{
			MyDefinition_2.StateJudge.no_network = true;
			bret = false;
		}
		return bret;
	}
	
	/**
	 * Callable from any thread: the handler was created while the activity was constructed on the
	 * main thread, so handleMessage runs there.
	 */
	private void sendMessge(int  flag)
	{
		Message msg = handler.obtainMessage();    //使用默认的消息池创建新消息， 标识（消息定义）
        msg.arg1 = flag;           //填 充参数一
		handler.sendMessage(msg);        //将消息放入消息队列
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.arg1)
			{	
				case SET_WALL:
				{
					String strSetWalSuc = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth+" * "+  iWallHeight;
					Toast.makeText(SeeActivity01.this, strSetWalSuc, Toast.LENGTH_LONG).show();
					break;
				}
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
					// The list screen opens only when parsing produced entries; an empty list is
					// reported as a network problem.
					if (CategoryActivity01.pinfolist.size() > 0)
					{
						Intent intent = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
						// pinfolist is copied into info_list, which is then passed as the
						// "info_list" extra.
						CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list", CategoryActivity01.info_list);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//尾加动画效果
					}
					else
					{
						Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
	
	/**
	 * doInBackground does the network check and download off the main thread; onPostExecute runs
	 * on the main thread.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			if(JudgeNetwork())
			{
				Log.v(TAG, "info_list.list.size() = " + CategoryActivity01.info_list.list.size());
				// The index is fetched only when the shared list is still empty; otherwise the
				// task goes straight to finishing.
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
			// Sent after every run, also when there was no network or the list was already filled,
			// so a filled list opens at once.
			sendMessge(PARSER_FINISH);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}	
	}
	
	/**
	 * Fetches the XML index with a 6 second connect timeout, parses it with MySAXParser and stores
	 * the result in CategoryActivity01.pinfolist; it must run off the main thread.
	 */
	private void xmlparser()
	{
		try
		{
			
			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			// Only an HTTP 200 response is parsed; any other code leaves pinfolist unchanged and
			// sends PARSER_FINISH.
			if (conn.getResponseCode() == 200)
			{
				System.out.println(conn.getContentLength());
				InputStream inputstream = conn.getInputStream();
				MySAXParser parser = new MySAXParser();
				parser.parse(inputstream);
				CategoryActivity01.pinfolist = parser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
				inputstream.close();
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
