/*
 * Shows a gallery of image resource ids, starting at the position passed in the launching intent,
 * and opens SeeActivity with the tapped image's id. Two half-width buttons go with it. One asks
 * for confirmation and then sets the selected image as wallpaper. The other opens a publisher
 * search page through an ACTION_VIEW intent. The wallpaper step reads the position recorded by the
 * selection listener, so it uses whichever item the gallery last reported as selected.
 */
package com.sytabex.hellspeedracing;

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

import com.sytabex.hellspeedracing.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	
	private Button set_btn = null;
	private Button more_btn = null;
	
	/**
	 * Index of the item last reported by onItemSelected; read by initialize() to pick the
	 * wallpaper image, and stays 0 until a selection event arrives.
	 */
	private int myposition = 0;
	/**
	 * Image resource ids shared with the adapter; the click listener and initialize() both index
	 * this list by gallery position.
	 */
	private List<Integer> images; 
	
	@Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);
        
        Intent intent = getIntent();
        // Falls back to the first item when the caller passes no position.
        int position = intent.getIntExtra("position", 0);
        
        images = MyDefinition_2.ThumbImages.thumb_list;
        
        init(); // must be above the gallery section
        
        MyAdapter_2 adapter = new MyAdapter_2(this, images);

        MyGallery g = new MyGallery(this);
        g = (MyGallery) findViewById(R.id.gallery);
      	g.setFadingEdgeLength(0);
       	g.setSpacing(-100);
       	g.setAdapter(adapter);
      	// Starts the gallery on the item chosen by the caller rather than on the first one.
      	g.setSelection(position);
      
      	g.setOnItemSelectedListener( // get the current position
       	new AdapterView.OnItemSelectedListener(){
       		public void onItemSelected(AdapterView parent, View view, int position, long id) {
       				myposition = position;
       		}

      		public void onNothingSelected(AdapterView parent) {
       		}
       	});

      	g.setOnItemClickListener(
       	new AdapterView.OnItemClickListener(){
       		public void onItemClick(AdapterView view, View v, int position, long id){
 
       			Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
       			// The list value is an image resource id, which SeeActivity decodes itself.
       			int temp = ((Integer)images.get(position)).intValue();
		    	intent.putExtra("imageid", temp);
		    	startActivity(intent);
       		}
       	});

   }//end of onCreate
   
   private void init(){
	   set_btn = (Button) findViewById(R.id.set_btn);
	   more_btn = (Button) findViewById(R.id.more_btn);
   
	   // each button takes half the screen width
       int pwidth = (int)(MyDefinition_2.SCREEN.width / 2.0);
       // The cast truncates, so a width of 480 gives 240 per button and 481 also gives 240.
       set_btn.setWidth(pwidth);
       more_btn.setWidth(pwidth);
   
       set_btn.setOnClickListener(new SetButtonListener());
       more_btn.setOnClickListener(new MoreButtonListener());
   }
   
   private class SetButtonListener implements View.OnClickListener {
	   public void onClick(View v) {
		   new AlertDialog.Builder(BrowseGallery.this)
	      	.setTitle(getResources().getString(R.string.notice))
	      	.setIcon(android.R.drawable.ic_dialog_alert)
	      	.setMessage(getResources().getString(R.string.setwpmsg))
	      	.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
	      		public void onClick(DialogInterface dialog, int which) {
	      			// Only the positive choice changes the wallpaper; the negative one just closes
	      			// the dialog.
	      			initialize();
	      	}})
	      	.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
	      		public void onClick(DialogInterface dialog, int which) {
	      	}}).show();
       }
   }
   
   private class MoreButtonListener implements View.OnClickListener {
	   public void onClick(View v) {
		   // publisher name used as the market search parameter
		   String myName = "ExampleStudio"; 

		   Intent installIntent = new Intent(Intent.ACTION_VIEW);
		   // ACTION_VIEW on this URI leaves it to the system to pick an app that can open it.
		   installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
		   startActivity(installIntent);
       }
   }
   
   /**
    * Decodes the selected image, scales it to twice the screen width times density and to the
    * screen height times density, then sets it as wallpaper and toasts the size. For width 480,
    * height 800 and density 1.5 this gives 1440 by 1200, because 800 * 1.5 + 0.5 = 1200.5
    * truncates to 1200. Both bitmaps are recycled in finally, so they are released whether or not
    * setWallpaper throws.
    */
   private void initialize() {

       final int pwidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
       final int pheight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
       int imgid = ((Integer)images.get(myposition)).intValue();
       final Bitmap bmp = BitmapFactory.decodeResource(getResources(), imgid);
       final Bitmap mbitmap = Bitmap.createScaledBitmap(bmp,pwidth, pheight, true);
       String text = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + pwidth + " * " + pheight;
       try{
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, text, Toast.LENGTH_LONG).show();
       }catch(IOException e){
       		e.printStackTrace();
       }finally{

       		if (bmp != null && !bmp.isRecycled()){
       			bmp.recycle();
       		}
       		if (mbitmap != null && !mbitmap.isRecycled()){
       			mbitmap.recycle();
       		}

       }
         
   }
}
