/*
 * Displays one image resource, passed as the "imageid" extra, at its own pixel size, and lets a
 * finger drag scroll the view's content. onTouchEvent forwards move events to picMove, which
 * computes each step from the last point and time held in fields. The bitmap decoded for display
 * stays in a field and is recycled in onBackPressed after the view lets go of it. The set button
 * shows a confirmation dialog; its positive button decodes a separate copy of the image, scales it
 * and sets it as the wallpaper.
 */
package com.brileNia.iphone5;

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
	private float iLastX;
	private float iLastY;	
	/**
	 * A null value means no move has been recorded yet, so the first move only stores its point.
	 */
	private Long lLastTime = null;
	
	private int imageid;
	
	private ImageView imageview;
	private Bitmap bitmap;
	
	private Button set_btn =  null;
	private Button more_btn = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		Intent intent = this.getIntent();
		// Defaults to 0 when the intent has no "imageid" extra.
		imageid = intent.getIntExtra("imageid", 0);		
		init();
	}
	
	private void init()
	{
		// Each button below gets half of this value, using integer division, e.g. 481 / 2 = 240.
		int btnwidth =(int) (MyDefinition_2.SCREEN.width);
			
		set_btn = (Button)findViewById( R.id.set_btn01 );
		more_btn = (Button)findViewById( R.id.more_btn01 );
		
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener( new SetButtonListener() );
		more_btn.setOnClickListener( new MoreButtonListener() );
			
		imageview = (ImageView)this.findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout()
	{
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);		  				    		     	
  		// The view is sized to the bitmap's pixel dimensions rather than fitted to the screen.
  		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
  				bitmap.getWidth(), bitmap.getHeight());  		
		imageview.setLayoutParams(params);
	    imageview.setImageBitmap(bitmap);
   	}
	
	@Override
	public void onBackPressed() 
	{	
		// The view drops its reference before the recycle, so it never draws a recycled bitmap.
		imageview.setImageDrawable(null);
		if( bitmap != null && !bitmap.isRecycled() )
			bitmap.recycle();
		super.onBackPressed();
	}
	
	/**
	 * Returns true for every event so the activity keeps getting the rest of the gesture; any
	 * exception thrown while moving is printed and swallowed.
	 */
	public boolean onTouchEvent(MotionEvent event) 
	{		
		float x = event.getX(); 
		float y = event.getY();  
		try {		
			switch(event.getAction()) 
			{ 
				case MotionEvent.ACTION_MOVE: // 移动触点  
					picMove(x, y); 						
				break;
				default: 
				break; 
			}
		}catch(Exception e) {e.printStackTrace();} 
		return true;
	}   
	
	private void picMove(float x, float y) 
	{
		// A factor of 1.0 passes each finger delta through unchanged.
		float maxMove = 1.0f;
		Calendar cal=Calendar.getInstance();
		Date mydate=cal.getTime();
		Long lTime = mydate.getTime();					
		// Moves more than 200 ms apart, or the first move, start a new drag: the point and time
		// are recorded but nothing scrolls.
		if(lLastTime != null && lTime - lLastTime <= 200) 
		{
			// The deltas are negated so the content follows the finger: moving from x=100 to x=130
			// gives dx=-30, and scrollBy(-30, ...) shifts the content 30 pixels right.
			float dx = -(x - iLastX);
			float dy = -(y - iLastY);
			iLastX = x;
			iLastY = y;		
			lLastTime = lTime;			
			int idx = (int)(maxMove * dx);
			int idy = (int)(maxMove * dy);
			// A step larger than 50 pixels on either axis is skipped, but the last point has
			// already been updated, so the next small step measures from the new position.
			if( idx <= 50 && idx >= -50 && 
				idy <= 50 && idy >= -50 )
				imageview.scrollBy(idx,idy);				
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
		// Uses the same size formula as the gallery screen: twice the density-scaled width,
		// truncated, and the height rounded by adding 0.5.
		int width =  (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2.0);//X像素
	    int height =  (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);//Y像素
	    
	    //读入内存
	    Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
	    //生成新位图
	    Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
	    String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
	    
		try 
		{	
			setWallpaper( mbitmap );
			Toast.makeText(this,string,Toast.LENGTH_LONG).show();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// The finally block still runs, so both bitmaps are recycled after a failure.
			return;
		}
		finally
		{
			// bmp is decoded separately from the displayed field bitmap, so recycling it leaves
			// the on-screen image intact.
			if( bmp != null && !bmp.isRecycled() )
				bmp.recycle();
			if( mbitmap != null && !mbitmap.isRecycled() )
				mbitmap.recycle();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			// Only shows a short toast; it starts nothing.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	
    private class SetButtonListener implements View.OnClickListener
    {
    	public void onClick(View arg0) 
    	{
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon( android.R.drawable.ic_dialog_alert )
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" )
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// Only the positive choice calls initialize, which sets the wallpaper from
					// imageid; the negative handler just closes the dialog.
					initialize();
				}
			})
			.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			})
			.show();
    	}    	
    }
}
