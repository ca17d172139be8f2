/*
 * Displays one drawable, identified by the resource id in the launching intent, at its decoded
 * pixel size and lets the user pan it by dragging. init wires two half-width buttons and decodes
 * the image. Each touch move goes to picMove, which compares the position with the previous one
 * stored in iLastX, iLastY and lLastTime and scrolls the image view by the difference. The set
 * button asks for confirmation, and initialize then decodes and scales a separate copy for the
 * wallpaper. The displayed bitmap is released only on the back button.
 */
package com.brileNia.galaxyRaindrop;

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
	private Button set_btn, more_btn;
	private ImageView imageview;
	/**
	 * Drawable resource id from the intent extra; it is 0 when the extra is absent.
	 */
	private int imageid;
	/**
	 * The decoded image on screen, kept so that onBackPressed can recycle it.
	 */
	private Bitmap bitmap;
	/**
	 * Time in milliseconds of the last handled move, or null before the first one; together with
	 * iLastX and iLastY it is the reference point for the next drag step.
	 */
	private Long lLastTime = null;
	private float iLastX, iLastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		Intent intent = getIntent();
		imageid = intent.getIntExtra("imageid", 0);

		init();

	}

	private void init() {
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());// 添加"设置壁纸"按钮监听
		more_btn.setOnClickListener(new MoreButtonListener());// 添加"更多壁纸"按钮监听
		
		imageview = (ImageView) findViewById(R.id.see_image);

		this.setImageLayout();
	}

	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The layout is sized to the bitmap's own width and height, so the image is shown at its
		// decoded pixel size rather than fitted to the screen.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);// 以原始的比例显示图片
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		// 释放图片占用的内存
		imageview.setImageBitmap(null);
		// The view is detached from the bitmap first so that it does not try to draw it after it
		// is recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获处理图片拖动事件
		float now_x = event.getX();
		float now_y = event.getY();

		try {
			// Only ACTION_MOVE is handled, and down and up events fall through. Any exception from
			// moving is printed rather than thrown, and true is returned for every event.
			switch (event.getAction()) {
			// 手势在屏幕的移动
			case MotionEvent.ACTION_MOVE:
				this.picMove(now_x, now_y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}

	private void picMove(float x1, float y1) {
		// 移动图片
		float imgOffsetSpeed = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// No earlier move, or a gap over 200 ms, starts a new drag: the point is only recorded and
		// nothing scrolls, so the jump from where the last drag ended is never applied.
		if (lLastTime == null || (lTime - lLastTime) > 200) {
			lLastTime = lTime;
			iLastX = x1;
			iLastY = y1;
			return;
		} else {
			// The delta is negated because scrollBy moves the viewport. A finger moving from x 100
			// to 130 gives -30, which shifts the content 30 pixels along with the finger.
			float x_move_old = (-1) * (x1 - iLastX);
			float y_move_old = (-1) * (y1 - iLastY);
			iLastX = x1;
			iLastY = y1;
			lLastTime = lTime;

			int x_move = (int) (imgOffsetSpeed * x_move_old);
			int y_move = (int) (imgOffsetSpeed * y_move_old);
			// A step beyond 50 pixels on either axis is dropped, for example a 60 pixel jump
			// scrolls nothing. The reference point was already updated above, so the next small
			// step continues from the new position.
			if (x_move > 50 || x_move < -50 || y_move > 50 || y_move < -50) {// 当移动值太大时不加以处理;
			} else {
				imageview.scrollBy(x_move, y_move);
			}
			return;
		}
	}

	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// 显示提示框
			new AlertDialog.Builder(SeeActivity.this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_dialog_alert).setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SeeActivity.this.initialize();
				}
			}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The wallpaper copy is scaled to twice the screen width and the full height, both multiplied
	 * by density; width 320, height 480 and density 1.0 give 640 by 480.
	 */
	private void initialize() {
		// 取得壁纸图片
		int newwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int newhight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		// This local shadows the field. The recycling below touches only this freshly decoded
		// bitmap and the scaled copy, not the displayed one.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newhight, true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + newwidth + " * " + newhight;
		// Both bitmaps are freed in finally on success and on IOException alike, and only success
		// shows the toast.
		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, message, Toast.LENGTH_LONG).show();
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
}
