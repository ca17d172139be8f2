/*
 * Shows the image files of one folder as a grid of thumbnails, with an ad banner above it. The
 * folder comes from the shared ThumbSavePath and zippath plus the "part" extra. onStart lists it,
 * hands the files to ThumbAdapter01 and stores dirpath. A tap passes that dirpath and the tapped
 * position to BrowseGallery01 and closes this screen. The back key either finishes at once or, in
 * single-album mode, asks for confirmation first.
 */
package com.meldetec.greenforest.ZipWay;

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

import com.meldetec.greenforest.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private String part;
	private TextView tv_title;
	private String dirpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// When bSingleAlbum is false, "part" must be present because its underscores are replaced
		// to form the title.
		part = this.getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		} else {
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * The list and adapter are rebuilt on every start, so files added while the activity was
	 * stopped appear. The click listener depends on the dirpath set by getZipPath here.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();

		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Finishing means returning from the gallery does not come back to this grid.
				ThumbActivity01.this.finish();
			}
		});

		super.onStart();
	}

	/**
	 * listFiles returns null when the path is not a readable directory, and that case becomes an
	 * empty array, so the grid shows no cells. The order of listFiles is not sorted.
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

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

		// Empties the shared thumbnail list held in MyDefinition_2 once this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * The positive button only quits. The negative button opens the store page for this package
	 * and then quits.
	 */
	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
						getResources().getString(R.string.txt_crate)).setIcon(
								R.drawable.icon).setPositiveButton(
										getResources().getString(R.string.btn_crate_quit),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												ThumbActivity01.this.finish();
											}
										}).setNegativeButton(
												getResources().getString(R.string.btn_crate),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														Intent localIntent = new Intent("android.intent.action.VIEW", Uri
																.parse("http://market.android.com/details?id="
																		+ packagename + "&feature=search_result"));
														startActivity(localIntent);
														ThumbActivity01.this.finish();
													}
												}).show();
	}

	/**
	 * Yes finishes the activity; No only closes the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title)).setMessage(
						getResources().getString(R.string.txt_cquit_body)).setIcon(
								R.drawable.icon).setPositiveButton(
										getResources().getString(R.string.txt_yes),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												ThumbActivity01.this.finish();
											}
										}).setNegativeButton(
												getResources().getString(R.string.txt_no),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
	}

	/**
	 * In single-album mode the R.string.b_crate_on flag, compared to "Y" in upper case, chooses
	 * between the rating dialog and the plain quit dialog. Back is consumed in both modes, and
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean mexit = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if (strRateYes.toUpperCase().equals("Y"))
						quitSystem();
					else 
						quitSystemNoRate();
				} else {
					this.finish();
				}
				mexit = true;
			} else {
				mexit = super.onKeyDown(keyCode, event);
			}
		} else {
			mexit = super.onKeyDown(keyCode, event);
		}

		return mexit;
	}

	private AdView adView;
	private String TAG = "ThumbActivity01";
}
