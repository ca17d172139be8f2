/*
 * Shows a banner ad and a grid of the image files found in one album directory, then opens
 * BrowseGallery01 at the tapped position. The directory path is built from shared ThumbImages
 * settings plus the "part" extra, and ThumbAdapter01 draws the grid cells. In single-album mode,
 * the back key asks before quitting and may offer a store rating page. In other modes it simply
 * closes.
 */
package com.brileNia.Waterfall.ZipWay;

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
import com.brileNia.Waterfall.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String part;
	private TextView tv_title;
	private String dirpath;
	private AdView adView;
	private String TAG = "ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mythumb);
		
	    // The screen is locked to portrait, so the grid's screen-width-based cell size keeps one
	    // meaning.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		part = getIntent().getStringExtra("part");

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name. Otherwise it is the album name with
		// underscores turned into spaces, so "blue_sky" becomes "blue sky".
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_", " "));
	}

	/**
	 * The adapter and listener are rebuilt on every start, so files added while the activity was
	 * stopped appear when the user returns.
	 */
	protected void onStart() {

		int width = (int) MyDefinition_2.SCREEN.width;

		// listFiles returns null when the directory is missing, and ThumbAdapter01 reads
		// files.length, so it gets an empty array instead.
		File files[] = getZipPath();
		if (files == null)
			files = new File[0];
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				// The grid position is passed as is. The adapter shows files newest-index first,
				// so position 0 is files[length-1].
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// This screen finishes after opening the gallery and is not left in the back
				// stack.
				finish();

			}
		});

		super.onStart();

	}

	/**
	 * look for the zip path
	 * 
	 * @return a file array
	 */
	private File[] getZipPath() {
		File file;
		File files[];
		// The path is ThumbSavePath, then zippath, a separator and the album name. getZipPath also
		// stores it in dirpath for the click listener.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;

		file = new File(dirpath);
		files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return files;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumb_list is cleared whenever this screen is destroyed, including when it
		// finishes after a tap.
		MyDefinition_2.ThumbImages.thumb_list.clear();

	}

	public void quitSystem() {
		this.getPackageManager();
		final String packagename = this.getPackageName();

		new AlertDialog.Builder(ThumbActivity01.this)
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
								// Leaves by opening the store listing for this app's own package,
								// then finishes.
								Intent localIntent = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri.parse("http://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result"));
								startActivity(localIntent);
								ThumbActivity01.this.finish();
							}
						}).show();
	}

	/*
	 * quit without asking for a rating
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(ThumbActivity01.this)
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

		boolean type = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			type = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

		if (type) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// Whether the rating prompt is shown is read from the string resource b_crate_on,
				// compared without regard to case against "Y".
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {

					String strRateYes = getResources().getString(
							R.string.b_crate_on);
					if (strRateYes.toUpperCase().equals("Y")) {
						quitSystem();
					} else {
						quitSystemNoRate();
					}

				} else {
					ThumbActivity01.this.finish();
				}

				// Back is always consumed here. Closing happens only through the finish calls
				// above.
				return true;

			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
