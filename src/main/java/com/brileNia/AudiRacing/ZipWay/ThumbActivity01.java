/*
 * Shows the images of one album folder as a thumbnail grid with an ad banner, and handles leaving
 * the screen. onCreate reads the "part" extra that names the folder and sets the title. onStart
 * lists the folder's files on every start and hands them to ThumbAdapter01. Tapping a cell opens
 * BrowseGallery01 with the grid position and the folder path, then closes this screen. Back either
 * closes directly or, in single-album mode, asks through one of two quit dialogs chosen by a
 * string resource.
 */
package com.brileNia.AudiRacing.ZipWay;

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
import com.brileNia.AudiRacing.R;

import java.io.File;

public class ThumbActivity01 extends Activity{

	/**
	 * Set by getZipPath in onStart and sent to BrowseGallery01 on a tap, so it holds a value only
	 * after onStart has run.
	 */
	private String dirpath;
	private String part;
	private String TAG = "ThumbActivity01";
	private AdView adView;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");
		adView = new AdView(
				this, 
				MyDefinition_2.ADTYPE.adsize, 
				"YOUR_ADMOB_PUBLISHER_ID");
		if(adView!=null){
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title=(TextView)findViewById(R.id.txt_grid_title);
		// Single-album mode titles the grid with the app name; otherwise the "part" extra must be
		// present and is shown with underscores as spaces, so "Blue_Sky" reads "Blue Sky".
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(this.getResources().getString(R.string.app_name));
		}else{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	
	@Override
	protected void onStart() {
		int mwidth = (int)MyDefinition_2.SCREEN.width;
		// Rebuilt on every onStart, so files added to the folder while the screen was stopped
		// appear when it returns.
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,mwidth);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// This is the grid position; ThumbAdapter01 shows files in reverse listing order,
				// so position 0 is the last file in the listing.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Finishing here means leaving the gallery does not return to this grid.
				ThumbActivity01.this.finish();
			}
			
		});
		super.onStart();
	}
	
	private File[] getZipPath(){
		// The folder path is ThumbSavePath followed by zippath, a separator and part.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + 
				  MyDefinition_2.ThumbImages.zippath + 
				  File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG,"getZipPath dirpath = "+dirpath);
		// listFiles returns null when the path is not a readable directory; an empty array gives
		// the adapter zero cells instead.
		return files != null ? files : new File[0];
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumb_list is emptied whenever this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	public void quitSystem(){  
        this.getPackageManager();  
        // The package name is captured for the store page that the negative button opens.
        final String packagename = this.getPackageName();
        new AlertDialog.Builder(this) 
             .setTitle(getResources().getString(R.string.txt_cquit_title)) 
             .setMessage(
            		 getResources().getString(R.string.txt_crate)) 
             .setIcon(R.drawable.icon)
             .setPositiveButton(
            		 getResources().getString(R.string.btn_crate_quit), 
            		 new DialogInterface.OnClickListener() { 
                                      //DialogInterface.OnClickListener 用来表示单击动作 
                                      public void onClick( 
                                           DialogInterface dialog, 
                                           int whichButton) { 
                                          ThumbActivity01.this.finish(); 
                                      } 
                            }) 
              .setNegativeButton(
            		  getResources().getString(R.string.btn_crate),
            		  new DialogInterface.OnClickListener() { 
                                      public void onClick( 
                                            DialogInterface dialog, 
                                            int whichButton) { 
                                    	      // The negative button opens this app's store page
                                    	      // through a VIEW intent and then finishes.
                                    	      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result")); 
                                    	      ThumbActivity01.this.startActivity(localIntent); 
                                    	      ThumbActivity01.this.finish();
                                      } 
                            }) 
                       .show(); 	
        }  
	
	/**
	 * Plain quit confirmation: Yes finishes, and No only dismisses the dialog.
	 */
	public void quitSystemNoRate(){  
        new AlertDialog.Builder(this) 
             .setTitle(getResources().getString(R.string.txt_cquit_title)) 
             .setMessage(
            		 getResources().getString(R.string.txt_cquit_body)) 
             .setIcon(R.drawable.icon)
             .setPositiveButton(
            		 getResources().getString(R.string.txt_yes), 
            		 new DialogInterface.OnClickListener() { 
                                      public void onClick( 
                                           DialogInterface dialog, 
                                           int whichButton) { 
                                          ThumbActivity01.this.finish(); 
                                      } 
                            }) 
              .setNegativeButton(
            		  getResources().getString(R.string.txt_no), 
            		  new DialogInterface.OnClickListener() { 
                                      public void onClick( 
                                            DialogInterface dialog, 
                                            int whichButton) { 
                                     } 
                            }) 
                       .show(); 	
        }
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean ret = false;
		// Back is consumed (returns true), so the system does not also finish the activity while a
		// quit dialog is showing.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					// A b_crate_on value of "Y" in any letter case picks the dialog with the
					// rating option.
					String crateOn = getResources().getString(R.string.b_crate_on);
					if(crateOn.toUpperCase().equals("Y")){
						quitSystem();
					}else{
						quitSystemNoRate();
					}
				}else{
					ThumbActivity01.this.finish();
				}
				ret = true;
			}else{
				ret = super.onKeyDown(keyCode, event);
			}
		}else{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
}
