/*
 * Shows one drawable resource, whose id arrives as the "imageid" intent extra, at its natural
 * pixel size in an ImageView that the user can pan by dragging, and offers to set it as wallpaper.
 * onCreate inflates the layout, then init() wires two half-width buttons and calls setImageLayout,
 * which decodes the displayed bitmap into the bitmap field. Move events go to picMove, which keeps
 * the last point and timestamp between calls. Pressing back detaches and recycles the displayed
 * bitmap. initialize() decodes its own copy for the wallpaper.
 */
package com.meldetec.irework;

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

	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Resource id from the intent; it is 0 when the extra is absent.
	 */
	private int imageid;
	private ImageView imageview;
	/**
	 * The bitmap currently shown in imageview. This class owns it and recycles it in
	 * onBackPressed.
	 */
	private Bitmap bitmap;

	/**
	 * Last touch point and time used by picMove. A null lLastTime means no move has been seen yet,
	 * so the first move only records a starting point.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = this.getIntent();
		imageid = intent.getIntExtra("imageid", 0);
		
		// Must come after setContentView, since init finds its views in that layout.
		init();
	}

	private void init() {
		// The width is truncated before halving, so 481 gives 240 per button.
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button) this.findViewById(R.id.set_btn01);
		more_btn = (Button) this.findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) this.findViewById(R.id.see_image);
		// Needs imageview to be assigned first.
		setImageLayout();
		
	}

	private class SetButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SeeActivity.this);
			builder.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							initialize();
						}
					}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,int i) {
						}
					}).show();

		}
	}

	private class MoreButtonListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		// The params use the bitmap's own pixel size, so the view is not fitted to the screen and
		// larger images are panned with scrollBy.
		ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(bitmap
				.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(vl);
		imageview.setImageBitmap(bitmap);

	}

	@Override
	public void onBackPressed() {
		if(bitmap != null && !bitmap.isRecycled()){
			// Detaches the bitmap first so the view never tries to draw a recycled bitmap.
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
			// Only ACTION_MOVE is handled. After a pause of more than 200 ms, the first move of a
			// new drag just resets the reference point.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true consumes every event, including ACTION_DOWN, so move events keep
		// arriving.
		return true;
	}
	
	// Scrolls the image opposite to the finger's movement; moves more than
	// 200 ms apart or larger than 50 pixels are not applied.
	private void picMove(float x, float y) {
		float maxMove = 1.0f;
		Long lTime, lGapTime = (long) 200;
		// // Get date
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();

		// // Get timestamp
		lTime = mydate.getTime();
		// Wall-clock milliseconds. A gap of more than 200 ms since the last move also restarts
		// from the current point.
		if (null == lLastTime) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			if (lTime - lLastTime > lGapTime) {
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
			} else {
				// A finger moving from x=100 to x=110 gives fx=-10, and scrollBy(-10, …) shifts
				// the view's content 10 pixels right.
				float fx = -(x - iLastX);
				float fy = -(y - iLastY);
				// The reference point and time advance even when the step is then dropped as too
				// large, so the next step is measured from here.
				iLastX = x;
				iLastY = y;
				lLastTime = lTime;
				// maxMove of 1.0 leaves the delta unchanged, and the cast truncates toward zero,
				// e.g. 3.7 becomes 3.
				int idx = (int) (maxMove * fx);
				int idy = (int) (maxMove * fy);
				// A step of more than 50 pixels on either axis is skipped entirely.
				if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
					;
				else {
					imageview.scrollBy(idx, idy);
				}
			}
		}
	}

	private void initialize() {
		// Twice the scaled screen width by the rounded scaled screen height, e.g. 480×800 at
		// density 2.0 gives 1920 by 1600.
		int width =  (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density
				* 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density+ 0.5);
		// A separate decode from the displayed bitmap, so recycling it in finally leaves the
		// on-screen image untouched.
		Bitmap bmp  = BitmapFactory.decodeResource(this.getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ width + " * " + height;
		try {
			this.setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, message, Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			// On failure the error is only printed, and no toast is shown.
			e1.printStackTrace();
		} finally {
			// The recycling runs even when setWallpaper throws.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}

}
