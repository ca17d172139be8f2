/*
 * Shows a grid of the image files in one album directory, chosen by the "part" intent extra, under
 * a banner ad and a title. onStart lists the directory on every start and builds a ThumbAdapter01
 * from it. Tapping a cell opens BrowseGallery01 with the position and directory, then finishes
 * this screen. The back key either finishes directly or, in single-album mode, shows a quit dialog
 * whose form depends on the b_crate_on string resource.
 */
package com.brileNia.magicNight.ZipWay;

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
import com.brileNia.magicNight.R;

import java.io.File;

public class ThumbActivity01 extends Activity
{
	private AdView adView;
	private String part;
	/**
	 * This is set by getZipPath during onStart and read later by the grid click listener.
	 */
	private String dirpath;
	private TextView tv_title;
	private String TAG="ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null)
		{
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name; otherwise it is part with underscores
		// turned into spaces, so "Night_Sky" becomes "Night Sky".
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * The adapter is rebuilt each time the activity becomes visible, so files added in the
	 * meantime show up.
	 */
	@Override
	protected void onStart()
	{
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01( this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// This is the grid position, which ThumbAdapter01 maps to the file array counted
				// from its end.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Finishing here keeps this grid off the back stack behind the gallery.
				finish(); 
			}
		});
		super.onStart();
	}

	/**
	 * 获取ZIP包目录下的文件列表
	 */
	private File[] getZipPath()
	{
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
					+ MyDefinition_2.ThumbImages.zippath
					+ File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();		
		if (files == null) files = new File[0];
		Log.v(TAG,"getZipPath dirpath = "+dirpath);
		return files;
	}

	@Override
	protected void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb list after the ad is released.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}


	/**
	 * The positive button just finishes. The negative button opens this package's store page
	 * through a VIEW intent, then finishes.
	 */
	public void quitSystem()
	{
		this.getPackageManager();
		final String packagename = this.getPackageName();
		switch (1)
		{
		case 1:
			new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(R.string.txt_cquit_title))
					.setMessage(
							getResources().getString(R.string.txt_crate))
					.setIcon(R.drawable.icon)
					.setPositiveButton(
							getResources().getString(R.string.btn_crate_quit),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									ThumbActivity01.this.finish();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.btn_crate),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									Intent localIntent = new Intent(
											"android.intent.action.VIEW",
											Uri.parse("http://market.android.com/details?id="
													+ packagename
													+ "&feature=search_result"));
									ThumbActivity01.this
											.startActivity(localIntent);
									ThumbActivity01.this.finish();
								}
							}).show();
			break;
		}
	}
	
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this )
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								 ThumbActivity01.this.finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton)
							{

							}
						}).show();
	}

	/**
	 * Handles only the back key and returns true for it, so the system does not act on it again;
	 * all other keys go to the superclass.
	 */
	public boolean onKeyDown( int keyCode, KeyEvent event)
	{
		boolean isconsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					// The resource value is compared case-insensitively with "Y" to choose the
					// rating dialog.
					if (strRateYes.toUpperCase().equals("Y"))
					{
						quitSystem();
					} else
					{
						quitSystemNoRate();
					}
				}else{
					finish();
				}
				isconsumed = true;
				break;
			default:
				isconsumed = super.onKeyDown( keyCode, event);
				break;
			}
		} else
		{
			isconsumed = super.onKeyDown( keyCode, event);
		}
		return isconsumed;
	}
}
