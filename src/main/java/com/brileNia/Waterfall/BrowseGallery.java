/*
 * Shows the list of drawable resource IDs in a horizontal MyGallery. Tapping an item opens
 * SeeActivity for it, and the set button applies the currently selected item as wallpaper after a
 * confirm dialog. The starting selection comes from the "position" intent extra. onItemSelected
 * keeps myposition current and initialize() reads it, so the wallpaper follows the last selection
 * event, not the last tap. The other button fires an ACTION_VIEW intent for a search URL.
 */
package com.brileNia.Waterfall;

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

import com.brileNia.Waterfall.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
	private Button set_btn=null;
	private Button more_btn=null;
	/**
	 * Index of the gallery item last reported as selected; it stays 0 until the first selection
	 * callback.
	 */
	private int myposition=0;
	/**
	 * Resource IDs from MyDefinition_2; the adapter, the click handler and initialize() all index
	 * this same list by gallery position.
	 */
	private List<Integer> images=MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		int position=this.getIntent().getIntExtra("position",0);
		init();
		MyAdapter_2 adapter=new MyAdapter_2(this,images);
		new MyGallery(this);
		MyGallery myGallery=(MyGallery)findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		// Selects the position the caller passed; without the extra, item 0 is shown first.
		myGallery.setSelection(position);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=(new Intent()).setClass(BrowseGallery.this,SeeActivity.class);
				// The tapped item's resource ID is passed on rather than its position, so
				// SeeActivity decodes it directly.
				int temp=(int)images.get(position);
				intent.putExtra("imageid",temp );
				startActivity(intent); 	
			}
		});
	}
	private void init(){
		set_btn=(Button)findViewById(R.id.set_btn);
		more_btn=(Button)findViewById(R.id.more_btn);
		// Each of the two buttons gets half the screen width, e.g. 480 gives 240 each.
		int width=(int)(MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	/**
	 * 设置壁纸事件的监听器.
	 */
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,
						int which) {
					// Only the positive button applies the wallpaper; the negative one just closes
					// the dialog.
					initialize();
				}
			}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,
						int which) {
				}
			}).show();
		}
	}
	/**
	 * 获取更多壁纸事件的监听器.
	 */
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			String myName="SamplePublisher";
			Intent installIntent=new Intent(Intent.ACTION_VIEW);
			// Opens a search URL for a fixed publisher name in whatever app handles ACTION_VIEW.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}
	}
	/**
	 * 设置壁纸的函数.
	 */
	private void initialize(){
		Bitmap bitmap=null;
		Bitmap mbitmap=null;
		int mid=(int)images.get(myposition);
		// Target size is twice the density-scaled width by the rounded density-scaled height; e.g.
		// 320x480 at density 1.5 gives 960x720, since 720.5 truncates to 720.
		int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		bitmap=BitmapFactory.decodeResource(getResources(),mid);
		// The decoded image is stretched to exactly that size with filtering on, without keeping
		// its aspect ratio.
		mbitmap=Bitmap.createScaledBitmap(bitmap,width,height,true);
		String message="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try{
			setWallpaper(mbitmap);
			Toast.makeText(this, message,
					Toast.LENGTH_LONG).show();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
			if(mbitmap!=null&&!mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}
}
