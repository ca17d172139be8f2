/*
 * Shows the images from MyDefinition_2.ThumbImages.thumb_list in a horizontally scrolling gallery,
 * opening at the index passed in the launching intent's "position" extra. The selection listener
 * keeps myposition current, and the set button later reads it. Tapping an item starts SeeActivity
 * with that item's list entry under "imageid". The set button asks for confirmation, then
 * initialize decodes, scales and applies the selected image as wallpaper. The more button hands a
 * store search URL to whatever app handles it.
 */
package com.meldetec.xypace;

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

import com.meldetec.xypace.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	// 声明按钮
	private Button set_btn = null;
	private Button more_btn = null;

	/**
	 * Index of the selected gallery item. Only the selection listener writes it and only
	 * initialize reads it, so the wallpaper is the centred item rather than the last one tapped.
	 * It stays 0 until a selection event arrives.
	 */
	private int myposition = 0;

	/**
	 * The adapter, the click listener and initialize all index this same list, so a gallery
	 * position maps straight to a drawable resource id.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mybrower);
		// 获得图片缩略图在Gallery中的位置
		int position = this.getIntent().getIntExtra("position", 0);
		// 初始化、加载控件
		this.init();
		MyAdapter_2 adapter = new MyAdapter_2(BrowseGallery.this, images);
		MyGallery gallery = new MyGallery(this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving a
		// gap.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		// 设置Gallery中被选中的图片的位置
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 记录下选中的位置
				myposition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 获得大图片的ID
				Intent intent = new Intent().setClass(
						BrowseGallery.this, SeeActivity.class);
				// The value sent is the same list entry the gallery displays; SeeActivity decodes
				// it as a drawable resource.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				BrowseGallery.this.startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// The two buttons each take half the screen so they share one row; the cast truncates,
		// e.g. a width of 481 gives 240.
		int width = (int) (MyDefinition_2.SCREEN.width / 2.0);

		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			String myName = "ExampleStudio";

			Intent intent = new Intent("android.intent.action.VIEW");
			// The query "pub:" plus myName asks the store for that publisher's listings.
			intent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(intent);
		}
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
								// Only the positive button does any work; choosing no or
								// dismissing the dialog leaves the wallpaper unchanged.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 确定按钮事件
									BrowseGallery.this.initialize();
								}
							})
					.setNegativeButton(
							BrowseGallery.this.getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 取消按钮事件
								}
							}).show();
		}
	}

	/**
	 * Decodes a fresh bitmap for the selected resource, stretches it to a wallpaper size derived
	 * from the screen metrics, and applies it.
	 */
	private void initialize() {
		int imageid = this.images.get(myposition);
		// Width is doubled but height is not, e.g. width 480, height 800 and density 1.5 give 1440
		// and 1200 (800*1.5+0.5 = 1200.5, truncated).
		int myscreen_width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		int myscreen_height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		// 获得用于设置壁纸的位图
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				imageid);
		// 将位图缩放到指定大小
		Bitmap bitmap_s = Bitmap.createScaledBitmap(bitmap, myscreen_width,
				myscreen_height, true);
		// The toast appends the computed size on a second line as "width * height".
		String text = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ myscreen_width + " * " + myscreen_height;
		try {
			// The toast is shown only if setWallpaper returns normally; an IOException just prints
			// its stack trace.
			setWallpaper(bitmap_s);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both recycles sit in finally, so they run whether or not setWallpaper throws.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (bitmap_s != null && !bitmap_s.isRecycled()) {
				bitmap_s.recycle();
			}
		}
	}
}
