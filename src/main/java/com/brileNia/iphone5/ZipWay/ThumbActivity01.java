/*
 * Shows the image files from one folder as a grid of thumbnails under an ad banner. The folder
 * path joins ThumbSavePath, zippath and the "part" extra. The grid is rebuilt in onStart, which
 * also records the folder path that the tap handler sends to BrowseGallery01 along with the tapped
 * position. When the app is set to single-album mode, Back asks before quitting (offering a store
 * rating if the b_crate_on string is "Y"); otherwise Back simply closes the screen.
 */
package com.brileNia.iphone5.ZipWay;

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
import com.brileNia.iphone5.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	/**
	 * Set by getZipPath in onStart and read by the grid tap handler, so it is never read before
	 * onStart runs.
	 */
	private String dirpath;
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
		if (adView != null) {
			RelativeLayout adslayout = (RelativeLayout) findViewById(R.id.adslayout);
			adslayout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_", " "));
	}

	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] mfiles = getZipPath();
		// The adapter is rebuilt on each onStart, so files added while the screen was hidden show
		// up when it returns.
		ThumbAdapter01 ta = new ThumbAdapter01(this, mfiles, width);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(ta);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				// This is the grid position, and the adapter shows files in reverse, so position 0
				// is the last entry in the listFiles array.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				// The thumbnail screen closes once the gallery opens.
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	private File[] getZipPath() {
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] mfiles = file.listFiles();
		// listFiles returns null when the path is not a readable directory; an empty array then
		// gives an empty grid rather than a crash in the adapter.
		if (mfiles == null)
			mfiles = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return mfiles;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb_list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	public void quitSystem() {
		getPackageManager();
		final String de_packagename = getPackageName();
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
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
								// This choice opens the store page for this package, then closes
								// the screen.
								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ de_packagename
												+ "&feature=search_result"));
								ThumbActivity01.this.startActivity(localIntent);
								ThumbActivity01.this.finish();
							}
						}).create();
		alertDialog.show();
	}

	public void quitSystemNoRate() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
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
						}).create();
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					String bRate = getResources().getString(
							R.string.b_crate_on);
					// The flag is compared case-insensitively, so "y" also turns on the rating
					// dialog.
					if (bRate.toUpperCase().equals("Y"))
						quitSystem();
					else
						quitSystemNoRate();
				} else
					finish();

				// Returning true consumes Back, so the default handler does not close the screen
				// behind the dialog.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
