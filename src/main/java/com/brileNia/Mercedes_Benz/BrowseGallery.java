/*
 * Shows the thumbnail resource ids from MyDefinition_2.ThumbImages in a gallery, opens SeeActivity
 * for a tapped item and can set the selected item as the wallpaper. onCreate reads the starting
 * position from the launching intent, sizes the two buttons through init and installs the gallery
 * listeners. The selection listener keeps myposition current. When the user confirms in the set
 * button's dialog, initialize uses that index to decode, scale and apply the image, then recycles
 * both bitmaps.
 */
package com.brileNia.Mercedes_Benz;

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

import com.brileNia.Mercedes_Benz.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index of the item last reported by the selection listener, the only place it changes;
	 * initialize reads it, so it must stay a valid index into images.
	 */
	private int myposition = 0;
	
	/**
	 * Shared list of drawable resource ids. One gallery position indexes it for the adapter, for
	 * the id sent to SeeActivity and for the wallpaper.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		Intent intent = getIntent(); 
		// The gallery's starting item; it is 0 when the launching intent has no "position" extra.
		int position = intent.getIntExtra("position", 0); 
		
		this.init();
		
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		MyGallery myGallery = new MyGallery(this);
		myGallery = (MyGallery)findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);
		
		
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Remembered so that the set button acts on the selected item, not on the one last
				// tapped.
				myposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);  
				// The resource id, not the position, is passed under "imageid", the key
				// SeeActivity reads.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		
		set_btn = (Button) this.findViewById(R.id.set_btn);
		more_btn = (Button) this.findViewById(R.id.more_btn);
		
		// Each button gets half the screen width, so for a width of 480 each is 240.
		int width = (int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			 .setTitle(getResources().getString(R.string.notice))
			 .setIcon(android.R.drawable.ic_dialog_alert)
			 .setMessage(getResources().getString(R.string.setwpmsg))
			 .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {				 
				 public void onClick(DialogInterface dialog, int whichButton) {
					 // Only the yes button applies the wallpaper; no leaves everything unchanged.
					 initialize();
				 }
			 })
			 .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
					 // processing the event while clicking Cancel
				 }
			 })
			 .show();  

		}
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			String myName = "ExamplePublisher";
			Intent install = new Intent(Intent.ACTION_VIEW); 
			// Opens a search for the publisher name with ACTION_VIEW, so whatever app handles the
			// URI is started.
			install.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName)); 
			startActivity(install); 
		}
	}
	
	private void initialize() {
		
		int imageid = images.get(myposition);
		// Width is truncated and height rounded to the nearest pixel. For 480 by 800 at density
		// 1.5, this gives 1440 by 1200.
		int imageWidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int imageHeight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// The resource must be a bitmap; decodeResource returns null for any other type. The
		// decoded bitmap is not shared with the drawable cache.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,imageWidth, imageHeight, true);
		// The toast text ends with the applied size, for example 1440 * 1200.
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + 
					 imageWidth + " * "+ imageHeight;

		try {
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, str, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// A failed setWallpaper only logs the stack trace and shows no toast.
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled whether or not setWallpaper throws and must not be used
			// again.
			//recyle bitmap
			if ((bitmap != null)&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			if ((mbitmap != null)&& !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
	
	
}
