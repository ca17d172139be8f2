/*
 * Shows the drawable ids in MyDefinition_2.ThumbImages.thumb_list in a MyGallery, starting at the
 * "position" extra of the launching intent, and offers two half-screen-width buttons. The
 * selection listener keeps myposition current, and the set-wallpaper confirmation later reads it.
 * Tapping an item starts SeeActivity with that item's resource id under "imageid". The other
 * button opens a marketplace search through ACTION_VIEW.
 */
package com.meldetec.xdskull;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.meldetec.xdskull.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Last position reported by the selection listener, and 0 until the first report; initialize()
	 * uses it to pick the wallpaper image.
	 */
	private int myposition = 0;
	/**
	 * The adapter shows this same list, so gallery positions index straight into it.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		final Intent intent = getIntent();
		// Falls back to 0 when the extra is absent, so the gallery starts at the first image.
		int position = intent.getIntExtra("position", 0);
		init();
		
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		new MyGallery(this);
		MyGallery gallery = (MyGallery)findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap instead of leaving gaps.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		// Called after setAdapter so the position refers to loaded items.
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final Intent intent01 = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the resource id, not the position, so SeeActivity can decode the image
				// without this list.
				int temp = images.get(position);
				intent01.putExtra("imageid", temp);
				BrowseGallery.this.startActivity(intent01);
			}
		});
	}
	private void init() {
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		// Each button gets half the screen width; a width of 480 gives 240 per button.
		int btnwidth = (int)(MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());	
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// Opens a search for this fixed publisher name in whatever app handles ACTION_VIEW for
			// the URI.
			String myPackage = "FreeRingtone";
			Intent it = new Intent(Intent.ACTION_VIEW);
	        it.setData(Uri.parse("http://market.android.com/search?q=pub:"+myPackage));
	        startActivity(it);
			
		}
		
	}
	
	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// Only the positive button leads to initialize(); the negative one just dismisses the
			// dialog.
			new AlertDialog.Builder(BrowseGallery.this)
	        .setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
	        .setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
                    initialize();
	            }
	        })
	        .setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        })
	        .show();
		}
		
	}
	private void initialize(){
		int id = images.get(myposition);
		// Example: width 320, height 480, density 1.5 gives mwidth 320*1.5*2 = 960 and mheight
		// 720.5 truncated to 720; only the height has the +0.5 rounding term.
		int mwidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int mheight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, mwidth, mheight, true);
		
		String hint="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";
		hint+= mwidth + " * " + mheight ; 
		try {
			// On IOException only the stack trace is printed and no toast appears.
			setWallpaper(mbitmap);
			Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally   
        { 
             
            // createScaledBitmap returns the source itself when the size already matches, so the
            // isRecycled checks stop the same bitmap being recycled twice.
            if(bmp != null && !bmp.isRecycled())  
            {  
                bmp.recycle();  
                bmp =null;  
            }  
            if(mbitmap != null && !mbitmap.isRecycled())  
            {  
                mbitmap.recycle();  
                mbitmap =null;  
            } 
            
        }  
		
	}
}
