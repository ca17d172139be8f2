/*
 * Shows a grid of thumbnails for the files in one album folder, named by the "part" extra under
 * the thumbnail save path, with a banner ad added to the layout. Tapping a cell opens
 * BrowseGallery01 with that position and the folder path and closes this screen. In single-album
 * mode the title is the app name and Back asks before quitting, optionally offering the store
 * page; otherwise Back simply finishes.
 */
package com.brileNia.policeCar.ZipWay;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brileNia.policeCar.R;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private String dirpath;

	/**
	 * Album folder name from the intent; also shown as the title with underscores turned into
	 * spaces.
	 */
	private String part;

	private AdView adView;

	private TextView tv_title;

	private String TAG = "ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID");
		// A constructor result is never null, so the ad is always added and requested.
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_", " "));

	}

	/**
	 * The adapter is rebuilt on every start, so the grid reflects the folder contents at that
	 * moment.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		// listFiles returns null when the folder is missing or not a directory; the empty array
		// then gives an empty grid.
		if (files == null)
			files = new File[0];
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				intent.putExtra("position", arg2);
				// dirpath was set by getZipPath earlier in this onStart.
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				ThumbActivity01.this.finish();
			}

		});

		super.onStart();
	}

	
	private File[] getZipPath() {
		// No separator is inserted between the save root and zippath; only the album name gets
		// File.separator before it.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+ MyDefinition_2.ThumbImages.zippath
				+ File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
		 
			 // Clears the shared static thumbnail list when this screen is destroyed.
			 MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	

	/**
	 * Positive button quits; the negative one opens this package's store page with an ACTION_VIEW
	 * intent and then quits.
	 */
	public void quitSystem() {
		// get the packagemanager of currently use ;
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {
								ThumbActivity01.this.finish();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent localIntent = new Intent(
										 "android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								ThumbActivity01.this.startActivity(localIntent);
								ThumbActivity01.this.finish();
							}
						}).show();

	}
	
	/**
	 * Plain quit confirmation; No leaves the screen open.
	 */
	public void quitSystemNoRate() {
		
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {
								ThumbActivity01.this.finish();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {

								
							}
						}).show();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is always consumed here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK ) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					String strRateYes = getResources().getString(R.string.b_crate_on);
					// Whether to offer rating comes from a string resource compared to "Y"
					// ignoring case.
					if (strRateYes.toUpperCase().equals("Y")) {
						quitSystem ();
					}else
						quitSystemNoRate ();
				}
				else finish();
			
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
