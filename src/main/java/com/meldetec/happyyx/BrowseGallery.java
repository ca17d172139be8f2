/*
 * Shows the images of MyDefinition_2.ThumbImages.thumb_list in a horizontally scrolling MyGallery,
 * opened at the index passed in the "position" extra. A selection listener keeps the centered
 * index in myposition. Tapping an item starts SeeActivity with that item's resource id. The set
 * button asks for confirmation and then calls initialize, which decodes the selected resource,
 * scales it and installs it as the wallpaper. The more button hands a web URI to whatever activity
 * handles ACTION_VIEW.
 */
package com.meldetec.happyyx;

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

import com.meldetec.happyyx.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/**
 * Demonstrates the use of the Gallery view. Gallery displays its children in a
 * horizontally scrolling list. The items are laid out from left to right and
 * the currently selected item is centered on the screen.
 */

public class BrowseGallery extends Activity {

	private Button set_btn = null;
	private Button more_btn = null;

	/**
	 * Index into images of the item the gallery has selected. It starts at 0 and changes only in
	 * onItemSelected. initialize reads it to choose the wallpaper.
	 */
	private int myposition = 0; // position you see
	/**
	 * Drawable resource ids. Gallery positions index straight into this list in both listeners and
	 * in initialize.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;// All images

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// Defaults to 0 when the caller sends no "position" extra. It must be a valid index into
		// images for setSelection.
		int position = getIntent().getIntExtra("position", 0);
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this, images); // own adapter
		MyGallery gallery;
		new MyGallery(this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving a
		// gap between them.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		// Called after setAdapter, because the selection is resolved against the adapter's items.
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent,
					View v, int position, long id) {
				myposition = position;
			}

			public void onNothingSelected(AdapterView parent) {

			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// Passes the resource id rather than the index, so SeeActivity can decode the
				// image without this list.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});

	}

	/**
	 * 添加事件。
	 * 
	 */
	private void init() {

		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half of SCREEN.width, truncated to int. For example, 480 gives 240 per
		// button.
		int width = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(
							BrowseGallery.this.getResources().getString(
									R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							BrowseGallery.this.getResources().getString(
									R.string.setwpmsg))
					.setPositiveButton(
							BrowseGallery.this.getResources().getString(
									R.string.txt_yes),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Only the positive button changes the wallpaper. The negative
									// listener just lets the dialog close.
									initialize();
								}
							})
					.setNegativeButton(
							BrowseGallery.this.getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}

	private void initialize() {

		// Uses the gallery's current selection, not a clicked item, so the centered image becomes
		// the wallpaper.
		int resid = images.get(myposition);

		// The width is doubled and truncated, while the height gets +0.5 to round to nearest. With
		// width 480, height 800 and density 1.5, this gives 1440 * 1200.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);

		android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(
				getResources(), resid);

		// Passing true asks for filtering, which smooths the image while it is scaled.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

		String string= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n"+width
				+ " * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, string, Toast.LENGTH_LONG).show();

		} catch (IOException e) {
			// On failure only the stack trace is logged. The toast is skipped because it follows
			// setWallpaper inside the try block.
			e.printStackTrace();

		} finally {
			// Runs in finally, so both bitmaps are recycled whether setWallpaper succeeds or
			// throws.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			String myName = "SampleStudio";
			// startActivity throws ActivityNotFoundException if no installed activity handles this
			// URI.
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent
					.setData(Uri.parse("http://market.android.com/search?q=pub:"
							+ myName));
			startActivity(installIntent);
		}
	}

}
