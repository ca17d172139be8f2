/*
 * Shows a scrolling gallery of the image resource ids in MyDefinition_2.ThumbImages.thumb_list,
 * opening at the "position" passed in the launching intent. The selection listener stores the
 * current index in myposition, which initialize() later reads to choose the wallpaper image.
 * Clicking an item starts SeeActivity with that item's resource id as "imageid". Below the
 * gallery, two half-screen-width buttons either confirm in a dialog and then set the selected
 * image as wallpaper, or open a market search through a view intent.
 */
package com.sytabex.christmas;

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

import com.sytabex.christmas.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/**
 *浏览普通画廊
 */
public class BrowseGallery extends Activity {
    private Button set_btn = null;
    private Button more_btn = null;
    /**
     * Written only by the selection listener; initialize() uses it to pick which image becomes the
     * wallpaper.
     */
    private int myposition = 0;	// 当前图片位置
    private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);
        // Falls back to 0 when the launching intent carries no "position" extra.
        int position = getIntent().getIntExtra("position",0);  //得到传来的定位
        // init() looks up the buttons by id, so it has to run after setContentView.
        init();
        
        MyAdapter_2 adapter = new MyAdapter_2(this,images);
    	new MyGallery(this);
        MyGallery myGallery = (MyGallery) findViewById(R.id.gallery);
        myGallery.setFadingEdgeLength(0);
        // A negative spacing makes neighbouring gallery items overlap by 100 pixels.
        myGallery.setSpacing(-100);
        myGallery.setAdapter(adapter);
        myGallery.setSelection(position);
        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
        
        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The adapter is built from the same list, so a clicked position indexes the
				// resource id that is shown there.
				int temp = images.get(position);
				intent.putExtra("imageid",temp);
				startActivity(intent);
			}});
    }
	
	private void init(){
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the stored screen width, so 720 gives 360 per button.
		int width = (int)(MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
			
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	/**
	 *把图片作为壁纸；
	 */
	private void initialize()	{

    	int imageId = images.get(myposition);
    	// The width is doubled and has no rounding term, while the height adds 0.5 so it rounds to
    	// the nearest pixel; with width 360, height 640 and density 2.0 this gives 1440 by 1280.
    	int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			// If setWallpaper throws IOException, the toast is skipped and only the stack trace is
			// printed.
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Both bitmaps are recycled whether or not setWallpaper succeeded. Recycling is guarded
			// so an already recycled bitmap is left alone.
			
			if(bitmap != null && !bitmap.isRecycled())	{
				bitmap.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled())	{
				mbitmap.recycle();
			}
		}
		
	}

	/**
	 *“更多按钮”回调函数
	 */
	private class MoreButtonListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
	        // The search URI is built by appending the publisher name to a query prefix; whichever
	        // app handles ACTION_VIEW for that URI opens it.
	        installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
	        startActivity(installIntent);			
		}
	}
	
	/**
	 * “设置按钮”回调函数
	 */
	private class SetButtonListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the positive button calls initialize(); the negative button's handler is empty,
			// so the dialog just closes.
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			} )
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.show();			
		}
	}
}
