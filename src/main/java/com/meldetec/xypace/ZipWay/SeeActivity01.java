/*
 * Shows one image file, named by the "filepath" extra, at a screen-dependent sample size and lets
 * the user pan it by dragging. The set button asks for confirmation, then on a worker thread
 * scales the full image to a size based on the screen and sets it as wallpaper. The more button
 * runs ImageLoadTask, which checks connectivity and fetches and parses an XML index into
 * CategoryActivity01.pinfolist if the shared info_list is empty. Background code reaches the UI
 * only through sendMessge, which posts a code to handler. handler shows toasts and toggles the
 * progress views, and on PARSER_FINISH opens LVCategoryActivity if the list has entries.
 */
package com.meldetec.xypace.ZipWay;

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
import com.meldetec.xypace.R;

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

public class SeeActivity01  extends Activity
{
	private ImageView imageview = null;
	private Bitmap bitmap;
	/**
	 * Decode downscale factor for the preview, set by setLayoutParams from the screen size class;
	 * it stays 0 for any other class, and BitmapFactory treats any value of 1 or less as 1.
	 */
	private int samplesize;
	private String filepath;
	private Button set_btn;
	private Button more_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Built once in onCreate; both the preview decode and the wallpaper decode read this file.
	 */
	private File file;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
    	Intent intent = getIntent();
    	// The extra has to be present, because new File with a null path throws
    	// NullPointerException and the activity cannot start.
    	this.filepath = intent.getStringExtra("filepath");
    	file = new File(this.filepath);
				
    	init();
	}

	
	private void init()
	{
		// Must run before setImageLayout so that samplesize is set when the preview is decoded.
		setLayoutParams();
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		
		// Each button gets half the screen width, so the two together span it.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress views start hidden and are shown only while the index is being fetched.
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
	 * Decodes the file at samplesize, so a 2000x1500 image at samplesize 2 becomes 1000x750. It
	 * then sizes the ImageView to exactly that bitmap, so picMove can scroll it instead of it
	 * being scaled to fit.
	 */
	private void setImageLayout()
	{
		try
		{   
		    BitmapFactory.Options options=new BitmapFactory.Options();   
		    options.inJustDecodeBounds = false;   
		    options.inSampleSize=samplesize;     
		    FileInputStream fileinputstream=new FileInputStream(file);   
		    bitmap=BitmapFactory.decodeStream(fileinputstream, null, options);
		    fileinputstream.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		// A missing or undecodable file leaves the view empty instead of failing.
		if (bitmap == null) {
			return;
		}
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		Log.v(TAG, "bitmap.getWidth() = "+bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = "+bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	private float iLastX;
    private float iLastY;
    /**
     * Time of the last move seen by picMove; null means no drag has started yet.
     */
    private Long lLastTime = null;
    
	/**
	 * Returns true for every event so that the activity keeps getting the MOVE events of a drag;
	 * only moves are acted on.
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
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		
		return true;
    }
    
	// Scrolls the image against the finger; a pause over 200 ms or a jump over 50 px starts a new drag
	private void picMove(float x, float y)
	{
        // Multiplier of 1.0, so finger travel maps one-to-one onto scroll distance.
        float maxMove = 1.0F;
	
        Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		
		// The first move, or the first move after more than 200 ms without one, only records the
		// anchor point.
		if (lLastTime == null || (lTime - lLastTime) > 200)
		{
			iLastX = x;
            iLastY = y;
            lLastTime = lTime;
            return;
        }

        // Negated so the content follows the finger: dragging right by 10 px gives dx = -10, and
        // scrollBy(-10, 0) shifts the content right.
        float dx = -(x - iLastX);
        float dy = -(y - iLastY);

        iLastX = x;
        iLastY = y;
        lLastTime = lTime;

        int idx = (int) (maxMove * dx);
        int idy = (int) (maxMove * dy);

        // The anchor and time were already updated above, so the next step is measured from this
        // point even though this one is dropped.
        if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
		{
            return;
        }
        imageview.scrollBy(idx, idy);
    }
    
	
		
		

  /**
   * Last wallpaper size applied, read by the SET_WALL toast in handler.
   */
  private int iWallWidth = 0;
  private int iWallHeight = 0;
/**
 * Shown by setWallpaperFun and dismissed from the worker thread when initialize returns.
 */
private ProgressDialog setProcDialog = null;

  /**
   * Runs on the worker thread started by setWallpaperFun; it decodes the image at full size,
   * scales it to the target size and applies it as wallpaper.
   */
  private void initialize()
	{
		// Width is doubled; height is rounded by adding 0.5 before truncating. For example, width
		// 480, height 800 and density 1.5 give a 1440 x 1200 target.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		
		try 
		{
			
			FileInputStream fileinputstream=new FileInputStream(file);   
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			
			// setWallpaper can throw IOException, which skips the success message and the
			// recycling below and goes to the catch.
			setWallpaper(mbitmap);	
			// The size is stored before the message is sent, so the toast reports it.
			iWallWidth = width;
			iWallHeight = height;
			// The toast has to be shown on the main thread, so the request goes through handler.
			sendMessge(SET_WALL);

			// Both bitmaps are recycled once the wallpaper is set, which frees their pixel memory
			// at once.
			if(bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called from the confirmation dialog. It shows an indeterminate progress dialog and does the
	 * decoding and the wallpaper change off the UI thread.
	 */
	public void setWallpaperFun()
	{
		setProcDialog = ProgressDialog.show(this,
				getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body),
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
	 * Maps screen size classes 1 and 2 to half-size preview decoding and classes 3 and 4 to full
	 * size; any other value leaves samplesize as it was.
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

	/**
	 * Asks for confirmation first; only the positive button does anything.
	 */
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{						
			new AlertDialog.Builder(SeeActivity01.this).setTitle(getResources().getString(R.string.notice)).setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg)).setPositiveButton(
							getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							setWallpaperFun();
						}
					}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					}).show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{	
	    	// Each tap creates a new task, since an AsyncTask can be executed only once.
	    	new ImageLoadTask().execute();	    							
		}
	}
	/**
	 * Returns true only when there is an active network that is both available and connected, and
	 * stores the opposite in the shared no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean available = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = (NetworkInfo) manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected())
		{
			MyDefinition_2.StateJudge.no_network = false;
		} else
		{
			MyDefinition_2.StateJudge.no_network = true;
			available = false;
		}
		return available;
	}

	/**
	 * Codes carried in Message.arg1 from sendMessge to handler.
	 */
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4;
	public static final int PARSER_FINISH = 5;
	
    private String TAG = "SeeActivity01";
	
	/**
	 * Lets the worker thread and the AsyncTask hand UI work to handler, which is created with the
	 * activity and so runs its messages on the main thread.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}
 
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1)
			{
			case SET_WALL:
				String info = getResources().getString(R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(SeeActivity01.this, info,Toast.LENGTH_LONG).show();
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
				 // pinfolist is filled by xmlparser; an empty list is reported with the no-network
				 // message.
				 if(CategoryActivity01.pinfolist.size()>0)
				 {
					 Intent intent2 = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
	     			 // The parsed list is handed to the shared info_list holder, which is then
	     			 // passed as the "info_list" extra.
	     			 CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
	     			 intent2.putExtra("info_list", CategoryActivity01.info_list);
	     			 startActivity(intent2);
	     		     SeeActivity01.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				 }
				 else
				 {
					 Toast.makeText(SeeActivity01.this, R.string.no_network,  Toast.LENGTH_SHORT).show();
				 }
				break;
			default:
				break;
			}
		}
	};
	  /**
	   * Fetches the index with a 6 s connect timeout and, on HTTP 200, replaces
	   * CategoryActivity01.pinfolist with the result of MySAXParser. A different status, a parser
	   * error or an IO error posts PARSER_FINISH so that the progress views are hidden.
	   */
	  private void xmlparser()
	    {

		   	
			 try
			 {
               	String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
                  
         		
               	Log.v(TAG, "index_url = "+index_url);
               	URL imageUrl = new URL(index_url);             	
         		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
         		conn.setConnectTimeout(6000);
         		
         		if (conn.getResponseCode() == 200)
 				{
         		        System.out.println(conn.getContentLength());
         		        InputStream s = conn.getInputStream();
            			MySAXParser parse = new MySAXParser();
            			parse.parse(s);
            			CategoryActivity01.pinfolist= parse.getResult();
            			Log.v(TAG, CategoryActivity01.pinfolist.size()+"");
	          			
         				s.close();
 				}
         		else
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
	/**
	 * Runs the network check and the fetch in doInBackground. onPostExecute then posts
	 * PARSER_FINISH in every case, including no network or no fetch needed because info_list
	 * already has entries.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
	{

		protected Void doInBackground(Void... params) 
		{	
		 if(JudgeNetwork())
		 {
			 Log.v(TAG, "info_list.list.size() = "+(CategoryActivity01.info_list.list.size()));
			 if(CategoryActivity01.info_list.list.size() == 0 )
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
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
      }
}
