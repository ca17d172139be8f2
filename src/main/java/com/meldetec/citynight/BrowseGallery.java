/*
 * Shows the thumbnail list from MyDefinition_2.ThumbImages.thumb_list in a MyGallery through
 * MyAdapter_2, opened at the index passed in the "position" extra. The gallery's selection
 * listener keeps myposition current, and that is the image the Set button uses. Clicking an item
 * instead opens SeeActivity with that item's drawable resource id. The Set button asks for
 * confirmation and then calls initialize, which decodes, scales and applies that resource as the
 * wallpaper. The More button fires an ACTION_VIEW intent for a store search.
 */
package com.meldetec.citynight;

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

import com.meldetec.citynight.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
	private Button set_btn=null;
	private Button more_btn=null;
	
	/**
	 * Index last reported by the gallery's selection listener, starting at 0. initialize reads it,
	 * so the Set button acts on the selected item rather than on the last clicked one.
	 */
	private int myposition=0;
	
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.mybrower);  
        
        Intent intent=getIntent();
        // Index to open the gallery at; it is 0 when the launching intent has no "position" extra.
        final int position=intent.getIntExtra("position", 0);
		init();
		MyAdapter_2 adapter=new MyAdapter_2(this, images);
		
		
        @SuppressWarnings("unused")
		MyGallery gallery_another=new MyGallery(this);
        MyGallery gallery=(MyGallery)findViewById(R.id.gallery);
        gallery.setFadingEdgeLength(0);
        // Negative spacing makes neighbouring items overlap by 100 pixels, and a zero fading edge
        // leaves them unfaded.
        gallery.setSpacing(-100);
        gallery.setAdapter(adapter);
        gallery.setSelection(position);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Uses the clicked index, not myposition, to fetch the drawable resource id, and
				// passes it as "imageid" for SeeActivity to decode.
				int temp=images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
        	
        });
	}
	
	private void init() {
		
		this.set_btn=(Button)this.findViewById(R.id.set_btn);
		this.more_btn=(Button)this.findViewById(R.id.more_btn);
		// Each button gets half the screen width, truncated to an int: a width of 481 gives 240.
		int width=(int)(MyDefinition_2.SCREEN.width/2.0);
		this.set_btn.setWidth(width);
		this.more_btn.setWidth(width);
		
		this.set_btn.setOnClickListener(new SetButtonListener());
		this.more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	private void initialize(){
		
		int resourceid=images.get(myposition);
		// Width is width*density*2 truncated, and height is height*density rounded by adding 0.5.
		// For example, width 480, height 800 and density 1.5 give 1440 by 1200.
		int fWidth =(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int fHeight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(BrowseGallery.this.getResources(),
					resourceid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,fWidth, fHeight, true);
		String path="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";
		// The toast ends with the target size, such as "1440 * 1200", below a fixed first line.
		path+=String.valueOf(fWidth)+" * "+String.valueOf(fHeight);
		
		
		// The finally block recycles both bitmaps even when setWallpaper fails. An IOException is
		// only logged.
		try {
			try {
				setWallpaper(mbitmap);
				Toast.makeText(this, path, Toast.LENGTH_LONG).show();

			} catch (IOException e) {

				e.printStackTrace();
			}
		} finally {
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
			if ((mbitmap != null) && (!mbitmap.isRecycled())) {
				mbitmap.recycle();
			}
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

								public void onClick(DialogInterface dialog,
										int which) {
									// Only the positive button applies the wallpaper; the negative
									// one does nothing, so the dialog simply closes.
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
	
	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			String myName = "SamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// The URI is built from the fixed name above, and the intent goes to whatever app
			// handles that view action.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}
	}
}
