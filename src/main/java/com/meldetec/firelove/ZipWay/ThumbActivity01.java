/*
 * Shows a portrait grid of the images in one folder and a banner ad. The folder path is built from
 * a saved-thumbnails base path, a zip path and the "part" extra. The grid is rebuilt in onStart
 * each time the screen becomes visible. A tap opens BrowseGallery01 at that grid position with the
 * folder path and closes this screen. In single-album mode the back key asks before quitting and
 * may offer a store rating page; otherwise back just finishes.
 */
package com.meldetec.firelove.ZipWay;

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

import com.meldetec.firelove.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity{
    /**
     * Folder name from the intent; in album mode it is also the title with underscores shown as
     * spaces, for example "Red_Roses" becomes "Red Roses".
     */
    private String part;
    /**
     * Set by getZipPath and passed to the gallery so it lists the same folder.
     */
    private String dirpath;
	private AdView adView;
	private TextView tv_title;
	private String TAG="ThumbActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part=getIntent().getStringExtra("part");
		// The ad size comes from the shared definitions; the view is added to adslayout and loaded
		// at once.
		adView=new AdView(this,MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView!=null){
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title=(TextView)findViewById(R.id.txt_grid_title);
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else{
			// Outside single-album mode the "part" extra must be present, or replaceAll throws
			// NullPointerException.
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	
	@Override
	protected void onStart() {
		
		int width=(int)(MyDefinition_2.SCREEN.width);
		// The folder is listed again on every onStart, so files added while the screen was hidden
		// appear.
		File[] files=getZipPath();
		ThumbAdapter01 adapter=new ThumbAdapter01(this,files,width);
		GridView gridview=(GridView)findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(ThumbActivity01.this, BrowseGallery01.class);
				// This is the grid index, not the array index; the adapter shows position p from
				// files[length-1-p].
				intent.putExtra("position", position);
				intent.putExtra("dirpath",dirpath);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so leaving the gallery does
				// not return to it.
				ThumbActivity01.this.finish();
				
			}
			
		});
		super.onStart();
		
	}
	private File[] getZipPath(){
		dirpath=MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file=new File(dirpath);
		File[] files=file.listFiles();
		// listFiles returns null when the path is not a readable directory; the empty array gives
		// an empty grid and lets the adapter take its length.
		if(files==null){
			files=new File[0];
		}
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files;
	}
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumb_list when this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
		
	}
	
	/**
	 * Quit dialog with a rating option; the positive button just finishes, and the negative one
	 * opens the app's store page with a VIEW intent before finishing.
	 */
	public void quitSystem(){
		this.getPackageManager();
		final String packagename = this.getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="
					+ packagename + "&feature=search_result"));
					ThumbActivity01.this.startActivity(localIntent);
					ThumbActivity01.this.finish();
			}
		})
		.show();
		
	}
	/**
	 * Quit dialog without rating; yes finishes, no keeps the screen open.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_cquit_body))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		})
		.show();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
            {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String strRateYes=getResources().getString(R.string.b_crate_on);
					// The rating dialog is used only when the b_crate_on resource is "Y" in either
					// case, for example "y".
					if(strRateYes.toUpperCase().equals("Y")){
						quitSystem();
					}
					else{
						quitSystemNoRate();
					}
				}else{
					this.finish();
				}
				
				// Returning true consumes the back key, so the activity only closes through the
				// dialog's answer.
				b=true;
            }
			else{
				b=super.onKeyDown(keyCode, event);
			}
		}
		else{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	
	
}
