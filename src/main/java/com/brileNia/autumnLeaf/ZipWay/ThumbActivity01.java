/*
 * Shows, in portrait, a grid of thumbnails for one album folder named by the "part" intent extra,
 * with an ad banner above it. onStart lists that folder under the shared thumbnail save path and
 * hands the files to ThumbAdapter01. Tapping a cell opens BrowseGallery01 with the tapped position
 * and the folder path, then closes this screen. In single-album mode the back key opens a quit
 * dialog, optionally offering a store rating, instead of simply finishing.
 */
package com.brileNia.autumnLeaf.ZipWay;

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
import com.brileNia.autumnLeaf.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String TAG = "ThumbActivity01";
	private String part;
	private TextView tv_title;
	private String dirpath;
	private AdView adView;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");
		adView=new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");
		if(adView != null){
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		
		// Single-album mode titles the screen with the app name; otherwise the folder name is
		// shown with underscores turned into spaces, so "Autumn_Leaves" becomes "Autumn Leaves".
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(this.getResources().getString(R.string.app_name));
		}
		else{
			tv_title.setText(part.replaceAll("_", " "));
		}
        
	}
	
	/**
	 * The adapter and click listener are rebuilt on every start, so files added to the folder
	 * while the screen was stopped appear when it comes back.
	 */
	protected void onStart() {
		int width = (int)MyDefinition_2.SCREEN.width;

		File[] files = getZipPath();
		
		final ThumbAdapter01 myadapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(myadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// arg2 is the grid position, which ThumbAdapter01 maps to
				// files[length-1-position], so position 0 is the last listed file.
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				finish();
			}
			
		});
		
		super.onStart();
    }
	
	/**
	 * Builds dirpath from the shared save path, the zip path, a separator and part, and keeps it
	 * for the click handler. listFiles returns null for a missing path or one that is not a
	 * directory, and that becomes an empty array, so the grid stays empty.
	 */
	private File[] getZipPath(){
		File file;
		
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = " +dirpath);
		return files != null ? files : new File[0];
	}
	
	protected void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Offers two ways out: the positive button just finishes, while the negative one opens this
	 * package's store page with a VIEW intent and then finishes.
	 */
	public void quitSystem(){
		this.getPackageManager();        
		  
		String packageName=this.getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(this.getResources().getString(R.string.txt_cquit_title)) 
		.setMessage(this.getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(this.getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener () { 
			public void  onClick(DialogInterface  dialog,  int   whichButton) {
				ThumbActivity01.this.finish();
			}
		
		})
		.setNegativeButton(this.getResources().getString(R.string.btn_crate),new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
				Intent localIntent=new Intent("android.intent.action.VIEW",Uri.parse("http://market.android.com/details?id=" + packageName + "&feature=search_result"));
				startActivity(localIntent);
				ThumbActivity01.this.finish();
			}
		}).show();
	}
	
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
		.setTitle(this.getResources().getString(R.string.txt_cquit_title)) 
		.setMessage(this.getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener () { 
			public void  onClick(DialogInterface  dialog,  int   whichButton) {
				ThumbActivity01.this.finish();
			}
	
		})
		.setNegativeButton(this.getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int whichButton){
					}
				}).show();
	}
	
	/**
	 * The back key is always consumed (returns true). In single-album mode, the b_crate_on string,
	 * upper-cased and compared with "Y", picks the rating dialog over the plain quit dialog;
	 * outside that mode the screen just finishes. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean flag = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    		if (keyCode == KeyEvent.KEYCODE_BACK)
            {
        		if(MyDefinition_2.ThumbImages.bSingleAlbum){
        			String strRateYes = this.getResources().getString(R.string.b_crate_on);
        			if(strRateYes.toUpperCase().equals("Y"))
        				quitSystem();
        			else
        				quitSystemNoRate();
        		}
        	    else 
        	    	finish();
            }
    	}
    	else
    		flag = super.onKeyDown(keyCode,event);
		return flag;
    }
}
