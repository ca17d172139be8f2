/*
 * Shows a strip of thumbnail drawables and lets the user open one full-size or set the selected
 * one as wallpaper. The gallery and the click handlers both index the same shared list from
 * MyDefinition_2, so a position always maps to a drawable resource id. The selection listener
 * stores the current index in myposition, and initialize() reads it when the user confirms the
 * set-wallpaper dialog. A tap starts SeeActivity with the tapped image's resource id. The starting
 * position comes from the launching intent.
 */
package com.brileNia.magicNight;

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

import com.brileNia.magicNight.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity 
{
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Last index reported by the gallery's selection listener; it stays 0 until the gallery
	 * reports a selection.
	 */
	private int myposition = 0;
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
		// Falls back to 0 when the launching intent carries no "position" extra.
		int position = this.getIntent().getIntExtra("position", 0);
		
		// Must run after setContentView, because init() looks up the buttons in the inflated
		// layout.
		init();
		
		MyAdapter_2 adapter = new MyAdapter_2(this, this.images);
		new MyGallery (this);
		MyGallery myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving
		// gaps.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				myposition = position;
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Intent intent = new Intent().setClass(
						BrowseGallery.this, SeeActivity.class);
				// The click position indexes the same list the adapter was built from, so the
				// extra is the drawable resource id.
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
		// Each button takes half the stored screen width, e.g. 480 gives 240.
		int width = (int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	private void initialize()
	{
		int resId = this.images.get(this.myposition).intValue();
		// The width is doubled and truncated, while the height is rounded to nearest by adding
		// 0.5. With width 320, height 480 and density 1.5, this gives 960 and 720.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// The cast assumes the resource decodes to a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(resId)).getBitmap();
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// The toast text ends with the target size after a newline, e.g. "960 * 720".
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		
		try 
		{
			// If setWallpaper throws, only the stack trace is printed and no toast is shown.
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, string,
					Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		finally
		{
			// The scaled copy is recycled whether or not setWallpaper threw and must not be drawn
			// afterwards; the shared resource bitmap is left intact.
			if (null != mbitmap && mbitmap != bitmap
					&& !mbitmap.isRecycled()) 
			{
				mbitmap.recycle();
			}
		}
	}
	
	/**
	 * Opens a confirmation dialog; only the positive button runs initialize(), and the negative
	 * button just dismisses the dialog.
	 */
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			new AlertDialog.Builder(BrowseGallery.this)
				.setTitle(getResources().getString(R.string.notice))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getResources().getString(R.string.setwpmsg))
				.setPositiveButton(getResources().
						getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, 
							int whichButton) 
					{
						initialize();	
					}}
				)
				.setNegativeButton(
				getResources().getString(R.string.txt_no),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
						int whichButton)
						{
							
						} }).show();
		}
	}
	
	/**
	 * Fires an ACTION_VIEW intent with a store search URL for the publisher name.
	 */
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			String myName = "SamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri.parse(
					"http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
	}
}
