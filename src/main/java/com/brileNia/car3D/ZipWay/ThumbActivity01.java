/*
 * Displays the image files of one album folder as a thumbnail grid and opens the chosen image in
 * BrowseGallery01. The album name comes from the "part" intent extra. Together with two shared
 * path fields of MyDefinition_2.ThumbImages, it forms the folder path that getZipPath stores in
 * dirpath for the click handler. Single-album mode decides both the title and what Back does: it
 * asks before quitting, optionally offering a rating page, while otherwise Back just closes the
 * screen. An ad banner is added in onCreate and destroyed in onDestroy, which also clears the
 * shared thumbnail list.
 */
package com.brileNia.car3D.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brileNia.car3D.R;

import java.io.File;

public class ThumbActivity01 extends Activity{
	private AdView adView;
	private String part,dirpath;
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.mythumb);
		// The screen is locked to portrait, so the grid width read in onStart is always the
		// portrait width.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = this.getIntent().getStringExtra("part"); 
		
		// The banner uses the shared ad size and is placed in the adslayout container before a
		// request is loaded.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");  
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
 		}
		
		tv_title = (TextView)this.findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
			tv_title.setText(this.getResources().getString(R.string.app_name));
  		}else{
  			// Underscores in the album name become spaces; for example, "Sports_Cars" is shown as
  			// "Sports Cars".
  			tv_title.setText(part.replaceAll("_", " "));
  		}
 	}
	
	/**
	 * Rebuilds the adapter each time the activity becomes visible, so the file list is re-read.
	 * listFiles() returns null for a missing directory; onStart gives the adapter an empty array.
	 */
	@Override 
	protected void onStart(){ 
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		if (files == null) {
			files = new File[0];
		}
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview); 
		gridview.setAdapter(adapter); 
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
				// Sends the grid position and the folder path to the gallery, then finishes this
				// screen.
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class); 
				intent.putExtra("position", position); 
				intent.putExtra("dirpath", dirpath); 
 				startActivity(intent); 
 				ThumbActivity01.this.finish();
 	    	}
		});
		super.onStart();
	}
	
	private File[] getZipPath()
	{
		// This also assigns dirpath as a side effect; the click listener sends that value, so it
		// must run before any click.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File dir = new File(dirpath);
		File[] files = dir.listFiles();
		Log.v(TAG,"getZipPath dirpath = "+dirpath);
		return files;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumb_list is cleared after super.onDestroy(), so it empties whenever this
		// screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
    public void quitSystem(){ 
    	getPackageManager();
		// The package name is captured for the store link that the rate button opens.
		final String packageName = getPackageName() ;
		new AlertDialog.Builder(ThumbActivity01.this) 
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate)) 
		.setIcon(R.drawable.icon) 
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				finish(); 
			} 
		}) 
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				// Opens a VIEW intent for this app's store page, then finishes the screen.
				Intent localIntent = new Intent("android.intent.action.VIEW",Uri
						.parse("http://market.android.com/details?id="+packageName+"&feature=search_result")); 
				startActivity(localIntent); 
				finish(); 
			} 
		}) 
		.show(); 
    }
    
    public void quitSystemNoRate(){ 
		new AlertDialog.Builder(ThumbActivity01.this) 
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body)) 
		.setIcon(R.drawable.icon) 
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {
				finish(); 
			} 
		}) 
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		}) 
		.show(); 
    }
    
    public boolean onKeyDown(int keyCode,KeyEvent event) { 
    	boolean  keyflag = true;
		// Back is always consumed here and returns true; every other key goes to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){ 
  			if(keyCode==KeyEvent.KEYCODE_BACK)
 			{
  				if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
  					String strRateYes = getResources().getString(R.string.b_crate_on);
  					// The b_crate_on resource compared case-insensitively to "Y", so "y" also
  					// chooses the dialog that offers rating.
  					if(strRateYes.toUpperCase().equals("Y")){
  						quitSystem();
  					}else{
  						quitSystemNoRate();
  					}
	  			}else{
	  				finish();
 	  			}
  				keyflag = true;
			}
 		}else{
			keyflag = super.onKeyDown(keyCode, event);
		}
 		return keyflag;
    }
}
