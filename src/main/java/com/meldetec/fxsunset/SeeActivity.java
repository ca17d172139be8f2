/*
 * Shows one drawable, picked by the "imageid" extra, in an ImageView sized to the bitmap's own
 * pixel size, and lets the user drag to scroll it. onCreate calls init, which calls
 * setImageLayout; that method stores the decoded image in the bitmap field, and onBackPressed
 * detaches and recycles it. Move events go to picMove, which keeps the last time and coordinates
 * in fields and turns the difference into scrollBy steps. After confirmation, initialize decodes a
 * separate copy, scales it and sets it as the wallpaper.
 */
package com.meldetec.fxsunset;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
	private ImageView imageview;
	private Button set_btn = null;
	private Button more_btn = null;
	private Long lLastTime = null; // 上次onTouch 时间
	private float iLastX; // 上次onTouch x值
	private float iLastY; // 上次onTouch y值
	private Bitmap bitmap;
	private int imageid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mymain01);
		// The id is 0 when the extra is absent.
		imageid = getIntent().getIntExtra("imageid", 0);
		init();
	}
	
	private void init(){
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout(){
		// The view gets exactly the decoded pixel size, so an image larger than the screen is
		// reached by scrolling the view instead of by scaling it.
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	@Override
	public void onBackPressed(){
		// The view is cleared first so it never draws a recycled bitmap.
		imageview.setImageBitmap(null);
		if(null != bitmap && bitmap.isRecycled() == false){
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			// Only ACTION_MOVE does anything; returning true consumes every event, so the later
			// move events of the gesture keep arriving.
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
	private void picMove(float x , float y){
		final float maxMove = 1;
		Calendar cal = Calendar
				.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		
		// A new drag starts when there is no earlier event or more than 200 ms have passed; this
		// call records the anchor point and does not scroll.
		if( lLastTime == null || lTime - lLastTime > 200){
			// lastTime
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			float currentX = x;
			float currentY = y;			
			// The delta is negated so the content follows the finger: moving right by 10 gives x =
			// -10, and scrollBy(-10, 0) shifts the content right.
			x = -(currentX - iLastX);
			y = -(currentY - iLastY);
			iLastX = currentX;
			iLastY = currentY;
			lLastTime = lTime;
			   
			// With maxMove at 1, the cast only truncates the delta toward zero; for example 7.8
			// gives 7.
			int idx = (int) (maxMove * x);
			int idy = (int) (maxMove * y);
			// A step larger than 50 pixels in either axis is dropped, but the anchor has already
			// moved, so only that one step is lost.
			if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50){
				imageview.scrollBy(idx, idy);
			}
		}
	}
	private void initialize(){
		// The same size formula as the gallery: width times density doubled, and height times
		// density rounded.
		int w = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int h = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Resources res = getResources();
		// This is a fresh decode separate from the displayed bitmap, so recycling it in the
		// finally block leaves the ImageView untouched.
		Bitmap bmp = BitmapFactory.decodeResource(res, imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, w, h, true);
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + w + " * " + h;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != bmp && bmp.isRecycled() == false) {
				bmp.recycle();
			}
			// mbitmap can be bmp itself when the sizes match, so the check avoids a second recycle.
			// The cleanup runs whether or not setWallpaper succeeded.
			if (null != mbitmap && mbitmap.isRecycled() == false) {
				mbitmap.recycle();
			}
		}
	}
	
	private class SetButtonListener implements View.OnClickListener{

		public void onClick(View arg0) {
			// Only the positive button calls initialize; the negative button only closes the
			// dialog.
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
						}
					}).show();
			
		}
		
	}
	private class MoreButtonListener implements View.OnClickListener{

		public void onClick(View arg0) {
			// The more button only shows a short toast.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
			
		}
		
	}

}
