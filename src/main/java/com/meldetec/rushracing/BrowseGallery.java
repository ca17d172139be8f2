/*
 * Shows the thumbnail resource ids from MyDefinition_2.ThumbImages in a MyGallery, starting at the
 * index passed in the "position" extra. A selection listener keeps myposition in step with the
 * selected item. The set button reads myposition after a confirmation dialog, then scales that
 * image to a wallpaper size and installs it. Tapping an item instead passes its resource id to
 * SeeActivity. The more button opens a market search URL in whatever app handles ACTION_VIEW.
 */
package com.meldetec.rushracing;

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

import com.meldetec.rushracing.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	private int myposition = 0;
	/**
	 * The adapter and both listeners use this one list, so a gallery index maps directly to a
	 * drawable resource id in it.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		  
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.mybrower);
		  // Falls back to 0, the first thumbnail, when the caller supplied no "position" extra.
		  int position = getIntent().getIntExtra("position", 0);
		  // Must follow setContentView, because init looks up the buttons in the inflated layout.
		  init();
		  MyAdapter_2 adapter = new MyAdapter_2(this, images);
		  MyGallery gallery = new MyGallery(this);
		  
		  gallery=(MyGallery)findViewById(R.id.gallery);
		  gallery.setFadingEdgeLength(0);
		  gallery.setSpacing(-100);
		  gallery.setAdapter(adapter);
		  gallery.setSelection(position);
		  
		 		  
		  gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Stored so the wallpaper action, which starts later from a separate button,
					// knows which image is current.
					myposition = position;					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					return;					
				}
				  
			  });
		  
		  gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
					int temp = images.get(position);
					// The key "imageid" must match the key SeeActivity reads in onCreate, or
					// SeeActivity gets its default of 0.
					intent.putExtra("imageid",temp);
					BrowseGallery.this.startActivity(intent);
				}
		       
		       
		     });
	  }
	
	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half of SCREEN.width so the two buttons share one row; for example, 480
		// gives 240 each.
		int width = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());	
	}
		
		private void initialize(){
		int i = images.get(myposition);
		// The width is twice the scaled screen width while the height is rounded to the nearest
		// pixel; for example, width 480, height 800 and density 1.5 give 1440 by 1200 (1200.5
		// truncated).
		int twidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int theight =(int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), i);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, twidth, theight, true);
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+twidth+" * "+theight;

		try {
			BrowseGallery.this.setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this,msg,Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Runs whether or not setWallpaper threw, so both bitmaps are recycled either way.
			if(bitmap != null && !bitmap.isRecycled())  
				bitmap.recycle();	
			// createScaledBitmap can return the source object itself when the size already
			// matches, and the isRecycled check then stops a second recycle of the same bitmap.
			if(mbitmap != null && !mbitmap.isRecycled())  
				mbitmap.recycle();
		}
	}    


	private class SetButtonListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(BrowseGallery.this).setTitle
		(getResources().getString(R.string.notice)).
		setIcon(android.R.drawable.ic_dialog_alert).
		setMessage(getResources().getString(R.string.setwpmsg))
		.setPositiveButton(getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() 
        {
            // Only the positive button sets the wallpaper; the negative handler is empty and just
            // lets the dialog close.
            public void onClick(DialogInterface dialog, int which) 
            {
            	initialize();
            }
        }).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
             
           }
        }).show();
	}
}

	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String myName="ExamplePublisher";
			// An http URI with ACTION_VIEW lets the system pick the app that shows the search
			// page.
			Intent installIntent = new Intent(Intent.ACTION_VIEW); 
			installIntent.setData(
			            Uri.parse("http://market.android.com/search?q=pub:" + myName));
			        startActivity(installIntent);			    
		}		
	}	
}
