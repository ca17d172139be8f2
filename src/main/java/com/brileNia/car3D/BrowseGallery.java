/*
 * Shows the thumbnail list from MyDefinition_2.ThumbImages in a MyGallery, starting at the
 * position given in the launching intent. The user can set the current image as wallpaper or open
 * a market search. Each selection change stores its index in myposition, and initialize() reads
 * that index when the wallpaper dialog is confirmed. Clicking an item instead passes that item's
 * resource id to SeeActivity. init() must run after setContentView because it looks up the buttons
 * in the inflated layout.
 */
package com.brileNia.car3D;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brileNia.car3D.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
	private Button set_btn = null;								//几个按钮
	private Button more_btn = null;
	/**
	 * Only the gallery's selection listener updates this, and initialize() uses it as the index
	 * into images, so the wallpaper follows the last selected item rather than the last clicked
	 * one.
	 */
	private int myposition = 0;									//浏览到的图片的位置
	
	/**
	 * Holds drawable resource ids; the same list feeds the adapter and both lookups by position,
	 * so gallery positions and indices here always match.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// Defaults to 0 when the launching intent carries no "position" extra.
		int position = getIntent().getIntExtra("position", 0);	//得到可以开始的图片位置
		init();												//初始化相应的按钮和对话框的监听
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		MyGallery myGallery = new MyGallery(this);
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring gallery items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);	
		myGallery.setSelection(position);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击事件
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//传递一个想要显示的图片到SeeActivity
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The resource id is sent rather than the position, so SeeActivity can decode the
				// image without access to this list.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				BrowseGallery.this.startActivity(intent);
			}
		});
	}
	/**
	 * 初始化按钮
	 */
	private void init() {
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		// Half the screen width, truncated to an int; a width of 480 gives 240 per button.
		int width=(int)(MyDefinition_2.SCREEN.width/2.0);
		//设置按钮的长度占该行的一半
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	/**
	 * 设置壁纸对话框的确定
	 */
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))			//标题
			.setIcon(android.R.drawable.ic_dialog_alert)		//图标
			.setMessage(getResources().getString(R.string.setwpmsg))	//内容
			.setPositiveButton(getResources().getString(R.string.txt_yes),	//按钮1和监听事件
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only from the positive button; the negative button's listener
							// is empty, so that choice just closes the dialog.
							initialize();
						}
					}).setNegativeButton(getResources().getString(R.string.txt_no),	//按钮2和监听事件
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
		}
	}
	/**
	 * 浏览更多按钮的监听
	 */
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String myName = "SamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW); 
			// Opens a market search for the publisher name through whichever app handles
			// ACTION_VIEW for this URI.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName)); 
			BrowseGallery.this.startActivity(installIntent);
		}
	}
	/**
	 * 把当前图片设置为壁纸
	 */
	private void initialize(){
		int rid = images.get(myposition);
		// Twice the density-scaled screen width, truncated: a width of 320 and density 1.5 give
		// 960.
		int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		// Adding 0.5 before the cast rounds to the nearest int: 480 * 1.5 + 0.5 = 720.5 becomes
		// 720.
		int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rid);
		// Builds a scaled copy at the size above, with filtering on to smooth the resize; the
		// original must be recycled separately.
		Bitmap mbitmap =Bitmap.createScaledBitmap(bitmap, width, height, true); 
		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+ height;
		// The recycling in finally runs whether or not setWallpaper throws. The toast, shown only
		// on success, gives the computed size.
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			}
		if(mbitmap != null && !mbitmap.isRecycled()){
			mbitmap.recycle();
			}
		} 
	}
}
