/*
 * Shows one image file, given by the "filepath" extra, at its decoded size and lets a drag pan it
 * inside the view. The set button asks for confirmation, then a worker thread scales the file and
 * sets it as wallpaper. The more button runs ImageLoadTask, which checks the network and, when the
 * shared category list is empty, downloads and parses an XML index into
 * CategoryActivity01.pinfolist. Background work reaches the UI only through sendMessge, which
 * posts an arg1 code to handler. handler shows toasts, toggles the progress views and, on
 * PARSER_FINISH, opens LVCategoryActivity when the parsed list has entries.
 */
package com.brileNia.supRCar.ZipWay;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.brileNia.supRCar.R;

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
	 * Time in ms of the last recorded move; null until the first ACTION_MOVE, so that first move
	 * only records its position.
	 */
	private Long lLastTime = null;
	private File file;
	private String filepath;
	private String TAG = "SeeActivity01";
	
	/**
	 * Set by setLayoutParams from the screen size flag; stays 0 when the flag is outside 1 to 4,
	 * and BitmapFactory treats any value of 1 or less as 1.
	 */
	private int samplesize;		
	private ImageView imageview;
	private Bitmap bitmap;
	
	private Button set_btn;
	private Button more_btn;
	
	private ProgressBar progressBar;
    private TextView txtProgress;
    
    /**
     * Codes carried in Message.arg1, not in what, and matched by the switch in handler.
     */
    public static final int SET_WALL       	= 0x01;
    public static final int NO_NETWORK     	= 0x02;
    public static final int NO_SAVED     	= 0x03;
    public static final int PARSER_START	= 0x04;
    public static final int PARSER_FINISH   = 0x05;
    
	/**
	 * Shown by setWallpaperFun on the UI thread and dismissed by the worker thread once initialize
	 * returns.
	 */
	private ProgressDialog setProcDialog = null;
	
	/**
	 * Size of the scaled wallpaper, written by initialize just before it posts SET_WALL, so the
	 * toast reads the new values.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	
	/**
	 * Created on the activity's thread, so toasts, view changes and startActivity requested from
	 * worker threads run there.
	 */
	Handler handler = new Handler() 
	{
	    @Override
	    public void handleMessage(Message msg)
	    {		    	
		    super.handleMessage(msg);
		    switch(msg.arg1)
		    {
		    	case SET_WALL: 
		    		String s = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth+" * "+iWallHeight; 
		    		Toast.makeText(SeeActivity01.this, s, Toast.LENGTH_LONG).show();   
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
		    		// Reached after parsing, after a failed download, or at once when the list was
		    		// already filled; an empty pinfolist is reported as no network.
		    		if(CategoryActivity01.pinfolist.size() > 0)
	        		{
	    	        	Intent i = new Intent().setClass(SeeActivity01.this, LVCategoryActivity.class);
	    	        	// The parsed entries are put into the shared info_list before it is passed
	    	        	// as the "info_list" extra.
	    	        	CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
	    	        	i.putExtra("info_list",CategoryActivity01.info_list); 
	    	        	startActivity(i);
	    	        	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        		}  
		    		else
		    			Toast.makeText(SeeActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();	    		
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
		// The "filepath" extra must be present: getStringExtra gives null for a missing extra, and
		// new File(null) throws NullPointerException.
		file	= new File(filepath);
		
	    init();
	}
	
	private void init()
	{ 
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams();
		
		// Each button gets half of the shared screen width.
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn  = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);

		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
		
		progressBar  = (ProgressBar)findViewById(R.id.img_progressbar);
	    txtProgress = (TextView)findViewById(R.id.txt_progress);
	    // Progress views start hidden; PARSER_START shows them and PARSER_FINISH hides them.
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
	
	private void setImageLayout()
	{
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 halves each side, so a 1600 x 1200 file decodes to 800 x 600.
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			fileinputstream.close();
		} catch (FileNotFoundException e) {				
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}     
		
		// If decoding failed, the view keeps its layout size and shows nothing.
		if (bitmap == null)
			return;
		// The view is sized to the bitmap's pixel size, and picMove then pans it with scrollBy.
		android.view.ViewGroup.LayoutParams p = new  android.widget.LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());  
		Log.v(TAG, "bitmap.getWidth() = " +bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " +bitmap.getHeight());
		imageview.setLayoutParams(p);  
		imageview.setImageBitmap(bitmap);
	}
	
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
       float x,y;
       
        x = event.getX();
        y = event.getY();
        
        try  
        {  
            // Only moves are acted on; every other action is consumed without effect, since the
            // method returns true.
            switch (event.getAction())  
            {
            case MotionEvent.ACTION_MOVE: 
            	picMove(x,y);
            	break;
            }
        }  
        catch (Exception e)  
        {  
            e.printStackTrace();
        }
        return true;
   }
    
    private float iLastX;
    private float iLastY;

    // Scrolls the image by the drag distance when moves follow within 200 ms and stay under 50 px
    private void picMove(float x,float y)
    {
    	// multiple is 1, so the scroll equals the drag distance.
    	float multiple = 2f/2f;  
    	Calendar cal = Calendar.getInstance();
    	Date mydate = cal.getTime(); 
	
   		Long lTime = mydate.getTime();	
	 	// A gap over 200 ms since the last move starts a new drag, and the else branch only
	 	// records the point.
	 	if(lLastTime != null && (lTime - lLastTime) <= 200)
	 	{
	 	   // Negated so the content follows the finger: a move from (100,100) to (110,95) gives
	 	   // scrollBy(-10, 5).
	 	   float dx = -(x - iLastX);
	 	   float dy = -(y - iLastY);
	 	   
	 	   iLastX = x;
	 	   iLastY = y;
	 	   lLastTime = lTime;
			 	   
	 	   int idx  = (int)(multiple*dx);
	 	   int idy  = (int)(multiple*dy);
	 	   
	 	   // A jump beyond 50 px on either axis is dropped, but the point and time were already
	 	   // updated, so the next move is measured from here.
	 	   if(!(idx > 50 || idx < -50) && !(idy > 50 || idy < -50))
	 	   		imageview.scrollBy(idx, idy);
	 	}
	 	else
	 	{
	 		lLastTime = lTime;
	 		iLastX = x;
	 		iLastY = y;
	 		return;
	 	}
    }
    
	private void initialize()
	{
		// With width 480, height 800 and density 1.5 this gives 1440 x 1200; the +0.5 rounds the
		// height, while the width is truncated.
		int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
	    int height = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		
		try {
			FileInputStream fileinputstream = new FileInputStream(file);

			// Decodes at full size, without samplesize, before scaling to the target.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			if (bitmap == null) {
				fileinputstream.close();
				return;
			}

			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		    setWallpaper(mbitmap);
		    // The size is stored before SET_WALL is posted, so the toast shows it.
		    iWallWidth  = width;
		    iWallHeight = height;
		    sendMessge(SET_WALL);
			// Both bitmaps are freed only after setWallpaper has used the scaled one.
			if( bitmap!=null && bitmap.isRecycled() == false )  
				bitmap.recycle();	
			if(mbitmap!=null && mbitmap.isRecycled() == false )  
				mbitmap.recycle();		
			fileinputstream.close(); 
			
		} catch (FileNotFoundException e) {				
			e.printStackTrace();  
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public void setWallpaperFun()
	{
		// An indeterminate dialog; the worker dismisses it after initialize returns, including
		// when initialize caught an IO failure and set nothing.
		setProcDialog = ProgressDialog.show(SeeActivity01.this, 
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
	
	private class SetButtonListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) 
		{
			// Only the positive button starts setWallpaperFun; the negative one just closes the
			// dialog.
			new AlertDialog.Builder(SeeActivity01.this) 
    		.setTitle(getResources().getString(R.string.notice))
    		.setIcon(android.R.drawable.ic_dialog_alert)
    		.setMessage(getResources().getString(R.string.setwpmsg))
    		.setPositiveButton(getResources().getString(R.string.txt_yes), 
    				new DialogInterface.OnClickListener()
    				{
    					@Override
						public void onClick(DialogInterface dialog, int which)
    					{
    						setWallpaperFun();	
    					}
    				})
    		.setNegativeButton(getResources().getString(R.string.txt_no), 
    				new DialogInterface.OnClickListener()
    				{
    					@Override
						public void onClick(DialogInterface dialog, int which)
    					{}
    				}).show();
		}
	}

	public void setLayoutParams()
    {
		// Flags 1 and 2 halve each side, flags 3 and 4 decode at full size, and any other value
		// leaves samplesize unchanged.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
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
	private class MoreButtonListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) 
		{
			// A new task on each click, because an AsyncTask instance can be executed only once.
			ImageLoadTask mImageLoadTask = new ImageLoadTask();
			mImageLoadTask.execute();
		}	
	}
	
    private boolean JudgeNetwork()
    {    
        // Sets the shared no_network flag either way and returns true only for an active network
        // that is both available and connected.
        ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
        
        NetworkInfo netinfo = con.getActiveNetworkInfo();
        if(netinfo != null && netinfo.isAvailable() && netinfo.isConnected())  
        	MyDefinition_2.StateJudge.no_network = false;
        else  	 
        {  
        	MyDefinition_2.StateJudge.no_network = true;
        	return false;
        }
        
    	return true;  
	}
	private void xmlparser()
	{	
    	try
		{
			String index_url = "http://wallpaper.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);
			HttpURLConnection conn   = (HttpURLConnection) imageUrl.openConnection();
			// The connection attempt gives up after 6 seconds and throws an IOException, which is
			// caught below.
			conn.setConnectTimeout(6000); 	
			// Only status 200 is parsed; any other status sends PARSER_FINISH with pinfolist left
			// as it was.
			if(conn.getResponseCode()==200)
			{	
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();	
				MySAXParser saxParser=null;
													
				saxParser = new MySAXParser();
				saxParser.parse(input);
				// Replaces the shared list that handler checks on PARSER_FINISH.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, CategoryActivity01.pinfolist.size()+"");

				input.close();  					
			}
			else
				sendMessge(PARSER_FINISH);
		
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
    private void sendMessge(int arg)
    {
    	// obtainMessage takes a message from the pool; only arg1 is set, and the message is
    	// delivered on handler's thread whatever thread sends it.
    	Message message = handler.obtainMessage();     
    	message.arg1 = arg;     
    	handler.sendMessage(message);	
    }
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
    {    
        @Override  
        protected Void doInBackground(Void... params) 
        {     
        	// Parsing runs only when the network is up and info_list is still empty; otherwise the
        	// task goes straight to onPostExecute, whose PARSER_FINISH uses the existing
        	// pinfolist.
        	if(JudgeNetwork())
        	{
        		Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
        		if(CategoryActivity01.info_list.list.size() == 0)
        		{
            		sendMessge(PARSER_START);
            		xmlparser();	
        		}
        	}
        	else
        		sendMessge(NO_NETWORK);	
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
            // Runs on the UI thread but still posts through handler, so all finish handling lives
            // in one switch.
            sendMessge(PARSER_FINISH);
        }  
  
        @Override  
        protected void onPreExecute() 
        {  
            super.onPreExecute(); 		
        }  
    }  
}
