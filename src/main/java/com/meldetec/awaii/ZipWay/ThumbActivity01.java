/*
 * Shows the pictures of one group directory as a thumbnail grid under a banner ad, and opens the
 * gallery at the tapped picture. onCreate reads the "part" extra that names the group and sets the
 * title. onStart lists the directory, which also sets dirpath, and builds a fresh ThumbAdapter01
 * on every start. The back key either finishes or, in single-album mode, asks before quitting and
 * may offer the store page.
 */
package com.meldetec.awaii.ZipWay;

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

import com.meldetec.awaii.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

/**
 * 	ZIP模式下的显示缩略图页面
 */
public class ThumbActivity01 extends Activity {

	private String part;
	private String dirpath;

	private AdView adView;
	private TextView tv_title;

	private String TAG = "ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //仅竖向

		//获取分组名,用于得到缩略图所在的目录
		part = this.getIntent().getStringExtra("part");

		//加载广告模块
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(adView != null){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		// In single-album mode the app name is the title; otherwise the title is the group name
		// with underscores shown as spaces, so "Blue_Sky" becomes "Blue Sky".
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			tv_title.setText(this.getResources().getString(R.string.app_name));
		}else{
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * Runs on every start, so the grid is rebuilt from the directory each time the screen returns;
	 * the screen width is passed so each cell can be a third of it.
	 */
	@Override
	protected void onStart() {
		//加载GridView
		//获取屏幕参数
		int width = (int)MyDefinition_2.SCREEN.width;
		//获取图片路径

		File[] files = getZipPath();

		//初始化GridView
		ThumbAdapter01 GridAdapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView)findViewById(R.id.gridview);
		gridview.setAdapter(GridAdapter);

		//添加监听
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position counts from the grid's first cell, which the adapter fills from the
				// last file; finishing here removes this screen from the back stack.
				Intent intent = new Intent(ThumbActivity01.this, BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				ThumbActivity01.this.startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});

		super.onStart();
	}

	/**
	 * 获取当前分组目录下的图片文件列表
	 */
	private File[] getZipPath(){
		// listFiles returns null when the directory is missing or unreadable, and ThumbAdapter01
		// needs a non-null array, so that gives an empty one. This also sets dirpath, which the
		// click listener passes on.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files != null ? files : new File[0];
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
		// The shared thumbnail list is emptied after the activity is torn down.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Quit dialog with a rating choice: the positive button just finishes, and the negative one
	 * opens the store page for this package and then finishes.
	 */
	public void quitSystem(){
		getPackageManager();
		final String packagename = getPackageName();

		new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.txt_cquit_title)).setMessage(this.getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon).setPositiveButton(this.getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				ThumbActivity01.this.finish();
			}
		}).setNegativeButton(this.getResources().getString(R.string.btn_crate),    
				new DialogInterface.OnClickListener(){    
			public void onClick(DialogInterface dialog, int whichButton){    
				Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));    
				ThumbActivity01.this.startActivity(localIntent);
				ThumbActivity01.this.finish();
			}    
		}).show();
	}

	/**
	 * Plain quit dialog; the negative button only closes it.
	 */
	public void quitSystemNoRate(){
		new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.txt_cquit_title)).
		setMessage(this.getResources().getString(R.string.txt_cquit_body)).setIcon(R.drawable.icon).setPositiveButton(
				this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						ThumbActivity01.this.finish();
					}

				}).setNegativeButton(
						this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}

						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// Back is always consumed. In single-album mode it opens one of the quit dialogs, chosen
		// by the b_crate_on string being "Y" in any letter case; otherwise the screen finishes
		// directly.
		case KeyEvent.KEYCODE_BACK:
			// 拦截返回键
			if(MyDefinition_2.ThumbImages.bSingleAlbum){
				String strRateYes = this.getResources().getString(R.string.b_crate_on);
				if(strRateYes.toUpperCase().equals("Y")){
					quitSystem();
				}else{
					quitSystemNoRate();
				}
			}else{
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
