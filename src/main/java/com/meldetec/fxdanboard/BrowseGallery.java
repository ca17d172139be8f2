/*
 * Shows a sliding gallery of images taken from a shared list of resource ids, and lets the user
 * open one, set the selected one as wallpaper, or open a publisher search with an ACTION_VIEW
 * intent. onCreate reads the starting position from the launching intent, sizes and wires the two
 * buttons in init, then binds the adapter and the listeners. The selection listener keeps
 * myposition current. The set button's confirm dialog calls initialize, which decodes the image at
 * myposition, scales it, passes it to setWallpaper and recycles both bitmaps.
 */
package com.meldetec.fxdanboard;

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

import com.meldetec.fxdanboard.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

	private Button   set_btn = null;
	private Button   more_btn = null;	
	private int myposition = 0;
	/**
	 * Both the click handler and initialize index this list by gallery position, so the adapter
	 * must be built from this same list for positions to match.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);       
		Intent myintent = getIntent();
		// Falls back to 0, the first image, when the caller sent no position.
		int position = myintent.getIntExtra("position", 0);
		init();

		MyAdapter_2 adapter = new MyAdapter_2(this,images);

		new MyGallery(this);
		MyGallery myGallery = (MyGallery)findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving
		// gaps.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);

		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				// myposition starts at 0 and is only changed here; initialize reads it to pick the
				// wallpaper image.
				myposition = position;
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}	
		});  
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the resource id rather than the position, so SeeActivity can decode the
				// image without this list.
				int temp = images.get(position).intValue();
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init(){
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		// Each button gets half the screen width, e.g. 480 gives two buttons of 240.
		int width = (int)(MyDefinition_2.SCREEN.width/2);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class SetButtonListener implements View.OnClickListener{

		public void onClick(View v) {	
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					initialize();		
				}
			})
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
			})
			.show();		
		}
	}
	private class MoreButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData
			(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}
	}

	private void initialize(){
		int id = images.get(myposition).intValue();

		// Width is doubled while height is rounded to the nearest pixel. For example, width 320,
		// height 480 and density 1.5 give 960 and 720, since 720.5 truncates to 720.
		int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int height = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		Bitmap mbitmap = null;
		
		mbitmap = Bitmap.createScaledBitmap(bitmap,width,height, true);
							
		// The toast text ends with the scaled size, e.g. "960 * 720".
		String hint ="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try{
			// The recycling in finally runs even when setWallpaper throws. The isRecycled checks
			// keep a bitmap from being recycled twice.
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, hint, Toast.LENGTH_LONG).show();
		}catch(IOException iex){
			// A failed setWallpaper is only logged; no toast is shown, and the bitmaps are still
			// recycled below.
			iex.printStackTrace();
		}finally{	
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
				bitmap=null;
			}
			if(mbitmap!=null&&!mbitmap.isRecycled()){
				mbitmap.recycle();
				mbitmap = null;
			}
		}
	}
}
