/*
 * Shows the image files of one folder, chosen by the "part" intent extra, as a portrait-only grid
 * with a banner ad in the adslayout container. onStart lists the folder whose path it stores in
 * dirpath and hands the files to ThumbAdapter01, sized from the screen width. Tapping a cell opens
 * BrowseGallery01 with the cell position and dirpath, then finishes this screen. In single-album
 * mode the back key asks before quitting, with or without a rate-the-app offer; otherwise it just
 * finishes, and onDestroy clears the shared MyDefinition_2.ThumbImages.thumb_list.
 */
package com.meldetec.fxmotoracing.ZipWay;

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

import com.meldetec.fxmotoracing.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

/**
 * This class shows the thumb images of a part in a GridView. The selected
 * thumb image is opened in BrowseGallery01.
 * @see ThumbAdapter01
 *
 */
public class ThumbActivity01 extends Activity {

	/**
	 * Folder name from the intent; besides forming the path, it becomes the title with underscores
	 * shown as spaces, e.g. "Road_Race" as "Road Race".
	 */
	private String part;

	private AdView adView;

	private TextView tv_title;

	/**
	 * Set by getZipPath during onStart and read by the grid's click listener.
	 */
	private String dirpath;

	private String TAG = "ThumbActivity01";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		part = getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_AD_UNIT_ID");

		if (adView != null) {
			RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// Single-album mode shows the app name instead of the folder name.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		} else
			tv_title.setText(part.replaceAll("_", " "));
	}

	/**
	 * Rebuilds the adapter each time the screen becomes visible, so the grid reflects the folder's
	 * current files.
	 */
	@Override
	protected void onStart() {

		int width = (int) MyDefinition_2.SCREEN.width;

		File thumb_files[] = getZipPath();

		ThumbAdapter01 adapter = new ThumbAdapter01(this, thumb_files, width);

		GridView gridview = (GridView) findViewById(R.id.gridview);

		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				final Intent mIntent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);

				// position is the grid index, not the index into listFiles: ThumbAdapter01 shows
				// the files in reverse, so with 5 files position 0 is files[4].
				mIntent.putExtra("position", position);
				mIntent.putExtra("dirpath", dirpath);
				startActivity(mIntent);
				// Finishing removes the grid from the back stack.
				ThumbActivity01.this.finish();
			}
		});

		super.onStart();
	}

	/**
	 * get the zipway files List
	 * @return the files in the folder of the current part
	 */
	private File[] getZipPath() {

		// listFiles returns null when the path is missing or is not a directory; that case becomes
		// an empty array and gives an empty grid. File does not define the listing order, so the
		// grid follows whatever order the file system returns.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;

		File file = new File(dirpath);
		File files[] = file.listFiles();
		if (files == null)
			files = new File[0];

		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return files;
	}

	/**
	 * Besides freeing the ad, clears the shared thumb_list once the activity is torn down.
	 */
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Quit dialog with a rating offer: the positive button just finishes, and the negative one
	 * opens the market page for this app's package and then finishes.
	 */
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
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						})

				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent mintent = new Intent(
										Intent.ACTION_VIEW,
										Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(mintent);
								finish();
							}
						}).show();
	}

	/**
	 * Plain quit dialog: yes finishes, and no only closes the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(ThumbActivity01.this)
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
								finish();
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
	 * Back is always consumed. In single-album mode it opens a quit dialog, choosing the rating
	 * variant when the b_crate_on string is "Y" in either case; otherwise it finishes. Other keys
	 * go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					String tempString;
					tempString = getResources().getString(R.string.b_crate_on);

					if (tempString.toUpperCase().equals("Y")) {
						quitSystem();
					} else {
						quitSystemNoRate();
					}
				} else {
					finish();
				}

				result = true;
			} else
				result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
