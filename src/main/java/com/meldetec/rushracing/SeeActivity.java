/*
 * Displays one drawable resource, whose id arrives in the "imageid" extra, at its full pixel size
 * in an ImageView, and lets the user drag it by scrolling the view. picMove turns touch moves into
 * scroll offsets, keeping the last point and time between events. The set button asks for
 * confirmation, then decodes the same resource again, scales it to a wallpaper size and installs
 * it. The more button only shows a short toast. The displayed bitmap is recycled when back is
 * pressed.
 */
package com.meldetec.rushracing;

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
	private int imageid;
	private ImageView imageview;
	private Button set_btn;
	private Button more_btn;
	/**
	 * Holds the displayed bitmap so onBackPressed can recycle it.
	 */
	private Bitmap bitmap;
	
	private float iLastX;
	private float iLastY;
	/**
	 * Stays null until the first move event, so the first move only records a starting point.
	 */
	private Long lLastTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mymain01);
		imageid = getIntent().getIntExtra("imageid", 0);
		init();
	}
	
	private void init(){
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
		
	}
	
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Sizing the view to the bitmap's own width and height keeps the image unscaled, so a
		// large image extends past the screen and picMove scrolls it into view.
		ViewGroup.LayoutParams params=new LinearLayout.LayoutParams(
				bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	@Override
    public void onBackPressed() {
		// Detaching the bitmap before recycling keeps the view from drawing a recycled bitmap
		// during the exit.
		imageview.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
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
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returning true for every event, including ACTION_DOWN, keeps the following move events
		// coming to this activity.
		return true;
	}
	
	private void picMove(float x, float y)
	{
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// only scroll when the previous move event was at most 200 ms ago
		if (lLastTime != null && (lTime - lLastTime) <= 200)
		{
			// Negated so the content follows the finger; for example, moving from (100,100) to
			// (90,120) gives scrollBy(10,-20), which shifts the content 10 left and 20 down.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			
			float maxMove = 1.0f;
			// The cast truncates toward zero, so moves smaller than one pixel, such as 0.7, scroll
			// nothing.
			int idx = (int) (maxMove * dx);
			int idy = (int) (maxMove * dy);
			
			// ignore jumps of more than 50 pixels
			if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
				return;
			imageview.scrollBy(idx, idy);
		}
		else
		{
			// After a pause of more than 200 ms this only resets the reference point, so a new
			// drag never jumps by the distance covered while idle.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}
	
	private void initialize(){
		int twidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int theight =(int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// The resource is decoded separately here, so recycling bmp and mbitmap in the finally
		// block leaves the displayed bitmap untouched.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, twidth, theight, true);
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+twidth+" * "+theight;

		try {
			SeeActivity.this.setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this,msg,Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(bmp != null && !bmp.isRecycled())  
				bmp.recycle();	
			// Both bitmaps are freed whether or not setWallpaper threw; the isRecycled check
			// covers createScaledBitmap returning the source object.
			if(mbitmap != null && !mbitmap.isRecycled())  
				mbitmap.recycle();
		}
	} 
	
	private class SetButtonListener  implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this).setTitle
			("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").
			setIcon(android.R.drawable.ic_dialog_alert).
			setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	// Only the positive button installs the wallpaper; the negative handler is
	            	// empty and the dialog simply closes.
	            	initialize();
	            }
	        }).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	             
	           }
	        }).show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}		
	}
}
