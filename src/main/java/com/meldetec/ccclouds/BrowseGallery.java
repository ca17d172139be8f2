/*
 * Shows the drawable ids in MyDefinition_2.ThumbImages.thumb_list in a horizontal MyGallery,
 * starting at the index passed in the "position" extra. The gallery's selection listener keeps
 * myposition current, and that is the index the wallpaper button works from. A click on an item
 * starts SeeActivity with that item's resource id in the "imageid" extra. The set button asks for
 * confirmation and then scales the selected drawable and installs it as wallpaper. The more button
 * opens a market search by publisher name through an ACTION_VIEW intent.
 */
package com.meldetec.ccclouds;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.meldetec.ccclouds.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index into images of the item the gallery last reported as selected; it stays 0 until the
	 * first selection callback.
	 */
	private int myposition = 0;
	/**
	 * Holds drawable resource ids; the adapter, the click handler and initialize all index this
	 * same list by gallery position.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);

		Intent intent = getIntent();
		// Falls back to 0 when the extra is absent, so the gallery then opens on the first image.
		int position = intent.getIntExtra("position", 0);

		init();

		MyAdapter_2 adapter = new MyAdapter_2(this, images);

		new MyGallery(this);
		final MyGallery gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of sitting
		// apart.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the callback parameter, which shadows the local position read
				// from the intent.
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// The clicked position indexes the same list given to the adapter, so temp is that
				// item's resource id.
				int temp = images.get(position).intValue();
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}

		});

	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		// Each button gets half the screen width so the two share one row; a width of 480 gives
		// 240 each.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2);

		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	/**
	 * 设置壁纸
	 */
	private void initialize() {
		// Uses the selected item, not the last clicked one, so the wallpaper matches what the
		// gallery currently centres.
		int j = images.get(myposition);
		// With width 360, height 640 and density 2.0, width is 360*2*2 = 1440 and height is 1280.5
		// truncated to 1280; only height gets the +0.5 rounding.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		Drawable mDrawable = getResources().getDrawable(j);
		// The cast requires the resource to decode as a BitmapDrawable; any other drawable type
		// throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try {
			// If setWallpaper throws IOException, the toast is skipped and only the stack trace is
			// printed.
			setWallpaper(mbitmap);
			Toast.makeText(this, string,
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The source bitmap is shared through the resource cache, so only the scaled copy is
			// recycled.
			if (mbitmap != null && mbitmap != bitmap && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}

	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// The wallpaper is changed only from the positive button; the negative button just
			// lets the dialog close.
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									initialize();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			String myName = "SamplePublisher";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://market.android.com/search?q=pub:"
					+ myName));
			startActivity(i);

		}
	}
}
