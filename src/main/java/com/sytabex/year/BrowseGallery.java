/*
 * Shows a horizontal gallery of image resources and lets the user act on the selected one.
 * onCreate reads the starting index from the launching Intent, sets up the two buttons through
 * init, and fills the gallery from the shared thumbnail id list. The selection listener keeps
 * myposition current, and initialize uses that index to scale and apply the wallpaper, but only
 * after the user confirms the dialog opened by SetButtonListener. Tapping an item instead opens
 * SeeActivity with that item's resource id.
 */
package com.sytabex.year;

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

import com.sytabex.year.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;

	/**
	 * Index into images of the gallery's selected item; it stays 0 until the gallery reports a
	 * selection, and initialize reads it to pick the wallpaper.
	 */
	private int myposition = 0;
	/**
	 * Holds a reference to the shared list of drawable resource ids, so the adapter, the click
	 * handler and initialize all index the same list.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);

		Intent intent = getIntent();
		// Falls back to index 0 when the launcher put no "position" extra.
		int position = intent.getIntExtra("position", 0);

		init();

		MyAdapter_2 adapter = new MyAdapter_2(BrowseGallery.this, images);
		MyGallery myGallery = new MyGallery(this);
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);

		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// The list element is a resource id; it is unboxed here and passed on as
				// "imageid".
				int temp = (int) images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the stored screen width, so together they span the row.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2);

		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private void initialize() {

		// Resource id of the selected image; this relies on myposition being a valid index into
		// images.
		int imageid = images.get(myposition).intValue();

		// The target size is the stored screen size times density, with the width doubled. For
		// width 480, height 800 and density 1.5 this gives 1440 by 1200, since 800 * 1.5 + 0.5 =
		// 1200.5 is truncated; the height is rounded while the width is simply truncated.
		int imgwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int imgheight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);

		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, imgwidth, imgheight,
				true);
		String showmsg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ imgwidth + " * " + imgheight;

		try {
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, showmsg, Toast.LENGTH_LONG)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block recycles both the decoded and the scaled bitmap whether or not
			// setWallpaper threw, and the isRecycled checks keep a bitmap from being recycled
			// twice.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}

	}

	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button calls initialize, and the
			// negative one just closes the dialog.
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									initialize();
								}
							})
					.setNegativeButton(getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			String myName = "ExampleStudio";
			// Opens a search for myName with ACTION_VIEW, leaving it to whichever installed app
			// handles that URI.
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
	}
}
