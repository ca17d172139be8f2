/*
 * Shows a portrait grid of thumbnails for one album folder, built from the shared thumbnail save
 * path, zippath and the "part" intent extra, with a banner ad above it. The grid and adapter are
 * rebuilt in each onStart, and a tap opens BrowseGallery01 with the position and folder path, then
 * finishes this screen. In single-album mode, Back opens a quit dialog, with or without a rate
 * option depending on a string resource; otherwise Back just finishes. onDestroy clears the shared
 * thumb_list.
 */
package com.meldetec.citynight.ZipWay;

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

import com.meldetec.citynight.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	/**
	 * Set by getZipPath during onStart and read by the grid click listener.
	 */
	private String dirpath;
	private AdView adView;
	private String part;
	private TextView tv_title;
	
	private String TAG = "ThumbActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		 
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/*[1] 从上一个活动中获得父目录名   */
		part = getIntent().getStringExtra("part");
		
		/*[1.1] 设置广告*/
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null) {
			// The banner goes into adslayout before the ad request is made.
			RelativeLayout adslayout = (RelativeLayout) findViewById(R.id.adslayout);
			adslayout.addView(adView);
			
			adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// Single-album mode titles the grid with the app name; otherwise the folder name is shown
		// with underscores turned into spaces, so "City_Night" reads "City Night".
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(
					getResources().getString(R.string.app_name));
		} else {
			tv_title.setText(
					part.replaceAll("_", " "));
		}
	}

	
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		// listFiles gives null when the folder does not exist or is not a directory; an empty
		// array keeps the adapter at zero items.
		if (files == null) {
			files = new File[0];
		}
		ThumbAdapter01 thumbadapter = new ThumbAdapter01(this, files, width);

		/*[2] 从文件夹中获得缩略图  */
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(thumbadapter);
	
		/* [3] 启动有关图片的浏览 */
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// arg2 is the grid position; the adapter shows files in reverse, so position 0 is
				// the last entry of the listed array.
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Finishing removes this screen from the back stack.
				ThumbActivity01.this.finish();
			}
		});
		
		super.onStart();
	}

	private File[] getZipPath() {
		
		// No separator is inserted between ThumbSavePath and zippath, so ThumbSavePath must end
		// with one itself. listFiles guarantees no order.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath 
			+ MyDefinition_2.ThumbImages.zippath
			+ File.separator + part;
		File file = new File(dirpath);
		File files[] = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		
		return files;

	}

	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Runs after super.onDestroy and empties the shared thumbnail list.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Quit dialog with a rate option: the positive button just finishes, while the negative one
	 * opens this app's market details page, found by package name, and then finishes.
	 */
	public void quitSystem() {
		getPackageManager();
		// 包名用于匹配应用程序  
		String packagename = getPackageName();

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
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
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW", Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						}).show();
		}

	/**
	 * Plain confirm-to-quit dialog; "no" only closes it.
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

								finish();
							}

						})
				.setNegativeButton(
						getResources().getString(R.string.txt_no),
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
		}
	/**
	 * Back is always consumed here and never reaches the default handling; all other keys go to
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					String strRateYes = getResources().getString(
							R.string.b_crate_on);
					// The flag resource is compared case-insensitively with "Y".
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

		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
