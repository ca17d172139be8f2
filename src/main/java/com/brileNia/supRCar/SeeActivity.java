/*
 * Displays one drawable, whose resource id arrives as the "imageid" extra, at its decoded pixel
 * size in an ImageView, and lets the user drag it around by scrolling the view. Move events go to
 * picMove, which keeps the last time and position in fields and scrolls only when the previous
 * sample is recent and the step is small. The set button asks for confirmation, and then
 * initialize() decodes the image again, scales it to a screen-derived size and sets it as the
 * wallpaper. The displayed bitmap is kept in a field so onBackPressed can recycle it.
 */
package com.brileNia.supRCar;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 单张图片显示
 * 
 */
public class SeeActivity extends Activity {
	private Button set_btn, more_btn;
	private int imageid;
	private ImageView imageview;
	/**
	 * The bitmap currently shown in imageview, kept so onBackPressed can recycle it.
	 */
	private Bitmap bitmap;

	private float iLastX;
	private float iLastY;
	/**
	 * A boxed Long so that null can mean no move has been recorded yet.
	 */
	private Long lLastTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// A missing extra gives 0.
		imageid = getIntent().getIntExtra("imageid", 0);
		this.init();

	}

	private void init() {
		// The buttons split the screen width in half, as in the gallery screen.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);

		setImageLayout();
	}

	// 设置图片的布局
	private void setImageLayout() {
		// The layout params take the bitmap's own width and height, so the view is sized to the
		// image rather than fitted to the screen.
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);

	}

	// 离开本页时释放图片占用的空间
	@Override
	public void onBackPressed() {
		if (bitmap != null && !bitmap.isRecycled()) {
			// The drawable is detached before recycle so the view does not keep drawing a recycled
			// bitmap.
			imageview.setImageDrawable(null);
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		try {

			// Only ACTION_MOVE is handled; down and up are ignored, so after a pause the first
			// move only records a starting point.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true consumes every touch event, including those that are ignored.
		return true;
	}

	// 根据时间长短，移动距离大小，及方向，实现图片的滑动效果
	private void picMove(float x, float y) {
		// A factor of 1.0 maps the finger's movement to scroll pixels one to one.
		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// With no earlier sample, or more than 200 ms since the last one, the sample is treated as
		// the start of a drag: it is recorded and nothing scrolls.
		if (lLastTime == null || lTime - lLastTime > 200) {
			// allocate current time and position to past(last) ones
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			// it is refreshing duration, so update the time and position and
			// move image
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			// The cast truncates toward zero, so sub-pixel deltas become 0.
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			// move not so fast, so ignore rich change
			if (idx <= 50 && idx >= (-50) && idy <= 50 && idy >= (-50))
				imageview.scrollBy(idx, idy);
		}
	}

	// 点击“设置壁纸”触发的功能
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// The positive button runs initialize(); the negative one only closes the dialog.
			new AlertDialog.Builder(SeeActivity.this)
					.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									initialize();
								}
							})
					.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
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
			Toast.makeText(SeeActivity.this,
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 设置壁纸
	private void initialize() {
		// Same sizing as the gallery: twice the scaled width, with the height rounded by adding
		// 0.5.
		int sw = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int sh = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// Decodes a separate bitmap from the displayed field, so recycling it below leaves the
		// image on screen intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, sw, sh, true);
		String sMsg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ sw + " * " + sh;
		try {
			// On IOException only a stack trace is printed and no toast is shown.
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, sMsg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled even when setWallpaper fails.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}

	}
}
