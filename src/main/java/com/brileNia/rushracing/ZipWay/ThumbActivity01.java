/*
 * Shows the image files of one album folder as a thumbnail grid with an ad banner, and opens
 * BrowseGallery01 at the tapped item. The folder name arrives as the "part" extra, and getZipPath
 * joins it to the shared save paths. onStart rebuilds the adapter from the folder listing each
 * time the screen starts. The back key either finishes or, in single-album mode, shows a quit
 * dialog that may offer the store rating page.
 */
package com.brileNia.rushracing.ZipWay;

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
import com.brileNia.rushracing.R;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private TextView  tv_title;
	private String part;
	private String dirpath;
	private AdView adView;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		// Locked to portrait, so the screen width used for the grid cells stays fixed.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part = getIntent().getStringExtra("part");
		
		// The banner size comes from the shared ad setting, and the banner is added to the ads
		// layout before it loads.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
	    }
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name; otherwise it is the folder name with
		// underscores shown as spaces, so "Fast_Cars" becomes "Fast Cars".
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_", " "));
	}

	@Override
	protected void onStart(){
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position is the grid position, and the adapter shows files in reverse, so
				// position 0 is the last listed file; dirpath was set by getZipPath in this same
				// onStart.
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				intent.putExtra("position",position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}
	
	/**
	 * Builds dirpath as ThumbSavePath + zippath + separator + part and lists that folder.
	 */
	private File[] getZipPath(){

		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File files[] = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath );
		// listFiles returns null for a missing or unreadable folder, and the empty array keeps the
		// adapter's files.length valid.
		return files != null ? files : new File[0];
			
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumb list after this screen's teardown.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Quit dialog with a rating option: the positive button just finishes, and the negative one
	 * opens this package's store page through a VIEW intent and then finishes.
	 */
	public void quitSystem() {

		getPackageManager();
		
		final String packagename = getPackageName();
		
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
	
	/**
	 * Plain quit confirmation: yes finishes the activity, and no leaves the dialog closed with the
	 * screen still open.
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
		boolean bValue;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				String strRateYes = getResources().getString(R.string.b_crate_on);

				// Upper-casing first means both "y" and "Y" in the resource turn on the rating
				// dialog.
				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
			}
			else
			{
				ThumbActivity01.this.finish();
			}
			bValue = true;
		} else
			bValue = super.onKeyDown(keyCode, event);

		return bValue;
	}
}
