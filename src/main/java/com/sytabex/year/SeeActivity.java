/*
 * Shows one image resource at its decoded size and lets the user drag it around, set it as
 * wallpaper, or press a second button that only shows a toast. onCreate takes the resource id from
 * the "imageid" extra, and init sizes the buttons and calls setImageLayout, which decodes the
 * bitmap into the bitmap field and the ImageView. Touch moves go to picMove, which compares each
 * point with the last one stored in iLastX, iLastY and lLastTime to scroll the view. The wallpaper
 * path decodes its own copy in initialize, so the displayed bitmap is released separately in
 * onBackPressed.
 */
package com.sytabex.year;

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

public class SeeActivity extends Activity {
	/**
	 * Drawable resource id to show; it is 0 when the launching Intent carried no "imageid" extra.
	 */
	private int imageid;
	private ImageView imageview;
	private Bitmap bitmap;
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Time in milliseconds of the last handled move; it is null until the first move, so that move
	 * only sets the anchor point.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;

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

		// Each button gets half the stored screen width, so the pair fills the row.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
	}

	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		LinearLayout.LayoutParams para1;
		// The view is sized to the bitmap's own pixel dimensions rather than to the layout, which
		// leaves room to pan with scrolling in picMove.
		para1 = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap
				.getHeight());
		imageview.setLayoutParams(para1);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		if (bitmap != null && !bitmap.isRecycled()) {
			// The drawable is detached before recycling so the view never draws a recycled bitmap.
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
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every event is reported as consumed; only ACTION_MOVE does anything, and any exception
		// is printed rather than passed on.
		return true;

	}

	private void picMove(float x, float y) {
		// Scale from finger travel to scroll distance; at 1.0 the image moves one pixel per pixel
		// dragged.
		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// Only scroll when this move follows the previous one within 200 ms
		if (lLastTime == null
				|| ((lTime - lLastTime) > 200L)) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {

			// Negated because scrollBy moves the viewport: a finger moving 10 pixels right gives
			// dx = -10, which shifts the content 10 pixels right so it follows the finger.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			// Steps larger than 50 pixels on either axis are skipped. The anchor has already moved
			// above, so a jump just restarts tracking from the new point.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50) {
				imageview.scrollBy(idx, idy);
			}
		}

	}

	private void initialize() {
		// The stored width times density is doubled, and the height times density is rounded; for
		// example, 480, 800 and 1.5 give 1440 by 1200.
		int imgwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int imgheight = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		// Decodes a fresh bitmap rather than reusing the displayed one, so recycling it below
		// leaves the ImageView untouched.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);

		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, imgwidth, imgheight,
				true);
		String showmsg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ imgwidth + " * " + imgheight;

		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, showmsg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled afterwards, and the isRecycled check covers
			// createScaledBitmap returning bmp itself.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}

	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Only the positive button runs initialize; the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity.this)
					.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									initialize();
								}
							})
					.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Shows a short toast and starts nothing else.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}
	}
}
