/*
 * Shows a portrait-only grid of the images in a folder whose path is built from shared
 * MyDefinition_2.ThumbImages settings and the "part" extra, with a banner ad above it. The grid is
 * rebuilt in onStart through ThumbAdapter01. Tapping a cell opens BrowseGallery01 with the cell
 * position and folder path, then closes this screen. In single-album mode, Back shows a quit
 * dialog, which has a rating variant when the b_crate_on string is "Y"; otherwise Back just
 * finishes. Destroying the activity clears the shared thumb_list.
 */
package com.meldetec.xiger.ZipWay;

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

import com.meldetec.xiger.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String part;
	private String dirpath;
	private TextView tv_title;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		part = getIntent().getStringExtra("part");
		
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		
		if (adView != null) {
			RelativeLayout  adsLayout = (RelativeLayout)findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		
		// Single-album mode shows the app name; otherwise part is shown with underscores as
		// spaces, e.g. "Night_City" becomes "Night City".
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_"," "));	
	}
	
	@Override
	protected void onStart() {
		
		// Passed to the adapter, which makes each cell a third of this width.
		int width = (int)(MyDefinition_2.SCREEN.width);
		
		// Built in onStart, so the folder is re-listed each time the activity becomes visible;
		// getZipPath also sets dirpath, which the click listener reads.
		File[] files = getZipPath();
		
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3) {
	
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// This is the grid position, which the adapter maps to the file array counted from
				// the end.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				
				startActivity(intent);
				// Finished here, so leaving the gallery does not return to this grid.
				finish();
			}
		});
		
		super.onStart();
	}
	
	private String TAG = "ThumbActivity01";
	
	private File[] getZipPath() {
		
		// ThumbSavePath and zippath are concatenated with no separator between them, so any
		// separator must already be part of one of them.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		
		File dir = new File(dirpath);
		File[] files = dir.listFiles();

		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		
		return files;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		// The shared thumb list is cleared after the superclass teardown.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	};
	
    public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(ThumbActivity01.this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,int whichButton) 
							{
								finish();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,int whichButton) 
							{
								// Opens the store page for this package name through a VIEW
								// intent, then closes the activity.
								Intent localIntent = new Intent("android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="+ packagename + "&feature=search_result"));
								startActivity(localIntent);
								
								ThumbActivity01.this.finish();
							}
						}).show();
	}
	
	public void quitSystemNoRate() {
		new AlertDialog.Builder(ThumbActivity01.this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) 
							{
								ThumbActivity01.this.finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) 
							{
								
							}
						}).show();
	}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			boolean Key = false;
			
			// Back is consumed (returns true) in both modes; every other key gets the default
			// handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (MyDefinition_2.ThumbImages.bSingleAlbum){
						
						String strRateYes = getResources().getString(R.string.b_crate_on);
						
						// The comparison is case-insensitive, so "y" also selects the rating
						// dialog.
						if(strRateYes.toUpperCase().equals("Y"))
							quitSystem();
						else
							quitSystemNoRate();
					}else 
						finish();
					
					Key = true;
				} else
					Key = super.onKeyDown(keyCode, event);
			} else
				Key = super.onKeyDown(keyCode, event);

			return Key;
	}
}
