/*
 * Lists the files in one album folder as a grid of thumbnails and opens the gallery at the tapped
 * one. onCreate reads the "part" extra, attaches an ad view and sets the title. onStart lists the
 * folder built from the shared thumbnail paths plus part, hands the files to ThumbAdapter01 and
 * stores dirpath for the click handler. The back key either just finishes or, in single-album
 * mode, asks before quitting, and offers a rating choice when a string resource reads "Y".
 */
package com.brileNia.supRCar.ZipWay;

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
import com.brileNia.supRCar.R;

import java.io.File;

public class ThumbActivity01 extends Activity 
{ 
	private String part;
	private TextView tv_title;
	private AdView adView;
	
	private String TAG = "ThumbActivity01";
	private String dirpath;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mythumb);   
        // The grid is kept in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Intent intent = getIntent();
        part = intent.getStringExtra("part");
        
    		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
    		   
    		if (adView != null)
    		{
    			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
        	   	layout.addView(adView);    
        	   	adView.loadAd(new AdRequest()); 	
    		}  
        
        tv_title = (TextView)findViewById(R.id.txt_grid_title);
        // Single-album mode uses the app name; otherwise part is shown with underscores as spaces,
        // so "Red_Cars" reads "Red Cars".
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
        	tv_title.setText(getResources().getString(R.string.app_name));
        else
        {
        	String title = part.replaceAll("_", " ");
        	tv_title.setText(title);
        }	
        
	}  
    
    @Override
    protected void onStart() 
	{    
		// The adapter is rebuilt on each onStart, so the grid shows the files present when the
		// screen comes back.
		int width = (int)MyDefinition_2.SCREEN.width;
		File[]  zipFileList = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this,zipFileList,width);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		
		// The grid position is sent unchanged, while ThumbAdapter01 shows files in reverse order.
		// The activity then finishes, so leaving the gallery does not return to this grid.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	        {
	        	Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
	        	intent.putExtra("position", position);
	        	intent.putExtra("dirpath", dirpath);
	        	startActivity(intent);
	        	ThumbActivity01.this.finish();
	        }
	    });

		super.onStart();
	}
	
	private File[] getZipPath()
	{
		// dirpath is stored here and read by the click listener, so this must run before any
		// click.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;	    
		File file = new File(dirpath);	
		// listFiles returns null when dirpath is not a readable directory. ThumbAdapter01 reads
		// its length, so that gives an empty array.
		File[] zipfilelist = file.listFiles();
		if (zipfilelist == null)
			zipfilelist = new File[0];
		Log.v(TAG, "getZipPath dirpath = "+dirpath);		
		return zipfilelist;
	}
	
	@Override
	protected void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumbnail list when the screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	public void quitSystem()
    {
        getPackageManager();
        // Final so the dialog listener can build the store-page intent from it.
        final String packagename = this.getPackageName();
        new AlertDialog.Builder(ThumbActivity01.this)
        .setTitle(getResources().getString(R.string.txt_cquit_title))
        .setMessage(getResources().getString(R.string.txt_crate))
        .setIcon(R.drawable.icon)
        .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener()
        {
		   	public void onClick(DialogInterface dialog,int whichButton)
        	{
		   		ThumbActivity01.this.finish();
		   	}
        })
        .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener()
        {     
        	public void onClick(DialogInterface dialog, int whichButton) 
        	{     
        		// Opens the app's store page with a VIEW intent, then finishes as quitting does.
        		Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packagename+"&feature=search_result"));
         		startActivity(localIntent);
         		ThumbActivity01.this.finish();
         	}
         }).show();
    }
	public void quitSystemNoRate()
    {
        new AlertDialog.Builder(ThumbActivity01.this)
        .setTitle(getResources().getString(R.string.txt_cquit_title))
        .setMessage(getResources().getString(R.string.txt_cquit_body))
        .setIcon(R.drawable.icon)
        .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener()
        {
		   	public void onClick(DialogInterface dialog,int whichButton)
        	{
		   		ThumbActivity01.this.finish();
		   	}
        })
        .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
        {
		   	// The negative button only closes the dialog and leaves the activity open.
		   	public void onClick(DialogInterface dialog,int whichButton){}       
        }).show();
    }
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)   
	{  
		boolean returnValue  = true;
		
	    // The back key is consumed in every branch; any other key gets the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK)      
	    {  
	    	if (keyCode == KeyEvent.KEYCODE_BACK)      
		    {     
	    		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		    	{
		    		String strRateYes = getResources().getString(R.string.b_crate_on);
			    	// Upper-casing makes "y" count as well.
			    	if(strRateYes.toUpperCase().equals("Y"))
			    		quitSystem();
			    	else
			    		quitSystemNoRate();
		    	}
		    	else
		    		ThumbActivity01.this.finish();
		    	
		    	returnValue = true;
		    }  
	    	else
	    		returnValue = super.onKeyDown(keyCode, event);
	    }
	    else
	    	returnValue = super.onKeyDown(keyCode, event);

	    return returnValue;  
	}  
}
