/*
 * Shows a grid of the image files in one album folder, named by the "part" intent extra, with an
 * ad banner. Each onStart lists that folder under the thumbnail save path and hands the files to
 * ThumbAdapter01. Tapping a cell opens BrowseGallery01 with the tapped position and the folder
 * path and closes this screen. In single-album mode the back key asks before quitting, with or
 * without a rating prompt chosen by a string resource; otherwise it just finishes. onDestroy
 * clears the shared thumbnail list.
 */
package com.meldetec.fxsunset.ZipWay;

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

import com.meldetec.fxsunset.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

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
		// The screen is fixed to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		// Needed for the folder path and, outside single-album mode, for the title; replaceAll on
		// a null extra would throw.
		part = getIntent().getStringExtra("part");
		   
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if (adView != null){
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title); 
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			// Underscores in the folder name become spaces, e.g. "Red_Sky" shows as "Red Sky".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	
	@Override
	protected void onStart() {
		// The grid is built in onStart rather than onCreate, so it is rebuilt with a fresh file
		// list each time the screen becomes visible.
		int twidth = (int)MyDefinition_2.SCREEN.width;
		File files[] = getZipPath();
		
		ThumbAdapter01 thumbAdapter = new ThumbAdapter01 (this,files,twidth);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(thumbAdapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// The grid position, which ThumbAdapter01 maps to the files in reverse array
				// order.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				// Finishing here means backing out of the gallery does not return to this grid.
				ThumbActivity01.this.finish();
			}
				
		});
		super.onStart();
	}

	/**
	 * Builds the folder path from the save path, the zip path and part, storing it in dirpath for
	 * the click handler. listFiles returns null when the folder is missing or not a directory; the
	 * empty array then gives the adapter a count of zero. listFiles gives no guaranteed order.
	 */
	private File[] getZipPath(){
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File dir = new File(dirpath);
		File files[] = dir.listFiles();
		if (files == null)
			files = new File[0];
		
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		//清算ThumbList数据
		MyDefinition_2.ThumbImages.thumb_list.clear();
		
	}
	/**
	 * Quit dialog with a rating prompt: the positive button finishes, the negative one opens this
	 * package's store page through a VIEW intent, then finishes.
	 */
	public void quitSystem(){
		
		String              appName;
		
		getPackageManager();
		appName = getPackageName();
		
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), 
		new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+ appName + "&feature=search_result"));
					ThumbActivity01.this.startActivity(localIntent);
					ThumbActivity01.this.finish();
				}
		}).show();
	}
	/**
	 * Plain quit dialog: yes finishes, no just closes the dialog.
	 */
	public void quitSystemNoRate(){
		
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
				public void onClick(DialogInterface dialog, int whichButton) {
				}
		}).show();
	}
	/**
	 * Only the back key is consumed here, returning true; other keys go to the default handling.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean bRet = false; 
		if(keyCode == KeyEvent.KEYCODE_BACK){
		    if( keyCode == KeyEvent.KEYCODE_BACK ){
		    	if(MyDefinition_2.ThumbImages.bSingleAlbum){
		    		String sJudge = getResources().getString(R.string.b_crate_on);
		    		// The comparison ignores case, so "y" or "Y" in the resource turns on the
		    		// rating prompt.
		    		if(sJudge.toUpperCase().equals("Y"))
		    			quitSystem();
		    		else
		    			quitSystemNoRate();
		    	}else{
		    		//用户按下的是手机的退回键
		    		this.finish();
		    	}
		    	bRet = true;
		    }else{
		    	bRet = super.onKeyDown(keyCode, event);	
		    }
		}else{
			bRet = super.onKeyDown(keyCode, event);	
		}
	    return bRet;
    }
}
