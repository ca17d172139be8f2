/*
 * Shows the shared thumbnail list in a horizontally scrolling gallery, starting at the index
 * passed in the launching intent's "position" extra. The selection listener keeps myposition
 * current, and the set button reads it: after a confirm dialog, initialize decodes that image,
 * scales it to the screen and sets it as wallpaper. Tapping an item opens SeeActivity with that
 * item's drawable resource id instead. The more button opens a market search.
 */
package com.brileNia.autumnLeaf;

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

import com.brileNia.autumnLeaf.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class BrowseGallery extends Activity {
	
	private Button set_btn = null;
	private Button more_btn = null;
	private int myposition = 0;
	/**
	 * Holds drawable resource ids; the adapter, the click handler and initialize all index this
	 * one list, so a gallery position maps straight to a list index.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
		Intent intent = getIntent();
		// Falls back to the first item when the caller supplies no position.
		int position = intent.getIntExtra("position", 0);

		this.init();
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		MyGallery gallery = new MyGallery(this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);

		gallery.setSelection(position);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Records the centred item so the set button acts on what is on screen; it stays 0
				// until the first selection event arrives.
				myposition = pos;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the resource id rather than the position, so SeeActivity can decode the
				// image without this list.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				BrowseGallery.this.startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		
		// Each of the two buttons gets half the screen width, so 480 becomes 240.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private void initialize() {
		int j = images.get(myposition);
		// The width is twice the density-scaled screen width, and the height is the density-scaled
		// height rounded. With width 480, height 800 and density 1.5, this gives 1440 by 1200
		// (1200.5 truncated).
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density
				*2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				*MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), j);
		
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";		
		// Appends the chosen size to the toast text, for example "1440 * 1200".
		string += width + " * " + height;
		
		try  {
			// The recycling in finally runs whether or not this throws.
			super.setWallpaper(mbitmap);
			Toast toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
			toast.show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// If createScaledBitmap returned the source itself because the sizes already matched,
			// that bitmap was recycled just above, and the isRecycled check skips a second
			// recycle.
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}	

	private class MoreButtonListener implements View.OnClickListener{

		/**
		 * Hands a market search URL for the publisher name to whatever app handles ACTION_VIEW.
		 */
		public void onClick(View v) {
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}		
	}

	private class SetButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			// Asks for confirmation first. Only the positive button runs the decode and wallpaper
			// change; the negative one just closes the dialog.
			new AlertDialog
			.Builder(BrowseGallery.this)
			.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							initialize();
						}
					})
					.setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).show();
		}		
	}
}
