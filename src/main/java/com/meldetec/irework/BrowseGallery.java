/*
 * Shows a horizontally scrolling gallery of images built from a list of drawable resource ids,
 * starting at the index passed in the launching intent. Tapping an item opens SeeActivity with
 * that item's resource id. Selecting an item stores its index in myposition, and initialize()
 * reads it later when the user confirms the set-wallpaper dialog. The second button sends an
 * ACTION_VIEW intent to open a web search.
 */
package com.meldetec.irework;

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

import com.meldetec.irework.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {

	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index into images of the item the gallery last reported as selected; it stays 0 until a
	 * selection callback fires, and initialize() uses it to pick the wallpaper image.
	 */
	private int myposition = 0;
	/**
	 * The entries are drawable resource ids: the click listener forwards them as "imageid" and
	 * initialize() decodes them with decodeResource.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);

		Intent intent = this.getIntent();
		// Falls back to 0 when the launching intent has no "position" extra.
		int position = intent.getIntExtra("position", 0);
		// Must run after setContentView, because init looks up the buttons by id in the inflated
		// layout.
		init();
		// 得到适配器
		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		// 生成图片库
		MyGallery gallery = new MyGallery(this);
		gallery = (MyGallery) this.findViewById(R.id.gallery);
		// 设置图片库属性
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BrowseGallery.this.myposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 设置当触摸图片库时的动作
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this,
						SeeActivity.class);
				// Sends the clicked item's resource id, which SeeActivity reads back with
				// getIntExtra("imageid", 0).
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) this.findViewById(R.id.set_btn);
		more_btn = (Button) this.findViewById(R.id.more_btn);
		// Each button gets half the screen width, e.g. 480 gives 240.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class SetButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BrowseGallery.this);
			builder.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the positive button decodes the image and sets the
									// wallpaper; the negative button just closes the dialog.
									initialize();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
								}
							}).show();

		}
	}

	private class MoreButtonListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			String myName = "ExamplePublisher";
			// A VIEW intent with an http URI lets the system pick the handler; startActivity
			// throws if no installed app can handle it.
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
	}

	private void initialize() {
		int id = images.get(myposition);
		// The width is twice the scaled screen width while the height is rounded to the scaled
		// screen height: width 480, height 800 and density 1.5 give 1440 and 1200.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), id);
		// createScaledBitmap can return the source bitmap itself when the size already matches;
		// the isRecycled check in finally copes with that.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ width + " * " + height;
		try {
			this.setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, message, Toast.LENGTH_LONG)
					.show();
		} catch (IOException e1) {
			// On failure the error is only printed, and no toast appears.
			e1.printStackTrace();
		} finally {
			// This runs whether or not setWallpaper threw, so both bitmaps are always recycled
			// afterwards.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
