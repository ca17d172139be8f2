/*
 * Shows the drawable whose id arrives in the "imageid" extra at its full pixel size, and lets the
 * user drag it around with one finger. onTouchEvent passes move events to picMove. picMove keeps
 * the last touch point and time in fields and scrolls the ImageView by the difference. The
 * displayed bitmap is held in a field so that onBackPressed can release it. The set button asks
 * for confirmation and then installs a freshly decoded, scaled copy as wallpaper. The more button
 * only shows a toast.
 */
package com.meldetec.ccclouds;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

	private int imageid;
	private Button set_btn = null;
	private Button more_btn = null;
	private ImageView imageview = null;
	/**
	 * Decoded once in setImageLayout and shown by imageview; it is recycled only on back press.
	 */
	private Bitmap bitmap;

	/**
	 * iLastX, iLastY and lLastTime hold the previous move sample; lLastTime is null until the
	 * first move, and that first move only records a position.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; that value is then passed straight to
		// decodeResource.
		imageid = intent.getIntExtra("imageid", 0);
		init();
	}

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

	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view is given the bitmap's own pixel width and height, so the image is not scaled to
		// fit the screen.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		if (bitmap != null && !bitmap.isRecycled()) {
			// The image is detached from the view before recycling so the view is not left holding
			// a recycled bitmap.
			imageview.setImageBitmap(null);
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
					.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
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

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			Toast.makeText(
					SeeActivity.this,
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		try {
			// Only ACTION_MOVE is acted on; DOWN and UP events are still consumed because the
			// method always returns true.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			// Any exception from picMove is printed and swallowed, so a failed move never ends the
			// touch stream.
			e.printStackTrace();
		}

		return true;
	}

	// Scrolls the image by the finger's movement; jumps larger than 50px are ignored
	private void picMove(float x, float y) {
		final float MULTIPLE = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// Two samples count as one drag only if they are at most 200 ms apart. For example, a move
		// from (100,100) to (130,90) within 150 ms gives dx -30 and dy 10, and the view is
		// scrolled by (-30,10).
		if (lLastTime != null && (lTime - lLastTime) <= 200) {
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			// The stored point and time advance even when the jump is too large to apply, so the
			// next small move is measured from here.
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (MULTIPLE * dx);
			int idy = (int) (MULTIPLE * dy);
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	/**
	 * 设置壁纸
	 */
	private void initialize() {
		// Same sizing as the gallery screen: width 360, density 2.0 and height 640 give 1440 by
		// 1280.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		// Decodes a separate copy instead of reusing the bitmap field, so recycling it below
		// leaves the displayed image intact.
		Drawable mDrawable = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), imageid));
		Bitmap bmp = ((BitmapDrawable) mDrawable).getBitmap();
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string,
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are released whether or not setWallpaper succeeded. If
			// createScaledBitmap returned bmp itself, the second check finds it already recycled
			// and skips it.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
