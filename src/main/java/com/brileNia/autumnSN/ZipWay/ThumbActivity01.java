/*
 * Shows a grid of thumbnails for the image files in one album folder, named by the part extra,
 * with a banner ad, and opens BrowseGallery01 at the tapped position. The folder path is rebuilt
 * by getZipPath from shared MyDefinition_2 settings each time onStart runs, and that dirpath is
 * passed to the gallery along with the position. Back either finishes at once or, in single-album
 * mode, asks before quitting, with or without a rating button.
 */
package com.brileNia.autumnSN.ZipWay;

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
import com.brileNia.autumnSN.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	private String part;
	private TextView tv_title;
	private AdView adView;
	private String dirpath;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// part names the album subfolder and, with underscores turned into spaces, the title;
		// getZipPath needs it even in single-album mode.
		part = getIntent().getStringExtra("part");
		
		//Google Ads
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");
	    // The banner is added to adslayout and starts loading as soon as the activity is created.
	    if( this.adView != null )   {
	        RelativeLayout layout = (RelativeLayout)findViewById( R.id.adslayout );
	        layout.addView( this.adView );
	            adView.loadAd( new AdRequest() );
	    }		
     
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			// e.g. a part of Autumn_Leaves is shown as Autumn Leaves.
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	@Override
	protected void onStart() {
		// A new adapter is built on every start, so files added to the folder meanwhile appear on
		// return.
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {

				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// This activity finishes after starting the gallery, so Back from the gallery does
				// not return to this grid.
				finish();
			}
				
		});
		
		super.onStart();
	}
	private File[] getZipPath(){
		
		// Sets dirpath as a side effect, which the click handler sends on; a missing or unreadable
		// folder gives an empty array instead of null, so the adapter can count it.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+
					MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files != null ? files : new File[0];
	}
	@Override
	protected void onDestroy() {
		// The shared thumb_list is cleared after the ad view and the activity are torn down.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	public void quitSystem(){
		
		// Positive button just finishes; negative opens a store page URL built from this package
		// name, then finishes.
		getPackageManager();
		final String packagename = getPackageName();

		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
						getResources().getString(R.string.txt_crate)).setIcon(
								R.drawable.icon).setPositiveButton(
										getResources().getString(R.string.btn_crate_quit),
										new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int whichButton){
												finish();
											}}).setNegativeButton(
													getResources().getString(R.string.btn_crate),
													new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog, int whichButton){
															Intent localIntent = new Intent("android.intent.action.VIEW", 
				                    								Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
														startActivity(localIntent);
														finish();
														}}).show();
	}
	public void quitSystemNoRate(){
		
		// Plain quit confirmation; No only closes the dialog.
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
						getResources().getString(R.string.txt_cquit_body)).setIcon(
								R.drawable.icon).setPositiveButton(
										getResources().getString(R.string.txt_yes),
										new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int whichButton){
												finish();
											}}).setNegativeButton(
													getResources().getString(R.string.txt_no),
													new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog, int whichButton){
														}}).show();
	} 
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed: in single-album mode the b_crate_on string, compared to Y ignoring
		// case, picks the dialog with or without the rating button; otherwise the activity just
		// finishes. Other keys get default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String rate_flags = getResources().getString(R.string.b_crate_on);
					if((rate_flags.toUpperCase()).equals("Y")){
						quitSystem();
					}else{
						quitSystemNoRate();
					}
				}else{
					finish();
				}

				return true;
			} 
			else return super.onKeyDown(keyCode, event);
		}
		else return super.onKeyDown(keyCode, event);
		
	}
	
}
