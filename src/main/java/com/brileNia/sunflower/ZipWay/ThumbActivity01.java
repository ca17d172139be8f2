/*
 * Shows a grid of thumbnails for the images in one album directory, named by the "part" extra, in
 * portrait orientation with an ad view added to the ads layout. Each onStart rebuilds the adapter
 * from the directory listing; tapping a cell opens BrowseGallery01 with the tapped position and
 * the directory path, then finishes this screen. The back key finishes directly or, in
 * single-album mode, asks for confirmation first, offering a rating link when the rate flag string
 * is "Y".
 */
package com.brileNia.sunflower.ZipWay;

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
import com.brileNia.sunflower.R;

import java.io.File;

public class ThumbActivity01 extends Activity 
{
	/**
	 * Album name from the launching intent; it is the last segment of dirpath and, with
	 * underscores shown as spaces, the title.
	 */
	private String part;
	/**
	 * Set by getZipPath in onStart and passed to BrowseGallery01; null before the first onStart.
	 */
	private String dirpath;

	private TextView tv_title;
	
	private AdView adView;
		
	private String TAG = "ThumbActivity01";
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.mythumb);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Intent intent = getIntent();
        part = intent.getStringExtra("part");
        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, 
				"YOUR_ADMOB_PUBLISHER_ID");
		if(adView != null)
		{
			RelativeLayout adsLayout = (RelativeLayout)findViewById(R.id.adslayout);
			adsLayout.addView(adView);
			adView.loadAd(new AdRequest()); 
		}
		
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
        
        // In single-album mode the app name is shown; otherwise "summer_beach" would show as
        // "summer beach".
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
        	tv_title.setText(getResources().getString(R.string.app_name));
        else
        	tv_title.setText(part.replaceAll("_", " "));
    }
    
    @Override
    protected void onStart() {
    	// Screen width; the adapter makes each cell a third of it.
    	int width = (int)MyDefinition_2.SCREEN.width;
    	
    	// listFiles returns null when dirpath is not an existing directory, and ThumbAdapter01
    	// reads files.length, so getZipPath then gives an empty array.
    	File[] files = getZipPath();
    	ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
            	// The position is the grid index, which ThumbAdapter01 maps onto the files in
            	// reverse array order.
            	intent.putExtra("position", position);
            	intent.putExtra("dirpath", dirpath);
                startActivity(intent);
                ThumbActivity01.this.finish();
            }
        });
    	super.onStart();    	
    }
    
    /**
     * Builds dirpath from the thumb save path, the zip path and part, then lists its entries.
     */
    private File[] getZipPath()
    {
    	dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath 
    			+ File.separator + part;
    	
    	File dir = new File(dirpath);
    	File[] files = dir.listFiles(); 
    	Log.v(TAG, "getZipPath dirpath = " + dirpath);
    	return files != null ? files : new File[0];
    }
    
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb_list when this screen goes away.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * Quit dialog with a rating choice: the positive button finishes; the negative one opens the
	 * app's store page through a VIEW intent built from the package name, then finishes.
	 */
	public void quitSystem()
	{
		getPackageManager();  
        final String packagename ;  
        packagename = getPackageName(); 
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))  
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ThumbActivity01.this.finish();
				}
			}
		).setNegativeButton(getResources().getString(R.string.btn_crate),  
			new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,  
                    int whichButton) {  
					Intent localIntent = new Intent( "android.intent.action.VIEW",  
                        Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));  
					ThumbActivity01.this.startActivity(localIntent);
					ThumbActivity01.this.finish();			
				}  
			} 
        ).show();
		
	}
	
	/**
	 * Plain quit confirmation; No just dismisses the dialog and leaves the activity open.
	 */
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{
					ThumbActivity01.this.finish();
				}
			}
		).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			}
		).show();
	}
	
	/**
	 * Back is always consumed. In single-album mode the b_crate_on string equal to "Y" in any case
	 * picks the rating dialog, and any other value the plain one; outside that mode it finishes at
	 * once. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false; 
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				result = true; 
				if(MyDefinition_2.ThumbImages.bSingleAlbum) 
				{ 
					String strRateYes = getResources().getString(R.string.b_crate_on); 
					if(strRateYes.toUpperCase().equals("Y"))
					{
						quitSystem();
					} 
					else 
					{ 
						quitSystemNoRate(); 
					} 
				} 
				else 
				{ 
					finish(); 
				} 
			}
			else 
			{ 
				result = super.onKeyDown(keyCode, event); 
			} 
		} 
		else 
		{ 
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	} 
}
