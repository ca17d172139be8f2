/*
 * Shows a horizontally scrolling strip of images taken from a shared static list of resource ids.
 * Tapping an item opens it in SeeActivity, and the set button sets the current item as wallpaper
 * after a confirmation dialog. The selection listener keeps myposition in step with the gallery,
 * and initialize later reads that value, so the wallpaper is whichever item was last reported
 * selected. Button widths and the wallpaper size are both computed from the screen metrics in
 * MyDefinition_2.SCREEN.
 */
package com.brileNia.galaxyRaindrop;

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

import com.brileNia.galaxyRaindrop.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index into images of the last item the gallery reported as selected; it stays 0 until the
	 * first selection callback, and it is the item initialize turns into wallpaper.
	 */
	private int myposition = 0;
	/**
	 * The adapter, the click handler and initialize all index this same list, so a gallery
	 * position maps directly to a drawable resource id.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mybrower);
		
		Intent intent = getIntent(); // 通过intent拿到传过来的值
		// Starting index chosen by the caller; it defaults to 0 when the extra is absent.
		int position = intent.getIntExtra("position", 0);
		
		init();

		MyAdapter_2 adapter = new MyAdapter_2(this, images);
		MyGallery gallery = new MyGallery(this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 pixels.
		gallery.setSpacing(-100);
		gallery.setAdapter(adapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				myposition = position;

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The gallery index is looked up in the same list the adapter shows, which gives
				// the resource id passed to the viewer.
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {   
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		
		// Each button gets half the screen width so the two fit side by side; for example, a width
		// of 480 gives 240 each.
		int width = (int) (MyDefinition_2.SCREEN.width / 2D);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		
		set_btn.setOnClickListener(new SetButtonListener());// 添加"设置壁纸"按钮监听
		more_btn.setOnClickListener(new MoreButtonListener());// 添加"更多壁纸"按钮监听
	}

	private void initialize() {
		// 取得壁纸图片
		int resId = images.get(myposition);
		// The wallpaper is scaled to twice the screen width and the full height, both multiplied
		// by density; width 480, height 800 and density 1.5 give 1440 by 1200 (1200.5 truncated).
		int newwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int newhight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newhight, true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + newwidth + " * " + newhight;
		// Both bitmaps are recycled in finally whether or not the wallpaper was set; on
		// IOException no toast is shown and the stack trace is printed.
		try {
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, message, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// 释放图片占用的内存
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
			new AlertDialog.Builder(BrowseGallery.this).setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getResources().getString(R.string.setwpmsg))
					.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive choice applies the wallpaper; the negative handler
							// does nothing, so the dialog just closes.
							BrowseGallery.this.initialize();
						}
					}).setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// 转向市场clicklisting
			String MY_NAME = "ExamplePublisher";
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + MY_NAME));
			startActivity(marketIntent);
		}
	}

}
