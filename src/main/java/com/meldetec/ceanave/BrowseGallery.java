/*
 * Shows the app's bundled thumbnail images in a horizontally scrolling gallery and lets the user
 * either open one full size or set the selected one as wallpaper. onCreate reads the starting
 * index from the launching intent, wires both buttons through init, and fills the gallery from the
 * shared thumbnail id list. The selection listener keeps myposition current. The wallpaper dialog
 * later reads myposition, so the wallpaper is always the image selected last, not the image that
 * was clicked.
 */
package com.meldetec.ceanave;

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

import com.meldetec.ceanave.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
    private Button set_btn = null;
    private Button more_btn = null;
    private int myposition=0;
    /**
     * Holds drawable resource ids. The gallery index is used directly as an index into this list.
     */
    private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);		       
        Intent intent = getIntent();
        // Defaults to index 0 when the caller passes no position.
        int position = intent.getIntExtra("position", 0);
        init();
        MyAdapter_2 imageAdapter = new MyAdapter_2(this, images);
        @SuppressWarnings("unused")
		MyGallery imagegallery=new MyGallery(this);
        MyGallery gallery = (MyGallery) findViewById(R.id.gallery);
        gallery.setFadingEdgeLength(0);
        // A negative spacing makes neighbouring items overlap by 100 pixels.
        gallery.setSpacing(-100);
        gallery.setAdapter(imageAdapter);
        gallery.setSelection(position);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        public void onItemSelected(AdapterView<?> parent,
				View view, int position, long id) {		
				// This is the only place myposition changes, so initialize depends on this
				// listener having run.
				myposition=position;		
			}
			public void onNothingSelected(AdapterView<?> parent) {   
			}       	
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
        	    Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
        	    // Passes the resource id itself, not the index, so SeeActivity can decode it
        	    // without the list.
        	    int temp = images.get(position);
                intent.putExtra("imageid", temp);
                startActivity(intent);
            }
         });
    }
     private void init(){
		 set_btn = (Button) findViewById(R.id.set_btn);
		 more_btn = (Button) findViewById(R.id.more_btn);
			   
		 // Each button gets half the screen width. For example, a width of 480 gives 240 per
		 // button.
		 int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2.0); 
		 set_btn.setWidth(btnwidth);
		 more_btn.setWidth(btnwidth);

		 set_btn.setOnClickListener(new SetButtonListener());
		 more_btn.setOnClickListener(new MoreButtonListener()); 
	 }
    private class SetButtonListener implements View.OnClickListener{
    	@Override
		public void onClick(View v) {
         	// Asks for confirmation first. Only the positive button applies the wallpaper, and the
         	// negative one just lets the dialog close.
         	new AlertDialog.Builder(BrowseGallery.this)
            .setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
            .setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), 
            						new DialogInterface.OnClickListener() { 
                        	
		                        @Override 
		                        public void onClick(DialogInterface dialog, int which) { 
		                            
		                        	initialize();
		                        } 
		                    }) 
                .setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), 
                						new DialogInterface.OnClickListener() { 
                					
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
	    	// Opens a store search for the publisher's apps through a generic VIEW intent.
	    	// Whatever app handles the URL receives it.
	    	Intent installIntent = new Intent("android.intent.action.VIEW");
	    	installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
	    	BrowseGallery.this.startActivity(installIntent);
        }
    }    
    private void initialize(){
    
		int id = images.get(myposition);
		// The width is doubled so the wallpaper can scroll across home screens. For example, width
		// 480, height 800 and density 1.5 give 1440 by 1200 (1200.5 truncated).
		int tempwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2); 
        int tempheight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density +0.5);

		Bitmap bt  = BitmapFactory.decodeResource(getResources(), id);
		Bitmap mbitmap = null;
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n" + tempwidth + " * " + tempheight;
		// Scales to exactly these pixel dimensions with filtering, ignoring the image's own aspect
		// ratio.
		mbitmap = Bitmap.createScaledBitmap(bt, tempwidth, tempheight, true);
		try {
			 setWallpaper(mbitmap);
			 Toast.makeText(this, msg,Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// A failure is only logged, and the user gets no toast.
			e.printStackTrace();
		}finally{
			
    		// Both bitmaps are recycled whether or not setWallpaper succeeded, to free their pixel
    		// memory at once.
    		if(bt!= null) if(!bt.isRecycled()) bt.recycle();
    		if(mbitmap!= null) if(!mbitmap.isRecycled()) mbitmap.recycle();
		}
    } 
}
