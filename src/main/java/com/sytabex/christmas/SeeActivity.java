/*
 * Displays one image resource, whose id arrives in the "imageid" extra, at the bitmap's own pixel
 * size and lets the user drag it around by scrolling the ImageView. Touch move events go to
 * picMove, which keeps lLastTime, iLastX and iLastY between events and turns consecutive finger
 * positions into scroll deltas. The set button confirms in a dialog and then sets a scaled copy of
 * the image as wallpaper, and the more button only shows a toast. Pressing back detaches the
 * displayed bitmap and recycles it before the activity finishes.
 */
package com.sytabex.christmas;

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

/**
 *查看初始图片；
 */
public class SeeActivity extends Activity {
	private ImageView imageview; 
	private Button set_btn = null;
    private Button more_btn = null;
	/**
	 * Boxed so that null can mean no earlier move sample has been recorded yet.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private int imageid;
	private Bitmap bitmap;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        imageid = getIntent().getIntExtra("imageid",0);
        init();
        
	}
	
	private void init(){
		// The screen width is truncated to an int before it is halved, so 721.5 becomes 721 and
		// then 360 per button.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout()	{
		bitmap = BitmapFactory.decodeResource(getResources(),imageid);
		// The view is sized to the bitmap's pixel dimensions instead of being scaled to fit, so
		// any part beyond the screen is reached by scrolling in picMove.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	/**
	 *点击返回，释放图片，防止内存泄露
	 */
	@Override
	public void onBackPressed() {
		
		if(bitmap != null && !bitmap.isRecycled())	{
			// The view is cleared first so that it no longer draws the bitmap once it is recycled.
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
			// Only ACTION_MOVE does any work; every other action is consumed too, since the method
			// always returns true.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				picMove(x, y);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 *手指移动，移动图片
	 */
	private void picMove(float x, float y) {
		float maxMove = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// Times are in milliseconds, so a gap of more than 200 ms between moves starts a fresh
		// drag from this point and does not scroll.
		if (lLastTime == null || lTime - lLastTime > 200) { // 时间间隔过大的时候，则丢掉前面的事件
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			// The deltas are negated because scrollBy shifts the content opposite to the offset;
			// for a finger moving from x 100 to 110, dx is -10 and the image follows the finger to
			// the right.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			// A jump of more than 50 pixels on either axis is not scrolled, but the position and
			// time above are still updated, so the next move is measured from here.
			if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
				imageview.scrollBy(idx, idy);
		}
	}
	
	/**
	 *把图片作为壁纸；
	 */
	private void initialize()	{
		
		// Uses the same size rule as BrowseGallery: the width is doubled after density scaling and
		// the height is rounded, so 360 by 640 at density 2.0 gives 1440 by 1280.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			// If this throws, the toast is skipped, and the finally block still recycles both
			// bitmaps.
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, string , Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// The recycling runs even when setWallpaper throws.
			if(bmp != null && !bmp.isRecycled())	{
				bmp.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled())	{
				mbitmap.recycle();
			}
		}
		
	}

	/**
	 *“设为壁纸按钮”回调函数
	 */
	private class SetButtonListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the positive button calls initialize(); the negative handler is empty, so the
			// dialog just closes.
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			} )
			.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.show();
			
		}
	}
	
	/**
	 *“更多按钮”回调函数
	 */
	private class MoreButtonListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The more button only shows a short toast and starts nothing.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();				
		}
	}
}
