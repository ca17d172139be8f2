/*
 * Shows a horizontal gallery of thumbnail drawables from MyDefinition_2.ThumbImages.thumb_list,
 * starting at the "position" extra of the launching intent. The selection listener stores the
 * current index in myposition. After the user confirms the set-wallpaper dialog, initialize()
 * reads that index, decodes the drawable, scales it and applies it as the wallpaper. Clicking an
 * item opens SeeActivity with that drawable's resource id in the "imageid" extra. The more button
 * sends a VIEW intent for a market search URL.
 */
package com.brileNia.nationalDay;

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

import com.brileNia.nationalDay.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;

	/**
	 * Index of the selected gallery item, set by the selection listener. It stays 0 until a
	 * selection event arrives, so initialize() would then use the first image.
	 */
	private int myposition = 0;
	/**
	 * Holds drawable resource ids shared by the adapter, the click handler and initialize(). All
	 * three index it with a gallery position, so positions and list indices must stay aligned.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);

		// Falls back to 0 when the extra is absent.
		int position = this.getIntent().getIntExtra("position", 0);
		// Must run after setContentView, because init() looks up the buttons in the inflated
		// layout.
		init();

		MyAdapter_2 os = new MyAdapter_2(this, images);
		new MyGallery(BrowseGallery.this);
		MyGallery g = (MyGallery) findViewById(R.id.gallery);
		g.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		g.setSpacing(-100);
		g.setAdapter(os);
		g.setSelection(position); // 设置起始位置
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// The adapter was built from the same list, so the clicked position maps straight
				// to a resource id.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width; a width of 480 gives 240 per button.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the positive button calls initialize(); the negative one just dismisses the
			// dialog.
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

								}
							}).show();
		}

	}

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String myName = "SamplePublisher";
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(localIntent);
		}
	}

	private void initialize() {
		int img = images.get(myposition).intValue();
		// Width is twice the density-scaled screen width; height is rounded to the nearest pixel.
		// For example, 320 x 480 at density 1.5 gives 960, and 720.5 truncated to 720.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int heigth = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), img);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, heigth, true);
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ width + " * " + heigth;
		// The toast shows only if setWallpaper succeeds, and both bitmaps are recycled either way.
		try {
			this.setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, str, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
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
