/*
 * Lists the images of one album, named by the "part" intent extra, as a grid of thumbnails under a
 * title and an ad banner, and opens BrowseGallery01 for a tapped cell. Each time onStart runs,
 * getZipPath rebuilds the directory path from MyDefinition_2 settings and stores it in dirpath for
 * the click handler. Back finishes the screen; in single-album mode it first asks whether to quit,
 * optionally offering a store rating.
 */
package com.sytabex.hellspeedracing.ZipWay;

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
import com.sytabex.hellspeedracing.R;

import java.io.File;

public class ThumbActivity01  extends Activity {
	private AdView adView;
	private String TAG="ThumbActivity01";
	private String part;
	private TextView tv_title;
	private String dirpath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part=getIntent().getStringExtra("part");
		adView=new AdView(this,MyDefinition_2.ADTYPE.adsize,"YOUR_ADMOB_PUBLISHER_ID");
		if(adView!=null){
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title=(TextView)findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name. Otherwise underscores become spaces, so
		// "Night_Racers" becomes "Night Racers".
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	/**
	 * Runs on every start, so the grid and adapter are rebuilt and pick up the directory's current
	 * files. The tapped grid position is passed unchanged; the adapter shows files in reverse, so
	 * position 0 is the last entry of the listed array. The activity finishes after launching the
	 * gallery.
	 */
	@Override
	protected void onStart() {
		int width=(int) MyDefinition_2.SCREEN.width;
		File[] files=getZipPath();
		ThumbAdapter01 adapter=new ThumbAdapter01(this,files,width);
		GridView gridview=(GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(ThumbActivity01.this,BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				finish();
			}
			
		});
		super.onStart();
	}
	/**
	 * Returns an empty array instead of null when the directory is missing or cannot be listed, so
	 * the adapter always gets a non-null array.
	 */
	private File[ ] getZipPath(){
		dirpath=MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file=new File(dirpath);
		File[ ] files=file.listFiles();
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files != null ? files : new File[0];
	}
	/**
	 * Releases the ad view, then clears the shared thumbnail list after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}	
	/**
	 * Quit dialog with a rating choice: one button only finishes, and the other opens the app's
	 * store page by package name and then finishes.
	 */
	public void quitSystem(){
		this.getPackageManager();
		final String packagename=this.getPackageName();
		new AlertDialog.Builder(ThumbActivity01.this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}})
		
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
				startActivity(localIntent);
				finish();
			}
		}).show();
	}
	/**
	 * Plain quit confirmation; the No button only closes the dialog.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(ThumbActivity01.this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}
	/**
	 * Back is always consumed here. In single-album mode, the b_crate_on string, compared
	 * case-insensitively with "Y", chooses between the rating dialog and the plain one; otherwise
	 * the activity finishes at once. Other keys get the default handling.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		boolean bSuper;
		if (paramInt == KeyEvent.KEYCODE_BACK){
			bSuper=true;
			
			if (paramInt == KeyEvent.KEYCODE_BACK){
				
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes=getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y"))
						quitSystem();
					else
						quitSystemNoRate();
				}else{
					finish();
				}
			}
		}
		else
			bSuper=super.onKeyDown(paramInt, paramKeyEvent);
		return bSuper;
	}
}
