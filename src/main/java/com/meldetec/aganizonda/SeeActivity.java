/*
 * Shows one drawable resource, chosen by the "imageid" int extra, at its own pixel size, lets the
 * user drag it with touch moves, and sets it as the system wallpaper after a confirm dialog.
 * onCreate reads the extra before init, because init calls setImageLayout, which decodes that
 * resource into the bitmap field. The bitmap field is shared with onBackPressed, which detaches
 * and recycles it. Move events go from onTouchEvent to picMove, which keeps the previous sample in
 * lLastTime, iLastX and iLastY. Setting the wallpaper decodes its own copy of the resource, scales
 * it and recycles both bitmaps.
 */
package com.meldetec.aganizonda;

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

public class SeeActivity extends Activity 
{
	private Button more_btn = null;
	private Button set_btn = null;
	private Bitmap bitmap;
	private ImageView imageview = null;
	private int imageid = 0;
	
	/**
	 * Null until the first move event; with iLastX and iLastY it holds the previous touch sample
	 * that picMove compares against.
	 */
	private Long lLastTime = null;
	private float iLastX=0;
	private float iLastY=0;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        
        Intent intent=this.getIntent();
    	imageid = intent.getIntExtra("imageid", 0);
    	init();
	}
	
	private void init()
	{
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button gets half of MyDefinition_2.SCREEN.width, truncated to int.
		set_btn.setWidth((int) btnwidth/2);
		more_btn.setWidth((int) btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)this.findViewById(R.id.see_image);	
		setImageLayout();
	}
	private void setImageLayout()
	{
		bitmap =  BitmapFactory.decodeResource(getResources(), imageid); 
		// The view is given the bitmap's pixel size, so the whole picture is laid out and picMove
		// moves it with scrollBy.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Runs initialize on the UI thread; the negative button has an empty handler,
					// so the dialog just closes.
					initialize();
				}
			})
			.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The view drops its reference before the bitmap is recycled, so it never draws a recycled
		// bitmap.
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
		// Exceptions from picMove are only printed, and true marks every touch event as consumed.
		try 
		{
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	// Scrolls the image by the finger's movement when two move events come within 200 ms
	private void picMove(float x, float y)
	{
		float r = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date myDate = cal.getTime();
		Long lTime = myDate.getTime();
		if ((lLastTime != null) && (lTime - lLastTime <= 200)) 
		{
			// Negated so the content follows the finger: moving right from x=100 to x=130 gives
			// dx=-30, and scrollBy(-30, …) shifts the content 30 px right.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			int idx = (int) (r * dx);
			int idy = (int) (r * dy);
			// Steps over 50 px on either axis are dropped, although the sample has already been
			// stored; a jump from x=100 to x=200 gives idx=-100 and no scroll.
			if(idx>50||idx<-50||idy>50||idy<-50)
			{
			}
			else
			{
				imageview.scrollBy(idx, idy);
			}
		} 
		else 
		{
			// On the first move, or after a gap over 200 ms, only the sample is stored, so a new
			// drag starts without a jump.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}

	private void initialize()
	{
		// Width is screen width × density × 2, truncated; height is screen height × density,
		// rounded. For example, 360 × 640 at density 2.0 gives 1440 × 1280.
		int wallpaperSetWidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);
		int wallpaperSetHeight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		
		// A fresh decode is used instead of the displayed bitmap field, so the recycling in
		// finally leaves the shown image intact.
		Bitmap map=BitmapFactory.decodeResource(getResources(), imageid); 
		Bitmap mbitmap = Bitmap.createScaledBitmap(map, wallpaperSetWidth, wallpaperSetHeight, true);
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" +wallpaperSetWidth +" * "+wallpaperSetHeight;
		try
		{
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this,
					msg, Toast.LENGTH_LONG).show();
		}catch (IOException e) 
		{
			// On IOException the success toast is skipped and only the stack trace is printed.
			e.printStackTrace();
		}finally{
			// Both bitmaps are released even when setWallpaper throws.
			if(map != null&&!map.isRecycled())
				 map.recycle();
			if(mbitmap != null&&!mbitmap.isRecycled())
				mbitmap.recycle();
		}
		
	}
}
