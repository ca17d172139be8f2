/*
 * Shows a portrait grid of the files in one album directory, with a banner ad above it. The album
 * directory is built from MyDefinition_2.ThumbImages paths and the "part" extra. Tapping a cell
 * opens BrowseGallery01 with the grid position and directory, then closes this screen. In
 * single-album mode the Back key brings up a quit dialog, optionally with a rate button. Otherwise
 * Back just finishes. onDestroy clears the shared thumb_list.
 */
package com.sytabex.racingmoto.ZipWay;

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
import com.sytabex.racingmoto.R;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private AdView adView;
	private String dirpath;
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	private String part;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");

		// The ad size comes from MyDefinition_2.ADTYPE, and the ad is loaded once in onCreate.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, // Size of ad
				"YOUR_ADMOB_PUBLISHER_ID"); // Publisher ID
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView); // add the adView to it
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		} else {
			// Underscores in the album name become spaces, so "Road_Racing" is shown as "Road
			// Racing".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * The directory is listed again and a new adapter is built each time the activity starts, so
	 * files added meanwhile appear.
	 */
	@Override
	protected void onStart() {

		final int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				// This is the grid index. The adapter shows files in reverse array order, so index
				// 0 is the last entry returned by listFiles.
				intent.putExtra("position", position);
				// dirpath has already been set by the getZipPath call above.
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	/**
	 * listFiles returns null when the path is not a readable directory. An empty array is returned
	 * instead, so the adapter shows no cells.
	 */
	private File[] getZipPath() {
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files != null ? files : new File[0];
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Yes closes the screen. The other button opens this package's market page, then closes the
	 * screen.
	 */
	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_crate))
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
						getResources()
								.getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result"));
								ThumbActivity01.this
										.startActivity(localIntent);
								ThumbActivity01.this.finish();
							}
						}).show();
	}

	public void quitSystemNoRate() {

		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_cquit_body))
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

	/**
	 * Back is always consumed by returning true, so the default finish does not run and the chosen
	 * dialog or finish() decides what happens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (MyDefinition_2.ThumbImages.bSingleAlbum) {

					String strRateYes = getResources() // "Y" show rate button
							.getString(R.string.b_crate_on);
					// The comparison is case-insensitive, so "y" also turns the rate button on.
					if (strRateYes.toUpperCase().equals("Y")) {
						quitSystem(); // show rate app dialog
					} else {
						quitSystemNoRate(); // not show rate app dialog
					}

				} else {
					finish();// finish this activity
				}

			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
