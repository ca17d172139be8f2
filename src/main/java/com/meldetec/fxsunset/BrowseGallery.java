/*
 * Shows the drawables listed in MyDefinition_2.ThumbImages.thumb_list in a horizontal MyGallery,
 * starting at the index passed in the "position" extra. The item that is currently selected is
 * kept in myposition. Tapping an item opens SeeActivity with that item's drawable id. The set
 * button asks for confirmation, and initialize then scales the selected drawable to a size taken
 * from the screen and sets it as the wallpaper. The more button fires a VIEW intent for a store
 * search.
 */
package com.meldetec.fxsunset;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.meldetec.fxsunset.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	private int myposition = 0;
	/**
	 * The list holds drawable resource ids, and every handler indexes it by gallery position, so
	 * each position must be a valid index.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// The default is 0 when the caller gave no extra.
		int position = getIntent().getIntExtra("position", 0);
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		MyGallery myGallery = new MyGallery(this);
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// initialize reads this index, so the wallpaper is the centred item rather than
				// the last tapped one; it stays 0 until the first selection event.
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// The resource id is passed rather than the index, so SeeActivity can decode it
				// without the list.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});

	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width, truncated; for example 480 gives 240.
		int width = (int) (MyDefinition_2.SCREEN.width / 2);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

	}

	private void initialize() {
		int imageid = images.get(myposition);
		// Worked example: width 480 and density 1.5 give 1440, and height 800 gives 1200.5
		// truncated to 1200, so +0.5 rounds to the nearest pixel.
		int w = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int h = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		Resources res = getResources();
		Drawable drawable = res.getDrawable(imageid);
		// The cast needs the drawable to be a BitmapDrawable; any other drawable type throws
		// ClassCastException here.
		Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, w, h, true);
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ w + " * " + h;
		try {
			setWallpaper(mbitmap);
			// The toast shows only when setWallpaper returns without an IOException; its text ends
			// with the size as "w * h".
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// A failure is only logged, and the user sees nothing.
			e.printStackTrace();
		} finally {
			// Runs whether or not setWallpaper threw.
			// bmp is the cached resource bitmap shared with the gallery, so it is not recycled.
			// createScaledBitmap returns the source itself when the sizes already match, so this
			// check keeps that shared bitmap from being recycled.
			if (null != mbitmap && mbitmap != bmp && mbitmap.isRecycled() == false) {
				mbitmap.recycle();
			}
		}
	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View arg0) {
			// Only the positive button calls initialize; the negative button just lets the dialog
			// close.
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(
							getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources()
									.getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface arg0,
										int arg1) {
									initialize();
								}
							})
					.setNegativeButton(
							getResources()
									.getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface arg0,
										int arg1) {

								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View arg0) {
			String myName = "FreeRingtone";
			// If no activity can handle this VIEW intent, startActivity throws
			// ActivityNotFoundException.
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:"
							+ myName));
			startActivity(installIntent);
		}
	}

}
