/*
 * Shows one drawable, whose id comes from the "imageid" extra with a default of 0, at its own
 * pixel size in an ImageView and lets the user drag to scroll it. onTouchEvent passes move events
 * to picMove, which scrolls by the finger delta only while moves arrive close together in time.
 * The set button confirms and then sets the image as the wallpaper at the same sizes BrowseGallery
 * uses, and the more button shows a toast. setImageLayout decodes the bitmap field, and
 * onBackPressed recycles it.
 */
package com.meldetec.xiger;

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
	private float iLastX;
	private float iLastY;
	private ImageView imageview;
	/**
	 * Stays null until the first move, so the first move only records a reference point.
	 */
	private Long lLastTime = null;
	private int imageid;
	private Button set_btn;
	private Button more_btn;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		imageid = getIntent().getIntExtra("imageid", 0);
		init();
	}

	private void init()
	{
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout()
	{
		
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		// The layout params take the bitmap's pixel size, so the view is as large as the image and
		// scrolling reveals parts beyond the screen.
		ViewGroup.LayoutParams param=new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(param);
		imageview.setImageBitmap(bitmap);
		
	}
	
	@Override
    public void onBackPressed()
    {

            // Detaching the bitmap before recycling it keeps the view from drawing a recycled
            // bitmap.
            imageview.setImageBitmap(null);
            if(bitmap != null&&!bitmap.isRecycled())
            {
                    bitmap.recycle();
            }

            super.onBackPressed();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float iCurrentX = event.getX();
        float iCurrentY = event.getY();
		
		// Any exception from picMove is printed, and the method always returns true, so the
		// activity consumes every touch event.
		try
		{
			switch (event.getAction())
	        {
	        	case MotionEvent.ACTION_DOWN:
	        		
	        		break;
	        	case MotionEvent.ACTION_MOVE:
	        		picMove(iCurrentX, iCurrentY);				
	        		break;
	        	case MotionEvent.ACTION_UP:
	        		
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
		float difindex = 1.0f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		
		// A move more than 200 ms after the last one, or the first move, only resets the reference
		// point, so the image does not jump after a pause. For example, a move from (100,100) to
		// (120,90) within 16 ms scrolls by (-20,10).
		if(lLastTime != null && lTime - lLastTime <= (long)200)
		{
			// The delta is negated because scrollBy moves the viewport, so the content follows the
			// finger.
			float iDifX = -(x - iLastX);
			float iDifY = -(y - iLastY);
			iLastX = x;
			iLastY = y;
	
			lLastTime = lTime;
			
			// A difindex of 1.0 leaves the delta as it is, and the cast truncates toward zero, so
			// 3.7 becomes 3.
			int idifx = (int)(difindex*iDifX);
			int idify = (int)(difindex*iDifY);
			
			// Steps over 50 pixels on either axis are skipped, but the reference point has already
			// moved, so the next small step continues from the new position.
			if(idifx <= 50 && idifx >= -50 && idify <= 50 && idify >= -50)
			{
				imageview.scrollBy(idifx, idify);
			}	
		}
		else
		{
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}
	
	private void initialize()
	{
		// Decodes imageid again instead of reusing the bitmap field, so recycling here leaves the
		// displayed bitmap untouched.
		int image_height = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int image_width = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bitmap_src = BitmapFactory.decodeResource(this.getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap_src, image_height, image_width, true);
		String strMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+image_height+" * "+image_width;
		try
		{
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, strMessage, Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			
			e.printStackTrace();
		}
		finally
		{
			if(bitmap_src != null&&!bitmap_src.isRecycled())
			{
				bitmap_src.recycle();
			}
			if(mbitmap != null&& !mbitmap.isRecycled())
			{
				mbitmap.recycle();
			}
		}
	}
	
	private class SetButtonListener implements View.OnClickListener
	{

		public void onClick(View v) 
		{
			
			// As in BrowseGallery, only the positive button triggers initialize.
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				     initialize();
				}
			})
			.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			})
			.show();
		}
		
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{

		public void onClick(View v) 
		{
			// Shows a short toast and does not start any activity.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();		
		}
		
	}
}
