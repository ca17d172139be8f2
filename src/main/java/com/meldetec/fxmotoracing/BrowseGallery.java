/*
 * Shows the thumbnail images from MyDefinition_2.ThumbImages.thumb_list in a swipeable gallery,
 * starting at the index passed in the launching intent. Selecting an item stores its index in
 * myposition, which the set button later reads. Clicking an item opens SeeActivity with that
 * item's resource id. The set button asks for confirmation, then initialize scales the selected
 * image and installs it as the wallpaper. The more button opens a market search through a VIEW
 * intent.
 */
package com.meldetec.fxmotoracing;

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

import com.meldetec.fxmotoracing.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	
	private Button set_btn = null;
	private Button more_btn = null;
	
	private int myposition = 0;
	/**
	 * This list is shared by the adapter, the click listener and initialize, so every gallery
	 * position is an index into it and each element is a drawable resource id.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
		// position of the image to show first
		Intent intent = getIntent();
		// Falls back to 0, the first image, when the caller sets no "position" extra.
		int position = intent.getIntExtra("position", 0);
		
		// This has to run after setContentView, because init looks up the buttons in the inflated
		// layout.
		init();
		
		/*
		 * Swipeable gallery of the thumbnail images
		 */
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		new MyGallery(this);
		MyGallery myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Only this selection callback updates myposition. If no selection event has fired
				// yet, initialize uses index 0.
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
				Intent intent = new Intent()
						.setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the resource id rather than the index, because SeeActivity decodes the id
				// directly.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}
	
	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width, so the pair together spans it. For example, 720
		// / 2.0 gives 360.
		int width =(int)(MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final String myName = "ExamplePublisher";
			Intent installIntent = new Intent ("android.intent.action.VIEW");
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
	}
	
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(getResources().getString(R.string.notice))
		            .setIcon(android.R.drawable.ic_dialog_alert)
		            .setMessage(getResources().getString(R.string.setwpmsg))
		            .setPositiveButton(getResources().getString(R.string.txt_yes),
		        		   new DialogInterface.OnClickListener() {
		        		   public void onClick(DialogInterface dialog,int whichButton){
		        			   // Only the positive button sets the wallpaper. The negative button
		        			   // does nothing beyond dismissing the dialog.
		        			   initialize();
		        		   }
		        	   })
		        	   .setNegativeButton(getResources().getString(R.string.txt_no),
		        		   new DialogInterface.OnClickListener() {
		        		   public void onClick(DialogInterface dialog,int whichButton){ 
		        			  
		        		   }
		        	   }).show();
		}
	}
	
	private void initialize() {
		int imageId = images.get(myposition);
		// The width is not rounded, but the height is rounded with +0.5. For example, width 360,
		// height 640 and density 2 give 360*2*2.0 = 1440 and 640*2+0.5 = 1280.5, which becomes
		// 1280.
		int width = (int)(MyDefinition_2.SCREEN.width * 
								MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height *
								MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageId);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		// Appends the chosen size to the fixed message, for example "1440 * 1280".
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch(IOException e) {
			// A failure is only printed. The toast is skipped because it comes after setWallpaper
			// inside the try block.
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled only after setWallpaper has returned or thrown.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			// createScaledBitmap can hand back the source bitmap itself when the size already
			// matches, so the isRecycled check keeps the same object from being recycled twice.
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
		
	}
	
}
