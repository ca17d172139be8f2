/*
 * Shows one image resource, whose id arrives in the "imageid" extra, at its own pixel size in an
 * ImageView that the user pans by dragging. onCreate reads the id, then init sizes the buttons and
 * calls setImageLayout, which decodes the bitmap kept in the bitmap field until onBackPressed
 * recycles it. Move events go to picMove, which scrolls the view by the finger's change in
 * position and tracks it in iLastX, iLastY and lLastTime. After the set button's dialog is
 * confirmed, initialize decodes a separate copy, scales it to wallpaper size and applies it.
 */
package com.brileNia.Mercedes_Benz;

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

/**
 * 查看照片
 */
public class SeeActivity extends Activity{
	
	
	 // for touch event
	 private float iLastX; 
	 private float iLastY;
	 /**
	  * Time in milliseconds of the last handled move. It is null until the first move, which only
	  * records a starting point.
	  */
	 private Long lLastTime = null;
	 
	 private ImageView imageview;
	 
	 private Button set_btn = null;
	 private Button more_btn = null;
	 
	 private int imageid;
	 
	 /**
	  * The displayed bitmap, owned by this activity; onBackPressed recycles it after detaching it
	  * from imageview.
	  */
	 private Bitmap bitmap;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		Intent intent = this.getIntent();
		// 0 when the extra is missing; setImageLayout decodes whatever id is stored here.
		imageid = intent.getIntExtra("imageid",0);
		init();
		
	}

	private void init() {
		
		int width = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button) this.findViewById(R.id.set_btn01);
		more_btn = (Button) this.findViewById(R.id.more_btn01);
		
		set_btn.setWidth(width / 2);
		more_btn.setWidth(width / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		
		imageview=(ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}

	private void setImageLayout() {
		
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view takes the bitmap's pixel size, so an image larger than the screen extends past
		// it and can be panned. The decode must succeed, because its width is read straight away.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth() ,bitmap.getHeight());
	    imageview.setLayoutParams(lp);
	    imageview.setImageBitmap(bitmap);

	}
	
	@Override 
	public void onBackPressed() {
		// The view is cleared first so that it never draws the bitmap after it is recycled.
		imageview.setImageBitmap(null);
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		super.onBackPressed();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();

		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN://点击屏幕		

				break;

			case MotionEvent.ACTION_MOVE://拖动屏幕
				
				
				picMove(x,y);
				
				
				break;

			case MotionEvent.ACTION_UP://放开屏幕					

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every event is consumed. Down and up do nothing, and an exception while moving is only
		// logged.
		return true;
	}
	
	private void picMove(float x,float y) {
		
		// Scale from finger motion to scroll distance; at 1.0 the image moves exactly with the
		// finger.
		float maxMove = 1.0f;
		
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		
		if(lLastTime != null) {
			
			// A gap of more than 200 ms since the last move, as at the start of a new drag, only
			// resets the anchor. This keeps the image from jumping by the distance between
			// gestures.
			if ( lTime -lLastTime > 200) {
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
				return;
			}
			
			// Offsets are negated so that the content follows the finger. Moving from x 100 to 130
			// gives offX -30, and scrollBy(-30, ...) shifts the content 30 pixels right.
			float offX = -(x - iLastX);
			float offY = -(y - iLastY);
			
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			
			int iOffX = (int) (maxMove * offX);
			int iOffY = (int) (maxMove * offY);	
			
			// A step of more than 50 pixels on either axis is dropped, although the anchor has
			// already moved to the new point. For example, moving from x 100 to 170 gives -70 and
			// no scroll.
			if (iOffX > 50 || iOffX < -50 || iOffY >50 || iOffY < -50 ) {				
				return;
			}
			
			imageview.scrollBy(iOffX, iOffY);
		} else {
			
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;			
		}
	}
	
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
			 .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			 .setIcon(android.R.drawable.ic_dialog_alert)
			 .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			 .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {				 
				 public void onClick(DialogInterface dialog, int whichButton) {
					 initialize();
				 }
			 })
			 .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
					 // processing the event while clicking Cancel
				 }
			 })
			 .show();  

		}
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Shows a short fixed notice and does nothing else.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initialize() {
		// Width is truncated and height rounded to the nearest pixel. For 480 by 800 at density
		// 1.5, this gives 1440 by 1200.
		int imageWidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int imageHeight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// This is a fresh decode rather than the displayed bitmap field, so recycling it in the
		// finally block leaves the shown image intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, imageWidth, imageHeight, true);
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + imageWidth + " * "+ imageHeight;

		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, str, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not setWallpaper throws. Both bitmaps are recycled here.
			// recycle bitmap
			if ((bmp != null) && !bmp.isRecycled()) {
				bmp.recycle();
			}

			if ((mbitmap != null) && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
}
