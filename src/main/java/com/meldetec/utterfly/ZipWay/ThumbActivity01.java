/*
 * Shows a portrait grid of thumbnails for the files in one directory, built from ThumbSavePath,
 * zippath and the "part" extra. Each time the screen starts, onStart lists that directory and
 * gives the files to ThumbAdapter01. Tapping a cell opens BrowseGallery01 with the position and
 * directory and closes this screen. A banner ad is added to the layout. In single-album mode, Back
 * asks through a dialog before quitting.
 */
package com.meldetec.utterfly.ZipWay;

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

import com.meldetec.utterfly.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private String part;
	private String dirpath;
	private TextView tv_title;
	private AdView adView;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mythumb);		
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// In multi-album mode part must be non-null, because the title calls replaceAll on it.
		part = this.getIntent().getStringExtra("part");
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null) {
		  RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
		  layout.addView(adView);
		  adView.loadAd(new AdRequest());     
		}

		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		} else {
			// Underscores become spaces, so "Blue_Sky" is shown as "Blue Sky".
			tv_title.setText(part.replaceAll("_"," "));			
		}
	}
	
	@Override
	protected void onStart() {
		
		int width = (int)MyDefinition_2.SCREEN.width;
		// getZipPath also sets dirpath, which the click listener passes on, so it must run before
		// any tap.
		File[] files = getZipPath();
		
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// position is the grid index; the adapter shows files[length-1-position], so the
				// grid runs in reverse listing order.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}
	
	private File[] getZipPath() {
		
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath  + File.separator + part;
		File file = new File(dirpath);
		
		File[] files = file.listFiles();
		// listFiles returns null when the path is not a readable directory; the empty array then
		// gives an empty grid.
		if (files == null)
			files = new File[0];

		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		
		return files;
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list once this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * The positive button just quits. The negative button opens this package's store page through
	 * a VIEW intent and then quits.
	 */
	public void quitSystem(){
		 getPackageManager();
		 String packagename = this.getPackageName();
		 
		 new AlertDialog.Builder(this)
		 	.setTitle(this.getResources().getString(R.string.txt_cquit_title))
		    .setMessage(this.getResources().getString(R.string.txt_crate))  
		    .setIcon(R.drawable.icon)  
		    .setPositiveButton(this.getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {  
		      finish();
		     }
		    })  
		    .setNegativeButton(this.getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {  
		  	  	Intent localIntent = new Intent("android.intent.action.VIEW", 
		  	  					Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
		  	  	startActivity(localIntent);
		  	    finish();
		     }
		    })  
		    .show(); 
	
	}
	
	/**
	 * Asks before quitting; the negative button leaves the screen open.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
			.setTitle(this.getResources().getString(R.string.txt_cquit_title))  
		    .setMessage(this.getResources().getString(R.string.txt_cquit_body))  
		    .setIcon(R.drawable.icon)  
		    .setPositiveButton(this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {  
		      finish();
		     }
		    })  
		    .setNegativeButton(this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {  
		     public void onClick(DialogInterface dialog, int whichButton) {  
		     }  
		    })  
		    .show();  
	}
	
	/**
	 * Back is consumed by returning true, so the default finish does not run. In single-album mode
	 * a dialog decides, using the rating variant when the b_crate_on string equals "Y" in any
	 * case. Otherwise the screen finishes at once. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(keyCode == KeyEvent.KEYCODE_BACK) {

				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					
					String strRateYes = this.getResources().getString(R.string.b_crate_on);
						
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					} else {
						quitSystemNoRate();				
					}
				} else {
					finish();
				}
			  
			} else {
				retVal = super.onKeyDown(keyCode, event);
			}
 			
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}
}
