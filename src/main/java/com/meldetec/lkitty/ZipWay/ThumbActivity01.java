/*
 * Shows one album as a grid of thumbnails taken from a folder on storage, with a banner ad above
 * it. The album name arrives as the `part` extra and chooses both the folder and, unless a
 * single-album mode is set, the title. Each `onStart` lists the folder again and builds a fresh
 * `ThumbAdapter01`. Tapping a cell hands the grid position and folder path to `BrowseGallery01`
 * and closes this screen. In single-album mode, Back asks for confirmation through one of two quit
 * dialogs instead of closing at once.
 */
package com.meldetec.lkitty.ZipWay;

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

import com.meldetec.lkitty.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity{
	private TextView tv_title;
	private String part;
	private String dirpath;
	private String TAG = "ThumbActivity01";
	private AdView adView;
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mythumb);
        // Locked to portrait, so the three-column cell size from the screen width stays fixed.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent() ;  
		part = intent.getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {                                                                                                                                                                                     
			RelativeLayout Layout =  (RelativeLayout)findViewById(R.id.adslayout);                                                                                                                                 
			Layout.addView(adView);                                                                                                                                                                              
			adView.loadAd(new AdRequest());                                                                                                                                                                      
		}  
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name; otherwise the folder name has
		// underscores turned into spaces, e.g. `Summer_Cats` becomes `Summer Cats`.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			tv_title.setText(getResources().getString(R.string.app_name));
		}else
		{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	/**
	 * Rebuilding here means files added while another screen was in front appear when the user
	 * returns.
	 */
	protected void onStart() {
		int  width  = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath(); 
		ThumbAdapter01 thumbAdapter = new ThumbAdapter01(this,files,width);       
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(thumbAdapter);     
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent new_intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);      
				// This is the grid position, which `ThumbAdapter01` maps to `files[length - 1 -
				// position]`, not a direct index into the listing.
				new_intent.putExtra("position", position);  
				new_intent.putExtra("dirpath",dirpath);
				startActivity(new_intent); 
				// Finishing here keeps this screen off the back stack, so returning from the
				// gallery does not land on it.
				finish();
			}
		});
		super.onStart();
	}

	private File[] getZipPath(){
		// `ThumbSavePath` and `zippath` are joined as plain strings, so the separator between them
		// must already be part of those values.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath 
		+ File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		// `listFiles` returns null when the folder is missing or unreadable; an empty array gives
		// an empty grid rather than a crash in the adapter.
		if (files == null)
			files = new File[0];
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return files;
	}
	@Override
	protected void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list after the Activity is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	public void quitSystem() 
	{
		getPackageManager();
		final String packagename = getPackageName();
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon).setPositiveButton(
						getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,
									int whichButton) 
							{
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,
									int whichButton) 
							{
								// Opens the store details page for this package, then closes the
								// screen.
								Intent localIntent = new Intent("android.intent.action.VIEW", 
		                               Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));  
								startActivity(localIntent);
								finish();
							}
						}).show();
	}
	public void quitSystemNoRate() 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon).setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,
									int whichButton) 
							{
								finish();
							}
						}).setNegativeButton(
						getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton) 
							{
							}
						}).show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean b = false;
		// Back is always consumed here and never passed to the superclass; other keys keep their
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				if(MyDefinition_2.ThumbImages.bSingleAlbum)
				{
					String stryes = getResources().getString(R.string.b_crate_on);
					// The `b_crate_on` resource acts as a switch: "y" or "Y" shows the dialog with
					// the rating button, and any other value shows the plain yes/no dialog.
					if(stryes.toUpperCase().equals("Y"))
					{
						quitSystem();
					}else
					{
						quitSystemNoRate();
					}
				}else
				{
					finish();
				}
			}
			b = true;
		}else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
