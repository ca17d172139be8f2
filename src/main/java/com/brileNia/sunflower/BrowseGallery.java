/*
 * Shows a gallery of the drawable resource ids held in MyDefinition_2.ThumbImages.thumb_list,
 * opening at the index passed in the launching intent's "position" extra. When an item is
 * selected, the selection listener records its index in myposition. The set button later reads
 * that index to pick which image becomes the wallpaper, after the user confirms a dialog. Clicking
 * an item opens SeeActivity with that item's resource id, and the more button opens a store search
 * through an ACTION_VIEW intent. init must run after setContentView, because it looks up the
 * buttons in the inflated layout.
 */
package com.brileNia.sunflower;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brileNia.sunflower.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	
	private Button set_btn = null;
	private Button more_btn = null;

	/**
	 * Index of the selected gallery item, read by initialize. It starts at 0 rather than at the
	 * intent's position and changes only when onItemSelected fires.
	 */
	private  int myposition = 0;
	
    /**
     * The same list backs the adapter and is indexed by both the click listener and initialize, so
     * gallery positions map directly onto it.
     */
    private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);
        
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so the gallery then opens on the first image.
        int position = intent.getIntExtra("position", 0);
        
        init();
        
        MyAdapter_2 adapter = new MyAdapter_2(this,images);
        
    	MyGallery myGallery =new MyGallery(this);
    	myGallery =  (MyGallery) findViewById(R.id.gallery);
    		
    	myGallery.setFadingEdgeLength(0);
    	// A negative spacing draws neighbouring items over each other.
    	myGallery.setSpacing(-100);
    	myGallery.setAdapter(adapter);
    	// Follows setAdapter because the selection index refers to adapter items.
    	myGallery.setSelection(position);
    	
    	myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
    		
    	});
    	
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the resource id itself rather than the position, so SeeActivity can
				// decode the image without this list.
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				
				Integer obj_img = images.get(position);
				int resourceid = obj_img.intValue();
				intent.putExtra("imageid", resourceid);
				
				startActivity(intent);
				
			}		
		});
    }
	
	private void init(){
	    set_btn = (Button)findViewById(R.id.set_btn);
	    more_btn = (Button)findViewById(R.id.more_btn);
	    // Each button gets half the stored screen width, truncated: both 480 and 481 give 240.
	    int width = (int) (MyDefinition_2.SCREEN.width / 2.0);
	    set_btn.setWidth(width);
	    more_btn.setWidth(width);
	    
	    set_btn.setOnClickListener(new SetButtonListener());
	    more_btn.setOnClickListener(new MoreButtonListener());
	}

	// ----------------------------------------------------------
	
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
        	// Only the positive button changes the wallpaper; the negative button's empty handler
        	// just lets the dialog close.
        	new AlertDialog.Builder(BrowseGallery.this)
        	.setTitle(getResources().getString(R.string.notice))
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setMessage(getResources().getString(R.string.setwpmsg))
        	.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                	BrowseGallery.this.initialize();
                }
            })
            .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int which) {
            		
            	}
			})
            .show();
        }   
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String myName = "ExamplePublisher";
	        // Hands a search URI built from the name to whichever app handles ACTION_VIEW for it.
	        Intent intentFromScheme = new Intent(Intent.ACTION_VIEW);
	        intentFromScheme.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
	        startActivity(intentFromScheme);
		}	
	}

	private void initialize() {
		// Uses the index last recorded by the selection listener, not the last clicked item.
		int imgid = images.get(myposition).intValue();
		  
		  // Width is twice the screen width times density, truncated: 320 * 1.5 * 2 gives 960.
		  // Height adds 0.5 before the cast to round, so 480 * 1.5 + 0.5 = 720.5 gives 720.
		  int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		  int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		  Drawable tmpDrawable = getResources().getDrawable(imgid);
		  // Copies the drawable's bitmap so the recycle in finally frees the copy, not the bitmap
		  // held by the resource drawable. The cast assumes the resource is a BitmapDrawable.
		  Bitmap bitmap = ((BitmapDrawable)tmpDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		  Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		  
		  String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		  
	
			try {
				// If setWallpaper throws IOException, the size toast is skipped and only the stack
				// trace is printed.
				setWallpaper(mbitmap);
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				// Runs whether or not setWallpaper threw, so both recycles happen on every path.
				  if(bitmap!=null && !bitmap.isRecycled()){
					  bitmap.recycle();
				  }
				  
				  if(mbitmap!=null && !mbitmap.isRecycled()){
					mbitmap.recycle();
				  }
			}
	}
	


}
