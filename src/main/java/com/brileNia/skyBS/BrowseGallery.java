/*
 * Shows the images of the shared list MyDefinition_2.ThumbImages.thumb_list in a MyGallery that
 * opens at the "position" passed in the intent. Selection changes are kept in myposition, which
 * the wallpaper step reads later. A tap opens SeeActivity with the tapped image's resource id. Of
 * the two half-width buttons, one asks for confirmation and then scales the selected image into
 * the wallpaper, and the other opens a market search.
 */
package com.brileNia.skyBS;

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

import com.brileNia.skyBS.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/**
 * 用Gallery组件实现的画廊效果
 * ***/
public class BrowseGallery extends Activity {
	private Button set_btn=null;
	private Button more_btn=null;
	private int myposition=0;
	/**
	 * This is the same list object as the shared definition, so the adapter, the click handler and
	 * initialize all index one list.
	 */
	private List<Integer> images=MyDefinition_2.ThumbImages.thumb_list;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);
        int position=this.getIntent().getIntExtra("position", 0);
        init();   
        MyAdapter_2 adapter=new MyAdapter_2(this,images);
        
        new MyGallery(this);
        final MyGallery g=(MyGallery) findViewById(R.id.gallery);
        g.setFadingEdgeLength(0);// set 0 to remove the fading edge
        // A negative spacing makes neighbouring items overlap by 100 pixels.
        g.setSpacing(-100);//Set the spacing between items in a Gallery
        g.setAdapter(adapter);
        g.setSelection(position);
        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the centred item's index for initialize, which otherwise would use the
				// last stored index, starting at 0.
				myposition=position;
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent=new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the drawable resource id rather than the gallery index, so SeeActivity
				// can decode the image without the list.
				int temp=images.get(position);
				intent.putExtra("imageid", temp);
				BrowseGallery.this.startActivity(intent);
			}
		});
        
	}
	   
private void init(){
	set_btn=(Button) findViewById(R.id.set_btn);
	more_btn=(Button) findViewById(R.id.more_btn);
	// Each button gets half the stored screen width, truncated; a width of 481 gives 240.
	int btnwidth=(int) (MyDefinition_2.SCREEN.width/2.0);
	set_btn.setWidth(btnwidth);
	more_btn.setWidth(btnwidth);
	set_btn.setOnClickListener(new SetButtonListener());
	more_btn.setOnClickListener(new MoreButtonListener());
}
	
private class SetButtonListener implements Button.OnClickListener{
	public void onClick(View v) {
		new AlertDialog.Builder(BrowseGallery.this)
		.setTitle(getResources().getString(R.string.notice))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(getResources().getString(R.string.setwpmsg))
		.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initialize();
			}
		}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
}

private class MoreButtonListener implements Button.OnClickListener{
	public void onClick(View v) {
		 String myName="ExamplePublisher";//publisher to search for in the market
			Intent installIntent = new Intent("android.intent.action.VIEW");
			// An implicit VIEW intent lets the system choose the app that handles this search
			// address.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			BrowseGallery.this.startActivity(installIntent);
	}
	
}
//set the wallpaper
private void initialize(){		
	int j = images.get(myposition);		
	// Twice the physical screen width by the physical height: with width 320, height 480 and
	// density 1.5 this gives 960 by 720. Width is truncated, while height adds 0.5 before the
	// cast.
	int width=(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
	int height=(int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
	
	// The cast requires the resource to be a BitmapDrawable; any other drawable type throws
	// ClassCastException here.
	Bitmap bitmap=((BitmapDrawable)BrowseGallery.this.getResources().getDrawable(j)).getBitmap();
	Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, width, height, true);	
	String msg="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
	try {
		setWallpaper(mbitmap);
		// The toast shows only when setWallpaper returns without an IOException.
		Toast.makeText(BrowseGallery.this, msg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Runs even when setWallpaper throws. The source bitmap belongs to the resource cache
			// and is left alone; the scaled bitmap is recycled only when it is not the source
			// itself.
			if(mbitmap!=null&&mbitmap!=bitmap&&!mbitmap.isRecycled())
				mbitmap.recycle();
		}
}

}
