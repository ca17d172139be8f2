/*
 * Shows a grid of the image files in one album folder, named by the "part" extra, with an ad
 * banner. onCreate reads the extra and sets the title. onStart, which runs each time the screen
 * becomes visible, lists the folder through getZipPath, builds a ThumbAdapter01 and sends taps to
 * BrowseGallery01 with the tapped position and the folder path. The back key either finishes at
 * once or, when bSingleAlbum is set, asks first through one of two quit dialogs.
 */
package com.brileNia.superEarth.ZipWay;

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
import com.brileNia.superEarth.R;

import java.io.File;

public class ThumbActivity01 extends Activity {
  
   private TextView tv_title;
   private String	part;
   private String	dirpath;
   private String TAG = "ThumbActivity01";
   private AdView adView;
   
   
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mythumb);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        part = getIntent().getStringExtra("part");
 	   
         adView =new AdView(
     	   			this,
     	   			MyDefinition_2.ADTYPE.adsize,
     			    "YOUR_ADMOB_PUBLISHER_ID"
     	       	  );
     	if (adView != null){
     	    RelativeLayout layout= (RelativeLayout)findViewById(R.id.adslayout);
     	    layout.addView(adView);
        	adView.loadAd(new AdRequest());
     	}
        
        tv_title = (TextView) findViewById(R.id.txt_grid_title);
        // In single-album mode the title is the app name; otherwise it is the folder name with
        // underscores turned to spaces, e.g. "Deep_Space" becomes "Deep Space".
        if( MyDefinition_2.ThumbImages.bSingleAlbum ){
          tv_title.setText(getResources().getString(R.string.app_name));
        }else{
          tv_title.setText(part.replaceAll("_", " "));
        }
        
    }
    
    
    @Override
    protected void onStart() {
    	int mwidth  = (int)MyDefinition_2.SCREEN.width;
    	
    	// Also stores dirpath, which the click listener below reads, so this call must come before
    	// any tap.
    	File files[] = this.getZipPath();
    	ThumbAdapter01 imgAdapter=new ThumbAdapter01(this,files,mwidth);
        
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(imgAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
            	
            	Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
            	// The grid position is passed as is; the adapter shows files in reverse order.
            	intent.putExtra("position", position);
            	
            	intent.putExtra("dirpath", dirpath);
            	ThumbActivity01.this.startActivity(intent);
        		// The grid closes once the gallery starts, so it is not left on the back stack.
        		ThumbActivity01.this.finish();
            }
        });

        super.onStart();
    }
  
    private File[] getZipPath(){
    	
    	// The path is the save root plus zippath, a separator and the album name.
    	dirpath =MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath+ File.separator + part;
        File file = new File(dirpath);
        
        File listFile[] = file.listFiles();
        
        Log.v(TAG, "getZipPath dirpath = " +dirpath);
        // listFiles returns null when the path is not a readable directory; an empty array lets
        // the adapter show zero items.
        return listFile != null ? listFile : new File[0];
    	
    }

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		// Clears the shared static thumbnail list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
		
	}
	
	
	
	public void quitSystem(){   
		
		   this.getPackageManager();
		   String strPackName = this.getPackageName();
		   
		   // The positive button finishes the screen; the negative one opens the store page for
		   // this package through a VIEW intent and then finishes.
		   new AlertDialog.Builder(this)   
		   		.setTitle(getResources().getString(R.string.txt_cquit_title))   
		   		.setMessage(getResources().getString(R.string.txt_crate))
		   		.setIcon(R.drawable.icon)   
		   		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
		    		new  DialogInterface.OnClickListener(){       
		        	public void onClick(DialogInterface dialog,int whichButton){   
		        		
		        		ThumbActivity01.this.finish();
		        		
		               }   
		    	}).setNegativeButton(getResources().getString(R.string.btn_crate),    
		    		new DialogInterface.OnClickListener(){   
		               public void onClick(DialogInterface dialog,int whichButton){   
		            	     Intent localIntent = new Intent("android.intent.action.VIEW", 
		                        Uri.parse("http://market.android.com/details?id=" + strPackName + 
		                                "&feature=search_result"));
		            	     ThumbActivity01.this.startActivity(localIntent);
		            	     ThumbActivity01.this.finish();
		               }   
		           }).show();   
		   
		}
	
	/**
	 * "Yes" finishes the screen; "No" leaves it open.
	 */
	public void quitSystemNoRate(){    
		
		new AlertDialog.Builder(this)    
		   .setTitle(getResources().getString(R.string.txt_cquit_title))    
		   .setMessage(getResources().getString(R.string.txt_cquit_body))   
		   .setIcon(R.drawable.icon)    
		   .setPositiveButton(getResources().getString(R.string.txt_yes),    
			    new  DialogInterface.OnClickListener(){        
		            public void onClick(DialogInterface dialog,int whichButton){    
		               ThumbActivity01.this.finish();   
		            }    
			}).setNegativeButton(getResources().getString(R.string.txt_no),     
				    new DialogInterface.OnClickListener(){    
				        public void onClick(DialogInterface dialog,int whichButton){    
				        }    
		            }   
		   ).show();    
		    
	 }
	
	


  //返回事件  
  public boolean onKeyDown(int keyCode, KeyEvent event) {   
     boolean flag = false;   
     // The back key is always consumed here (true), so the system does not also finish the
     // activity; other keys go to the superclass.
     if (keyCode == KeyEvent.KEYCODE_BACK) {   
         flag = true;
         if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if(MyDefinition_2.ThumbImages.bSingleAlbum ){
            	String strRateYes = getResources().getString(R.string.b_crate_on);
            	
            	// The flag string is upper-cased before comparison, so "y" also turns on the
            	// rating dialog.
            	if( strRateYes.toUpperCase().equals("Y") ){
            		quitSystem();
            	}else{
            		quitSystemNoRate();
            	}
            }else{
            	ThumbActivity01.this.finish();
            }
         }
         else{
         	flag = super.onKeyDown(keyCode, event);
         }
     } else {   
         flag = super.onKeyDown(keyCode, event);  
     }   
     
     return flag;   
  }
	
	
	
}
