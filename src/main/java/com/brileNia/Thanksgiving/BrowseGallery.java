/*
 * Shows the images from a shared thumbnail list in a gallery and opens it at the position passed
 * in the starting intent. Tapping an item starts SeeActivity with that item's resource id.
 * Selecting an item stores its position in a field. The set button asks for confirmation, then
 * uses that stored position to scale the image and set it as the wallpaper. Both buttons are sized
 * to half the screen width, and the other button opens a publisher search on the market.
 */
package com.brileNia.Thanksgiving;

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

import com.brileNia.Thanksgiving.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * The gallery adapter, the click handler and initialize() all read this one list, and each
	 * uses a gallery position directly as an index into it.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	/**
	 * Stays 0 until the selection listener reports a position, and initialize() reads it to pick
	 * the wallpaper image.
	 */
	private int myposition = 0; 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// Falls back to 0, the first item, when the intent carries no "position" extra.
		int position  = getIntent().getIntExtra("position", 0);
		init();//初始化button
		MyAdapter_2 mAdapter = new MyAdapter_2(this,images);
		MyGallery mGallery=new MyGallery(this);
		mGallery = (MyGallery)findViewById(R.id.gallery);
		mGallery.setFadingEdgeLength(0);
		mGallery.setSpacing(-100);
		mGallery.setAdapter(mAdapter);
		// Moves the gallery to the item chosen on the calling screen before any user input
		// arrives.
		mGallery.setSelection(position);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
	    	   
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent().setClass(
						BrowseGallery.this, SeeActivity.class);
				// The element is a drawable resource id, which SeeActivity decodes itself.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});   
	}
	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		/**
		 * 设置按钮宽度为屏幕宽度的一半
		 */
		int width = (int) (MyDefinition_2.SCREEN.width/2.0);
			// For example, a screen width of 480 gives 480 / 2.0 = 240 for each button, so the two
			// fill one row.
			set_btn.setWidth(width);
			more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			String myName = "ExamplePublisher";
				// An ACTION_VIEW intent with a web URI is handled by whatever app on the device
				// claims that URI.
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setData(Uri
						.parse("http://market.android.com/search?q=pub:" + myName));
				startActivity(installIntent);
		}
	}
	// 设置用户选中的图片为壁纸
	private void initialize() {
		// Uses the last selected position, not the last tapped one, because taps only start
		// SeeActivity.
		int resID = images.get(myposition);
		// Width is doubled and height is not, e.g. width 480, height 800 and density 1.5 give 1440
		// and 1200 (1200.5 truncated).
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resID);
		// The scaled copy is a second bitmap, so both must be recycled in the finally block below.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height ;
		try {
				this.setWallpaper(mbitmap);
				// The toast is only reached if setWallpaper did not throw.
				Toast.makeText(this, str, Toast.LENGTH_LONG).show();
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Runs in finally, so the recycling happens even when setWallpaper throws.
			if (bmp != null && !bmp.isRecycled()) {
				// 回收
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				// 回收
				mbitmap.recycle();
			}
		}

	}
	/**
	 * 设置壁纸按钮监听
	 * 
	 */
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
          	  .setTitle(getResources().getString(R.string.notice))
          	  .setIcon(android.R.drawable.ic_dialog_alert)
          	  .setMessage(getResources().getString(R.string.setwpmsg))
          	  .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						// The wallpaper is only changed from the positive button; the negative
						// button leaves everything unchanged.
						initialize();
				
				}
          	  })
          	  .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//取消时什么也不做
				}
          	  })
          	  .show();
		}
	}
}
