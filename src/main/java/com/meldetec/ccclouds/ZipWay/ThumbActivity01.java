/*
 * Shows the images stored for one part, named by the "part" intent extra, as a portrait grid of
 * thumbnails together with an ad banner. The grid is rebuilt in each onStart from a fresh
 * directory listing, and tapping a cell opens BrowseGallery01 with that position and the directory
 * path, then finishes this screen. The back key either asks before quitting, in single-album mode,
 * or just finishes.
 */
package com.meldetec.ccclouds.ZipWay;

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

import com.meldetec.ccclouds.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity{ 
	   private String dirpath;
	   /**
	    * Used both as the title text and as the last component of the image directory path.
	    */
	   private String part;
	   private TextView tv_title;
	   private AdView adView;
	   private String TAG = "ThumbActivity01";
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mythumb);
	        setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	        part = getIntent().getStringExtra("part");
	        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,  
					"YOUR_AD_UNIT_ID");
			if(adView!=null){
				RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adslayout);
				adsLayout.addView(adView);
				adView.loadAd(new AdRequest());
			}	
	        
			 tv_title = (TextView)findViewById(R.id.txt_grid_title);
			 // In single-album mode the title is the app name; otherwise it is the part name with
			 // underscores as spaces, so "Sea_Views" shows "Sea Views".
			 if(MyDefinition_2.ThumbImages.bSingleAlbum){
					tv_title.setText(getResources().getString(R.string.app_name));
					
				}else
					tv_title.setText(part.replaceAll("_", " "));
			
	   }
	   
		@Override
		protected void onStart() {
			int width = (int)MyDefinition_2.SCREEN.width;
	        // getZipPath also sets dirpath, which the click listener below reads.
	        File[] myImageList = getZipPath();
	        ThumbAdapter01 adapter = new ThumbAdapter01(this,myImageList,width);
	        
	        GridView gridview = (GridView)findViewById(R.id.gridview);
	        gridview.setAdapter(adapter);
	        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        	public void onItemClick(AdapterView<?> parent, View v, int position, long id){
	        		Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
	        		// This is the grid index. ThumbAdapter01 draws cell p from file length-1-p, so
	        		// the index counts from the end of the directory listing.
	        		intent.putExtra("position", position);	   
	        		intent.putExtra("dirpath", dirpath);
	        		startActivity(intent);  
	        	    finish();

	        	}
	        });
			super.onStart();
		}
		
		
		/**
		 * Lists all the images saved under the unpacked zip "zippath" for the current part.
		 */
		private File[] getZipPath(){
			// Joined by plain string concatenation, so ThumbSavePath and zippath must already
			// include any separator between them.
			dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
			File file = new File(dirpath);
			File[] myImageList = file.listFiles();	 
			// listFiles returns null when the path is not a readable directory; an empty array
			// gives an empty grid instead of a crash in the adapter.
			if (myImageList == null)
				myImageList = new File[0];
			Log.v(TAG, "getZipPath dirpath = "+dirpath);
			return myImageList;
		}
		
		   @Override
		    protected void onDestroy() {
			   if (adView != null) {
			   	adView.destroy();
			   }
			   super.onDestroy();
			   // Empties the shared thumbnail list once this screen is gone.
			   MyDefinition_2.ThumbImages.thumb_list.clear();
		  }
		   /**
		    * Quit dialog with a rating option: the positive button finishes, and the negative one
		    * opens the store page for this package and then finishes.
		    */
		   public void quitSystem(){
				getPackageManager();
				final String packagename = getPackageName();
				
			    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			    dialog.setTitle(getResources().getString(R.string.txt_cquit_title))
			     .setMessage(getResources().getString(R.string.txt_crate))
			     .setIcon(R.drawable.icon)
			     .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int whichButton) {
			       finish();
			      }
			     })
			     .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int whichButton) { 
			    	  Intent localIntent = new Intent("android.intent.action.VIEW",
			    	  Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
			    	  				startActivity(localIntent);
			    				    finish();

			      } 
			     })
			     .show();
			}
			/**
			 * Quit confirmation without rating: yes finishes, no just closes the dialog.
			 */
			public void quitSystemNoRate(){

			    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			    dialog.setTitle(getResources().getString(R.string.txt_cquit_title))
			     .setMessage(getResources().getString(R.string.txt_cquit_body))
			     .setIcon(R.drawable.icon)
			     .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int whichButton) {
			       finish();
			      }
			     })
			     .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int whichButton) { 

			      } 
			     })
			     .show();
			}
			@Override
		   public boolean onKeyDown(int keyCode, KeyEvent event){
			   if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (keyCode == KeyEvent.KEYCODE_BACK)
		        	{
						
		        		if(MyDefinition_2.ThumbImages.bSingleAlbum){
		        			String strRateYes = getResources().getString(R.string.b_crate_on);
		        			if(strRateYes.toUpperCase().equals("Y")){
		        				quitSystem();
		        			}else{
		        				quitSystemNoRate();
		        			}

		        		}
		        		else
						    finish();
						return true;
		        	}
		        }
		        return super.onKeyDown(keyCode, event);
			   
		   }

}
