/*
 * Shows a grid of the image files in one album folder, chosen by the "part" extra, with a banner
 * ad above. The folder path is rebuilt in onStart and stored in dirpath, which the click handler
 * passes on with the tapped position to BrowseGallery01 before finishing this screen. In
 * single-album mode the title is the app name and the back key asks before quitting; otherwise the
 * title is the folder name and back simply finishes.
 */
package com.brileNia.MercedesBenz.ZipWay;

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
import com.brileNia.MercedesBenz.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
	
	private AdView adView;
	private String part;
	private String dirpath;
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		
		/** 设置为竖屏*/
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part = getIntent().getStringExtra("part");
		
		// MyDefinition_2.ADTYPE.adsize picks the banner size; the ad loads into the adslayout
		// container.
		adView = new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_ADMOB_PUBLISHER_ID");
		if( adView != null ){ 
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else{
			// Underscores in the folder name become spaces, so a part of "city_night" shows as
			// "city night".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	
	/**
	 * The adapter is rebuilt every time the activity starts, so the grid reflects the folder's
	 * current files.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(ThumbActivity01.this,
				files,width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// This is the grid position; ThumbAdapter01 shows files in reverse, so position 0
				// is the last entry of the listing.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				finish();
			}
			
		});
		
		super.onStart();
	}
	
	/**
	 * Joins the shared save path, the zip path and the part name; listFiles returns null for a
	 * missing folder, which ThumbAdapter01 turns into an empty grid.
	 */
	private File[] getZipPath(){
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part ;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath );
		
		return files;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		// Empties the shared thumbnail list when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Quit dialog with a rating choice: the positive button finishes, the negative one opens the
	 * store page for this package and then finishes.
	 */
	public void quitSystem() {
		getPackageManager();
		String packagename = getPackageName();

		new AlertDialog.Builder( ThumbActivity01.this)
				.setTitle( getResources().getString(R.string.txt_cquit_title))
				.setMessage( getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton( getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								finish();
							}
						})     // 增加选择框的确定按钮响应事件
				.setNegativeButton( getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent localIntent = new Intent("android.intent.action.VIEW",
										Uri
												.parse("http://market.android.com/details?id="
														+ packagename
														+ "&feature=search_result"));
								startActivity(localIntent);
								
								finish();
							}
						}).show();

	}
	
	public void quitSystemNoRate() {
		
		new AlertDialog.Builder( ThumbActivity01.this)
				.setTitle( getResources().getString(R.string.txt_cquit_title))
				.setMessage( getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton( getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								finish();
							}
						})     // 增加选择框的确定按钮响应事件
				.setNegativeButton( getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								
							}
						}).show();
	}
	
	/**
	 * Back is always consumed; in single-album mode the resource flag b_crate_on, compared
	 * case-blind with "Y", picks the dialog with or without a rating choice. Other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK){
			bRet =  true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
		 		if( MyDefinition_2.ThumbImages.bSingleAlbum) 
		 		{
		 			String strRateYes = getResources().getString(R.string.b_crate_on);
		 			if(strRateYes.toUpperCase().equals("Y"))
		 				quitSystem();
		 			else
		 				quitSystemNoRate();
		 			
		 		}
				else
				 finish(); //执行退出操作		
			}	
		}
		else
			bRet = super.onKeyDown(keyCode, event);
		
		return bRet;
	}
	
}
