/*
 * Lists the files of one folder, named by the "part" extra, as a grid of thumbnails with an ad
 * view, and opens BrowseGallery01 when a cell is tapped. getZipPath builds the folder path during
 * onStart and keeps it in dirpath, which the click listener passes on, so the grid is rebuilt each
 * time the screen starts. In single-album mode the title is the app name and the back key asks
 * before quitting, also offering a store link when the b_crate_on resource is Y; otherwise back
 * simply closes the screen.
 */
package com.meldetec.mborghini.ZipWay;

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

import com.meldetec.mborghini.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	private String part;
	private String dirpath;
	private AdView adView;
	
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView != null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			// When not in single-album mode the "part" extra has to be present; underscores in it
			// become spaces in the title.
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	@Override
	protected void onStart() {
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// Passes the grid position, while ThumbAdapter01 lists the files in reverse array
				// order, so position 0 is the last entry returned by listFiles.
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// This screen finishes on every tap, so leaving the gallery does not return to it.
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}
	
	/**
	 * listFiles returns null for a missing or unreadable directory; that case becomes an empty
	 * array, so the adapter shows an empty grid.
	 */
	private File[] getZipPath(){
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files != null ? files : new File[0];
	}
	
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb_list whenever this screen is destroyed, including after the
		// finish calls on tap and on back.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	public void quitSystem(){
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(ThumbActivity01.this)
		  .setTitle(getResources().getString(R.string.txt_cquit_title))
		  .setMessage(getResources().getString(R.string.txt_crate))
		  .setIcon(R.drawable.icon)
		  .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int whichButton) {
				 ThumbActivity01.this.finish();
			 }
		  }).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {   
			 @Override
			 public void onClick(DialogInterface dialog, int whichButton) {
				 final Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
			     startActivity(localIntent);
				 ThumbActivity01.this.finish();
			 }
		  }).show();
	}
	
	public void quitSystemNoRate(){
		new AlertDialog.Builder(ThumbActivity01.this)
		  .setTitle(getResources().getString(R.string.txt_cquit_title))
		  .setMessage(getResources().getString(R.string.txt_cquit_body))
		  .setIcon(R.drawable.icon)
		  .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int whichButton) {
				 ThumbActivity01.this.finish();
			 }
		  }).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {   
			 @Override
			 public void onClick(DialogInterface dialog, int whichButton) {
			 }
		  }).show();  
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is always consumed here with a true result and never reaches the default
		// handling; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					// The resource value is upper-cased before comparing, so both y and Y turn on
					// the rate-and-quit dialog.
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					}else{
						quitSystemNoRate();
					}
				}else{
					ThumbActivity01.this.finish();
				}
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}
