/*
 * Lists the files in one folder as a grid of thumbnails under an ad banner, and opens
 * BrowseGallery01 at the tapped position. The folder path is built from the
 * MyDefinition_2.ThumbImages paths plus the "part" extra. onStart recomputes the path and builds a
 * new adapter each time the screen becomes visible, and the click handler passes that same path
 * on. The back key either finishes at once or, when bSingleAlbum is set, asks before quitting; a
 * rating choice is offered when the b_crate_on string is "Y".
 */
package com.meldetec.irework.ZipWay;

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

import com.meldetec.irework.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	/**
	 * Set by getZipPath in onStart and read by the grid's click listener, so it always matches the
	 * folder on display.
	 */
	private String dirpath;
	private String part;
	private String TAG = "ThumbActivity01";
	private AdView adView;
	private TextView tv_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Subfolder name from the "part" extra; it is used both in the folder path and as the
		// title.
		part = this.getIntent().getStringExtra("part");
		
		// Create the adView
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {

			//连接admob广告服务器
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			// Underscores are shown as spaces, so "summer_beach" is titled "summer beach".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	protected void onStart() {
		// The screen width goes to the adapter, which makes each cell a third of it.
		int w = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, w);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Passes the tapped position and the folder path, then finishes this screen so
				// that Back from the gallery does not return here.
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				finish();
			}
		});
		super.onStart();
	}

	/**
	 * Path is ThumbSavePath + zippath + separator + part. listFiles returns null when the path is
	 * not a readable directory, so an empty array is used instead and the grid shows nothing.
	 */
	private File[] getZipPath() {
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb_list when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * The positive button only finishes the screen. The negative button opens this app's store
	 * page, found by package name, and then finishes.
	 */
	public void quitSystem() {
		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(ThumbActivity01.this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_crate)).setIcon(
				R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ThumbActivity01.this.finish();

					}

				})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
								startActivity(localIntent);
								ThumbActivity01.this.finish();
							}
						}).show();
	}

	/**
	 * Yes finishes the screen; No keeps it open.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(ThumbActivity01.this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
				getResources().getString(R.string.txt_cquit_body)).setIcon(
				R.drawable.icon).setPositiveButton(
				getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ThumbActivity01.this.finish();

					}

				}).setNegativeButton(
				getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed here; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					// The comparison ignores case, so "y" also turns on the rating dialog.
					if (strRateYes.toUpperCase().equals("Y")){
					quitSystem();
					} else {
					quitSystemNoRate();
					}
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
