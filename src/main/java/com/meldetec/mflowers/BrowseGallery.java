/*
 * Shows a gallery of thumbnail drawables from the shared thumbnail list, starting at the index
 * passed in the launching intent. Selecting an item stores its index in myposition. Clicking an
 * item opens SeeActivity with that item's drawable resource id. The set button asks for
 * confirmation, then scales the selected drawable to a size derived from the screen and sets it as
 * the wallpaper. The more button opens a store search page in a browser intent.
 */
package com.meldetec.mflowers;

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

import com.meldetec.mflowers.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

	private Button set_btn=null;
	private Button more_btn=null;
	
	/**
	 * Index last reported by onItemSelected, which initialize() reads; it stays 0 until the
	 * gallery reports a selection, even if the intent asked for a different start.
	 */
	private int myposition = 0;
	/**
	 * The adapter, the click handler and initialize() all index this one list, so any gallery
	 * position maps straight to a drawable resource id.
	 */
	private List<Integer> images=MyDefinition_2.ThumbImages.thumb_list;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mybrower);
			// Starting index for the gallery; it is 0 when the extra is absent.
			int position = getIntent().getIntExtra("position", 0);
			// init() looks up buttons in the inflated layout, so it has to run after
			// setContentView.
			init();
			
			MyAdapter_2 adapter = new MyAdapter_2(this,images);

			MyGallery myGallery = new MyGallery(this);
			myGallery = (MyGallery) findViewById(R.id.gallery);
			
			myGallery.setFadingEdgeLength(0);
			// A negative spacing makes neighbouring items overlap by 100 pixels.
			myGallery.setSpacing(-100);
			myGallery.setAdapter(adapter);
			myGallery.setSelection(position);
			myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					myposition  = position;
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					 Intent intent=new Intent().setClass(BrowseGallery.this,SeeActivity.class);  
					 // The clicked item's resource id is passed on, so SeeActivity decodes the
					 // full image itself.
					 int temp=images.get(position);
					 intent.putExtra("imageid",temp);  
					 startActivity(intent);  
				} 
			});		
		}
		private void init(){
			set_btn=(Button)findViewById(R.id.set_btn);
			more_btn=(Button)findViewById(R.id.more_btn);
			// Each button gets half the screen width, so a width of 480 gives 240 each.
			int btnwidth = (int) (MyDefinition_2.SCREEN.width/2.0);
			set_btn.setWidth(btnwidth);
			more_btn.setWidth(btnwidth);
			set_btn.setOnClickListener(new SetButtonListener());
			more_btn.setOnClickListener(new MoreButtonListener());
		}
		
		
		private class MoreButtonListener implements View.OnClickListener{
			@Override
			public void onClick(View arg0) {
				String myName = "SamplePublisher";
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
				startActivity(installIntent);
			}
		}

		//提示
		private class SetButtonListener implements View.OnClickListener{
			@Override
			public void onClick(View arg0) {
			// The wallpaper changes only on the positive button; the negative button just
			// dismisses the dialog.
			new AlertDialog.Builder(BrowseGallery.this)   
			.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))   
			.setIcon(android.R.drawable.ic_dialog_alert)   
			.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))   
			.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes),   
			   new DialogInterface.OnClickListener(){   

			    @Override   
			    public void onClick(DialogInterface dialog, int which) { 
			        initialize();     
			    }   

			   }
			 )
			.setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no),   
			   new DialogInterface.OnClickListener() {     
			    @Override   
			    public void onClick(DialogInterface dialog, int which) {  
			     
			    }   
			   }   
			)   
			.show();  
			}
			
		}
		private void initialize() {
			// Uses the last selected item rather than the last clicked one.
			int imageid  = images.get(myposition);
			// With width 320, height 480 and density 1.5, the width becomes 320*1.5*2 = 960 and
			// the height becomes 480*1.5+0.5 = 720.5, which truncates to 720.
			int mwidth=(int)((MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density) * 2.0);
			int mheight=(int)((MyDefinition_2.SCREEN.height)*MyDefinition_2.SCREEN.density +0.5);
			// The cast requires that the resource decodes to a BitmapDrawable.
			Bitmap bmp=((BitmapDrawable) getResources().getDrawable(imageid)).getBitmap();
			Bitmap mbitmap=Bitmap.createScaledBitmap(bmp, mwidth, mheight, true);

			
			// The toast ends with the scaled size, for example "960 * 720" in the case above.
			String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n"+mwidth+ " * "+mheight;
			try {
				setWallpaper(mbitmap);
				Toast.makeText(BrowseGallery.this,string,Toast.LENGTH_LONG).show();
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				// This runs whether or not setWallpaper threw, so the scaled bitmap is always
				// recycled. The resource bitmap is shared and kept.
				if(mbitmap!=null && mbitmap!=bmp && !mbitmap.isRecycled())
					mbitmap.recycle();
			}
			
			
			
		}
}
