/*
 * Displays one drawable resource, whose id arrives as the "imageid" extra, at its natural pixel
 * size, and lets the user drag it by scrolling the image view. The decoded bitmap is kept in a
 * field so the back handler can release it. The set button confirms, then installs a separately
 * decoded and scaled copy as the wallpaper; the more button only shows a toast.
 */
package com.brileNia.rushracing;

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

public class SeeActivity extends Activity {
	private Button set_btn;
	private Button more_btn;
	private Bitmap bitmap;
	private int imageid;
	private ImageView imageview;
	private float iLastX, iLastY;// last touch position
	/**
	 * Time in milliseconds of the last move handled; null until the first move, which then only
	 * records the anchor point.
	 */
	private Long lLastTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		imageid = this.getIntent().getIntExtra("imageid", 0);
		init();
	}

	private void init() {
		int btnwidth = (int) (MyDefinition_2.SCREEN.width);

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
		// The image view is sized to the bitmap's own width and height, so larger images extend
		// past the screen and are revealed by scrolling.
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		ViewGroup.LayoutParams linearParams = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());

		imageview.setLayoutParams(linearParams);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		// Clearing the view first means it no longer holds the bitmap when it is recycled just
		// after.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float iCurrentX = 0.0f;
		float iCurrentY = 0.0f;

		iCurrentX = event.getX();
		iCurrentY = event.getY();
		// Only ACTION_MOVE does any work; an exception from it is logged and the method still
		// returns true.
		try {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(iCurrentX, iCurrentY);
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void picMove(float iCurrentX, float iCurrentY) {
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		float iScale = 1;// ratio of image scroll to finger movement
		// The first move, or one more than 200 ms after the previous, starts a new drag: it only
		// stores the point and time without scrolling.
		if (lLastTime == null || lTime - lLastTime > 200) {

			lLastTime = lTime;
			iLastX = iCurrentX;
			iLastY = iCurrentY;
		} else {// moves within 200 ms of the last one scroll the image
			// The delta is negated because scrollBy shifts content the opposite way; e.g. from
			// (100,100) to (130,90) gives scrollBy(-30, 10), so the image follows the finger.
			float iMoveX = -(iCurrentX - iLastX);
			float iMoveY = -(iCurrentY - iLastY);
			iLastX = iCurrentX;
			iLastY = iCurrentY;
			lLastTime = lTime;

			int mx = (int) (iScale * iMoveX);
			int my = (int) (iScale * iMoveY);
			// Jumps larger than 50 pixels on either axis are skipped, yet the anchor has already
			// moved, so the next small move continues from the new point.
			if (mx <= 50 && mx >= -50 && my <= 50 && my >= -50)
				imageview.scrollBy(mx, my);

		}
	}

	private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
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
									// keep the origin wallpaper
								}

							}).show();
		}

	}

	private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same sizing as the gallery screen: screen width times density times two, and screen height
	 * times density rounded to the nearest pixel.
	 */
	private void initialize() {
		int width = (int) ((MyDefinition_2.SCREEN.width) * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		// A fresh copy is decoded instead of reusing the displayed bitmap field, so recycling it
		// afterwards leaves the on-screen image intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);

		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled after both success and failure.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
