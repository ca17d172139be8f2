/*
 * Shows a grid of thumbnails for the files in one album directory, chosen by the "part" extra,
 * with an ad banner added to the adslayout container. onCreate sets the title and banner, and each
 * onStart lists the directory again and binds a ThumbAdapter01 to the grid. Tapping a cell opens
 * BrowseGallery01 with the tapped position and directory path, then finishes this activity. The
 * back key either finishes directly or, in single-album mode, asks to quit, optionally offering to
 * rate the app. onDestroy clears the shared thumb_list.
 */
package com.sytabex.christmas.ZipWay;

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
import com.sytabex.christmas.R;

import java.io.File;

public class ThumbActivity01 extends Activity{
	
	private String part;
	private String dirpath;
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	
	//Google admob
	private AdView adView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The part value is used both as the subdirectory name in getZipPath and as the title; in
		// multi-album mode a missing extra makes replaceAll throw NullPointerException.
		part = getIntent().getStringExtra("part");
		
		//admob
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());	
		}
		
		this.tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			// Underscores become spaces, e.g. "Snow_Scenes" shows as "Snow Scenes".
			tv_title.setText(part.replaceAll("_", " "));
		}
		
	}
	@Override
	protected void onStart() {
		
		int width = (int)(MyDefinition_2.SCREEN.width);
		 
		// Listing on every onStart picks up files added while the activity was stopped, and sets
		// dirpath before any click can read it.
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new GridView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// The position follows the adapter's reversed order, so position 0 is the last
				// file in the listing.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				
				// Finishing removes this grid from the back stack once the gallery opens.
				ThumbActivity01.this.finish();
			}
			
		});
		
		super.onStart();
	}
	
	private File[] getZipPath(){
		// The path is built by plain concatenation of the save path and zippath, then a separator
		// and part, so zippath's own separators come from MyDefinition_2.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		
		// listFiles returns null when the path is not a readable directory; the empty array gives
		// an empty grid instead of a null the adapter would fail on.
		return files != null ? files : new File[0];
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Runs after super.onDestroy, so the shared thumbnail list is emptied each time this
		// activity is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
/******************************************************************************************
 * 系统退出有关的信息
 */
	public void quitSystem(){
		
		this.getPackageManager();            
		final String packagename = this.getPackageName();
		
		new AlertDialog.Builder(this)
        .setTitle(this.getResources().getString(R.string.txt_cquit_title))
        .setMessage(this.getResources().getString(R.string.txt_crate))
        .setIcon(R.drawable.icon)
        .setPositiveButton(this.getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int whichButton) {
            	 ThumbActivity01.this.finish(); 
              }
          })
          .setNegativeButton(this.getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int whichButton) {    
                   // Opens the store page for this package, then finishes the activity.
                   Intent localIntent = new Intent("android.intent.action.VIEW", 
                      Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
                   ThumbActivity01.this.startActivity(localIntent);
                   ThumbActivity01.this.finish();
               }
           }).show();  
	}
	
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
        .setTitle(this.getResources().getString(R.string.txt_cquit_title))
        .setMessage(this.getResources().getString(R.string.txt_cquit_body))
        .setIcon(R.drawable.icon)
        .setPositiveButton(this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int whichButton) {
            	 ThumbActivity01.this.finish(); 
              }
          })
          .setNegativeButton(this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int whichButton) {}
               }).show();  
	}
	
	/**
	 * Back is always consumed here and never reaches the default handling; other keys follow the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean returnFlag = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnFlag = true;
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		if (returnFlag && keyCode == KeyEvent.KEYCODE_BACK) {
			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				 String strRateYes = this.getResources().getString(R.string.b_crate_on);
				 // A resource flag equal to "y" or "Y" enables the rating prompt on quit.
				 if(strRateYes.toUpperCase().equals("Y")){
					 quitSystem();
				 }else{
					 quitSystemNoRate();
				 }	
			}else{
				finish();
			}
		}

		return returnFlag;
	}

}
