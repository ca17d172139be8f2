/*
 * Shows the image files of one album folder as a thumbnail grid under a title and an ad banner,
 * and hands a tapped cell on to BrowseGallery01. The folder path is rebuilt in onStart from
 * MyDefinition_2.ThumbImages paths plus the "part" extra read in onCreate, and kept in dirpath for
 * the click handler. The back key either finishes the screen or, in single-album mode, asks before
 * quitting, with a rate button when the b_crate_on string is "Y".
 */
package com.meldetec.fxdanboard.ZipWay;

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

import com.meldetec.fxdanboard.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

/**
 * 缩略图网格界面
 */
public class ThumbActivity01 extends Activity {
	private AdView adView;
	private TextView tv_title;
	
	private String dirpath;//缩略图图片所在文件夹路径
	private String part;//缩略图图片所在子文件夹名称，或专辑名称
	private String TAG = "ThumbActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mythumb);	
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part = getIntent().getStringExtra("part");
		
    	adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
    	
    	if (adView != null) {
    	    RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
    	    layout.addView(adView);
    	    adView.loadAd(new AdRequest());
    	}
    	
    	tv_title = (TextView)findViewById(R.id.txt_grid_title);
    	// In single-album mode the app name is the title; otherwise the folder name with
    	// underscores as spaces, e.g. "Blue_Sky" becomes "Blue Sky".
    	if(MyDefinition_2.ThumbImages.bSingleAlbum)
    		tv_title.setText(getResources().getString(R.string.app_name));
    	else
    		tv_title.setText(part.replaceAll("_", " "));
	}
	
	/**
	 * The adapter is rebuilt each time the screen becomes visible, so the grid lists the folder's
	 * current contents.
	 */
	protected void onStart() {
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 ta = new ThumbAdapter01(this, files, width);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);  
		
        gridview.setAdapter(ta);      
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> parent,  
                    View v, int position, long id) {  
            	Intent intent= new Intent(ThumbActivity01.this, BrowseGallery01.class);    
            	// The grid position is passed as is; the adapter shows files in reverse, so
            	// position 0 is the last entry returned by listFiles.
            	intent.putExtra("position", position);  
            	intent.putExtra("dirpath", dirpath);
            	ThumbActivity01.this.startActivity(intent); 
            	// This screen finishes after opening the gallery, so it is not left beneath it.
            	ThumbActivity01.this.finish();
            }  
        });  
		super.onStart();
	}
	
	/**
	 * Builds dirpath from ThumbSavePath, zippath and part, and returns the folder's entries;
	 * listFiles gives null for a missing folder, which the adapter turns into an empty grid.
	 */
	private File[] getZipPath(){
		File[] file1;
		File file = null;
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
			+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		
		file = new File(dirpath);
		file1 = file.listFiles();
	
		Log.v(TAG,"getZipPath dirpath = " + dirpath);

		return file1;
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb_list after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	

	/**
	 * The rate button opens the app's store page, built from the package name, and then finishes;
	 * the other button only finishes.
	 */
	public void quitSystem(){
		getPackageManager();
		final String packagename = getPackageName();

		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
        .setMessage(getResources().getString(R.string.txt_crate))
        .setIcon(R.drawable.icon)
        .setPositiveButton(getResources().getString(R.string.btn_crate_quit), 
        new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		ThumbActivity01.this.finish();
        	}
        }).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		Intent localIntent = 
        			new Intent("android.intent.action.VIEW", Uri.parse( 
        					"http://market.android.com/details?id="+packagename + "&feature=search_result"));
        		
        		ThumbActivity01.this.startActivity(localIntent);
        		ThumbActivity01.this.finish();
        	}
        }).show();
	}
	
	/**
	 * Asks to quit; only the yes button finishes the screen, the no button leaves it open.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), 
				new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				ThumbActivity01.this.finish();
			}
		}).setNegativeButton(getResources().getString(R.string.txt_no), 
		new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		}).show();
	}
	
	/**
	 * Back is always consumed: outside single-album mode it just finishes, so the default back
	 * handling never runs; other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					}
					else				
						quitSystemNoRate();
				}
				else
					ThumbActivity01.this.finish();
				flag = true;
			}
			else
				flag = super.onKeyDown(keyCode, event);
		}
		else 
			flag = super.onKeyDown(keyCode, event);
		
		return flag;
	}

}
