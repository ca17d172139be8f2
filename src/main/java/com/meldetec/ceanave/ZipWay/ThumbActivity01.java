/*
 * Shows the images of one album directory as a grid, then opens BrowseGallery01 at the tapped
 * position and closes itself. The directory is built from the static ThumbImages save path,
 * zippath and the 'part' extra. getZipPath stores it in dirpath, which the click handler later
 * passes on. In single-album mode the title is the app name and the back key asks before quitting;
 * otherwise back simply finishes.
 */
package com.meldetec.ceanave.ZipWay;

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

import com.meldetec.ceanave.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity 
{
	private String dirpath;
	private String part;
	private TextView tv_title;
	private AdView adView;
	private String TAG = "ThumbActivity01";
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i_part = getIntent();
		// Album name from the launching intent; it names the subdirectory and, with underscores
		// turned into spaces, the title.
		part = i_part.getStringExtra("part");
		
		/**********ads******************/
		adView = new AdView(this, MyDefinition.MyDefinition_2.ADTYPE.adsize,
				"YOUR_AD_UNIT_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());

		}
		
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			tv_title.setText(getResources().getString(
					R.string.app_name));
		}else
		{
			// For example, 'Old_Town' is shown as 'Old Town'.
			tv_title.setText(part.replaceAll("_", " "));
		}
		
    }
	
	/**
	 * Runs each time the screen becomes visible, so the directory is listed again and a new
	 * adapter is built; getZipPath also sets dirpath before any tap can read it.
	 */
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		
		File[] files = getZipPath();
         
        ThumbAdapter01 adapter = new ThumbAdapter01(this,files, 
        		width);
         
        GridView gridview = (GridView) findViewById(R.id.gridview);
         
        gridview.setAdapter(adapter);
        
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        		
        		Intent intent = new Intent(ThumbActivity01.this,
        				BrowseGallery01.class);
				// The grid position is passed as is; the adapter shows files in reverse, so
				// position 0 is the last entry from listFiles.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				finish();
        		
        	}
         });
		super.onStart();
	}
	
	private File[] getZipPath()
    {
		dirpath = MyDefinition.MyDefinition_2.ThumbImages.ThumbSavePath 
        + MyDefinition.MyDefinition_2.ThumbImages.zippath + File.separator + part;
        
        File file = new File(dirpath);
        File files[] = file.listFiles();
        // listFiles returns null when the path is missing or not a directory; the empty array
        // gives an empty grid instead.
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

		// Empties the shared thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
		
	}
	/**
	 * Quit dialog with a rate option: the positive button finishes, and the negative one opens
	 * this package's store page and then finishes.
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
		.setNegativeButton(
				getResources().getString(R.string.btn_crate),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

						Intent localIntent = new Intent("android.intent.action.VIEW",
								Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
                        startActivity(localIntent);

                        finish();
					}
				}).show();
	}
	/**
	 * Plain quit confirmation; 'no' leaves the screen open.
	 */
	public void quitSystemNoRate() {

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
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
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// Back is always consumed here; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum)
				{
					String strRateYes = getResources().getString(R.string.b_crate_on);
					// The switch is a string resource compared case-insensitively, so 'y' or 'Y'
					// shows the rate dialog and any other value shows the plain one.
					if (strRateYes.toUpperCase().equals("Y")) {
						quitSystem();
					}else {
						quitSystemNoRate();
					}
				}else
				{
					finish();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
