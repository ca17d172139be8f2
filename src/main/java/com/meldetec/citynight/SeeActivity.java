/*
 * Shows one drawable resource, taken from the "imageid" extra, at its full decoded size and lets
 * the user drag it around by scrolling the ImageView. onTouchEvent passes move events to picMove.
 * picMove keeps the last point and time in fields and scrolls only by small, quick steps. The Set
 * button confirms and then applies a scaled copy of the same resource as the wallpaper. The More
 * button only shows a toast. The displayed bitmap is kept in a field so it can be detached and
 * recycled on back press.
 */
package com.meldetec.citynight;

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

public class SeeActivity extends Activity{
	
	/**
	 * Decoded once in setImageLayout and kept here so that onBackPressed can recycle the exact
	 * bitmap on screen.
	 */
	private Bitmap bitmap;
	private ImageView imageview;
	private int imageid;
	private Button set_btn;
	private Button more_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent=getIntent();
		// Resource id sent by BrowseGallery; it is 0 when the extra is missing.
		imageid=intent.getIntExtra("imageid", 0);
		init();
		
	}
	private void init() {
		// Cast to int first and then halved by integer division below: 481 gives 240 per button.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;

		this.set_btn = (Button) this.findViewById(R.id.set_btn01);
		this.more_btn = (Button) this.findViewById(R.id.more_btn01);
		this.set_btn.setWidth(btnwidth / 2);
		this.more_btn.setWidth(btnwidth / 2);

		this.set_btn.setOnClickListener(new SetButtonListener());
		this.more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) this.findViewById(R.id.see_image);

		// Must run after imageview is looked up above, because setImageLayout writes to it.
		setImageLayout();
		
	}

	private void setImageLayout() {
		
		bitmap=BitmapFactory.decodeResource(getResources(), imageid);
		
		LinearLayout.LayoutParams para;
		// Sizing the view to the bitmap's pixel size shows the image unscaled, so picMove can pan
		// across it with scrollBy.
		para=new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
	    imageview.setLayoutParams(para);
		
	    imageview.setImageBitmap(bitmap);
			
	}
	
	@Override
	public void onBackPressed() {
		// The view lets go of the bitmap before it is recycled, so it never tries to draw a
		// recycled bitmap.
		imageview.setImageBitmap(null);
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		try {
			// Only ACTION_MOVE does any work. Returning true for every event, including
			// ACTION_DOWN, keeps the rest of the gesture coming to this method.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			case MotionEvent.ACTION_UP:

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	/**
	 * Last touch point and its time in milliseconds. lLastTime stays null until the first move.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime = null;

	// Scrolls the image along with the finger; moves more than 200 ms apart only reset the start point
	private void picMove(float x, float y) {
		float maxMove=1;

		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		if (lLastTime != null && lTime - lLastTime <= 200) {

			// Worked example: the last x is 100 and the new x is 130 within 200 ms, so idx is -30
			// and the content scrolls to follow the finger.
			int idx = - (int) (x - iLastX);
			int idy = - (int) (y - iLastY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			idx = (int) (maxMove * idx);
			idy = (int) (maxMove * idy);

			// A step larger than 50 pixels on either axis is dropped, but the point and time above
			// are still updated.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50) {

				this.imageview.scrollBy (idx, idy);

			}
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}

	}

	private void initialize(){
				
		int fWidth =(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int fHeight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		// A separately decoded copy, so the finally block can recycle it without touching the
		// displayed bitmap field.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp,fWidth, fHeight, true);
		String path="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";
		path+=String.valueOf(fWidth)+" * "+String.valueOf(fHeight);
		
		
		
		// The bitmap recycling runs whether or not setWallpaper succeeds.
		try {
			try {
				setWallpaper(mbitmap);
				Toast.makeText(this, path, Toast.LENGTH_LONG).show();

			} catch (IOException e) {

				e.printStackTrace();
			}
		} finally {
			if ((bmp != null) && (!bmp.isRecycled())) {
				bmp.recycle();
			}
			if ((mbitmap != null) && (!mbitmap.isRecycled())) {
				mbitmap.recycle();
			}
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
									// Only the positive button applies the wallpaper; the negative
									// one does nothing.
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
	
	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			
			// Only shows a short toast; nothing else happens.
			Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();
		}
	}

}
