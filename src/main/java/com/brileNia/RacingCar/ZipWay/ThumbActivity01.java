/*
 * Shows the images of one folder as a portrait grid of thumbnails with an ad banner above it. The
 * folder path joins MyDefinition_2.ThumbImages paths with the "part" extra, and ThumbAdapter01
 * renders its files. Tapping a cell opens BrowseGallery01 with the tapped position and the folder
 * path, and this screen closes. In single-album mode Back asks for confirmation, with a rating
 * option when a resource flag allows it; otherwise Back just closes the screen.
 */
package com.brileNia.RacingCar.ZipWay;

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
import com.brileNia.RacingCar.R;

import java.io.File;

/*************************************************
 * Used for browse the big thumb images
 *************************************************/
public class ThumbActivity01 extends Activity 
{
	private TextView tv_title;
	/**
	 * dirpath is set in getZipPath during onStart and later passed to BrowseGallery01; part names
	 * the folder and is also shown as the title.
	 */
	private String dirpath,part;//所在文件夹路径名 
	private String TAG = "ThumbActivity01";  
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏，不可横屏
		// part must be present: it is appended to the path and, outside single-album mode,
		// replaceAll is called on it.
		part = getIntent().getStringExtra("part");//取得前一个Activity传递下来的名字信息
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView != null)
		{
			RelativeLayout relatelayout = (RelativeLayout)findViewById(R.id.adslayout);
			relatelayout.addView(adView);
			adView.loadAd(new AdRequest());
		}
	    tv_title = (TextView)findViewById(R.id.txt_grid_title);
	    // In single-album mode the title is the app name; otherwise it is the folder name with
	    // underscores shown as spaces, so "Red_Cars" becomes "Red Cars".
	    if(MyDefinition_2.ThumbImages.bSingleAlbum)
	    	tv_title.setText(getResources().getString(R.string.app_name));
	    else
	    	tv_title.setText(part.replaceAll("_", " "));
	}
	//set adapter between activity and media
	@Override
	protected void onStart() 
	{
		// A new adapter is built each time the screen becomes visible, so the folder's current
		// contents are shown.
		int width = (int)MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();//返回所在文件夹中的文件
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);//捞取文件夹中的文件的图片缩小为小拇指
		GridView gridview = (GridView)findViewById(R.id.gridview);
		
		gridview.setAdapter(adapter);
       
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//gridview的监听
		// paramInt is the grid position, and the adapter lists files in reverse, so position 0 is
		// the last file in the listFiles array.
		public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt,long paramLong) {//paramInt:点击选中图片的位置，触发事件
			Intent intent01 = new Intent(ThumbActivity01.this,BrowseGallery01.class);
			intent01.putExtra("position", paramInt);
			intent01.putExtra("dirpath", dirpath);
			startActivity(intent01);
			// The grid is finished, so Back from the gallery does not return here.
			finish();
			}
		});
		
		super.onStart();
	}
	//gets all files in the path
	private File[] getZipPath(){
		// The parts are joined with no separator between ThumbSavePath and zippath, so any
		// separator there must already be in those values.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath+File.separator+part;
		File file = new File(dirpath);
		// listFiles returns null when dirpath is not a readable directory, and ThumbAdapter01
		// then gets an empty array, since it reads files.length in its constructor.
		File[]files = file.listFiles();
		if(files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = "+dirpath );
		return files;
	}
	@Override
	protected void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The shared thumbnail list is cleared whenever this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

		
		//Exit Program
		public void quitSystem()
		{
			// packagename is final so the dialog's listener can use it to open this app's store
			// page.
			final String packagename;
			getPackageManager();
			packagename = getPackageName();
			new AlertDialog.Builder(this)
		    .setTitle(getResources().getString(R.string.txt_cquit_title))
		    .setMessage(getResources().getString(R.string.txt_crate))
		    .setIcon(R.drawable.icon)
		    .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {//返回
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	ThumbActivity01.this.finish();
		     }
		    })
		    .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {//评论商城
		     // The rate button opens the store page for this package and then closes the screen.
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
				startActivity(localIntent);
				ThumbActivity01.this.finish();
		     }
		    })
		    .show();
		}
		
		/**
		 * Plain exit confirmation: Yes finishes the screen, and No only closes the dialog.
		 */
		public void quitSystemNoRate()
		{
			new AlertDialog.Builder(this)
		    .setTitle(getResources().getString(R.string.txt_cquit_title))
		    .setMessage(getResources().getString(R.string.txt_cquit_body))
		    .setIcon(R.drawable.icon)
		    .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {//确定
		     public void onClick(DialogInterface dialog, int whichButton) {
		    	 ThumbActivity01.this.finish();
		     }
		    })
		    .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {//取消
		     @Override
			public void onClick(DialogInterface dialog, int which) {
			}
		    })
		    .show();
		}
		/**
		 * Back is always consumed here and never reaches super; every other key goes to the
		 * default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			boolean kDown = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				if (keyCode == KeyEvent.KEYCODE_BACK) 
				{
					if(MyDefinition_2.ThumbImages.bSingleAlbum) //judge before exit program
					{
						String strRateYes = getResources().getString(R.string.b_crate_on);
						// The rating dialog is used only when the b_crate_on string equals "Y",
						// ignoring case.
						if(strRateYes.toUpperCase().equals("Y") )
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
					kDown = true;
				}
			}
			else
			{
				kDown = super.onKeyDown(keyCode, event);
			}
			
			return kDown;
		}	
}
