/*
 * Shows the thumbnail resource ids in a gallery that opens at the index passed as the "position"
 * extra. The gallery's selection listener stores the current index in myposition, and initialize
 * later reads it when the user confirms the set-wallpaper dialog. Clicking an item starts
 * SeeActivity with that item's resource id as the "imageid" extra. The set button decodes and
 * scales the selected resource, then installs it as the wallpaper. The more button sends an
 * ACTION_VIEW intent for a store search.
 */
package com.brileNia.iphone5;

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

import com.brileNia.iphone5.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity 
{
	private Button set_btn =  null;
	private Button more_btn = null;
	
	/**
	 * Stays 0 until the selection listener first fires, so initialize uses the first thumbnail if
	 * no selection was ever reported.
	 */
	private int myposition = 0;
	
	//thumb
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.mybrower);
		
		Intent intent = this.getIntent();
		// Defaults to 0 when the starting intent has no "position" extra.
		int position = intent.getIntExtra("position", 0);
		
		init();
		
		MyAdapter_2 adapter = new MyAdapter_2(this, images);	//加入父类指针		
		MyGallery gallery = new MyGallery(this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// With a negative spacing, neighbouring items overlap by 100 pixels instead of being
		// separated.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setSelection(position);	
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) 
			{
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) 
			{				
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);								
				// The position indexes the same list the adapter was built from, so the extra is
				// the clicked thumbnail's resource id.
				int temp = (Integer)images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
	    });
	}
		
	private void init()
	{
		set_btn = (Button)findViewById( R.id.set_btn );
		more_btn = (Button)findViewById( R.id.more_btn );
		
		// Each button gets half the SCREEN width, truncated, so a width of 481 gives 240 for each.
		int btnwidth =(int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		
		set_btn.setOnClickListener( new SetButtonListener() );
		more_btn.setOnClickListener( new MoreButtonListener() );
	}	
	
	private void initialize()
	{
	    // Reads the index written by the selection listener in onCreate.
	    int id = images.get(myposition);
	    
	    // The width is twice the density-scaled screen width and is truncated, e.g. 320 * 1.5 *
	    // 2.0 = 960. The height is rounded by adding 0.5, e.g. 480 * 1.5 + 0.5 = 720.5, which
	    // becomes 720.
	    int width =  (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);//X像素
	    int height =  (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);//Y像素
	    
	    //读入内存
	    Bitmap bitmap = BitmapFactory.decodeResource( getResources(), id );
	    //生成新位图
	    Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	    
	    // The toast text is fixed text, a newline and the target size, e.g. "...\n960 * 720".
	    String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;	    
		try 
		{	
			setWallpaper( mbitmap );
			Toast.makeText(this,string,Toast.LENGTH_LONG).show();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// The finally block still runs after this return, so the recycling happens on failure
			// too.
			return;
		}
		finally
		{
			// The isRecycled checks stop either bitmap from being recycled a second time.
			if( bitmap != null && !bitmap.isRecycled() )
				bitmap.recycle();
			if( mbitmap != null && !mbitmap.isRecycled() )
				mbitmap.recycle();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			String MyName="SamplePublisher";
			Intent intentStore = new Intent( Intent.ACTION_VIEW );
			// If no installed activity handles the view intent, startActivity throws
			// ActivityNotFoundException, and nothing here catches it.
			intentStore.setData( Uri.parse( "http://market.android.com/search?q=pub:"+MyName ) );
			startActivity( intentStore );
		}
	}
	
    private class SetButtonListener implements View.OnClickListener
    {
    	public void onClick(View arg0) 
    	{
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString( R.string.notice ))
			.setIcon( android.R.drawable.ic_dialog_alert )
			.setMessage(getResources().getString( R.string.setwpmsg ) )
			.setPositiveButton(getResources().getString( R.string.txt_yes ),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// Only the positive button changes the wallpaper; the negative handler is
					// empty, so that choice just closes the dialog.
					initialize();
				}
			})
			.setNegativeButton(getResources().getString( R.string.txt_no ),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			})
			.show();
    	}    	
    }
}
