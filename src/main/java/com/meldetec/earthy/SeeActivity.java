/*
 * Displays one drawable, chosen by the imageid extra, at its full bitmap size and lets the user
 * drag it around with finger moves. onCreate reads the id, then init() sizes the two buttons and
 * calls setImageLayout() to decode and show the bitmap. That bitmap stays in a field until
 * onBackPressed recycles it. Touch moves go through picMove(), which keeps the last point and time
 * so that successive moves become bounded scroll steps. The set button asks for confirmation, then
 * scales a fresh decode of the image into the wallpaper; the more button only shows a toast.
 */
package com.meldetec.earthy;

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

/*
 * 图片查看
 */
public class SeeActivity extends Activity {
	/**
	 * Resource id from the intent; it stays 0 if the extra is absent.
	 */
	private int imageid = 0;
	private Button set_btn = null;
	private Button more_btn = null;
	private ImageView imageview = null;
	/**
	 * Last touch point and time seen by picMove(); lLastTime is null until the first move, and
	 * that first move only records a starting point.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;
	private Bitmap bitmap;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		imageid = this.getIntent().getIntExtra("imageid", 0);
		init();
	}

	private void init() {
		// Integer division splits the screen width between the buttons, e.g. 481 gives 240 each.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);// 用于显示图片
		setImageLayout();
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
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									initialize();
								}
							})
					.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this,
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void setImageLayout() {

		// The view is given exactly the decoded bitmap's pixel size, so the image is shown
		// unscaled.
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(layoutParams);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		// Detaches the bitmap from the view before recycling it, so the view is not left holding a
		// recycled bitmap.
		imageview.setImageBitmap(null);
		if ((bitmap != null) && (!bitmap.isRecycled()))
			bitmap.recycle();
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			switch (event.getAction()) {
			// Only moves are handled; down and up do nothing here, and returning true marks every
			// touch event as consumed.
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void picMove(float x, float y) {
		// Scale from finger travel to scroll distance; 1 means one pixel of scroll per pixel
		// moved.
		float k = 1;
		int dx, dy, idx, idy;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime == null) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			// A move more than 200 ms after the previous one starts a new drag; the else branch
			// only resets the reference point and time.
			if (lTime - lLastTime <= 200) {
				// The sign is flipped so the image follows the finger, because scrollBy shifts
				// content opposite to its argument; e.g. a finger going from x=100 to x=130 gives
				// dx = -30.
				dx = (int) -(x - iLastX);
				dy = (int) -(y - iLastY);
				iLastX = x;
				iLastY = y;
				lLastTime = lTime;
				idx = (int) (k * dx);
				idy = (int) (k * dy);
				// Steps over 50 pixels on either axis are skipped, but the reference point has
				// already moved, so the next move is measured from the new point.
				if ((idx <= 50) && (idx >= -50) && (idy <= 50) && (idy >= -50)) {
					imageview.scrollBy(idx, idy);
				}
			} else {
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
			}
		}
	}

	// 将当前图片按屏幕尺寸缩放后设为壁纸
	private void initialize() {
		// The same size formula as the gallery is used; the image is decoded again rather than
		// reusing the shown bitmap, so recycling here leaves the displayed one intact.
		int screenWidth = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2.0);
		int screenHeight = (int) ((MyDefinition_2.SCREEN.height)
				* MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, screenWidth,
				screenHeight, true);
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"
				+ screenWidth + " * " + screenHeight;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are recycled whatever the outcome; an IOException only prints its stack
			// trace and shows no toast.
			if ((bmp != null) && (!bmp.isRecycled()))
				bmp.recycle();
			if ((mbitmap != null) && (!mbitmap.isRecycled()))
				mbitmap.recycle();
		}
	}
}
