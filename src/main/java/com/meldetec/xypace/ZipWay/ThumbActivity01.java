/*
 * Shows a portrait grid of thumbnails for one album folder, named by the "part" extra, with an ad
 * banner added to the layout. onStart lists that folder under the shared thumbnail save path and
 * passes the files and the screen width to ThumbAdapter01. Tapping a cell opens BrowseGallery01
 * with the grid position and the folder path, then closes this screen. The shared bSingleAlbum
 * flag chooses the title and what the back key does.
 */
package com.meldetec.xypace.ZipWay;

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

import com.meldetec.xypace.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity
{
	private String dirpath;
	private String part;
	private TextView tv_title;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// part names the album subfolder used by getZipPath and, with underscores turned into
		// spaces, the title.
		part = getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null)
		{
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}		
        tv_title = (TextView) findViewById(R.id.txt_grid_title);
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
        {
        	tv_title.setText(getResources().getString(R.string.app_name));
        }
        else
        {
        	tv_title.setText(part.replaceAll("_", " "));
        }
	}
	
	/**
	 * The adapter is rebuilt each time the screen becomes visible, so the folder is listed again
	 * on return.
	 */
	protected void onStart()
	{
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// arg2 is the grid position, not an index into files: the adapter shows position p
				// from files[length - 1 - p].
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
		    	finish();	
			}
			
		});
		super.onStart();
	}
	
	/**
	 * Joins the save path, zippath, a separator and part. A missing folder makes listFiles return
	 * null, which becomes an empty array, so the grid is just empty.
	 */
	private File[] getZipPath()
	{
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;

		File file = new File(dirpath);
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files;
	}
	
	private String TAG = "ThumbActivity01";
	
    protected void onDestroy()
    {
    	if (adView != null) {
    		adView.destroy();
    	}
    	super.onDestroy();
    	// Clears the shared thumb_list when this screen is destroyed.
    	MyDefinition_2.ThumbImages.thumb_list.clear();
    }
	
	/**
	 * Quit dialog with a rating option: one button finishes, the other opens the store page for
	 * this package and then finishes.
	 */
	public void quitSystem()
	{
		 final String packagename = this.getPackageName();		
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon)
					.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							finish();
						}
					}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							Intent localIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://market.android.com/details?id=" + packagename	+ "&feature=search_result"));
							startActivity(localIntent);
							finish();
						}
					}).show();
	}
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title)).setMessage(getResources().getString(R.string.txt_cquit_body)).setIcon(R.drawable.icon)
					.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							finish();
						}
					}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}).show();
	}
	

	/**
	 * Back is always consumed. In single-album mode it shows a quit dialog, the rating version
	 * when the b_crate_on string equals "Y" in any case; otherwise it just finishes. Other keys
	 * get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			    {
				   if(MyDefinition_2.ThumbImages.bSingleAlbum)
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
					flag = true;
				} 
				else
				{
				flag = super.onKeyDown(keyCode, event);
			   }
		} 
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
