/*
 * Shows a grid of image thumbnails for one album directory. The directory path joins the shared
 * thumb save path, the zip path and the "part" extra. The title is the app name in single-album
 * mode; otherwise it is the part name with underscores shown as spaces. A banner ad is added on
 * create. The grid adapter is rebuilt from a fresh directory listing on every onStart. Tapping a
 * cell opens BrowseGallery01 with the grid position and directory and closes this screen. In
 * single-album mode the back key leads to a quit dialog, and otherwise it just finishes.
 */
package com.sytabex.year.ZipWay;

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
import com.sytabex.year.R;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private String TAG = "ThumbActivity01";
	private AdView adView;
	private TextView tv_title;
	/**
	 * Album subdirectory name from the intent; it is also used as the title.
	 */
	private String part;
	/**
	 * Filled by getZipPath and passed on to BrowseGallery01.
	 */
	private String dirpath;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		// Fixes the screen in portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part = getIntent().getStringExtra("part");
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView!=null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest()); 
		}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_", " "));
	}
	
	@Override
	protected void onStart(){
		int width = (int) MyDefinition_2.SCREEN.width;
		
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);

				ThumbActivity01.this.startActivity(intent);
				// The thumbnail screen is closed once the gallery is launched.
				finish();
			}
		});
		
		super.onStart();
	}
	
	/**
	 * The first two parts are joined with no separator. When listFiles returns null, because the
	 * path is missing or not a directory, an empty array is returned so the adapter shows no
	 * cells.
	 */
	private File[] getZipPath(){
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files != null ? files : new File[0];
	}
	
	/**
	 * Releases the ad view and clears the shared thumb_list.
	 */
	@Override
	protected void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * The quit button just finishes. The rate button opens this package's market details page
	 * through a VIEW intent and then finishes.
	 */
	public void quitSystem(){ 
		getPackageManager();
		final String packagename = getPackageName(); 
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon).setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int whichButton){
				finish();
			}
		}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int whichButton){
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result")); 
				startActivity(localIntent);
				finish();
			}
		}).show(); 
	}
	
	/**
	 * Yes finishes the activity; No only closes the dialog.
	 */
	public void quitSystemNoRate(){ 
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body)).setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int whichButton){
				finish();
			}
		}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int whichButton){
			}
		}).show(); 
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		boolean ret = true;
				
		if( keyCode == KeyEvent.KEYCODE_BACK){
			if( keyCode == KeyEvent.KEYCODE_BACK ){
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					}else{
						quitSystemNoRate();
					}
				}
				else{
					finish();
				}
				
			}
			ret = true;
		}else{
			ret = super.onKeyDown( keyCode, event );
		}
		
		return ret;
	}
}
