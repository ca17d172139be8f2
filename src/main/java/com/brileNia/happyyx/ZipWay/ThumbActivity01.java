/*
 * Shows the image files of one folder under the thumbnail save path as a portrait-only grid, with
 * an ad banner and a title. The "part" extra names the folder and, unless the single-album flag in
 * MyDefinition_2 is set, also gives the title with underscores turned into spaces. onStart rescans
 * the folder and rebuilds the adapter each time the screen becomes visible; a tap opens
 * BrowseGallery01 with the tapped position and the folder path, then finishes this screen. Back is
 * always consumed: in single-album mode it asks whether to quit, with or without a rate button
 * chosen by a string resource; otherwise it just finishes.
 */
package com.brileNia.happyyx.ZipWay;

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
import com.brileNia.happyyx.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	/**
	 * Set by getZipPath during onStart and read later by the grid's click listener.
	 */
	private String dirpath;
	private String part;
	
	private AdView adView;
	private TextView tv_title;
	private String TAG= "ThumbActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part = this.getIntent().getStringExtra("part");
		
		// 获取广告条
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
	    if (adView != null) {
			RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			adView.loadAd(new AdRequest());
		}
	    tv_title = (TextView) findViewById(R.id.txt_grid_title);
	    if(MyDefinition_2.ThumbImages.bSingleAlbum){
	    	tv_title.setText(getResources().getString(R.string.app_name));
	    }
	    else{
	    	// Only this branch reads part, so a missing extra fails here only outside single-album
	    	// mode; "Blue_Sky" shows as "Blue Sky".
	    	tv_title.setText(part.replaceAll("_", " "));
	    }
	}
	
	/**
	 * Runs each time the activity becomes visible, so files added to the folder in the meantime
	 * show up; super.onStart is called after the grid is set up.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// ThumbAdapter01 shows the files in reverse order, so this is the grid index, not
				// the index in the files array.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Finishing removes this screen from the back stack once the gallery is launched.
				finish();
			}

		});

		super.onStart();
	}
	
	private File[] getZipPath()
	{
		// This is plain concatenation, so ThumbSavePath and zippath must carry their own separator
		// between them. listFiles returns null when the folder is missing or unreadable, which
		// gives an empty array, since ThumbAdapter01 reads files.length.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
				
		File dir = new File(dirpath);
		File[] files = dir.listFiles();
		if (files == null)
			files = new File[0];
		Log.v(TAG,"getZipPath dirpath = "+ dirpath);
		return files;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list after the ad view and the superclass have been torn
		// down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	

	/**
	 * The positive button finishes the activity; the negative one opens the store page for this
	 * app's package with a VIEW intent and then finishes.
	 */
	public void quitSystem() {
		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))// 提示框标题
				.setMessage(getResources().getString(R.string.txt_crate))// 提示框内容
				.setIcon(R.drawable.icon)// 提示框的图标
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}

				})
				.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+ packagename+ "&feature=search_result"));
						startActivity(localIntent);
						finish();
					}

				}).show();
	}

	
	/**
	 * Yes finishes the activity; No only closes the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))// 提示框标题
				.setMessage(getResources().getString(R.string.txt_cquit_body))// 提示框内容
				.setIcon(R.drawable.icon)// 提示框的图标
				.setPositiveButton(getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int whichButton) {
						finish();
					}

				})
				.setNegativeButton(getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int whichButton) {
						
					}
				}).show();
	}
	
	
	/**
	 * Returns true for Back in both modes, so the system never handles it; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ret = true;
			//* 请求退出程序的操作
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				if(MyDefinition_2.ThumbImages.bSingleAlbum) //* 最近下载壁纸进入缩略图选项
				{
					String b_crate_on = getResources().getString(R.string.b_crate_on);
					// Comparing in upper case lets both "y" and "Y" in the resource turn the rate
					// prompt on.
					if(b_crate_on.toUpperCase().equals("Y"))
						quitSystem();
					else
						quitSystemNoRate();
				}
				else{
					//* 其他选项
					finish();
				}
			}
		}
		else
			ret = super.onKeyDown(keyCode, event);
	
		return ret;
	}
	

}
