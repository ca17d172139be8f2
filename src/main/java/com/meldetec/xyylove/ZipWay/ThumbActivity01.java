/*
 * Shows the image files of one album folder, chosen by the "part" intent extra, as a grid of
 * thumbnails produced by ThumbAdapter01, with an ad banner in its layout. onStart lists the folder
 * and stores its path in dirpath; tapping a cell passes that path and the cell position to
 * BrowseGallery01 and finishes this screen. The back key finishes directly, or in single-album
 * mode asks for confirmation first, with a store-rating prompt when a string resource enables it.
 */
package com.meldetec.xyylove.ZipWay;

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

import com.meldetec.xyylove.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	private TextView tv_title;
	private String part;
	private String dirpath;
	private String TAG = "ThumbActivity01";
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		
	setContentView(R.layout.mythumb);
	
	// The screen is locked to portrait.
	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
	part = getIntent().getStringExtra("part");	
	
	adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
	if(adView != null){
          RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
          layout.addView(adView);
          adView.loadAd(new AdRequest());
	}	
	
	tv_title = (TextView)findViewById(R.id.txt_grid_title);
	// In single-album mode the title is the app name; otherwise it is the folder name with
	// underscores shown as spaces, so "Blue_Sky" becomes "Blue Sky".
	if(MyDefinition_2.ThumbImages.bSingleAlbum){
		tv_title.setText(getResources().getString(R.string.app_name));
	}
	else{
		tv_title.setText(part.replaceAll("_", " "));		
	}	
	
	}
	
	/**
	 * The grid is rebuilt on every start, so files added while the screen was in the background
	 * appear when it returns. getZipPath also sets dirpath, which the click listener reads.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 gridadapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(gridadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);				
				// The adapter lists files last first, so position 0 is the last entry that
				// listFiles returned.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	/**
	 * Builds the path as ThumbSavePath + zippath + separator + part. A missing or unreadable
	 * folder makes listFiles return null, which becomes an empty array so the adapter shows no
	 * cells.
	 */
	private File[] getZipPath() {
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
        File file = new File(dirpath);
        File[] files = file.listFiles();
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
		// Clears the shared thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * The positive button just finishes; the negative one opens the store details page for this
	 * package and then finishes.
	 */
	public void quitSystem()
	{
		this.getPackageManager();
		final String packagename = this.getPackageName();
		
		AlertDialog dialog = new AlertDialog.Builder(this)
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
				Intent localIntent=new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				startActivity(localIntent);
				finish();
			}
		})
		.show();
	}
	
	/**
	 * Yes finishes the activity; no closes the dialog and leaves the screen open.
	 */
	public void quitSystemNoRate()
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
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
	
	/**
	 * Back is always consumed here: in single-album mode it shows the rating dialog when the
	 * b_crate_on string is "Y" in any case, else the plain quit dialog; outside that mode it
	 * finishes. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    	if(MyDefinition_2.ThumbImages.bSingleAlbum){
    	    		String strRateYes = getResources().getString(R.string.b_crate_on);
    	    		if(strRateYes.toUpperCase().equals("Y")){
    					quitSystem();
    				}
    				else{
    					quitSystemNoRate();
    				}
    	    	}
    	    	else{
    	    		this.finish();
    	    	}    	    	
    	    	return true;
    	    }
        }		
		return super.onKeyDown(keyCode, event);
	}
}
