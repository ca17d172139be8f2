/*
 * Shows a portrait grid of thumbnails for the files in one album directory, chosen by the "part"
 * extra, under an ad banner. On each start, getZipPath lists the directory and stores its path in
 * dirpath. A tapped cell then opens BrowseGallery01 with the grid position and that path, and this
 * activity finishes. Back either finishes directly or, when bSingleAlbum is set, asks before
 * quitting, optionally with a rating page.
 */
package com.meldetec.mflowers.ZipWay;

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

import com.meldetec.mflowers.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private String dirpath;	//保存路径；
	private String part;
	private AdView adView;
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		setContentView(R.layout.mythumb);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		part = getIntent().getStringExtra("part");
		
		//添加栏目广告
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}	
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// A single album shows the app name; otherwise the part name is shown with underscores
		// turned into spaces, e.g. Spring_Flowers becomes Spring Flowers.
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		} else {
			tv_title.setText(part.replaceAll("_", " "));			
		}
	}
	
	@Override
	protected void onStart() {
		// The file list and adapter are rebuilt on every start, so files added while the activity
		// was stopped appear. The position sent on click is the grid position, which
		// ThumbAdapter01 maps to the files in reverse order.
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();
			}});
		super.onStart();
	}
	
	/**
	 * Builds the album path from the shared save path, zippath and part, and keeps it in dirpath
	 * for the click listener. listFiles returns null when the path is not a readable directory,
	 * and the empty array then gives an empty grid.
	 */
	private File[] getZipPath(){
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		if (files == null) {
			files = new File[0];
		}
		Log.v(TAG, "getZipPath dirpath = " + dirpath); 
		return files;		
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		//系统会自动调用
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}	
	
	/**
	 * Quit dialog with a rating choice: the positive button just finishes, while the negative one
	 * opens the store page for this package and then finishes.
	 */
	public void quitSystem(){
		this.getPackageManager();
		
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this)    
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))    
		.setIcon(R.drawable.icon)    
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),     
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//正常退出系统，没有对Share进行保存处理   
				ThumbActivity01.this.finish();
			}      
		})      
		.setNegativeButton(getResources().getString(R.string.btn_crate),     
		new DialogInterface.OnClickListener() {     
			public void onClick(DialogInterface dialog, int whichButton) {      
				//进入应用市场评分页面后退出
				Intent localIntent = new Intent
                (Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + packagename+ "&feature=search_result"));			
				startActivity(localIntent);
				ThumbActivity01.this.finish();
			}
		})    
		.show();
	}
	
	/**
	 * Plain quit confirmation; the negative button only closes the dialog.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)    
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))    
		.setIcon(R.drawable.icon)    
		.setPositiveButton(getResources().getString(R.string.txt_yes),     
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//仅仅提供关闭程序，无评分
				ThumbActivity01.this.finish();
			}      
		})      
		.setNegativeButton(getResources().getString(R.string.txt_no),     
		new DialogInterface.OnClickListener() {     
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})    
		.show();
	}

	/**
	 * Back is always consumed here. With bSingleAlbum set, a b_crate_on value of "Y" in any case
	 * picks the rating dialog and any other value the plain one; without bSingleAlbum the activity
	 * finishes. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y")) {
						quitSystem();
					} else {
						quitSystemNoRate();
					}
				} else {
					finish();
				}	
				
		   } else {
			   b = super.onKeyDown(keyCode, event);
		   }
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}		
}
