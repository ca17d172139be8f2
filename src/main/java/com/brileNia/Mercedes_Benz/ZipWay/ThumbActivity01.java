/*
 * Lists the files of one album folder as a portrait thumbnail grid built by ThumbAdapter01. The
 * folder path comes from MyDefinition_2.ThumbImages and the "part" extra. A tap passes the grid
 * position and the folder path to BrowseGallery01 and closes this screen. In single-album mode the
 * back key leads to a quit dialog, which may offer a store rating; otherwise back simply finishes.
 * A banner ad is added to the ads layout and destroyed with the activity.
 */
package com.brileNia.Mercedes_Benz.ZipWay;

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
import com.brileNia.Mercedes_Benz.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String part, dirpath;
	private TextView tv_title;
	private AdView adView;
	private String TAG = "ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 屏幕不能横屏
		Intent intent = getIntent();
		part = intent.getStringExtra("part");

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID"); // 添加Google广告语句开始
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		} // 添加GoogleADs语句结束

		tv_title = (TextView) this.findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		} else {
			// In multi-album mode the folder name is the title with underscores shown as spaces,
			// so "Classic_Cars" becomes "Classic Cars".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * The grid is rebuilt on each start, so it shows the folder's current contents. getZipPath
	 * also sets dirpath, which the click listener forwards.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent myintent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				// This is the grid position; ThumbAdapter01 shows files in reverse array order, so
				// position 0 is the last file listFiles returned.
				myintent.putExtra("position", position);
				myintent.putExtra("dirpath", dirpath);
				startActivity(myintent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	private File[] getZipPath() {
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		// listFiles returns null when the path is missing or is not a directory. The empty array
		// that replaces it gives the adapter a count of 0.
		File[] files = file.listFiles();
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
		// Empties the shared thumbnail list when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * "Quit" only finishes. The other button opens this package's store page through a VIEW intent
	 * and then finishes.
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

								finish();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW", Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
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
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}
	
	/**
	 * The back key is always consumed. In single-album mode the string resource b_crate_on,
	 * compared case-insensitively with "Y", chooses the dialog with the rating option. Other keys
	 * go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.KEYCODE_BACK == keyCode) {
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);

		if ((event.KEYCODE_BACK == keyCode)) // 返回
		{
			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y"))
					quitSystem();
				else
					quitSystemNoRate();
			} else {
				finish();
			}
			handled = true;
		}
		return handled;
	}
}
