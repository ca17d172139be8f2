/*
 * Shows one drawable at full pixel size, lets the user drag to scroll it, and offers to set it as
 * wallpaper. The resource id arrives as the "imageid" extra. The decoded bitmap is held in a field
 * and recycled when Back is pressed. Touch handling keeps the last position and time across calls
 * to tell a continuing drag from a new one.
 */
package com.brileNia.magicNight;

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

public class SeeActivity extends Activity
{
	/**
	 * Decoded in setImageLayout, shown in imageview, and recycled in onBackPressed.
	 */
	private Bitmap bitmap;
	private ImageView imageview;
	private Button set_btn, more_btn;
	/**
	 * Last touch coordinates, updated on every handled move event.
	 */
	private float iLastX= 0f, iLastY = 0f;
	private int imageid;
	/**
	 * Time of the last handled move in milliseconds; null until the first move event.
	 */
	private Long lLastTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		imageid = this.getIntent().getIntExtra("imageid", 0);
		init();
	}
	
	private void init()
	{
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button gets half of the stored screen width.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout()
	{
		bitmap = BitmapFactory.decodeResource(getResources(),this.imageid);		
		// Sizes the view to the bitmap's pixel dimensions, so scrolling shifts the image within a
		// view as large as the image.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
										bitmap.getWidth(),bitmap.getHeight());		
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public void onBackPressed() 
	{	
		// Detaches the bitmap before recycling it, so the view never draws a recycled bitmap.
		imageview.setImageBitmap(null);
		if (null != bitmap && ! bitmap.isRecycled())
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
			// Only move events scroll; down and up are ignored. The method returns true for every
			// event, so all touches are consumed.
			switch(event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);	
				break;
			default:
				break;
			}	
		} 
		catch (Exception e) 
		{			
			e.printStackTrace();		
		}	
		
		return true;
	}
	
	private void picMove(float x, float y)
	{
		// A scale factor of 1 maps finger movement to scroll distance one to one.
		float maxMove = 1;
		
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A pause longer than 200 ms starts a new drag instead of scrolling
		if(lLastTime == null || lTime -lLastTime > 50*4)
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}	
		
		// Negated so the content follows the finger: moving right by 10 gives dx -10, and
		// scrollBy(-10, 0) shifts the content right.
		float dx = -(x - iLastX);
		float dy = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		
		// Casting truncates toward zero, e.g. 3.7 becomes 3 and -3.7 becomes -3.
		int idx = (int)(maxMove * dx);
		int idy = (int)(maxMove * dy);  
		
		// Steps larger than 50 pixels on either axis are dropped as jumps. The last position and
		// time are already updated, so the next move is measured from here.
		if(idx > 50 || idx < -50 || idy > 50 || idy < -50)
			return;
		
    	imageview.scrollBy(idx, idy);
	}
	
	private void initialize()
	{
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// Decodes a separate copy, so recycling it below leaves the displayed bitmap field intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		
		try
		{
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, string, Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Both bitmaps are recycled even if setWallpaper threw.
			if (null != bmp && !bmp.isRecycled())
			{
				bmp.recycle();
			}
			// If the scaled bitmap is the same object as bmp, the isRecycled check stops a second
			// recycle.
			if (null != mbitmap && !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}
		}
	}
	
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Confirmation dialog; only the positive button calls initialize(), and the negative
			// button does nothing beyond dismissing.
			new AlertDialog.Builder(SeeActivity.this)
				.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, 
							int whichButton)
						{
							initialize();	
						}}
				)
				.setNegativeButton(
				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
						int whichButton)
						{
							
						} }).show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			// The more button only shows a short toast.
			Toast.makeText(SeeActivity.this,
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}
	}
}
