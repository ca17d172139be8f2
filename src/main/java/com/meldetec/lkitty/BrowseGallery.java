/*
 * Shows the thumbnail resource ids from MyDefinition_2.ThumbImages.thumb_list in a gallery,
 * opening at the index passed as the "position" extra. Selecting an item stores its index in
 * myposition, which the set button's confirm dialog later reads to scale that drawable and install
 * it as the wallpaper. Clicking an item instead starts SeeActivity with that item's resource id as
 * the "imageid" extra. The more button opens a web search through a VIEW intent. init must run
 * after setContentView, since it looks up the buttons in that layout.
 */
package com.meldetec.lkitty;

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

import com.meldetec.lkitty.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
	private Button set_btn = null;
	private Button more_btn = null;
	private int myposition = 0;
	/**
	 * The same list instance is handed to the adapter, so positions from the gallery listeners
	 * index straight into it.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.mybrower);
		Intent intent = getIntent();
		// Defaults to 0 when the caller sends no position.
		int position = intent.getIntExtra("position", 0);
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		new MyGallery(this);

		final MyGallery myGallery = (MyGallery) findViewById(R.id.gallery);

		myGallery.setFadingEdgeLength(0);
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);

		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{

				// Kept so initialize, run later from the confirm dialog, knows which image is
				// current; it stays 0 until a selection event arrives.
				myposition = position;				

			}

			public void onNothingSelected(AdapterView<?> parent) 
			{
			}

		});

		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Intent intent = new Intent().setClass(BrowseGallery.this,SeeActivity.class);
				// The resource id, not the index, is passed, because SeeActivity decodes the image
				// from that id.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}

		});
	}

	private void init()
	{
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		// Each button gets half the stored screen width, truncated; for example, 481 gives 240.
		int width = (int) (MyDefinition_2.SCREEN.width/2.0);

		set_btn.setWidth(width);
		more_btn.setWidth(width);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

	}

	/**
	 * Runs only from the positive dialog button. It loads the drawable of the current selection,
	 * scales it and sets it as the wallpaper, showing the target size in a toast on success; an
	 * IOException is only printed.
	 */
	private void initialize()
	{
		int imageid = images.get(myposition);

		// With width 320, height 480 and density 1.5 this gives 960 by 720 (720.5 truncated):
		// twice the scaled width, and the height rounded to the nearest pixel.
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);

		Bitmap mbitmap = null;
		Bitmap bitmap = ((BitmapDrawable)getResources()
				.getDrawable(imageid)).getBitmap();    	
		mbitmap =  Bitmap.createScaledBitmap(bitmap, width, height, true);

		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width +" * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this,string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			// Because this runs in finally, the scaled bitmap is recycled whether or not
			// setWallpaper throws. The resource bitmap stays owned by its drawable.

			if(mbitmap != null && mbitmap != bitmap && !mbitmap.isRecycled()){ 
				// createScaledBitmap can hand back the source bitmap itself when the size already
				// matches, which the identity check excludes.
				mbitmap.recycle(); 
			}

		}

	}

	private class SetButtonListener implements View.OnClickListener
	{

		public void onClick(View v)
		{
			// The wallpaper changes only after the user confirms; the negative button just closes
			// the dialog.
			new AlertDialog.Builder(BrowseGallery.this).setTitle(getResources().getString(R.string.notice)) 
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int whichButton) 
				{ 

					initialize();
					/* User clicked OK so do some stuff */ 
				} 
			}) .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int whichButton) 
				{ 
					/* User clicked Cancel */ 
				} 
			}) .show();

		}

	}

	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			String myName = "ExampleStudio";
			// Opens a web search for the publisher name through whatever app handles the VIEW
			// action; if no app handles it, startActivity throws ActivityNotFoundException.
			Intent intentMarket = new Intent("android.intent.action.VIEW");
			intentMarket.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(intentMarket);
		}

	}

}
