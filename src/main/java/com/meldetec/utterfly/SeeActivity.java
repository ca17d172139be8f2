/*
 * Displays one drawable resource, whose id comes from the intent, at its natural pixel size and
 * lets the user drag it around. A dialog can set the same image as the wallpaper. setImageLayout
 * decodes the shown bitmap into a field, which onBackPressed recycles. picMove keeps the last
 * touch point and time in fields between ACTION_MOVE events, and turns each small, recent step
 * into a scroll of the ImageView.
 */
package com.meldetec.utterfly;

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
	

	private ImageView imageview = null;	
	private Button set_btn = null;
	private Button more_btn = null;
	
	private float iLastX;    
	private float iLastY;
	/**
	 * A null value means no move has been recorded yet, so the next move only sets the anchor
	 * point.
	 */
	private Long lLastTime = null;

	private Bitmap bitmap;
	private int imageid;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// Falls back to 0 when the extra is absent.
		imageid = this.getIntent().getIntExtra("imageid",0);
		init();

	}
	
	private void init()
	{
	        // Each button gets half of this width through the divisions below.
	        int btnwidth = (int)MyDefinition_2.SCREEN.width;
	        
	        
	        
	        
	        set_btn = (Button)findViewById(R.id.set_btn01);
	        more_btn = (Button)findViewById(R.id.more_btn01);
	        
	        set_btn.setWidth(btnwidth/2);
	        more_btn.setWidth(btnwidth/2);
	        
	        set_btn.setOnClickListener(new SetButtonListener());
	        more_btn.setOnClickListener(new MoreButtonListener());
	        
	        imageview=(ImageView)findViewById(R.id.see_image);
	        setImageLayout();
	}
	
	private void setImageLayout()
	{
				
		
		bitmap = BitmapFactory.decodeResource(getResources(), imageid); 

        // Sizing the view to the bitmap's own pixel dimensions keeps it at full size, so scrollBy
        // can reveal the parts beyond the screen.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        imageview.setLayoutParams(params);
        
        imageview.setImageBitmap(bitmap);
	}
	
	public void onBackPressed() 
	{
		// Detaches the bitmap first, so the view no longer holds it once it is recycled.
		imageview.setImageBitmap(null);
		if ( bitmap != null && !bitmap.isRecycled() ) 
		{
			bitmap.recycle();
		}
		super.onBackPressed();
    }

	
	public boolean onTouchEvent(MotionEvent ev)
	{
		float x = ev.getX();
		float y = ev.getY();
		
		try {
			
			// Only ACTION_MOVE is handled, so a new drag is anchored by its first move rather than
			// by the down event. Returning true consumes every event.
			switch(ev.getAction())
			{
			
			case MotionEvent.ACTION_MOVE:
				picMove(x,y);
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	// Scrolls the image with the finger; moves more than 200 ms apart or larger than 50 px are ignored
	private void picMove(float x,float y)
	{
		// A factor of 1.0 passes finger deltas through unscaled.
		float maxMove = (float) 1.0;
		Calendar cal = Calendar.getInstance();
		java.util.Date mydate = cal.getTime();
    	Long lTime = mydate.getTime();
    	if(lLastTime != null)
    	{
	    	Long between = lTime - lLastTime;
	    	// If the last move was at 1000 ms, a move at 1150 ms (150 apart) scrolls, while one at
	    	// 1300 ms (300 apart) only re-anchors.
	    	if(between <= 200)
	    	{
				// Negated so the content follows the finger: moving right by 10 gives dx of -10,
				// and scrollBy(-10, 0) shifts the content right.
				float dx = -(x - iLastX);
				float dy = -(y - iLastY);
	    		iLastX = x;    
	    		iLastY = y;
	    		lLastTime = lTime;
	    		int idx = (int) (maxMove*dx);
	    		int idy = (int) (maxMove*dy);
	    		// A jump larger than 50 in either axis is dropped, but the anchor has already
	    		// moved to the new point.
	    		if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
		    	{
	    			imageview.scrollBy(idx,idy);
	    		}
	    	}
	    	else 
	    	{
	    		
	    		lLastTime = lTime;
	    		iLastX = x;
	    		iLastY = y;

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
		int wallpaperwidth=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int wallpaperheight=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		// This local bitmap shadows the displayed field, so recycling it in finally leaves the
		// image on screen intact.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid); 
		
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, wallpaperwidth, wallpaperheight, true);
		String mystr = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+wallpaperwidth+" * "+wallpaperheight;
		
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, mystr,Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			e1.printStackTrace();
		}finally{
			if (bitmap != null && !bitmap.isRecycled()) 
			{
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) 
			{
				mbitmap.recycle();
			}
		}
	}
	
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	// Sets the wallpaper from imageid, the same resource that is being displayed.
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
			// Shows only a short toast. Unlike the gallery screen, it starts no other activity.
			Toast.makeText( SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();
		}
	}
}
