/*
 * Shows the images of one album folder as a grid of thumbnails under a banner ad, and hands a
 * tapped thumbnail's position and folder to BrowseGallery01. onCreate reads the "part" extra,
 * which serves both as the title and as the last folder name. onStart builds the folder path in
 * getZipPath and a ThumbAdapter01 over its files. The Back key either closes at once or, in
 * single-album mode, asks through a dialog first.
 */
package com.meldetec.xydelion.ZipWay;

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

import com.meldetec.xydelion.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String dirpath = null;
	private String part = null;
	private String TAG = "ThumbActivity01";
	private TextView tv_title;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		
		part = getIntent().getStringExtra("part");
		
		// The banner is added to the adslayout container and requested right away.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		
		if(adView != null){
			RelativeLayout adsLayout = (RelativeLayout)findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			adView.loadAd(new AdRequest());
	    }
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		    tv_title.setText(getResources().getString(R.string.app_name));
		else
		    tv_title.setText(part.replaceAll("_", " "));
	}
	
	@Override
	protected void onStart() {
		int width = (int)MyDefinition_2.SCREEN.width;
        // The grid is rebuilt from the folder each time the activity starts, so files added while
        // it was stopped appear.
        File[] imageFiles = getZipPath();
		ThumbAdapter01 ImageAdapter = new ThumbAdapter01(this, imageFiles, width);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(ImageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // arg2 is the grid position, which ThumbAdapter01 maps to files in reverse order. This
            // activity finishes, so Back from the gallery does not return here.
            public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3) {
            	Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
            	intent.putExtra("position", arg2);
            	intent.putExtra("dirpath", dirpath);
	    		startActivity(intent);
	    		finish();
            }
        });
        
        super.onStart();
	}
	
	private File[] getZipPath() {
		// The path is the thumbnail save root plus zippath plus the album name, also kept in
		// dirpath for the click handler. listFiles returns null for a missing folder, and
		// ThumbAdapter01 turns that into an empty grid.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File dir = new File(dirpath);
		File[] imageFiles = dir.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);

		return imageFiles;
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Exit dialog with a rating option: the positive button just finishes, while the negative one
	 * opens the app's market page by package name and then finishes.
	 */
	public void quitSystem(){
		getPackageManager();
		final String packname = getPackageName();
		new AlertDialog.Builder(this)
	        .setTitle(getResources().getString(R.string.txt_cquit_title))
	        .setMessage(getResources().getString(R.string.txt_crate))
	        .setIcon(R.drawable.icon )
	        .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener(){
	        	public void onClick(DialogInterface dialog,int whichButton){
	        		ThumbActivity01.this.finish();
                }
            })
            .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){
          	        Intent localIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://market.android.com/details?id="+packname+"&feature=search_result"));
          	        startActivity(localIntent);	
          	        finish();
                }
            }).
            show();
	}
	
	/**
	 * Plain exit confirmation: yes finishes, no leaves the activity open.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
        .setTitle(getResources().getString(R.string.txt_cquit_title))
        .setMessage(getResources().getString(R.string.txt_cquit_body))
        .setIcon(R.drawable.icon )
        .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog,int whichButton){
        		ThumbActivity01.this.finish();
            }
        })
        .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
            }
        }).
        show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean b = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					}else{
						quitSystemNoRate();
					}
			    }else{
			    	finish();
			    }
				b = true;
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		}else{
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
}
