/*
 * Shows the thumbnail resource ids from MyDefinition_2.ThumbImages.thumb_list in a MyGallery,
 * starting at the index passed as the "position" extra, and keeps the selected index in
 * myposition. Tapping an item starts SeeActivity with that item's resource id. The set button asks
 * for confirmation, and then initialize() scales the image at myposition to a screen-derived size
 * and sets it as the wallpaper. The more button opens a market search in a viewer. init() looks up
 * the buttons by id, so it has to run after setContentView.
 */
package com.brileNia.supRCar;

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

import com.brileNia.supRCar.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/**
 * 画廊浏览图片
 * 
 */
public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Last index reported by onItemSelected; initialize() reads it, so the wallpaper follows the
	 * selection, not the last tap; it starts at 0 until the gallery reports a selection.
	 */
	private int myposition = 0;
	/**
	 * Shared by the adapter, the click handler and initialize(); adapter positions index straight
	 * into it.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mybrower);
		// A missing extra falls back to 0, the first image.
		int position = getIntent().getIntExtra("position", 0);
		this.init();
		MyAdapter_2 adapter = new MyAdapter_2(this, images);

		MyGallery myGallery = new MyGallery(this);
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		// 将Adapter中的数据与Gallery绑定在一起
		myGallery.setAdapter(adapter);
		// Called after setAdapter so the index refers to an item the adapter already holds.
		myGallery.setSelection(position);// 设置第一显示图片
		// 手动选择
		myGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// This parameter shadows the outer position; the shared field is what gets
						// updated.
						myposition = position;

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// 注册一个单击事件的监听器来全屏显示此图片
		myGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent().setClass(
								BrowseGallery.this, SeeActivity.class);
						// The resource id, not the index, is passed on; SeeActivity reads it under
						// the same key "imageid".
						int temp = images.get(position);
						intent.putExtra("imageid", temp);
						startActivity(intent);
					}
				});

	}

	private void init() {
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		// Each button gets half the screen width so both fit on one row, e.g. a width of 480 gives
		// 240 each.
		int width = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	// 点击“设置壁纸”触发的功能
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Only the positive button does any work; the negative one just closes the dialog.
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

	// 点击“更多壁纸”触发的功能
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// 在市场中按开发者名字搜索
			String myName = "DemoStudio";
			Intent i = new Intent(android.content.Intent.ACTION_VIEW);
			// The search query is built from the publisher name, and ACTION_VIEW lets the system
			// choose which app handles the URL.
			i.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(i);

		}
	}

	/**
	 * 将当前选中的图片设为壁纸
	 */
	private void initialize() {
		int resid = images.get(myposition);
		// Width is twice the scaled screen width, e.g. 480 × 1.5 × 2 = 1440; the height adds 0.5
		// before truncating so it rounds, e.g. 800 × 1.5 + 0.5 = 1200.5 → 1200.
		int sw = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int sh = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resid);
		// Scales to exactly sw × sh with filtering on, so the aspect ratio is not kept.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
		String sMsg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ sw + " * " + sh;
		try {
			// On IOException only a stack trace is printed, and no toast appears.
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this, sMsg, Toast.LENGTH_LONG)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not setting the wallpaper succeeded; each isRecycled check stops a
			// bitmap from being recycled twice.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
