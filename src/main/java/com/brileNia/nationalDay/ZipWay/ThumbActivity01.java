/*
 * Shows a grid of thumbnails for every file in one album directory; the album is named by the
 * "part" intent extra under the shared thumbnail save path. onStart lists the directory and builds
 * a ThumbAdapter01. A tap passes the grid position and directory to BrowseGallery01 and closes
 * this screen. In single-album mode, the title is the app name and Back asks before quitting,
 * offering a store-rating link when the b_crate_on resource is "Y". Otherwise the title is the
 * album name and Back simply finishes.
 */
package com.brileNia.nationalDay.ZipWay;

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
import com.brileNia.nationalDay.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String part;
	private String TAG = "ThumbActivity01";
	private String dirpath;
	private TextView tv_title;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Required: getZipPath and the title both use part, and neither checks it for null.
		part = getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		} else
			tv_title.setText(part.replaceAll("_", " "));
	}

	/**
	 * The adapter is rebuilt on every start, so files added to the directory while the screen was
	 * stopped appear when it returns.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// This is the grid position; ThumbAdapter01 shows files in reverse array order, so
				// position 0 is the last file returned by listFiles.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	/**
	 * Builds ThumbSavePath + zippath + separator + part and stores it in dirpath for the click
	 * handler. A missing directory or an IO error makes listFiles return null, which is replaced
	 * by an empty array so the adapter shows an empty grid.
	 */
	private File[] getZipPath() {
		File[] files;
		String str;
		str = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		dirpath = str;
		File file = new File(str);
		files = file.listFiles();
		if (files == null) {
			files = new File[0];
		}
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list once this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	public void quitSystem() {
		getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Stop the activity
						finish();
					}
				}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Opens this package's store details page through a VIEW intent, then
						// closes the screen.
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="
								+ packagename + "&feature=search_result"));
						ThumbActivity01.this.startActivity(localIntent);
						finish();
					}
				}).show();

	}

	public void quitSystemNoRate() {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body)).setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Stop the activity
						finish();
					}
				}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				String strRateYes = getResources().getString(R.string.b_crate_on);
				// Matches "y" or "Y"; any other value gives the quit dialog without the rating
				// option.
				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
