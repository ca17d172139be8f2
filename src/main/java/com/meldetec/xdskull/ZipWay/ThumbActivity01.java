/*
 * Lists the thumbnail files stored for one album folder, named by the "part" extra, in a grid,
 * with an ad banner added to the adslayout container. Tapping a thumbnail opens BrowseGallery01 at
 * that position in the same folder and closes this screen. The folder path comes from shared
 * settings in MyDefinition_2. The single-album setting decides both the title and what key code 4
 * does: open a quit dialog, with or without a rating offer, or simply finish.
 */
package com.meldetec.xdskull.ZipWay;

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

import com.meldetec.xdskull.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {

	 private String part;
	 private String dirpath;
	 private TextView tv_title;
	 private AdView adView;
	 private String TAG = "ThumbActivity01";
	 
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.mythumb);
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         
         // "part" must be present: it names the thumbnail folder and, outside single-album mode,
         // the title.
         part = getIntent().getStringExtra("part");
         
         //-----------------------------------RelativeLayout--------------------------------
         adView = new AdView(ThumbActivity01.this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
     	 if(adView != null){
     	     RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
     	     layout.addView(adView);	
     	     adView.loadAd(new AdRequest());
     	 }
         //--------------------------------------------------------------------------
         
         //set album name
         tv_title = (TextView) findViewById(R.id.txt_grid_title);
         // In single-album mode the title is the app name; otherwise it is the folder name with
         // underscores shown as spaces, so "Red_Skulls" becomes "Red Skulls".
         if(MyDefinition_2.ThumbImages.bSingleAlbum){
        	 tv_title.setText(getResources().getString(R.string.app_name));
         }else{
        	 tv_title.setText(part.replaceAll("_", " "));
         }
    }
	 
	@Override
	protected void onStart() {
		// The adapter is rebuilt from a fresh directory listing each time the activity starts, so
		// files added in between appear.
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
		GridView g1 = (GridView)findViewById(R.id.gridview);
		g1.setAdapter(adapter);
		
		g1.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
           public void onItemClick(AdapterView<?> arg0, View view, int position,long id){  
        	   Intent i = new Intent(ThumbActivity01.this, BrowseGallery01.class);  
	        	i.putExtra("position", position); 
	        	// dirpath was set by getZipPath earlier in this onStart; BrowseGallery01 gets the
	        	// same folder and the tapped grid position.
	        	i.putExtra("dirpath", dirpath); 
	        	startActivity(i);
	        	// Finishing here removes the grid from the back stack while the gallery is shown.
	        	ThumbActivity01.this.finish();
           } 
       }); 
		super.onStart();
	}
	
	/*	@描述	取到显示图片文件夹的内部图片目录.
	 *	@返回值 缩略图文件目录.
	 */
	private File[] getZipPath(){
		// The path is ThumbSavePath followed by zippath, a separator, and the album part.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		// listFiles returns null when the path is not a readable directory; an empty array makes
		// the grid show nothing instead of failing in the adapter.
		if (files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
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
	
	/**
	 * Quit dialog with a rating offer: the positive button just finishes, and the negative one
	 * opens the store details page for this app's package name, then finishes.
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
            	  ThumbActivity01.this.finish();
              }  
        })
        .setNegativeButton(getResources().getString(R.string.btn_crate), 
        		new DialogInterface.OnClickListener() {  
              public void onClick(DialogInterface dialog, int whichButton) {  
            	  Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
            	  startActivity(localIntent);
            	  ThumbActivity01.this.finish();
              }
        }).show();
	}
	
	/**
	 * Plain yes/no quit confirmation; no leaves the activity open.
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
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean boo;
	    // Key code 4 is consumed here and returns true; every other key goes to the default
	    // handling.
	    if (keyCode == 4)
	    {
	        if (keyCode == 4)
	        {
	            if(MyDefinition_2.ThumbImages.bSingleAlbum){
	            	String on = getResources().getString(R.string.b_crate_on);
	            	// The b_crate_on resource picks the dialog: "Y" or "y" shows the rating
	            	// version, and any other value shows the plain one.
	            	if(on.toUpperCase().equals("Y"))
	                   quitSystem();
	            	else
	            	   quitSystemNoRate();
	            }else{
	                finish();
	            }
	            boo = true;
	        } 
	        else{
	            boo = super.onKeyDown(keyCode, event);
	        }
	    } 
	    else{
	        boo = super.onKeyDown(keyCode, event);
	    }
	    return boo;
	}
	
}
