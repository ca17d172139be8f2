/*
 * Shows a horizontally scrolling strip of images whose drawable resource IDs come from a shared
 * list, and offers two buttons below it. The selection listener stores the current index in
 * myposition, and initialize reads that index when the user confirms the wallpaper dialog, so the
 * wallpaper is taken from the last selected item (index 0 if none has been reported yet). Tapping
 * an item starts SeeActivity and passes that item's resource ID under "imageid". The other button
 * opens a search URL with a VIEW intent.
 */
package com.sytabex.racingmoto;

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

import com.sytabex.racingmoto.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	
	private Button set_btn=null,more_btn=null;
		
	private int myposition=0;
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);		
		int position=getIntent().getIntExtra("position", 0);			
		init();				
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		
		MyGallery testTransformerGallery = new MyGallery(this);
		testTransformerGallery=(MyGallery)findViewById(R.id.gallery);		
		testTransformerGallery.setFadingEdgeLength(0);		
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving a
		// gap.
		testTransformerGallery.setSpacing(-100);
		testTransformerGallery.setAdapter(adapter);
		// Starts on the index passed by the caller under "position", or on the first item when
		// that extra is absent.
		testTransformerGallery.setSelection(position);
		testTransformerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The only writer of myposition, which initialize later uses as the index into
				// images.
				myposition=position;		
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}}); 
		
		testTransformerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			     Intent intent =new Intent().setClass(BrowseGallery.this,SeeActivity.class);
			     // The list holds resource IDs, so the receiving activity can decode the image
			     // itself from this int.
			     int temp=images.get(position);
			     intent.putExtra("imageid", temp);
			     startActivity(intent);
			}});
	}
	
	private void init() {

	      set_btn=(Button)findViewById(R.id.set_btn);
	      more_btn=(Button)findViewById(R.id.more_btn);
	      // Each button takes half the screen width; for example, a width of 480 gives 240 for
	      // each.
	      int width=(int)(MyDefinition_2.SCREEN.width/2);	      
	      set_btn.setWidth(width);
		  more_btn.setWidth(width);
		  
		  set_btn.setOnClickListener(new SetButtonListener());
		  more_btn.setOnClickListener(new MoreButtonListener());		
	}
	
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg)).setPositiveButton
			(getResources().getString(R.string.txt_yes),
			  new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog,int which){
					  initialize();
				  }
			    }).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){
				}
			}).show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			String myName= "FreeRingtone";
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			BrowseGallery.this.startActivity(installIntent); 
		}
	}
	
	private void initialize(){
		 int num=images.get(myposition);
		 // The wallpaper is twice the scaled screen width but one screen high; for example, width
		 // 480, height 800 and density 1.5 give 1440 by 1200 (800*1.5+0.5 = 1200.5, truncated).
		 // The width is truncated, and the height is rounded to the nearest pixel.
		 int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		 int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		 Bitmap bitmap=BitmapFactory.decodeResource(getResources(), num);
		 Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, width, height, true);	
         // The toast text ends with the computed size, such as "1440 * 1200".
         String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;		 
		 try{
			 // If this throws, the IOException is only printed and no toast is shown.
			 setWallpaper(mbitmap);			 			
			 Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		    }catch (IOException e) {
		    	e.printStackTrace();		    	
		    }finally{
		    	// Runs whether or not setWallpaper threw, so both bitmaps are recycled on both
		    	// paths.
		    	if (bitmap != null && !bitmap.isRecycled()) {
		    		bitmap.recycle();
			    }
		    	 if (mbitmap != null && !mbitmap.isRecycled()) {
		    		mbitmap.recycle();
			     }
		    }
	}
}
