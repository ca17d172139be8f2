/*
 * Shows one drawable, whose resource id arrives in the "imageid" extra, at its full pixel size
 * inside an ImageView, and lets the user drag it around. picMove turns touch moves into scrollBy
 * calls, keeping the last point and timestamp between events. The set button confirms through a
 * dialog, then decodes a fresh copy of the same image, scales it and sets it as wallpaper. The
 * displayed bitmap is held in a field and released in onBackPressed.
 */
package com.brileNia.autumnLeaf;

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

	private ImageView imageview;
	/**
	 * Decoded once in setImageLayout and shown for the activity's lifetime; it is recycled only in
	 * onBackPressed.
	 */
	private Bitmap bitmap;
	private Button set_btn;
	private Button more_btn;
	private int imageid;
	/** 最后移动时触摸事件的坐标*(x, y) */
	private float iLastX, iLastY;
	/** 最后移动的时间 */
	private Long lLastTime = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// The id is used directly as a drawable resource by both setImageLayout and initialize.
		imageid = intent.getIntExtra("imageid",0);

		init();
	}
	
	private void init()
	{
		final int btnwidth = (int) (MyDefinition_2.SCREEN.width);

		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);
		// Must run after imageview is looked up, since setImageLayout sets its size and image.
		setImageLayout();
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {	
			Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();
		}		
	}

	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new AlertDialog
			.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) 
				{
					initialize();
				}
			})
					.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which){
						}
					}).show();
		}		
	}
	//设置图片的大小
	private void setImageLayout()
	{
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		// Sizing the view to the bitmap's own pixel dimensions lets it grow beyond the screen,
		// which gives picMove something to scroll.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(para);
		imageview.setImageBitmap(bitmap);
	}
	
    @Override
    public void onBackPressed() {
		// Detaches the bitmap before recycling it, so the view never tries to draw a recycled
		// bitmap.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}

		super.onBackPressed();
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		try
		{
			switch (event.getAction())
			{
			// 开始触碰屏幕
			case MotionEvent.ACTION_DOWN:
				// A press alone records nothing; the first move after a pause sets the anchor in
				// picMove instead.
				break;
			// 不松开屏幕移动
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			// Failures while moving are only logged, so the event is still reported as handled.
			e.printStackTrace();
		}
		// 处理完相应的事件码以后，统一return true，告诉系统事件已经处理完，不需要再分发
		return true;
	}

	/**
	 * 移动图片，主要用于图片大于屏幕时
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 */
	private void picMove(float x, float y)
	{
		// A factor of 1 passes the finger offset through unchanged.
		final float maxMove = 1f;
		Calendar cal = java.util.Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// 两次移动间隔不超过200毫秒
		if (lLastTime == null || lTime - lLastTime > 200)
		{
			// Starts a fresh drag. On the very first move, or after more than 200 ms without one,
			// only the anchor point and time are stored and nothing scrolls.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}
		// 计算移动的偏移量
		final float dx = -(x - iLastX);
		final float dy = -(y - iLastY);
		// 记录最后一个点
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		// 移动
		int idx = (int) (maxMove * dx);
		int idy = (int) (maxMove * dy);
		// Steps larger than 50 pixels on either axis are dropped. The anchor has already moved to
		// the new point, so the next small step continues from there without a jump.
		if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
		{
			this.imageview.scrollBy(idx, idy);
		}
	}
	
	private void initialize() {	
		// Uses the same sizing as the gallery screen: twice the density-scaled width by the
		// rounded density-scaled height.
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density
				*2.0);
		int height = (int) (MyDefinition_2.SCREEN.height
				*MyDefinition_2.SCREEN.density + 0.5);
		// Decodes a separate copy instead of reusing the displayed bitmap, so recycling it below
		// leaves the image on screen intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";		
		string += width + " * " + height;
		try 
		{
			super.setWallpaper(mbitmap);
			Toast toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
			toast.show();
		} 
		catch (IOException e) {
			e.printStackTrace();
		} finally 
		{
			// Both temporary bitmaps are recycled. If the scaled result is the source itself, the
			// second check finds it already recycled and skips it.
			if (bmp != null && !bmp.isRecycled())
			{
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) 
			{
				mbitmap.recycle();
			}
		}
	}	
}
