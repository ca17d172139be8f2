/*
 * Shows a portrait grid of the image files in one folder, whose path is built from shared
 * MyDefinition_2.ThumbImages settings and the "part" intent extra, with an ad banner. The grid is
 * rebuilt in onStart; tapping a cell opens BrowseGallery01 with the cell position and folder path,
 * then closes this screen. Back either finishes at once or, in single-album mode, asks first, with
 * or without a rate option depending on a string resource.
 */
package com.brileNia.galaxyRaindrop.ZipWay;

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
import com.brileNia.galaxyRaindrop.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	private String part;
	private String dirpath;
	private String TAG = "ThumbActivity01";
	
	private TextView tv_title;
	
	// Google Ads
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = this.getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView!=null){
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);		
		// Single-album mode shows the app name; otherwise the folder name is the title, with
		// underscores as spaces, so "Blue_Sky" becomes "Blue Sky".
		if(MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else tv_title.setText(part.replaceAll("_", " "));

	}
	/**
	 * Rebuilt on every start, so files added or removed while stopped are picked up; listFiles
	 * returns null for a missing folder, which becomes an empty grid.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		if (files == null) files = new File[0];
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// arg2 is the grid cell index; ThumbAdapter01 shows the folder's files last-first,
				// so cell 0 holds the array's last entry.
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}	
	
	/**
	 * Also sets dirpath as a side effect, which the click listener later passes on, so this has to
	 * run before any cell can be tapped.
	 */
	private File[] getZipPath() {	
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath );
		return files;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list after teardown.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}	
		
	/**
	 * Both buttons end the activity; the rate button first opens this package's store page with a
	 * VIEW intent.
	 */
	public void quitSystem(){
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit) , new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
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
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
        })
        .show();	
	}
	
	/**
	 * Back is always consumed here; in single-album mode a b_crate_on value of "y" or "Y" picks
	 * the dialog with the rate option. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum) {
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					}
					else {
						quitSystemNoRate();
					}				
				}
				else finish();
			}
			handled = true;
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}	
	
}
