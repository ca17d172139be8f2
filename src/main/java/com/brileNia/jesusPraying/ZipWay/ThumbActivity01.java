/*
 * Shows a portrait grid of thumbnails for one album directory named by the "part" extra, with a
 * banner ad added to the adslayout container. getZipPath builds the directory from the
 * MyDefinition_2.ThumbImages paths, onStart lists it and hands the files to ThumbAdapter01, and
 * tapping a cell opens BrowseGallery01 with the position and directory, then closes this screen.
 * The back key depends on bSingleAlbum: in single-album mode it asks before quitting, optionally
 * offering a store rating, otherwise the activity just finishes.
 */
package com.brileNia.jesusPraying.ZipWay;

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
import com.brileNia.jesusPraying.R;

import java.io.File;

public class ThumbActivity01 extends Activity 
{	
	private String dirpath;
	private TextView tv_title;
	private String part;
	private AdView adView;//广告的实现
	private String TAG = "ThumbActivity01";
	@Override
	//创建一级页面
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = this.getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");	//设置控件
		if(adView != null)
		{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name; otherwise it is the part with
		// underscores shown as spaces, so "Holy_Week" becomes "Holy Week".
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true)
		{
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else
		{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	
	/**
	 * Runs each time the activity becomes visible, so the directory is listed again and a new
	 * adapter is set every time.
	 */
	@Override
	protected void onStart() 
	{
		int width = (int)MyDefinition_2.SCREEN.width;
        File[] files = getZipPath();
        ThumbAdapter01 iButtonAdapter = new ThumbAdapter01(ThumbActivity01.this, files, width);
        GridView gridview = (GridView)findViewById(R.id.gridview);
        gridview.setAdapter(iButtonAdapter);  
        //每个缩略图添加点击事件 点击后进入二级页面
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// The grid position is passed unchanged; ThumbAdapter01 shows files in reverse
				// array order, so cell 0 holds the last listed file.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Finishing here keeps this screen off the back stack once the gallery opens.
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}

	private File[] getZipPath()
	{
		// Also stores dirpath, which the click listener passes on, so this must run before any
		// item click.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator+part;
		File dir = new File(dirpath);
		// listFiles() returns null when the path is missing or not a directory, and the adapter
		// then takes an empty array instead.
		File[] files = dir.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}
	
	@Override
	protected void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list kept in MyDefinition_2 once this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * The positive button quits; the negative one opens this app's store page through an
	 * ACTION_VIEW intent and then quits.
	 */
	public void quitSystem()
	{
		getPackageManager();
		final String packagename = getPackageName();
		new AlertDialog.Builder(ThumbActivity01.this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Intent rateIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				startActivity(rateIntent);
				ThumbActivity01.this.finish();
			}
		}).show();
		
	}
	
	/**
	 * Same quit dialog without the rating option; the negative button just closes the dialog.
	 */
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(ThumbActivity01.this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{

			}
		}).show();	
	}
	
	/**
	 * The back key is always consumed and true returned; every other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{		
				if(MyDefinition_2.ThumbImages.bSingleAlbum == true)
				{
					String strRateYes = getResources().getString(R.string.b_crate_on);
					// The rating option is offered only when the b_crate_on string resource is "y"
					// or "Y".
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
					this.finish();
				}
	
				return bret;
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			bret = super.onKeyDown(keyCode, event);
		}
		return bret;
	}
	
}
