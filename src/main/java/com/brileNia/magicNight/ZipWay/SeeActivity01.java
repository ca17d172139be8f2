/*
 * Shows one image file, named by the "filepath" intent extra, at its decoded size and lets the
 * user drag it around, with two actions below it. The set button asks for confirmation, then
 * decodes, scales and applies the file as the wallpaper on a worker thread. The more button runs
 * ImageLoadTask, which checks connectivity and, when CategoryActivity01.info_list is empty,
 * downloads and parses a remote XML index into CategoryActivity01.pinfolist before opening
 * LVCategoryActivity. Background code reports back only through sendMessge, whose arg1 code the
 * handler turns into toasts, progress views or navigation on the UI thread.
 */
package com.brileNia.magicNight.ZipWay;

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
import com.brileNia.magicNight.R;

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

// 图片详细观看，可以设置为桌面Wallpaper
public class SeeActivity01 extends Activity
{
	private ImageView imageview;
	private Bitmap bitmap;
	private File file;
	private String filepath;
	private Button set_btn, more_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * The last touch position and its time, used by picMove to compute drag deltas; lLastTime
	 * stays null until the first move event.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;
	private ProgressDialog setProcDialog = null;
	/**
	 * This is set by setLayoutParams before setImageLayout decodes with it. It stays 0 for
	 * sizeflags outside 1 to 4, and BitmapFactory treats values below 1 as 1.
	 */
	private int samplesize;
	/**
	 * These hold the size of the last wallpaper applied. They are written on the worker thread
	 * before SET_WALL is posted, so the toast can show them.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG ="SeeActivity01";
	
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
	/**
	 * The handler is built when the activity object is constructed on the UI thread, so
	 * handleMessage runs there even when the worker thread or the AsyncTask sends the message.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg1)
			{
			case SET_WALL: // 设置墙纸完成
				String msgstr = getResources()
						.getString(R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, msgstr, Toast.LENGTH_LONG)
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
			case PARSER_FINISH: // 更多
				dismissProgress();
				// Every more click ends here through onPostExecute, even when the network check
				// failed or the list was already cached. An empty pinfolist gives the no-network
				// toast instead of navigation.
				if (CategoryActivity01.pinfolist.size() > 0)
				{
					Intent intent = new Intent().setClass(SeeActivity01.this,
							LVCategoryActivity.class);
					// This hands the parsed list to info_list, which doInBackground checks to
					// decide whether to fetch again.
					CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list",CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out); 
				} else
				{
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The filepath extra must be present; the image is decoded from this file as soon as init
		// runs.
		filepath = getIntent().getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	private void init()
	{
		// This must run before setImageLayout, because it sets the samplesize that the decode
		// uses.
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
		// The progress views start hidden and appear only when PARSER_START arrives.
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
	 * Decodes the whole file, reduced by samplesize, and sizes the ImageView to exactly the
	 * bitmap. For example, a 1600x1200 file with sample size 2 gives an 800x600 view, which can be
	 * larger than the screen and is then panned by picMove. If decoding fails, the view is left
	 * empty.
	 */
	private void setImageLayout()
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		if (bitmap == null)
		{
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
	 * Only the Yes button starts setWallpaperFun; No just closes the dialog.
	 */
	private class SetButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									setWallpaperFun();
								}
							}).setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
								}
							}).show();
		}
	}

	/**
	 * Only ACTION_MOVE does any work. Returning true consumes every touch event so that move
	 * events keep arriving.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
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
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Scrolls the image view by the negated finger delta so the content follows the finger. For
	 * example, going from (100,100) to (110,95) within 200 ms gives dx=-10 and dy=5, so
	 * scrollBy(-10,5) shifts the content right 10 and up 5. A gap of more than 200 ms, or the
	 * first sample, only resets the anchor, so a new drag does not jump.
	 */
	private void picMove(float x, float y)
	{
		float maxMove = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime != null)
		{
			if (lTime - lLastTime <= (long) 200)
			{
				float dx = -(x - iLastX);
				float dy = -(y - iLastY);
				iLastX = x;
				iLastY = y;
				lLastTime = lTime;
				int idx = (int) (dx * maxMove);
				int idy = (int) (dy * maxMove);
				// Jumps beyond 50 pixels on either axis are dropped. The anchor has already moved,
				// so the next sample measures from the new point.
				if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				{
					imageview.scrollBy(idx, idy);
				}
			} else
			{
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
			}
		} else
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	/**
	 * Runs on the worker thread. It decodes the file at full size and scales it to twice the
	 * screen width times density by the screen height times density, rounded. For example, width
	 * 480, height 800 and density 1.5 give 1440x1200. A failed decode returns without any message.
	 */
	private void initialize()
	{
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try
		{
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null)
			{
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			setWallpaper(mbitmap);
			iWallWidth = width;
			iWallHeight = height;
			// The message is posted before the bitmaps are recycled; the handler reads only
			// iWallWidth and iWallHeight.
			sendMessge(SET_WALL);
			if (null != bitmap && (!bitmap.isRecycled()))
			{
				bitmap.recycle();
			}
			if (null != mbitmap && (!mbitmap.isRecycled()))
			{
				mbitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}	

	/**
	 * Shows an indeterminate progress dialog on the UI thread, then runs initialize on a new
	 * thread and dismisses the dialog from that thread, whether or not the wallpaper was set.
	 */
	public void setWallpaperFun()
	{
		setProcDialog = ProgressDialog
				.show(SeeActivity01.this,
						getResources().getString(R.string.txt_setWall_title),
						getResources().getString(R.string.txt_setWall_body),
						true);
		new Thread(new Runnable()
		{
			public void run()
			{
				initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Maps the screen size flag to a decode divisor: flags 1 and 2 halve each side, flags 3 and 4
	 * keep full size, and any other value leaves samplesize unchanged.
	 */
	public void setLayoutParams()
	{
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

	private class MoreButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Each click starts a new task instance, since an AsyncTask can run only once.
			new ImageLoadTask().execute();
		}
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			// Without a network the fetch is skipped, but onPostExecute still posts PARSER_FINISH.
			if(JudgeNetwork())
			{
				Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
				if(CategoryActivity01.info_list.list.size()==0)
				{
				   // PARSER_START is queued before the blocking download so the progress views
				   // show while it runs.
				   sendMessge(PARSER_START);
				   xmlparser();
				}
			}else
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
			// This goes through the handler rather than acting directly, so it is processed after
			// any earlier messages from this task.
			sendMessge(PARSER_FINISH);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}
	
	/**
	 * 判断是否联网
	 */
	private boolean JudgeNetwork()
	{
		// Besides returning the result, it stores the state in the shared static flag
		// MyDefinition_2.StateJudge.no_network.
		boolean result = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = false;
		} else
		{
			MyDefinition_2.StateJudge.no_network = true;
			result = false;
		}
		return result;
	}

	private void sendMessge(int arg)
	{
		// Only arg1 is set; the handler switches on nothing else.
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
	
	/**
	 * This is a blocking HTTP GET with a 6-second connect timeout. On a 200 response the body is
	 * parsed with MySAXParser and replaces CategoryActivity01.pinfolist. A non-200 response or any
	 * parse or IO failure posts PARSER_FINISH and leaves the list as it was, and onPostExecute
	 * then posts it again.
	 */
	private void xmlparser()
	{
		try
		{
			String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			HttpURLConnection conn = null;
			URL imageUrl = new URL(index_url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == 200)
			{
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, CategoryActivity01.pinfolist.size()+"");
				input.close();
			} else
			{
				sendMessge(PARSER_FINISH);
			}
			conn.disconnect();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (SAXException e)
		{
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e)
		{
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	}
}
