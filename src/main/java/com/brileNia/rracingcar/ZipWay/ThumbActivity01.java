/*
 * Shows the thumbnails of one album folder in a portrait grid, with a banner ad in the ads layout.
 * The album name comes from the "part" extra. onStart lists the folder and hands the files to
 * ThumbAdapter01, and a tap opens BrowseGallery01 at that grid position and closes this screen.
 * The back key either finishes directly or, in single-album mode, asks before quitting and may
 * offer a store rating link.
 */
package com.brileNia.rracingcar.ZipWay;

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
import com.brileNia.rracingcar.R;

import java.io.File;

/**
 *   多张缩略图画廊，at the same time引入AD
 */
public class ThumbActivity01 extends Activity{
	/**
	 * Album folder name from the intent; unless in single-album mode, it also becomes the grid
	 * title, with underscores shown as spaces.
	 */
	private String part;
	/**
	 * Folder listed by getZipPath; it is set in onStart before any tap can read it.
	 */
	private String dirpath;
	private String TAG = "ThumbActivity01";
	private AdView adView;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//竖屏
		Intent intent = getIntent();
		part = intent.getStringExtra("part");
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_ADMOB_PUBLISHER_ID");
        if(adView!=null){
        	RelativeLayout rl = (RelativeLayout) findViewById(R.id.adslayout);
        	rl.addView(adView);
        	adView.loadAd(new AdRequest());
        }
        tv_title = (TextView) findViewById(R.id.txt_grid_title);
        if(MyDefinition_2.ThumbImages.bSingleAlbum){
        	tv_title.setText(getResources().getString(R.string.app_name));
        }else{
        	tv_title.setText(part.replaceAll("_", " "));
        }
	}
	
	@Override
	protected void onStart() {
		// Rebuilt on every start, so files added to the folder since the last visit appear.
		int width = (int) MyDefinition_2.SCREEN.width;		
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// The grid position is passed as is; ThumbAdapter01 shows files in reverse order
				// of the listing, so position 0 is the last listed file.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}
	
	/**
	 * The folder is the shared save path plus zippath, a separator and part; a missing folder, or
	 * one that cannot be listed, yields an empty array, so the grid shows no cells.
	 */
	private File[] getZipPath(){
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + 
				File.separator + part;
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
		// Clears the shared thumbnail list once the grid is gone.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Quit dialog with rating: the positive button closes the screen, and the negative one opens
	 * the store page for this package and then closes.
	 */
	public void quitSystem(){		
		this.getPackageManager();
		final String packagename = this.getPackageName();
		
        new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					ThumbActivity01.this.finish(); 					
				}					
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
					ThumbActivity01.this.startActivity(localIntent);
					ThumbActivity01.this.finish();
				}					
		})
		.show();
	}
	
	public void quitSystemNoRate(){
        new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
					ThumbActivity01.this.finish(); 					
				}					
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				}					
		})
		.show();
	}
	
    /**
     * Back in single-album mode asks before leaving, with the rating choice only when the
     * b_crate_on string equals "y" in any case; in multi-album mode it finishes at once. Other
     * keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag;
		if(keyCode == KeyEvent.KEYCODE_BACK){
            if(keyCode == KeyEvent.KEYCODE_BACK){
            	if(MyDefinition_2.ThumbImages.bSingleAlbum){
            		String strRateYes = getResources().getString(R.string.b_crate_on);
            		if(strRateYes.toUpperCase().equals("Y"))
            			quitSystem();
            		else
                		quitSystemNoRate();
            	}else{
            		this.finish();
            	}
     			flag=true;	
            }else{
    		flag = super.onKeyDown(keyCode, event);
            }
		}else{
            flag = super.onKeyDown(keyCode, event);
		}
		return flag;
    }
}
