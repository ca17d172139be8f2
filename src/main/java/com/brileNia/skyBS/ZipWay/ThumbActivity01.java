/*
 * Shows a portrait grid of the images in one album folder, named by the "part" Intent extra, with
 * an ad banner above it. onCreate sets up the banner and title. onStart lists the folder, builds a
 * ThumbAdapter01 and, on a tap, opens BrowseGallery01 with the grid position and folder path, then
 * finishes. The Back key finishes directly unless the app is in single-album mode; in that mode it
 * shows a quit dialog, with a rating link chosen by a string resource. onDestroy clears the shared
 * thumbnail list in MyDefinition_2.
 */
package com.brileNia.skyBS.ZipWay;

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
import com.brileNia.skyBS.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	private String TAG = "ThumbActivity01";
	private TextView tv_title;
	private AdView adView;
	
	/**
	 * The folder name is used both in the directory path and, with underscores turned into spaces,
	 * as the title.
	 */
	private String part;
	/**
	 * Set by getZipPath in onStart and read later by the click listener.
	 */
	private String dirpath;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = this.getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout adsLayout = (RelativeLayout) this
					.findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) this.findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name; otherwise "my_album" shows as "my
		// album".
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(this.getResources().getString(R.string.app_name));
		}else{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * The adapter is rebuilt each time the activity becomes visible, so the grid reflects the
	 * folder's current contents.
	 */
	protected void onStart() {

		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) this.findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, // The AdapterView
															// where the click
															// happened.
					View view, // The view within the AdapterView that was
								// clicked
					int position, // The position of the view in the adapter.
					long id // The row id of the item that was clicked.
			) {
				// The grid position is passed unchanged, although the adapter shows files in
				// reverse listFiles order. This activity finishes, so Back from the gallery does
				// not return here.
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	/**
	 * The path is ThumbSavePath + zippath + separator + part. listFiles returns null for a missing
	 * folder or a non-folder, and the empty array then gives an empty grid.
	 */
	private File[] getZipPath() {
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files != null ? files : new File[0];
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumbnail list is cleared after the ad view is destroyed and super.onDestroy
		// runs.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	// 退出系统
	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();

		// The positive button just finishes. The negative button opens the market page for this
		// package, then finishes.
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
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								ThumbActivity01.this.startActivity(localIntent);
								ThumbActivity01.this.finish();
							}
						}).show();
	
	}
	// 不评价退出系统
	public void quitSystemNoRate() {

				// Yes finishes; No only closes the dialog.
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
	 // 按返回键退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is the only key handled here; all other keys go to the default handling.
		String strRateYes;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					strRateYes = this.getResources().getString(
							R.string.b_crate_on);
					// A resource value of "Y" or "y" selects the dialog with the rating link.
					if (strRateYes.toUpperCase().equals("Y")) {
						quitSystem();
					} else {
						quitSystemNoRate();
					}
				} else {
					this.finish();
				}
				// Returning true consumes Back so that the default handling does not also finish
				// the activity.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
