/*
 * Shows a horizontal gallery of the thumbnail resource ids in
 * MyDefinition_2.ThumbImages.thumb_list, opening at the "position" intent extra. The selection
 * listener keeps myposition up to date, and the set button reads it after a confirmation dialog,
 * when initialize() scales that image to the screen and sets it as wallpaper. Clicking a thumbnail
 * starts SeeActivity with the image's resource id. The more button opens a market search through
 * an ACTION_VIEW intent.
 */
package com.brileNia.RacingCar;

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

import com.brileNia.RacingCar.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

    private Button set_btn = null;
    private Button more_btn = null;
	/**
	 * Index of the selected gallery item. The selection listener writes it and initialize() reads
	 * it, so the wallpaper is whatever image the gallery last reported as selected, or the first
	 * one until then.
	 */
	private int myposition = 0;

	/**
	 * The gallery positions from both the click and the selection listener index into this same
	 * list of drawable resource ids.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mybrower);
	        
	    Intent intent = getIntent();
	    // Defaults to 0, the first thumbnail, when the starting intent has no position.
	    int position = intent.getIntExtra("position", 0);
	    
	    init();
	    
	    /* Pass a Context to the Adapter */
	    MyAdapter_2 adapter = new MyAdapter_2(this,images);
	        
	    /* A Gallery object. */
	    MyGallery g = new MyGallery(this);
	    g = (MyGallery)findViewById(R.id.gallery);
	    g.setFadingEdgeLength(0);
	    // A negative spacing makes neighbouring items overlap instead of leaving gaps between
	    // them.
	    g.setSpacing(-100);
	    g.setAdapter(adapter);
	    
	    g.setSelection(position);
	    
	    g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> parent, View view, 
	        		int position, long id) {

	    		myposition = position;
	    	}
	    	@Override
	        public void onNothingSelected(AdapterView<?> parent) {
	    		
	    	}
	    });
        
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            public void onItemClick(AdapterView<?> parent, View view, 
            		int position,	long id) { 
            	
            	Intent intent = new Intent().setClass(
            			BrowseGallery.this,SeeActivity.class);
            	
            	// The resource id is sent instead of the position, so SeeActivity can decode it
            	// without this list.
            	int temp = images.get(position);
            	
      	    	intent.putExtra("imageid", temp);
            	startActivity(intent);
            	
            } 
        });

	    
	}
	
    private void init() {
    	set_btn = (Button) findViewById(R.id.set_btn);
   	 	more_btn = (Button) findViewById(R.id.more_btn);
	 	
	 	// Each button gets half the screen width, truncated. For example, 480 gives 240.
	 	int btnwidth =(int) (MyDefinition_2.SCREEN.width / 2.0);
	 		 	
	 	set_btn.setWidth(btnwidth);
	 	more_btn.setWidth(btnwidth);
    	
    	set_btn.setOnClickListener(new SetButtonListener());
    	more_btn.setOnClickListener(new MoreButtonListener());
    }
    
	private void initialize()
		{
			
			int src = images.get(myposition);
		
			// The target width is twice the screen width times density, truncated, and the height
			// is rounded to nearest. For example, 320 by 480 at density 1.5 gives 960 by 720.
			int width = (int) 
				(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
	        int height =  (int) 
	        	(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
	        
	        Bitmap bm = BitmapFactory.decodeResource(getResources(), src);
	        
	        //进行图片的拉伸处理
	        Bitmap mbitmap = Bitmap.createScaledBitmap(bm, width, height, true);	        
	        
	        // The message ends with the target size, so the user sees the dimensions that were
	        // applied.
	        String info = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
			try {
				setWallpaper(mbitmap);	
				Toast.makeText(BrowseGallery.this,
						info,Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				// A failed wallpaper write is only logged, and no toast is shown.
				e.printStackTrace();				
			} finally {
				
				// Inside finally, so both bitmaps are recycled even when setWallpaper throws.
				
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				
				if (mbitmap != null && !mbitmap.isRecycled()) {
					mbitmap.recycle();
				}
			}
			
		}
    
    private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The wallpaper changes only after the positive button. The negative button only
			// closes the dialog.
			new AlertDialog.Builder(BrowseGallery.this)
			        .setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
						getResources().getString(R.string.txt_yes), 
						new DialogInterface.OnClickListener() { 
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) 
	        				{ 
	        					initialize();
	        				} 
	        			}).setNegativeButton(
	        				getResources().getString(R.string.txt_no),
	        				new DialogInterface.OnClickListener() { 
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) 
	        				{              	
		        				
	        				} 
	        			}).show();
		}

    }
    private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri.parse( 
					"http://market.android.com/search?q=pub:" + myName) ); 
			startActivity(installIntent);				
		}

    }
    
    
 }
