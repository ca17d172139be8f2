/*
 * Displays one drawable, whose resource id arrives in the "imageid" extra, at its decoded pixel
 * size, and lets the user pan it by dragging. Each move event goes to picMove(). If the previous
 * sample is at most 200 ms old, picMove() scrolls the view by the negated delta. The set button
 * asks for confirmation, then decodes the resource again, scales it to wallpaper size and applies
 * it. The more button only shows a toast. The display bitmap is recycled when back is pressed.
 */
package com.brileNia.nationalDay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class SeeActivity extends Activity {

	/**
	 * Bitmap currently shown in imageview, kept so onBackPressed can recycle it.
	 */
	private Bitmap bitmap;

	private Button set_btn = null;
	private Button more_btn = null;

	private int imageid;
	private ImageView imageview;

	/**
	 * Previous touch point and its time in milliseconds. While lLastTime is null there is no
	 * earlier sample, so the first move only records a starting point.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		Intent myintent = this.getIntent();
		// Defaults to 0 when the extra is missing.
		this.imageid = myintent.getIntExtra("imageid", 0);

		init();

	}

	@SuppressWarnings("deprecation")
	private void init() {

		int btnwidth = (int) MyDefinition_2.SCREEN.width;

		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);

		// Integer division halves the width, so 481 gives 240 per button.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();

	}

	// 设置显示图片以及布局
	private void setImageLayout() {
		// The layout params take the bitmap's own pixel size, so the view is exactly as large as
		// the image and scrollBy moves the whole picture.
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		ViewGroup.LayoutParams para = new LinearLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		imageview.setLayoutParams(para);
		imageview.setImageBitmap(bitmap);
	}

	// 按BACK键 先回收该类所占的资源 在释放当前类
	public void onBackPressed() {
		// Detaches the bitmap before recycling so the view no longer draws it.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	// 针对图片的移动
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			// Only ACTION_MOVE pans. Down and up events are still consumed, because the method
			// returns true for every event.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception exceptioninfo) {
			exceptioninfo.printStackTrace();
		}
		return true;
	}

	// 移动处理
	private void picMove(float pX, float pY) {
		float fx = 1.0f;
		float fy = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A gap of more than 200 ms since the last sample starts a new drag: the point becomes the
		// anchor and nothing scrolls.
		if (lLastTime == null || (lTime - lLastTime) > 200) {
			iLastX = pX;
			iLastY = pY;
			lLastTime = lTime;
			return;
		} else {
			float cx = pX - iLastX;
			float cy = pY - iLastY;
			// The deltas are negated because scrollBy shifts content opposite to the offset. A 10
			// px drag to the right becomes scrollBy(-10, …), so the image follows the finger.
			cx = -cx;
			cy = -cy;
			iLastX = pX;
			iLastY = pY;
			// The anchor is updated before the size check, so a rejected jump still becomes the
			// new reference point.
			lLastTime = lTime;
			int shiftX = (int) (fx * cx);
			int shiftY = (int) (fy * cy);
			// A step larger than 50 px on either axis is dropped; for example, 60 px between two
			// samples produces no scroll.
			if (shiftX > 50 || shiftX < -50 || shiftY > 50 || shiftY < -50)
				return;
			imageview.scrollBy((int) shiftX, (int) shiftY);
		}
	}

	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View arg0) {
			// Only the positive button leads to initialize(); the negative one just dismisses the
			// dialog.
			new AlertDialog.Builder(SeeActivity.this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									initialize();
								}
							}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View arg0) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initialize() {
		// Same sizing as the gallery: 320 x 480 at density 1.5 gives 960 x 720.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int heigth = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// Decoded separately from the displayed bitmap, so recycling it in finally leaves the
		// on-screen image untouched.
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, heigth, true);
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ width + " * " + heigth;
		// Both bitmaps are recycled whether or not setWallpaper throws; the toast shows only on
		// success.
		try {
			this.setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, str, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}

}
