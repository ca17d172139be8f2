/*
 * Shows the image files of one album directory as a grid of thumbnails under a banner ad. onCreate
 * reads the "part" extra, which names the album subdirectory and, for multi-album builds, the
 * title. onStart rebuilds the adapter from the directory listing each time the activity becomes
 * visible. getZipPath stores the directory in dirpath for the click handler to pass on. Tapping a
 * thumbnail hands its grid position and dirpath to BrowseGallery01 and finishes this activity,
 * while back either closes directly or asks first in a single-album build.
 */
package com.meldetec.rushracing.ZipWay;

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

import com.meldetec.rushracing.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private String part,dirpath;
	private TextView tv_title;
	private String TAG = "ThumbActivity01";
	private AdView adView;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mythumb);
        
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        part = getIntent().getStringExtra("part");
        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
        if(adView!=null){
        	RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
        	layout.addView(adView);
        	adView.loadAd(new AdRequest());
        }
        
        tv_title = (TextView)this.findViewById(R.id.txt_grid_title);
        // Single-album builds show the app name; otherwise underscores in part become spaces, e.g.
        // "Sports_Cars" shows as "Sports Cars".
        if(MyDefinition_2.ThumbImages.bSingleAlbum){
        	tv_title.setText(getResources().getString(R.string.app_name));
        }else{
        	tv_title.setText(part.replaceAll("_", " "));
        }
        

	}
  ///////////////////////////////////////////////////////////////////////
	@Override
	protected void onStart() {
		// Runs on every return to the activity, so the grid reflects the directory's current
		// contents.
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
		GridView gridview = (GridView)findViewById(R.id.gridview);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// arg2 is the grid position, which ThumbAdapter01 maps to the files array in
				// reverse, so position 0 is the last listed file; BrowseGallery01 receives the
				// grid position, not the array index.
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class).putExtra("position", arg2);
				intent.putExtra("dirpath",dirpath);
				startActivity(intent);
				finish();
			}
		});
		super.onStart(); 
	}
	private File[] getZipPath(){
		
		 // Sets the dirpath field that the click listener reads. listFiles returns null for a
		 // missing path or one that is not a directory, and that null becomes an empty array, so
		 // the grid shows nothing.
		 dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
		 File file = new File(dirpath);
		 
		 File[] files = file.listFiles(); 
		 Log.v(TAG, "getZipPath dirpath = "+dirpath);
		 if(files == null){
			 files = new File[0];
		 }
		 return files;
	}
	
	/////////////////////////////////////////////////////////////////////////
	@Override  
    protected void onDestroy() {
         if (adView != null) {
             adView.destroy();
         }   
         super.onDestroy();
         // Clears the shared thumbnail list held in MyDefinition_2 once this screen is destroyed.
         MyDefinition_2.ThumbImages.thumb_list.clear();
    }
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public void quitSystem(){
		getPackageManager();
		final String packagenameString = getPackageName();
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
		 .setMessage(getResources().getString(R.string.txt_crate)) 
		 .setIcon(R.drawable.icon)
		 .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) { 
			   finish(); 
			  } 
		 }) 
		 .setNegativeButton(getResources().getString(R.string.btn_crate),new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			   // Opens the store page for this app's own package name, then finishes this
			   // activity.
			   Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagenameString+"&feature=search_result"));
			   startActivity(localIntent);
			   finish(); 
			  }
		 })
		 .show();
	}
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.txt_cquit_title))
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
	/////////////////OnKeyDown///////////////////////////////////
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean setOpinion = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
           		    String strRateYes = getResources().getString(R.string.b_crate_on);
           		    // Compared after upper-casing, so a resource value of "y" or "Y" enables the
           		    // rating prompt; any other value gives the plain quit dialog.
           		    if(strRateYes.toUpperCase().equals("Y")){
           		    	 quitSystem();
           		    }else{
           		    	quitSystemNoRate();
           		    }
           	    }else{
           	    	finish();
           	    }
                // Back is reported as handled in both branches, so the system does not also close
                // the activity; closing happens through finish or the dialog buttons.
                setOpinion = true;
           }else {
                setOpinion = super.onKeyDown(keyCode, event);
           }
        }else{
           // All other keys keep their default handling.
           setOpinion = super.onKeyDown(keyCode, event);
        }
		return setOpinion;
	}
}
