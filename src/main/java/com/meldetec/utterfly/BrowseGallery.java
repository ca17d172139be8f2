/*
 * Shows a shared list of drawable resource ids as a horizontal gallery. Clicking an item opens
 * SeeActivity with that item's resource id. The set button asks for confirmation, then sets the
 * selected image as the wallpaper. The selection listener keeps myposition up to date, and
 * initialize reads it later, so the wallpaper always comes from the last selected item. Before
 * applying the image, initialize scales it to a size derived from the screen and recycles both
 * bitmaps afterwards.
 */
package com.meldetec.utterfly;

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

import com.meldetec.utterfly.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

	private Button set_btn = null;
	private Button more_btn = null;
	
	/**
	 * Written only by the selection listener and read by initialize. It starts at 0, so the first
	 * entry is used if no selection event has arrived yet.
	 */
	private int myposition = 0;
	
	/**
	 * Gallery positions index straight into this list of resource ids, for both the adapter and
	 * the click and wallpaper lookups.
	 */
	private List<Integer> images  = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);
        
        
        // Defaults to 0 when the caller passes no position, so the gallery opens on the first
        // image.
        int position = this.getIntent().getIntExtra("position",0);
        
        init();
        
	    
	    MyAdapter_2 myadapter = new MyAdapter_2(this,images);
	    MyGallery mygallery = new MyGallery(this);
	    mygallery = (MyGallery)findViewById(R.id.gallery);
	    mygallery.setFadingEdgeLength(0);
	    // A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving a
	    // gap.
	    mygallery.setSpacing(-100);
	    mygallery.setAdapter(myadapter);
	    mygallery.setSelection(position);
	    mygallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	    {
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) 
            {
            	myposition = position;
            }
            
            public void onNothingSelected(AdapterView<?> parent) {
            }
               
        });		
	    mygallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	    	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
	    	{
	    		Intent intent = new Intent().setClass(BrowseGallery.this,SeeActivity.class);
	    		// Maps the clicked position to its resource id. SeeActivity reads this extra under
	    		// the same "imageid" key.
	    		int temp = images.get(position);
	    		intent.putExtra("imageid", temp);
	    		startActivity(intent);
	    	}
	    });
        
    }
	
 
	private void init()
	{	
        set_btn = (Button)findViewById(R.id.set_btn);
        more_btn = (Button)findViewById(R.id.more_btn);
        
        // Splits the screen width between the two buttons, so a width of 480 gives each button
        // 240.
        int btnwidth = (int)(MyDefinition_2.SCREEN.width/2.0);
        
        set_btn.setWidth(btnwidth);
        more_btn.setWidth(btnwidth);
        
        set_btn.setOnClickListener(new SetButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton( BrowseGallery.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	// Runs only on the positive answer and uses whatever item is selected at that
		    	// moment.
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
	
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{	
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}
	}
	
	private void initialize()
	{
		// Throws if myposition is outside the list, so it relies on the selection listener only
		// ever reporting adapter positions.
		int imageid = images.get(myposition);
		
		// Scale the image to twice the screen width for a scrolling wallpaper
		int wallpaperwidth=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		// Height is rounded to the nearest pixel by adding 0.5, while the width is truncated. For
		// example, with 320 x 480 and density 1.5 the size becomes 960 x 720.
		int wallpaperheight=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid); 
		
		// The filter flag asks for smoothed scaling, which matters when the source is stretched to
		// double width.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, wallpaperwidth, wallpaperheight, true);
		String mystr = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+wallpaperwidth+" * "+wallpaperheight;
		
		
		try {
			// If this throws an IOException, the trace is printed and no toast appears.
			setWallpaper(mbitmap);
			Toast.makeText(this, mystr,Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			e1.printStackTrace();
		}finally{
			// Runs whether or not setWallpaper threw; both bitmaps are recycled after the call.
			if (bitmap != null && !bitmap.isRecycled()) 
			{
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) 
			{
				mbitmap.recycle();
			}
		}

	}
	
}
