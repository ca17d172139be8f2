/*
 * Displays the drawable named by the "imageid" extra at its decoded pixel size and lets the user
 * drag it around by scrolling the view's content. It can also set that drawable as the wallpaper
 * after a confirmation dialog. onCreate must read imageid before init, because init ends in
 * setImageLayout, which decodes that id. The shown bitmap stays in a field until onBackPressed
 * detaches and recycles it. initialize decodes its own copy for the wallpaper, so the displayed
 * bitmap is left alone. Move events go through picMove, which remembers the last point and time.
 */
package com.meldetec.happyyx;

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

/**
 * 预览界面
 * 
 */


public class SeeActivity extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	private ImageView imageview;
	/**
	 * Bitmap shown in imageview. It is owned here and recycled in onBackPressed.
	 */
	private Bitmap bitmap;

	/**
	 * Time in ms of the last handled move. It is null until the first move, so that move only
	 * records a start point.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private int imageid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// Defaults to 0 when the extra is absent.
		imageid = this.getIntent().getIntExtra("imageid", 0);

		init();
	}

	/**
	 * 添加事件。
	 * 
	 */
	private void init() {
		int btnwidth = (int) MyDefinition_2.SCREEN.width;

		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button gets half of SCREEN.width. The cast truncates before the division, so 481.5
		// becomes 481 and then 240.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);

		setImageLayout();
	}

	/**
	 * 根据bitmap大小，设置imageview布局
	 */
	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(),imageid);
		
		// Sizes the view to the bitmap's own dimensions, so the image is not fitted to its parent
		// and is instead moved by scrolling in picMove.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		// Detaches the bitmap before recycling it, so the view never keeps a reference to a
		// recycled bitmap.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(
					android.R.drawable.ic_dialog_alert).setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									initialize();
								}
							}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Any exception raised while handling an event is logged and swallowed, and true is still
		// returned.
		try {
			switch (event.getAction()) {
			// Only ACTION_MOVE does any work. Down and up events fall through without effect.
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	private void picMove(float x, float y) {
		float maxMove = 1.0f;
		Calendar cal = Calendar.getInstance();
		java.util.Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A gap of more than 200 ms since the last move starts a new drag. The point is stored as
		// the anchor and nothing scrolls, so the image does not jump after a pause.
		if ((lLastTime == null) || (lTime - lLastTime) > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			// The deltas are negated because scrollBy moves the viewport, which makes the content
			// follow the finger. Moving from x 100 to 130 gives dx -30, and scrollBy(-30, ...)
			// shifts the image 30 pixels right.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			// A maxMove of 1.0 leaves the delta unchanged, and the int cast truncates toward zero,
			// so -30.7 becomes -30.
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			// A step of more than 50 pixels on either axis is dropped. The anchor has already been
			// updated, so the next small step scrolls normally.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);

		}
	}
	private void initialize() {

		// Same sizing as the gallery screen: width * density * 2, truncated, and height * density,
		// rounded. With 480, 800 and density 1.5 this gives 1440 * 1200.
		int width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);


		android.graphics.Bitmap bmp = BitmapFactory.decodeResource(
				getResources(), imageid);
		
		// Scales the separate copy in bmp, so the bitmap shown in imageview is never modified or
		// recycled here.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String string= "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+
		   "\n"+width+" * "+height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, string, Toast.LENGTH_LONG).show();

		} catch (IOException e) {
			// On failure only the stack trace is logged, and the size toast is not shown.
			e.printStackTrace();

		} finally {
			// In finally, so the recycling happens even when setWallpaper throws.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
