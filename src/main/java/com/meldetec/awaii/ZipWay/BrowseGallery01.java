/*
 * Browses the files of the folder named by the "dirpath" extra in a custom gallery, with
 * previous/next buttons, and opens the selected file in SeeActivity01 on tap. It can also set the
 * selected file as wallpaper, open ThumbActivity when the saved folder has entries, and download a
 * remote category index. The shared state is the files array, the gallery position getposition,
 * and the file index myposition = files.length-1-getposition, which onItemSelected keeps in step.
 * The wallpaper thread and ImageLoadTask report back through sendMessge, which posts arg1 codes to
 * the UI-thread handler. The handler then shows toasts, toggles the progress views or starts
 * LVCategoryActivity.
 */
package com.meldetec.awaii.ZipWay;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MySAXParser.MySAXParser;
import com.MyGallery.MyGallery;
import com.meldetec.awaii.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BrowseGallery01 extends Activity 
{ 
private MyGallery myGallery = null; 
private MyAdapter01 adapter = null;
private File[] files = null;
private Button save_btn = null;
private Button set_btn = null;
private Button more_btn = null;
private Button pre_btn = null;
private Button next_btn = null;
/**
 * Pre and Next change getposition and call setSelection; myposition is only updated in
 * onItemSelected, which the click and wallpaper code read.
 */
private int myposition = 0;
private int getposition = 0;
/**
 * arg1 codes understood by handler; SET_WALL, NO_NETWORK and NO_SAVED each show a toast.
 */
public static final int SET_WALL = 1;
private String TAG = "BrowseGallery01";
private ProgressDialog setProcDialog = null;
/**
 * Size of the last wallpaper set, written on the worker thread before SET_WALL is posted and read
 * by the handler for its toast.
 */
private int iWallWidth = 0;
private int iWallHeight = 0;

private AdView adView;
public static final int NO_NETWORK = 2;
public static final int NO_SAVED = 3;
public static final int PARSER_START = 4;
public static final int PARSER_FINISH = 5;
private ProgressBar progressBar;
private TextView txtProgress;
@Override 
public void onCreate(Bundle savedInstanceState ) 
{ 
	super.onCreate(savedInstanceState); 
	
    setContentView(R.layout.mybrower); 
    Intent intent=getIntent();
	int position = intent.getIntExtra("position", 0);
	String dirpath = intent.getStringExtra("dirpath");
	init();
	files = getZipPath(dirpath);
	adapter = new MyAdapter01(this,files);
	
	myGallery =(MyGallery) findViewById(R.id.gallery); 
	myGallery.setFadingEdgeLength(0);
	// Negative spacing makes neighbouring items overlap by 100 px.
	myGallery.setSpacing(-100);
	myGallery.setAdapter(adapter); 
	// The "position" extra is a gallery position, not a file index; it defaults to 0.
	myGallery.setSelection(position);
	
	myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id)
		{
			getposition = position;
			// The gallery shows the files in reverse order
			myposition = files.length-1-position;
			Log.v(TAG,"onItemSelected = "+position);
			// The last gallery position maps to files[0], the end of the browse order, so a toast
			// marks it.
			if(position ==  files.length-1)
			{
				String msg = getResources().getString(R.string.txt_lastimage_reached);
				Toast.makeText(BrowseGallery01.this,
						msg, Toast.LENGTH_LONG).show();  
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			
		}
	});
	
	myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			Intent intent=new Intent().setClass(BrowseGallery01.this, SeeActivity01.class);
			// Uses myposition from the last selection event, not the clicked position argument.
			String filepath = files[myposition].getAbsolutePath();
			intent.putExtra("filepath", filepath);
	    	startActivity(intent);
		}
	});
	
	 adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");
	 if(adView !=null)
	 {
		 RelativeLayout layout = (RelativeLayout)findViewById(R.id.adlayout);
		 layout.addView(adView);
		 adView.loadAd(new AdRequest());
	 }
} 
@Override
protected void onDestroy()
{
	if (adView != null)
		adView.destroy();
	super.onDestroy();
}
private File[] getZipPath(String dirpath)
{
	System.out.println(dirpath);
	File file = new File(dirpath);
	File[] files= file.listFiles(); 
	// listFiles returns null for a non-directory or on an I/O error; an empty array keeps
	// files.length readable and gives an empty gallery.
	return files != null ? files : new File[0];
}
private void init()
{
	save_btn = (Button) findViewById(R.id.save_btn);
	set_btn = (Button) findViewById(R.id.set_btn);
	more_btn = (Button) findViewById(R.id.more_btn);
	pre_btn = (Button) findViewById(R.id.mybrower_previous);
	next_btn = (Button) findViewById(R.id.mybrower_next);
	// Only save, set and more are resized, each to half the screen width; pre and next keep their
	// layout width.
	int width = (int) (MyDefinition_2.SCREEN.width/2.0);
	save_btn.setWidth(width);
	set_btn.setWidth(width);
	more_btn.setWidth(width);
	
	save_btn.setOnClickListener(new SaveButtonListener());
	set_btn.setOnClickListener(new SetButtonListener());
	more_btn.setOnClickListener(new MoreButtonListener());
	pre_btn.setOnClickListener(new PreButtonListener());
	next_btn.setOnClickListener(new NextButtonListener());
	
	progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
	txtProgress = (TextView) findViewById(R.id.txt_progress);
	
	// The progress views start hidden, and only PARSER_START shows them.
	dismissProgress();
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
private class SaveButtonListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		File[] flist = getPath();
		// ThumbActivity opens only when the saved folder lists at least one entry; a null or empty
		// listing posts NO_SAVED instead.
		if(flist != null && flist.length>0)
		{
			Intent intent=new Intent().setClass(BrowseGallery01.this, ThumbActivity.class);
	    	startActivity(intent);
		}
		else
		{
			Message message = handler.obtainMessage();
			message.arg1 = NO_SAVED;
			handler.sendMessage(message);
		}
		
	}
}
private class SetButtonListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		// An empty folder has no picture to set.
		if(files.length == 0)
			return;
		new AlertDialog.Builder(BrowseGallery01.this)
		.setTitle(getResources().getString(R.string.notice))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(getResources().getString(R.string.setwpmsg))
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				setWallpaperFun();
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
}
private class MoreButtonListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		new ImageLoadTask().execute();
	}
}
public void setWallpaperFun()
{
	// The indeterminate dialog is dismissed from the worker thread once initialize returns,
	// including after its early return for an undecodable file.
	setProcDialog = ProgressDialog.show(BrowseGallery01.this,getResources().getString(R.string.txt_setWall_title), getResources().getString(R.string.txt_setWall_body), true);
	new Thread(new Runnable() 
	{
		@Override
		public void run() 
		{
			initialize();
			setProcDialog.dismiss();
		}
	}).start();
}
private void initialize()
{
	// Same formula as elsewhere: 360 × 640 at density 2.0 gives 1440 × 1280.
	int wallpaperSetWidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);
	int wallpaperSetHeight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
	 
	// myposition converts the gallery selection into an index into files.
	File file = files[myposition];
	try 
	{
		FileInputStream fin = new FileInputStream(file);
		Bitmap bitmap = BitmapFactory.decodeStream(fin);
		// A file that does not decode returns silently without posting SET_WALL, so no toast
		// appears.
		if(bitmap == null)
		{
			fin.close();
			return;
		}
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, wallpaperSetWidth, wallpaperSetHeight, true);
		setWallpaper(mbitmap);
		// The size is stored before SET_WALL is posted, so the handler's toast reads these values.
		iWallWidth = wallpaperSetWidth;
		iWallHeight = wallpaperSetHeight;
		sendMessge(SET_WALL);
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		if(mbitmap != null&&!mbitmap.isRecycled())
			mbitmap.recycle();
		
		fin.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}catch (IOException e) 
	{
		e.printStackTrace();
	}
}
private class PreButtonListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		// Stops at gallery position 0 with a toast; otherwise it moves the selection back by one.
		if(getposition != 0)
			myGallery.setSelection(--getposition);
		else
			Toast.makeText(BrowseGallery01.this,
					R.string.txt_firstimage_reached, Toast.LENGTH_LONG).show();
		
	}
}
private class NextButtonListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		// Stops at the last gallery position with a toast.
		if(getposition != files.length-1)
			myGallery.setSelection(++getposition);
		else
			Toast.makeText(BrowseGallery01.this,
					R.string.txt_lastimage_reached, Toast.LENGTH_LONG).show();
		
	}
}
private File[] getPath()
{
	// Creates the saved folder when it is absent; listFiles can still return null, which
	// SaveButtonListener checks.
	File file = new File(MyDefinition_2.SM_Dir);
	if(file.exists()==false)
	{
		file.mkdirs();
	}
	File[] files= file.listFiles(); 
	Log.v(TAG, "getZipPath dirpath = "+MyDefinition_2.SM_Dir);
	return files;
}
@Override 
public boolean onKeyDown(int keyCode, KeyEvent event) 
{
	if (keyCode == KeyEvent.KEYCODE_BACK) 
	{ 
		// Back finishes the activity directly and consumes the key.
		finish();
		return true; 
	} 
	else
	{
			return super.onKeyDown(keyCode, event);
	}
} 
private boolean JudgeNetwork()
{
	// Besides the return value, it stores the result in MyDefinition_2.StateJudge.no_network,
	// which is true when there is no available, connected active network.
	boolean isnet = true;
	ConnectivityManager mConnectivity;
	mConnectivity = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();      
	if(mNetworkInfo!=null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected())      
	{
		MyDefinition_2.StateJudge.no_network = false;
	}
	else
	{
		MyDefinition_2.StateJudge.no_network = true;
		isnet = false;
	}
	return isnet;
}
Handler handler = new Handler()
{
	@Override
	public void handleMessage(Message msg) 
	{
		// The handler is created during construction on the UI thread, so handleMessage runs there
		// and can touch views for the background thread and task.
		super.handleMessage(msg);
		switch (msg.arg1) 
		{
		case SET_WALL:
		{
			 String msg2 = getResources().getString(R.string.txt_set_success)+"\n"+iWallWidth +" * "+iWallHeight;
			 Toast.makeText(BrowseGallery01.this,msg2,Toast.LENGTH_LONG).show();
			 break;
		}
		case NO_NETWORK:
			Toast.makeText(BrowseGallery01.this,
					R.string.no_network, Toast.LENGTH_SHORT).show();
			break;
		case NO_SAVED:
			Toast.makeText(BrowseGallery01.this,
					R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
			break;
		case PARSER_START:
			showProgress();
			break;
		case PARSER_FINISH:
			dismissProgress();
			// Opens LVCategoryActivity only when pinfolist has entries, copying it into info_list
			// and passing that as the extra; an empty list gives the no_network toast.
			if(CategoryActivity01.pinfolist.size()>0)
			{
				Intent intent = new Intent().setClass(BrowseGallery01.this,LVCategoryActivity.class);
				CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
				intent.putExtra("info_list",CategoryActivity01.info_list);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
			}
			else
			{
				Toast.makeText(BrowseGallery01.this,
						R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
};
private void sendMessge(int command)
{
	// The Message comes from the pool and carries the command only in arg1.
	Message message = handler.obtainMessage();
	message.arg1 = command;
	handler.sendMessage(message);
}
public class ImageLoadTask extends AsyncTask<Void, Void, Void>
{
	@Override
	protected Void doInBackground(Void... params)
	{
		  // Runs off the UI thread. The index is fetched only when the network is up and
		  // info_list.list is empty; otherwise onPostExecute's PARSER_FINISH acts on whatever
		  // pinfolist already holds.
		  if(JudgeNetwork())
		  {
			  Log.v(TAG, "info_list.list.size() = "+CategoryActivity01.info_list.list.size());
			  if(CategoryActivity01.info_list.list.size()==0)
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
		// Goes through the handler even though this runs on the UI thread, so PARSER_FINISH is
		// handled after the PARSER_START already queued.
		sendMessge(PARSER_FINISH);
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
// Downloads the index XML and stores the parsed category list
private void xmlparser()
{
		try
		{
			String index_url = "http://wallpapers.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = "+index_url);
			URL imageUrl = new URL(index_url);
	
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// Six-second connect timeout; getResponseCode sends the request.
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();  
				
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(input);
				
				// Replaces the static pinfolist that the handler reads on PARSER_FINISH.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, ""+CategoryActivity01.pinfolist.size());
				input.close();
			}
			else
			{
				sendMessge(PARSER_FINISH);
			}
			
			conn.disconnect();
		} catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			// Parse and I/O errors are printed and reported as PARSER_FINISH; pinfolist keeps its
			// previous value.
			sendMessge(PARSER_FINISH);
		} catch (SAXException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);
		}
	  
}  
@Override
public void onBackPressed()
{
	super.onBackPressed();
}
}
