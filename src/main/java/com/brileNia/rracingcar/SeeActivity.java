/*
 * Displays one drawable, whose resource id arrives in the "imageid" extra, at its natural pixel
 * size in an ImageView, and lets the user pan it by dragging. onCreate reads the id before calling
 * init(), because init() ends by decoding that id in setImageLayout. Move events go through
 * picMove, which scrolls the view only for quick, small consecutive moves. The set button confirms
 * in a dialog, and initialize() then decodes the resource again, scales it and sets it as
 * wallpaper. The displayed bitmap is recycled when back is pressed.
 */
package com.brileNia.rracingcar;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 看大图界面 the See Image Activity .
 * 
 */
public class SeeActivity extends Activity {
	// These are the Buttons' resources of this layout.底部按钮“更多”、“设置壁纸”
	private Button set_btn, more_btn;
	/**
	 * Decoded once in setImageLayout, shown in imageview, and released only in onBackPressed.
	 */
	private Bitmap bitmap;
	// This is the current imageId .
	private int imageid;
	// The view showing the image.
	private ImageView imageview;

	// Touch tracking state.
	private float iLastX;
	private float iLastY;
	/**
	 * Null until the first move, which makes picMove treat that first move as a starting point
	 * only.
	 */
	private Long lLastTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = this.getIntent();
		// A missing extra yields 0, which is still passed on to decodeResource.
		imageid = intent.getIntExtra("imageid", 0);
		init();
	}

	/**
	 * main界面元素的布局与样式
	 */
	private void init() {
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

	/**
	 * 设置ImageView的宽，高与图片的宽，高一致
	 */
	private void setImageLayout() {
		// The layout params copy the bitmap's pixel size, so an image larger than the screen
		// extends past it and its other parts are reached by scrolling in picMove.
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(pp);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		if(bitmap !=null && !bitmap.isRecycled()){
			// The view is cleared before the bitmap is recycled, so it no longer holds a recycled
			// bitmap to draw.
			imageview.setImageBitmap(null);
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			// Only ACTION_MOVE is handled, so down and up events are ignored and a drag begins
			// tracking at its first move event.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	// Scrolls the image along the finger if the previous move was within 200 ms.
	private void picMove(float x, float y) {
		float speed = 1;
		Calendar actualtime = Calendar.getInstance();
		Date mydate = actualtime.getTime();
		Long lTime = mydate.getTime();
		// With no earlier move, or a gap over 200 ms, the point is only recorded. For example,
		// moves at t=0 and t=150 scroll the image, while a third move at t=400 just restarts
		// tracking.
		if ((lLastTime != null) && (lTime - lLastTime <= 200)) {
			// The deltas are negated so the image follows the finger: a drag 30 px to the right
			// scrolls by -30, which shifts the content right.
			float disX = -(x - iLastX);
			float disY = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int iX = (int) (speed * disX);
			int iY = (int) (speed * disY);
			// A jump beyond 50 px on either axis is dropped, but the new point and time are still
			// stored, so the next small move scrolls normally.
			if ((iX <= 50 && iX >= -50) && (iY <= 50 && iY >= -50)) {
				imageview.scrollBy(iX, iY);
			}
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	/**
	 * Scales the image to the screen and sets it as wallpaper.
	 */
	private void initialize() {
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// Decodes a fresh copy instead of using the displayed bitmap, so recycling both copies
		// afterwards leaves the image on screen intact.
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap1, width, height, true);
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		// Both recycles run in finally, even when setWallpaper throws.
		try {
			// Both recycles sit in finally, so they run even when setWallpaper throws.
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, str, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bitmap1 != null && !bitmap1.isRecycled()){
				bitmap1.recycle();
			}
			
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}

	}

	/**
	 * 设置壁纸的按钮监听器
	 */
	private class SetButtonListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// The wallpaper is set only when the positive button is chosen, and the negative
			// button just closes the dialog.
			new AlertDialog.Builder(SeeActivity.this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							initialize();
						}
					})
					.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

						}
					}).show();
		}
	}

	/**
	 * 更多按钮监听器，只显示一条提示
	 */
	private class MoreButtonListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// Unlike the gallery screen's more button, this one starts no activity and only shows
			// a short toast.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}

}
