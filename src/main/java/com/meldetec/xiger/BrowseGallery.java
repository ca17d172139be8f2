/*
 * Shows the drawable ids in MyDefinition_2.ThumbImages.thumb_list in a MyGallery that opens at the
 * "position" extra, and records the selected index in myposition. Tapping an item starts
 * SeeActivity and passes that item's resource id as "imageid". The set button asks for
 * confirmation, then initialize decodes the selected image, scales it from the SCREEN values and
 * sets it as the wallpaper. The more button sends a VIEW intent for a search URI. init must run
 * after setContentView because it looks up both buttons in that layout.
 */
package com.meldetec.xiger;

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

import com.meldetec.xiger.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity
{
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Starts at 0 and changes only in the selection listener, so initialize uses the last selected
	 * item rather than the last clicked one.
	 */
	private int myposition = 0;
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// Defaults to 0 when the extra is absent, and is used only as the initial selection.
		int popsition = getIntent().getIntExtra("position", 0);
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		MyGallery gallery = new MyGallery(this);
		gallery = (MyGallery)findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setSelection(popsition);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				myposition = position;
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{	
				
			}
			
		      
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The list holds resource ids, so SeeActivity can decode the id directly without
				// knowing the list.
				int temp = images.get(position).intValue();
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		  
		});
		
	}
	
	private void init()
	{
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		// Each button gets half the screen width, truncated; for example, a width of 481 gives 240
		// each.
		int width = (int)(MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
	}

	

	private void initialize()
	{
		int id = images.get(myposition).intValue();
		// The value named image_height is passed as the scaled bitmap's width. For example, a
		// width of 480 at density 1.5 gives 1440, and a height of 800 gives 1200.5, which the +0.5
		// and the cast round to 1200.
		int image_height = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int image_width = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap_src = BitmapFactory.decodeResource(this.getResources(), id);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap_src, image_height, image_width, true);
		String strMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+image_height+" * "+image_width;
		try
		{
			// setWallpaper can throw IOException, so the toast appears only when the call
			// succeeds.
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, strMessage, Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			
			e.printStackTrace();
		}
		finally
		{
			// This runs whether or not setWallpaper threw, and both bitmaps are released after the
			// call.
			if(bitmap_src != null&&!bitmap_src.isRecycled())
			{
				bitmap_src.recycle();
			}
			if(mbitmap != null&& !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}
		}
	}
	
	
	private class SetButtonListener implements View.OnClickListener
	{

		public void onClick(View v) 
		{
			
			// Only the positive button calls initialize, and the negative button just closes the
			// dialog.
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				     initialize();
				}
			})
			.setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			})
			.show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{

		public void onClick(View v) 
		{
			String myName = "ExampleWallpapers";
			// Hands the URI, built from myName, to whichever app handles ACTION_VIEW.
			Intent viewIntent = new Intent("android.intent.action.VIEW",
									Uri.parse("http://market.android.com/search?q=pub:" + myName));
			BrowseGallery.this.startActivity(viewIntent);	
		}
		
	}
}
