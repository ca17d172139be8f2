/*
 * Shows a portrait-only grid of thumbnails of every file in one album folder: ThumbSavePath, then
 * zippath, then the "part" intent extra. An ad banner is added to the layout. The title is the app
 * name in single-album mode and otherwise the part name with underscores replaced by spaces.
 * onStart rebuilds the adapter each time the screen becomes visible. A tapped cell opens
 * BrowseGallery01 with the grid position and folder, then closes this screen. In single-album mode
 * the back key asks before quitting.
 */
package com.brileNia.Thanksgiving.ZipWay;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brileNia.Thanksgiving.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String TAG = "ThumbActivity01";
	private String part;
	private String dirpath;
	private TextView tv_title;
	private AdView adView;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mythumb);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A missing "part" extra would make the replaceAll call throw in multi-album mode.
		part = getIntent().getStringExtra("part");
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_AD_UNIT_ID");
		if( adView != null)
		{	
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);		
			layout.addView(adView); 
			adView.loadAd(new AdRequest());
		}	
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			tv_title.setText(getResources().getString(R.string.app_name));
		else
			tv_title.setText(part.replaceAll("_"," "));
	}
	/**
	 * onStart sets the dirpath field through getZipPath before the click listener can read it, and
	 * builds a new adapter each time the screen becomes visible.
	 */
	protected void onStart() {

		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		if (files == null)
			files = new File[0];
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// This is the grid index; the adapter shows files in reverse, so index 0 is the
				// last element of the folder listing.
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				// Finishing here means returning from the gallery does not come back to this grid.
				ThumbActivity01.this.finish();
			}
		});

		super.onStart();
	} 
	/**
	 * listFiles returns null when dirpath is not a readable directory, and onStart then gives the
	 * ThumbAdapter01 constructor an empty array. Its order is whatever the file system gives.
	 */
	private File[] getZipPath()
	{	
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return files;
	}
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	/**
	 * The exit dialog with a rating option: the positive button just finishes, and the negative
	 * button opens this package's store page and then finishes.
	 */
	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();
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
				.setNegativeButton(getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent localIntent = new Intent("android.intent.action.VIEW",
								Uri.parse("http://market.android.com/details?id=" 	+
										packagename +"&feature=search_result"));
						startActivity(localIntent);
						finish();
					}
				}).show();
	}
	/**
	 * A plain yes/no exit dialog; No only closes the dialog.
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
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {						
					}
				}).show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back is always consumed (flag true). In single-album mode it shows an exit dialog,
		// picked by the b_crate_on string compared case-insensitively with "Y"; otherwise it
		// finishes at once.
		if(keyCode == KeyEvent.KEYCODE_BACK)	
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)	
			{
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y"))
					{
						quitSystem();
					}
					else
					{
						quitSystemNoRate();
					}
				}
				else
				{
					finish();
				}
				flag = true;
			}
		}
		else 
			flag = super.onKeyDown(keyCode, event);

		return flag;
	}
}
