/*
 * Shows the images in MyDefinition_2.ThumbImages.thumb_list in a gallery, opening at the position
 * passed in the launching intent. Selecting an item stores its index in myposition, which the
 * wallpaper path reads later, and clicking an item opens SeeActivity with that item's resource id.
 * The set button asks for confirmation in a dialog; on yes, initialize() decodes the selected
 * resource, scales it to screen-derived dimensions and sets it as wallpaper. The more button opens
 * a view intent on a search URL.
 */
package com.meldetec.xydelion;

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

import com.meldetec.xydelion.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index last reported by onItemSelected; it starts at 0, so setting the wallpaper before any
	 * selection event uses the first image.
	 */
	private int myposition = 0;
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		Intent intent = this.getIntent();
		// Falls back to 0 when the caller passes no position extra.
		int position = intent.getIntExtra("position", 0);
		// Must run after setContentView so that findViewById can find the buttons in the mybrower
		// layout.
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		MyGallery g = new MyGallery(this);
		g = (MyGallery) findViewById(R.id.gallery);
		g.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		g.setSpacing(-100);
		g.setAdapter(adapter);
		g.setSelection(position);
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// The clicked position indexes the same list the adapter was built from, so the
				// extra is a drawable resource id that SeeActivity decodes.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width, e.g. 480 / 2.0 = 240, so the two together span
		// the screen.
		int width = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private void initialize() {
		int imageid = this.images.get(this.myposition);
		// Width is twice the density-scaled screen width, e.g. 480 * 1.5 * 2.0 = 1440. Height is
		// the density-scaled height rounded to the nearest int, e.g. 800 * 1.5 + 0.5 = 1200.5,
		// which becomes 1200.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) ((MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density) + 0.5);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not setWallpaper threw. The isRecycled checks matter because
			// createScaledBitmap can return the source bitmap itself when the sizes already match,
			// and then the second recycle is skipped.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// Nothing changes until the positive button calls initialize(). The negative listener
			// is empty, so that button only dismisses the dialog.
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
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// Appends the publisher name to a search query and hands the URI to whatever activity
			// handles ACTION_VIEW. If no such activity exists, startActivity throws
			// ActivityNotFoundException.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}
	}
}
