/*
 * Shows the thumbnail list from MyDefinition_2.ThumbImages in a MyGallery. The gallery opens at
 * the position given in the launching intent. Each selection stores its index in myposition, which
 * the set button later reads through a confirmation dialog and initialize() to apply that image as
 * wallpaper. Clicking an item opens SeeActivity with the item's resource id instead. init() looks
 * the buttons up in the inflated layout, so it must run after setContentView.
 */
package com.brileNia.rracingcar;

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

import com.brileNia.rracingcar.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/**
 * Browse wallpapers in a gallery.
 * 浏览壁纸。
 */
public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	// This is the current position in the gallery.
	private int myposition = 0;
	/**
	 * Each entry is a drawable resource id, and the adapter, the click handler and initialize()
	 * all index into this same list, so a gallery position maps straight to an image.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);

		Intent intent = this.getIntent();
		// When the caller supplies no "position" extra this is 0, and the gallery opens on the
		// first image.
		final int position = intent.getIntExtra("position", 0);

		init();

		MyAdapter_2 myadapter = new MyAdapter_2(BrowseGallery.this, images);
		MyGallery mg = new MyGallery(this);

		MyGallery gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(-100);

		gallery.setAdapter(myadapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in a field so the set button, which has no reference to the gallery, knows
				// which image to apply.
				myposition = position;
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent()
						.setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the resource id rather than the index, so SeeActivity can decode the
				// image without needing this list.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width, e.g. 480 gives 240 each, so together they span
		// the width.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

	}

	/**
	 * Scales the selected image to the screen and sets it as wallpaper.
	 */
	private void initialize() {
		// 根据 myposition获取需要设置的壁纸的id
		int imageid = images.get(myposition);

		// The target is twice the density-scaled screen width by one scaled screen height. With
		// width 480, height 800 and density 1.5 this gives 1440 by 1200: 1200.5 is truncated to
		// 1200, so the +0.5 rounds the height while the width is simply truncated.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), imageid);

		// Stretches to the exact target size whatever the source aspect ratio, with filtering to
		// smooth the result.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap1, width, height, true);
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		// The finally block runs whether or not setWallpaper throws, so both bitmaps are always
		// recycled.
		try {
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, str, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// A failed setWallpaper is only logged, and the user sees no toast.
			e.printStackTrace();
		}finally{
			if(bitmap1 != null && !bitmap1.isRecycled()){
				bitmap1.recycle();
			}
			
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}

	/**
	 * 设置壁纸的按钮监听器
	 */
	private class SetButtonListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// The wallpaper changes only after the user confirms, and the negative button does
			// nothing beyond closing the dialog.
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(
							getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(
									R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(
									R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									initialize();
								}
							})
					.setNegativeButton(
							getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	/**
	 * 更多按钮监听器
	 */
	private class MoreButtonListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			String myName = "SamplePublisher";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens whichever app handles this view intent for a publisher search; startActivity
			// throws ActivityNotFoundException if no app does.
			intent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(intent);
		}
	}

}
