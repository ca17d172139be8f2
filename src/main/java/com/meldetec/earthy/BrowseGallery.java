/*
 * Shows the images of the shared thumb list in a horizontally scrolling gallery, starting at the
 * position passed in the launching intent. Selecting an item stores its index in myposition. The
 * set button's confirm dialog later reads that index in initialize() to scale the image and apply
 * it as the wallpaper. Clicking an item instead opens SeeActivity with that image's resource id,
 * and the more button opens a search page through a VIEW intent. init() must run after
 * setContentView, because it looks up its buttons in that layout.
 */
package com.meldetec.earthy;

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

import com.meldetec.earthy.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/*
 *  图集 (美景)
 */
public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index of the last item the selection listener reported; starts at 0 and is what initialize()
	 * uses to pick the wallpaper image.
	 */
	private int myposition = 0;
	/**
	 * The adapter is built from this same list, so gallery positions index straight into it;
	 * entries are drawable resource ids passed to decodeResource.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// If the extra is missing, the gallery opens at the first image.
		int position = this.getIntent().getIntExtra("position", 0);
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		@SuppressWarnings("unused")
		MyGallery mGallery = new MyGallery(this);
		MyGallery gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				myposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The clicked position indexes the same list the adapter shows, and the id is sent
				// as the imageid extra that SeeActivity decodes.
				Integer temp = (Integer) images.get(position);
				intent.putExtra("imageid", temp.intValue());
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width, e.g. 480 gives 240 each.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
					.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the confirm button sets the wallpaper; the negative
									// button just closes the dialog.
									initialize();
								}
							}).setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String myName = "ExamplePublisher";
			
			// Implicit VIEW intent, so the system chooses which app handles the search address
			// built from the name above.
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));

			startActivity(installIntent);
		}
	}

	// 将当前图片按屏幕尺寸缩放后设为壁纸
	private void initialize() {
		// The wallpaper comes from the last selected item, which is not necessarily the last
		// clicked one.
		int curIndex = myposition;
		int imageid = images.get(curIndex).intValue();// 得到当前图片资源
		// Width is screen width times density times 2, e.g. 320 × 1.5 × 2 = 960; height is screen
		// height times density rounded to nearest, e.g. 480 × 1.5 + 0.5 gives 720.
		int screenWidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int screenHeight = (int) ((MyDefinition_2.SCREEN.height) * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
		// The message ends with the target size, e.g. "960 * 720".
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ screenWidth + " * " + screenHeight;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled whether or not setWallpaper succeeded; on IOException only
			// the stack trace is printed and no toast appears.
			if ((bitmap != null) && (!bitmap.isRecycled()))
				bitmap.recycle();
			if ((mbitmap != null) && (!mbitmap.isRecycled()))
				mbitmap.recycle();
		}
	}
}
