/*
 * Shows a horizontal gallery of images whose drawable resource ids come from the shared list
 * MyDefinition_2.ThumbImages.thumb_list, opening at the index sent by the caller. Selecting an
 * item updates myposition, and tapping one opens SeeActivity for that image. After a confirmation
 * dialog, the set button scales the selected image and installs it as the wallpaper.
 */
package com.brileNia.rushracing;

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

import com.brileNia.rushracing.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index last reported by onItemSelected, 0 until then; initialize reads it to choose which
	 * image becomes the wallpaper.
	 */
	private int myposition = 0;
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// Starting index from the caller, 0 when the extra is absent.
		int position = getIntent().getIntExtra("position", 0);
		init();
		final MyAdapter_2 adapter = new MyAdapter_2(this, images);
		MyGallery g = new MyGallery(this);
		g = (MyGallery) findViewById(R.id.gallery);
		g.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving
		// gaps between them.
		g.setSpacing(-100);
		g.setAdapter(adapter);
		g.setSelection(position);
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Passes the tapped item's resource id, not its index, under "imageid", which
				// SeeActivity reads back with 0 as its default.
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		// Each button gets half the screen width, e.g. 240 of 480, so the two share one row.
		int width = (int) ((MyDefinition_2.SCREEN.width / 2.0));
		set_btn.setWidth(width);
		more_btn.setWidth(width);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the positive button acts, calling initialize with the current selection; the
			// negative one just closes the dialog.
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
									initialize();
								}
							})
					.setNegativeButton(
							BrowseGallery.this.getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// keep the origin wallpaper
								}

							}).show();
		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String myName = "ExampleStudio"; // my name for the market

			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}

	}

	/**
	 * Decodes the selected resource, scales it to a size derived from the shared screen metrics,
	 * sets it as the wallpaper and reports that size in a toast.
	 */
	private void initialize() {
		int resId = images.get(myposition);
		// For a 480 by 800 screen at density 1.5 the width is 480*1.5*2 = 1440 and the height
		// 800*1.5+0.5 = 1200.5, truncated to 1200, so the added 0.5 rounds to the nearest pixel.
		int width = (int) ((MyDefinition_2.SCREEN.width) * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// The resource must decode to a bitmap. This copy is not shared with the drawable cache,
		// so it can be recycled below.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ width + " * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// A failed set only logs the trace, so no toast appears; the finally block still
			// releases both bitmaps.
			e.printStackTrace();
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
