/*
 * Shows the drawables listed in MyDefinition_2.ThumbImages.thumb_list in a MyGallery, starting at
 * the position passed in the launching intent, and lets the user open an item or set it as the
 * wallpaper. The gallery's selection listener keeps the current index in myposition. The set
 * button's confirmation dialog later reads that index when initialize decodes, scales and installs
 * the image as wallpaper. Tapping an item hands its resource id to SeeActivity, and the more
 * button fires an ACTION_VIEW intent for a market search.
 */
package com.meldetec.firelove;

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

import com.meldetec.firelove.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;	
	/**
	 * Index of the current item; it changes only through the selection listener and is read by
	 * initialize, so it stays 0 until a selection is reported.
	 */
	private int myposition = 0;
	/**
	 * List of drawable resource ids that the adapter, the click listener and initialize all index
	 * by gallery position.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
		//获取图片位置
		int position = this.getIntent().getIntExtra("position", 0);
		
		// init must run after setContentView because it looks the buttons up in that layout.
		init();
				
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		MyGallery galleary = new MyGallery(this);
		galleary = (MyGallery) findViewById(R.id.gallery);
		galleary.setFadingEdgeLength(0);
		galleary.setSpacing(-100);	// 画廊中图片的间隙
		
		galleary.setAdapter(adapter);			
		galleary.setSelection(position); //将选择项移动到第position项
			
		galleary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {	
				
				myposition = position;			
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}			
			
		});
		
		
		galleary.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {		
				
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The extra carries the resource id itself rather than the position, so
				// SeeActivity can decode it without access to this list.
				int temp = (Integer) images.get(position);			
				intent.putExtra("imageid", temp);	
				startActivity(intent);	
				
				
			}	
			
		}
		);
				

	}
	private void init(){
		set_btn = (Button)this.findViewById(R.id.set_btn);
		more_btn = (Button)this.findViewById(R.id.more_btn);
		// Each button gets half the screen width; for example, a width of 480 gives 240.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			})
			.setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;				}
			}).show();

		}
	}
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			  String myName = "SamplePublisher";
			  Intent installIntent =  new Intent(Intent.ACTION_VIEW);
		      // startActivity throws ActivityNotFoundException if no installed app can handle this
		      // URI.
		      installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));     
		      BrowseGallery.this.startActivity(installIntent);
		}
	}
	private void initialize(){			
		
		// Wallpapers the last selected item, not the last clicked one.
		int imageId = images.get(myposition);
		// The width is twice the screen width times density, truncated, and the +0.5 rounds the
		// height to nearest; for example, 480 x 800 at density 1.5 gives 1440 and 1200 (from
		// 1200.5).
		int screenWidth = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int screenHeight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		
		
		// Decode a private copy so recycling it cannot touch the shared resource drawable cache.
		Bitmap mbitmap = BitmapFactory.decodeResource(getResources(), imageId);
		Bitmap wallbitmap =Bitmap.createScaledBitmap(mbitmap,screenWidth,screenHeight,true);
		
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + screenWidth + " * " + screenHeight;  
		
		try {
			// On IOException the toast is skipped and only the stack trace is printed.
			setWallpaper(wallbitmap);
			Toast.makeText(BrowseGallery.this, msg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 finally  
	        {  
	            // This runs whether or not setWallpaper throws, so both bitmaps are always recycled
	            // afterwards.
	            if (mbitmap != null && !mbitmap.isRecycled()) {
	            	mbitmap.recycle();
	            }  
	            if (wallbitmap != null && !wallbitmap.isRecycled()) {
	            	wallbitmap.recycle();
	            }  
	        }
		
		
		
	}

}
