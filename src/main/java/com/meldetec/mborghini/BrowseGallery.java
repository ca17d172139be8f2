/*
 * Shows a horizontal strip of thumbnail images from a shared list, starting at the index passed in
 * the launching intent, and offers two buttons below it. The selection listener stores the current
 * index in myposition, which initialize later reads to pick the image set as wallpaper after the
 * user confirms a dialog. Clicking a thumbnail starts SeeActivity with that image's resource id.
 * The other button opens a web search through a view intent.
 */
package com.meldetec.mborghini;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.meldetec.mborghini.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	
	private Button set_btn = null; 
	private Button more_btn = null; 
	/**
	 * Index into images of the last item the selection listener reported; it stays 0 until that
	 * listener first fires.
	 */
	private int myposition = 0;
	
	
	/**
	 * The same list backs the adapter, the click handler and initialize, so a gallery position is
	 * also an index into this list of resource ids.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	
		@Override 
	
		public void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState); 
			setContentView(R.layout.mybrower); 
			Intent intent = getIntent();
			// Falls back to 0, the first thumbnail, when the extra is absent.
			int position = intent.getIntExtra("position", 0);
			// Must run after setContentView, because it looks up the buttons in the inflated
			// layout.
			init();
			MyAdapter_2 adapter=new MyAdapter_2(this,images);
			new MyGallery(this);
			MyGallery myGallery = (MyGallery)findViewById(R.id.gallery);
			myGallery.setFadingEdgeLength(0); 
			// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving
			// a gap.
			myGallery.setSpacing(-100);
			myGallery.setAdapter(adapter); 
			myGallery.setSelection(position);
			myGallery.setOnItemSelectedListener(
	        		new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							myposition=position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

								
						}

	        });
			myGallery.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,
		                        int position, long id) {
							Intent myIntent = new Intent().setClass(
									BrowseGallery.this, SeeActivity.class);
	                            // The resource id is sent under "imageid", the key SeeActivity
	                            // reads to decode the image.
	                            int temp = images.get(position).intValue();
	                            myIntent.putExtra("imageid", temp);
	                            startActivity(myIntent);
						}
			});
	}
		
		private void init() {
			set_btn = (Button) findViewById(R.id.set_btn);
			more_btn = (Button) findViewById(R.id.more_btn); 
			// Each button gets half the screen width, truncated: a width of 481 gives 240 each.
			int width = (int)(MyDefinition_2.SCREEN.width/2.0);
			set_btn.setWidth(width);
			more_btn.setWidth(width);
			
			set_btn.setOnClickListener(new SetButtonListener());
			more_btn.setOnClickListener(new MoreButtonListener());


			
		}
		
		
		// Scales the selected image to the wallpaper size and sets it as wallpaper
		private void initialize() {
			int imageid = images.get(myposition);
			// The width is doubled and truncated, while the height is rounded to nearest. For
			// example, width 320, height 480 and density 1.5 give 960 by 720.
			int XtoRight = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
			int YtoBottom = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
			Bitmap bmp = ((BitmapDrawable)getResources().getDrawable(imageid)).getBitmap();
			Bitmap mbitmap = Bitmap.createScaledBitmap(bmp,XtoRight,YtoBottom,true);
			String sizeinfo = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+XtoRight+" * " + YtoBottom;
			try{
				// If this throws, only the stack trace is printed and no toast appears. The
				// finally block still runs.
				setWallpaper(mbitmap);
				Toast.makeText(this, sizeinfo, Toast.LENGTH_LONG).show();
			}catch(IOException ioe ){
				ioe.printStackTrace();
			}
			finally{
				// createScaledBitmap can hand back the source bitmap when the sizes already match,
				// so only a scaled copy distinct from the shared resource bitmap is recycled.
				if(mbitmap!=null&& mbitmap!=bmp&& !mbitmap.isRecycled()){
					mbitmap.recycle();
				}
			}
	}
		private class SetButtonListener implements
		View.OnClickListener {
			public void onClick(View v) {
				// Only the positive button calls initialize; the negative button just dismisses
				// the dialog.
				new AlertDialog.Builder(BrowseGallery.this)
				.setTitle(getResources().getString(R.string.notice))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getResources().getString(R.string.setwpmsg))
				
				.setPositiveButton(getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
						initialize();
					}
				}).setNegativeButton(getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
					}
				}).show();
			}
		}
	
	private class MoreButtonListener implements
		View.OnClickListener {
		public void onClick(View v) {
			
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// The intent goes to whatever app the system resolves for this web address.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+ myName));
			startActivity(installIntent);
			
		}
	}

}
