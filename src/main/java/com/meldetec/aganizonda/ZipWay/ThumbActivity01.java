/*
 * Shows the images in one folder as a thumbnail grid and opens the gallery at the tapped image.
 * The folder is derived from the "part" extra under the shared thumbnail save path. onStart lists
 * it, feeds the files to ThumbAdapter01, and passes the folder path and tapped position to
 * BrowseGallery01 before closing. An ad banner is added on create, and in single-album mode Back
 * becomes a quit dialog, optionally with a rating prompt.
 */
package com.meldetec.aganizonda.ZipWay;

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

import com.meldetec.aganizonda.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

/**
 * This is an  Activity for showing the content of the
 * zip file
 */
public class ThumbActivity01 extends Activity
{
	private TextView tv_title;
	/**
	 * Folder name from the "part" extra; it is both the last path segment and, outside
	 * single-album mode, the title.
	 */
	private String part;
	private AdView adView;
	/**
	 * Set by getZipPath in onStart and read later by the grid click listener.
	 */
	private String dirpath;
	private String TAG = "ThumbActivity01";


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");

		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null)
		{
			RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else
		{
			// Underscores become spaces, for example "Blue_Sky" becomes "Blue Sky"; this needs the
			// "part" extra to be present.
			tv_title.setText(part.replaceAll("_", " "));
		}
	}


	@Override
	protected void onStart()
	{
	  	// The grid is rebuilt each time the activity starts, so the folder is listed again.
	  	int windowwidth = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
	 	ThumbAdapter01 adapter = new ThumbAdapter01(this, files, windowwidth);

	 	GridView gridview = (GridView) findViewById(R.id.gridview);
	 	gridview.setAdapter(adapter);
	 	     
	 	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	 	{
	 		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	 		{
	 			Intent localIntent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
	 			// The raw grid position is passed on; ThumbAdapter01 shows files in reverse order,
	 			// so position 0 is the last file.
	 			localIntent.putExtra("position", arg2);
	 			localIntent.putExtra("dirpath", dirpath);
	 		    	startActivity(localIntent);
	 	        // This screen closes once the gallery starts.
	 	        finish();
	 		}
	 	});
		super.onStart();
	}


	private File[] getZipPath()
	{
		// The path is the save path, the zip path, a separator, then part.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		// listFiles returns null if the path is not a readable directory; an empty array gives the
		// adapter zero items instead.
		if (files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}


	/*
	 * cleaning the resource..
	 */
	@Override
	protected void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

		// Clears the shared thumbnail list after the ad view is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	 }


	/**
	 * Yes only finishes; the other button opens the store page for this package before finishing.
	 */
	public void quitSystem()
	{
		getPackageManager();
		final String packagename = getPackageName();

		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate),
		new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Intent localIntent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				startActivity(localIntent);
				ThumbActivity01.this.finish();
			}
		}).show();
	}


	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no),
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		})
		.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed. In single-album mode it asks before quitting, and a b_crate_on
		// string of "Y" in any case picks the rating dialog. Otherwise Back simply finishes, and
		// other keys get default handling.
		boolean bRel = false;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				if (MyDefinition_2.ThumbImages.bSingleAlbum)
				{
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if (strRateYes.toUpperCase().equals("Y"))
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
				bRel = true;
			}
			else
			{
				bRel = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			bRel = super.onKeyDown(keyCode, event);
		}

		return bRel;
	}


}
