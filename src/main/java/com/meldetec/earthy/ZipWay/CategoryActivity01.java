/*
 * Shows a grid of album covers, which are the .JPG files lying directly in the folder passed in
 * the "part" extra, and opens the matching album folder in BrowseGallery01 when a cover is tapped.
 * onCreate wires the buttons, progress views and ad banner, creates the working folders and
 * empties the temp folder. onStart rebuilds the grid through getZipPath, which also fills
 * fFileList, the array startBrowse indexes into. The more button runs ImageLoadTask: on a worker
 * thread it checks connectivity, downloads and SAX-parses an index XML into the static pinfolist,
 * and reports through handler messages keyed by arg1. PARSER_FINISH then hands the list to
 * LVCategoryActivity.
 */
package com.meldetec.earthy.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.meldetec.earthy.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity {
	private Button save_btn=null;
	private Button more_btn=null;
	private String TAG="CategoryActivity01";
	/**
	 * Folder scanned for cover images; it stays "" until onCreate reads the intent, and getZipPath
	 * also maps null to "".
	 */
	private String strZipPath="";
 	private TextView tv_title;
 	/**
 	 * Cover files in grid order; getZipPath returns this same array to the adapter, so a grid
 	 * position is also an index here.
 	 */
 	private File[] fFileList=null;
 	private GridView gridview=null;
 	/**
 	 * Tells the first onResume, which follows onCreate, apart from later ones that follow a return
 	 * from another activity.
 	 */
 	private boolean bResume=false;
	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.mycategory);
		
 		Intent intent = getIntent();
 		strZipPath=intent.getStringExtra("part");
 		System.out.println(strZipPath);
 		
 		Log.v(TAG," strZipPath = "+strZipPath);
 		
 		// The banner goes into the layad container when the layout has one; the ad is requested
 		// either way.
 		adView = new AdView(this,  MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
 		if(adView!=null){
 			
 		RelativeLayout rl = (RelativeLayout) findViewById(R.id.layad);
 		
 		if (rl != null)
 		{
 			rl.addView(adView);
 		}
 		else
 		{
 			Log.v(TAG, "layout is null");
 		}
 		adView.loadAd(new AdRequest());
 		}
 			

		
 		tv_title=(TextView)this.findViewById(R.id.txt_grid_title);
 		tv_title.setText(this.getResources().getString(R.string.app_name));
 		
 		save_btn = (Button) this.findViewById(R.id.save_btn);
 		more_btn = (Button) this.findViewById(R.id.more_btn);
 		
 		progressBar=(ProgressBar)this.findViewById(R.id.img_progressbar);
 		txtProgress=(TextView)this.findViewById(R.id.txt_progress);
 		
 		// Progress views stay hidden until a PARSER_START message arrives.
 		dismissProgress();
 		
 		save_btn.setOnClickListener(new SaveButtonListener());
 		more_btn.setOnClickListener(new MoreButtonListener());
 		
		// Both calls need setContentView to have run first; CreateFolder also clears the temp
		// folder on every creation.
		init();	
		CreateFolder();
		
		// In single-album mode the first album opens at once; onStart hides the grid, and the
		// second onResume shows it again when the user comes back.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			startBrowse(0);

 		Log.v(TAG,"onCreate() called ! ");
 	}
 	
	private void dismissProgress(){
		progressBar.setVisibility(View.GONE);
    	txtProgress.setVisibility(View.GONE);
	}
	
	private void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
    	txtProgress.setVisibility(View.VISIBLE);
    	txtProgress.setText("0%");
	}
	
 	/**
 	 * Lists the saved-thumbnail folder, creating it when missing; the save button only checks
 	 * whether anything is in it, and listFiles can still yield null.
 	 */
 	private File[] getPath() {
 		File[] files = null;
 		dirpath = "/sdcard/jjwallpapers/images/sm/";
 		
 		File file = new File(dirpath);
 		if (!file.exists()) {
 			file.mkdirs();
 		}
 		
 		files = file.listFiles();
 		Log.v(TAG,"getZipPath dirpath = "+dirpath);
 		
 		return files;
 		
 	}
 	
 	@Override
 	protected void onStart() {
 		Log.v(TAG,"onStart() called ! ");
 		// The adapter derives each cell height from this width as width*320/240.
 		int width = (int) MyDefinition_2.SCREEN.width;
 		
 		// Rescans on every start, so covers added while the activity was stopped appear, and
 		// fFileList is replaced with the new array.
 		File[] files = getZipPath();
 		CategoryAdapter01 myAdapter = new CategoryAdapter01(CategoryActivity01.this, files, width);
 				
 		gridview = (GridView) findViewById(R.id.gridview);
 		if(MyDefinition_2.ThumbImages.bSingleAlbum){
 			gridview.setNumColumns(1);
 			gridview.setVisibility(View.INVISIBLE);
 		}
 		gridview.setAdapter(myAdapter);
 		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			
 			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
 				
 				// The grid position is passed unchanged, which works because the adapter and
 				// startBrowse share one array.
 				startBrowse(position);		
 				
 			}
 		});
 		
 		super.onStart();
 	}
 	
 	private String dirpath;
 	
 	private void startBrowse(int iPos){
 		
 		Log.i(TAG,"iPos="+iPos);
 		// The lookup happens when onCreate calls startBrowse in single-album mode before onStart
 		// has built the list.
 		if(fFileList == null){
 			getZipPath();
 		}else{
 			Log.i(TAG,"startBrowse.fileList=null");
 		}
 		if(fFileList != null){
 			Log.i(TAG,"file.size="+fFileList.length);
 		}else{
 			Log.i(TAG,"fileList=null");
 		}

 		// the album folder has the same path as its cover image, minus the extension
 		if(fFileList == null || iPos >= fFileList.length){
 			// An empty folder or a stale position opens nothing.
 			return;
 		}
 		// Example: a cover at /a/Blue_Sky.jpg opens the folder /a/Blue_Sky; a name with no dot is
 		// used as it is.
 		String strFoldPath = fFileList[iPos].getAbsolutePath();
 		int iLast=strFoldPath.lastIndexOf(".");
 		if(iLast>-1){
 			strFoldPath=strFoldPath.substring(0, iLast);			

 		}
 		
 		Intent intent = new Intent(CategoryActivity01.this,BrowseGallery01.class);
		// The gallery always starts at its first picture.
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		CategoryActivity01.this.startActivity(intent);
 	}
 	
 	// collects the .JPG cover images found directly in strZipPath
 	private File[] getZipPath(){

 		// Two passes are made, the first counting and the second filling, so the array is exactly
 		// as long as the number of matches.
 		int file_length=0;
 		File file = new File(strZipPath == null ? "" : strZipPath);
 		File[] files=file.listFiles();
 		if(files == null){
 			// A missing folder, or a path that is not a directory, makes listFiles return null; an
 			// empty array then gives an empty grid.
 			files = new File[0];
 		}
 		for (int i = 0; i < files.length; i++) {
 			File f=files[i];
 			if(f.isFile()){
 				// The match ignores case, so "a.jpg" and "b.JPG" both count, while ".jpeg" does
 				// not; album folders fail isFile and are skipped.
 				if(f.getName().toUpperCase().endsWith(".JPG")){
 					file_length++;
 				}
 			}
 		}
 		
 		Log.v(TAG," iFileCount = "+file_length);
 		fFileList = new File[file_length];
 		
 		int iCount=0;
 		for (int i = 0; i < files.length; i++) {
 			
 			File f=files[i];
 			
 			if(f.isFile()){
 				
 				if(f.getName().toUpperCase().endsWith(".JPG")){
 					fFileList[iCount]=f;
 					iCount++;
 				}
 			}
 		
 		}

 		return fFileList;

 	}
 	
 	@Override
 	protected void onDestroy() {
 		if (adView != null) {
 			adView.destroy();
 		}
 		super.onDestroy();
 		// The shared thumbnail list is emptied when this activity goes away.
 		MyDefinition_2.ThumbImages.thumb_list.clear();
 	}


	
 	/**
 	 * The positive button ends the whole process. The negative one opens the app's store page
 	 * through an ACTION_VIEW intent built from the package name, then finishes this activity.
 	 */
 	public void quitSystem(){
 	    getPackageManager();
     	final String packagename=getPackageName();
 		new AlertDialog.Builder(this)
         .setTitle(this.getResources().getString(R.string.txt_cquit_title))
         .setMessage(this.getResources().getString(R.string.txt_crate))
         .setIcon(R.drawable.icon)
         .setPositiveButton(this.getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {
				 android.os.Process.killProcess(android.os.Process.myPid());
			 }
        })
        .setNegativeButton(this.getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {
			        Intent localIntent = new Intent(
			        	      "android.intent.action.VIEW",
			        	      Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
			    	    	  startActivity(localIntent);
			    finish();
			}
        })
        .show();
 	}
	
 	/**
 	 * "Yes" kills the process; "no" only closes the dialog.
 	 */
 	public void quitSystemNoRate(){
 					new AlertDialog.Builder(this).setTitle(
 										getResources().getString(
 												R.string.txt_cquit_title))
 							.setMessage(
 									getResources().getString(
 											R.string.txt_cquit_body))
 							.setIcon(R.drawable.icon)

 							.setPositiveButton(
 									getResources()
 											.getString(R.string.txt_yes),
 									new DialogInterface.OnClickListener() {
 										public void onClick(
 												DialogInterface dialog,
 												int whichButton) {
 											android.os.Process.killProcess(android.os.Process.myPid());
 											
 										}
 									})
 							.setNegativeButton(
 									getResources().getString(R.string.txt_no),
 									new DialogInterface.OnClickListener() {
 										public void onClick(
 												DialogInterface dialog,
 												int whichButton) {
 											
 										}
 									}).show();
 	}
	
	
 	/**
 	 * Back is consumed and returns true, so the activity is never finished by the default back
 	 * handling; every other key goes to the superclass.
 	 */
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		boolean bRet = false;
 	
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			if (keyCode == KeyEvent.KEYCODE_BACK){
 				
 				// A resource value of "Y", in either case, selects the dialog that offers rating.
 				String strRateYes=this.getResources().getString(R.string.b_crate_on);
 				if(strRateYes.toUpperCase().equals("Y")){
 					quitSystem();
 				}else{
 					quitSystemNoRate();
 				}
 				
 				bRet = true;
 			}else{
 				bRet = super.onKeyDown(keyCode, event);
 			}
 		}else{
 			bRet = super.onKeyDown(keyCode, event);
 		}
 		return bRet;
 	}
	
 	/**
 	 * Creates the four working folders when absent. It then deletes each entry of temp;
 	 * File.delete does not recurse, so only plain files and empty folders are removed.
 	 */
 	private void CreateFolder() {
 		File smFilepath = new File("/sdcard/jjwallpapers/images/sm/");
 		File lgFilepath = new File("/sdcard/jjwallpapers/images/");
 		File ChangeFilepath = new File("/sdcard/jjwallpapers/images/change/");
 		File TempFilepath = new File("/sdcard/jjwallpapers/temp/");
 		if (!smFilepath.exists())
 			smFilepath.mkdirs();
 		if (!lgFilepath.exists())
 			lgFilepath.mkdirs();
 		if (!ChangeFilepath.exists())
 			ChangeFilepath.mkdirs();
 		if (!TempFilepath.exists())
 			TempFilepath.mkdirs();
 		
 		// empty the temp folder
 		File tp_file = new File("/sdcard/jjwallpapers/temp/");
 		File[] files = tp_file.listFiles();
 		if (tp_file.exists()) {
 			for (int i = 0; i < files.length; i++) {
 				files[i].delete();
 			}
 		}
 	}
	
 	/**
 	 * Also records the result in the shared no_network flag; there is no usable network when there
 	 * is no active network, or it is unavailable, or it is not connected.
 	 */
 	private boolean JudgeNetwork()
 	{
 		boolean bRet = true;
 		ConnectivityManager connectivitymanager = (ConnectivityManager) this
 				.getSystemService(CONNECTIVITY_SERVICE);
 		NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
 		if (networkinfo == null || !networkinfo.isAvailable()
 				|| !networkinfo.isConnected()) {
 			MyDefinition_2.StateJudge.no_network = true;
 			bRet = false;
 		} else {
 			MyDefinition_2.StateJudge.no_network = false;
 		}

 		return bRet;
 	}
 	
 	/**
 	 * These codes travel in Message.arg1, not in what, and the handler switches on them.
 	 */
 	public static final int NO_NETWORK=2;
 	public static final int PARSER_START=3;
 	public static final int PARSER_FINISH=4;
 	
 	/**
 	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
 	 * thread, so the toasts and views below run on the UI thread.
 	 */
 	Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				int msg_arg=msg.arg1;
				
				switch(msg_arg){
				case NO_NETWORK:
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					break;

				case PARSER_START:
					showProgress();
					break;
					
				case PARSER_FINISH:
					dismissProgress();
					
					// An empty list, whether from a failed download or no parse at all, shows the
					// no-network toast instead of opening the list screen.
					if(pinfolist.size()>0){
						Intent intent = new Intent().setClass(CategoryActivity01.this, 
								LVCategoryActivity.class);
						// The parsed list is stored in the static info_list; its non-empty list
						// makes later presses skip the download.
						info_list.setList(pinfolist);
						intent.putExtra("info_list", info_list);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else{
						Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
			}
		};
		
		/**
		 * Lets the worker thread drive UI changes by posting to handler rather than touching views
		 * itself.
		 */
		private void sendMessge(int arg){
			Message msg=handler.obtainMessage();
			msg.arg1=arg;
			handler.sendMessage(msg);
		}
		
	
	/**
	 * Static, so parsed data outlives this activity instance and is shared with any other.
	 */
	public static List<PictureInfo> pinfolist=new ArrayList<PictureInfo>();
	public static PictureInfoList info_list=new PictureInfoList();
	private ProgressBar progressBar;
	private ProgressBar progressbar;
	private TextView txtProgress;
	  private AdView adView;
	  
	private void init(){
		progressbar=(ProgressBar)this.findViewById(R.id.progress_bar);
	}
	
	/**
	 * The connection waits at most 6 s to connect, and only a 200 response is parsed. Other
	 * statuses and parse or IO errors post PARSER_FINISH and leave pinfolist as it was.
	 */
	private void xmlparser(){
	    try {
	    	
	    	
	    	String index_url="http://www.wallpaper-index.example/wallpaperhznew/index1.xml";
	       Log.v(TAG, "index_url = "+index_url);
	        URL url = new URL(index_url);
	        HttpURLConnection  conn=(HttpURLConnection) url.openConnection();
	        conn.setConnectTimeout(6 * 1000);
	        if(conn.getResponseCode()==200){
	        	System.out.println(conn.getContentLength());
	        	InputStream inputstream=conn.getInputStream();
	        	MySAXParser parser=new MySAXParser();
	        	parser.parse(inputstream);
	        	pinfolist=parser.getResult();
	        	Log.v(TAG, ""+pinfolist.size());
	        	inputstream.close();
	        }else{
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
	
	@Override
	protected void onResume() {
		// The first call only sets the flag; later calls unhide the grid in single-album mode.
		if(!bResume){
			bResume=true;
		}else{
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
				gridview.setVisibility(View.VISIBLE);	
		}
		super.onResume();
	}
	
	 /**
	  * doInBackground runs off the UI thread and reaches the screen only through sendMessge.
	  */
	 public class ImageLoadTask extends AsyncTask<Void,Void,Void>{
			
			@Override
			protected Void doInBackground(Void... params) {
		
		    	if(JudgeNetwork()){
		    		Log.v(TAG, "info_list.list.size() = "+info_list.list.size());
					// The download happens only while no list has been kept yet; otherwise the
					// kept pinfolist is reused.
					if(info_list.list.size()==0){
						sendMessge(PARSER_START);
						xmlparser();
					}
					
		    	}else{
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
				// Runs after every background run, so the no-network path and the skipped-download
				// path also reach the PARSER_FINISH branch.
				sendMessge(PARSER_FINISH);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		}

		private class SaveButtonListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				
				// The thumbnail screen opens only when the saved folder has at least one entry; a
				// null listing counts as empty.
				File[] flist=getPath();
				
				if(flist != null && flist.length>0){
					Intent intent1 = new Intent().setClass(CategoryActivity01.this, 
							ThumbActivity.class);
					startActivity(intent1);
				}else{
					Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
				}
				
			}
			
		}
		
		private class MoreButtonListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				
				// An AsyncTask can execute only once, so each click builds a new task.
				ImageLoadTask task=new ImageLoadTask();
		    	task.execute();
		    	
			}
			
		}

}
