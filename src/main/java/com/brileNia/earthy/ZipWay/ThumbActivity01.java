/*
 * Lists the files in one directory, built from the static thumbnail save path, zip path and the
 * "part" extra, as a grid of thumbnails with an ad banner above them. Tapping a cell opens
 * BrowseGallery01 with the cell position and directory path and closes this screen. In
 * single-album mode, Back asks before quitting, optionally offering a store rating; otherwise Back
 * just finishes. onDestroy clears the shared thumb_list.
 */
package com.brileNia.earthy.ZipWay;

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
import com.brileNia.earthy.R;

import java.io.File;

public class ThumbActivity01 extends Activity  {
	/**
	 * Read from the intent. It is used as the subdirectory name and, with underscores turned into
	 * spaces, as the title.
	 */
	private String part;//特征值
	private String dirpath;//图片路径
	private AdView adView;//广告界面
	private TextView tv_title;//标题
	private String TAG = "ThumbActivity01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.mythumb);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	    Intent passedIntent = getIntent();
	    part = passedIntent.getStringExtra("part");//取得特征值
	    adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");//添加广告
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name rather than the subdirectory name.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}else{
			// For example, "Blue_Sky" becomes "Blue Sky".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	
    @Override  
    protected void onStart() {
    	// The directory is listed again and a new adapter built on every onStart, so the grid
    	// reflects files present at that moment.
    	int width = (int)MyDefinition_2.SCREEN.width;
    	File[] files = getZipPath();//取得图片文件集合
        ThumbAdapter01 adapter = new ThumbAdapter01(this,files,width);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
             	Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
         		// The position counts in the adapter's order, which is the file array reversed.
         		intent.putExtra("position", position);
         		intent.putExtra("dirpath", dirpath);
         		startActivity(intent);
         		// Finishing removes this grid from the back stack, and onDestroy then clears
         		// thumb_list.
         		ThumbActivity01.this.finish();
            }
        });
        super.onStart();
    }
    @SuppressWarnings("static-access")
	private File[] getZipPath(){
    	// The path is ThumbSavePath + zippath + separator + part. File.listFiles returns null when
    	// the path is not a readable directory, and the adapter needs a non-null array, so that
    	// gives an empty one.
    	dirpath = MyDefinition_2.ThumbImages.ThumbSavePath+MyDefinition_2.ThumbImages.zippath
		+File.separator+part;
    	File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = "+dirpath);
		return files != null ? files : new File[0];
     }
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumbnail list is emptied after the ad and the superclass have been torn
		// down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}
	
	/**
	 * 退出系统，并提示评分
	 * */
	public void quitSystem() {
		getPackageManager();
		String packagename = getPackageName();
		new AlertDialog.Builder(ThumbActivity01.this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton){
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								// Builds the app's store page address from the package name, opens
								// it with a VIEW intent and then finishes.
								String str = "http://market.android.com/details?id="
										+ packagename + "&feature=search_result";
								Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(str));
								startActivity(intent);
								finish();
							}
						}).show();
	}
	public void quitSystemNoRate() {
		new AlertDialog.Builder(ThumbActivity01.this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it either shows a quit dialog (single-album mode) or finishes.
		// Other keys fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(MyDefinition_2.ThumbImages.bSingleAlbum){
					String rateValue = getResources().getString(R.string.b_crate_on);
					// Any case of "y" in the b_crate_on resource turns on the rating prompt.
					if(rateValue.toUpperCase().equals("Y")){
						quitSystem();
					}else{
						quitSystemNoRate();
					}
				}else{
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
