/*
 * Shows one image full size, lets the user drag it around, and can set it as wallpaper. The
 * launching intent supplies a drawable resource id. onCreate stores that id, and init sizes the
 * buttons and loads the image. onTouchEvent feeds move events to picMove, which scrolls the image
 * view using the previous touch point and time kept in fields. The decoded bitmap is held in a
 * field until onBackPressed recycles it.
 */
package com.meldetec.ceanave;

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

public class SeeActivity extends Activity {
	private ImageView imageview;
	private int imageid;
	private Button set_btn=null;
	private Button more_btn=null;
	private float iLastX, iLastY;
	/**
	 * Stays null until the first move event. That null marks the first move as a fresh start
	 * rather than a drag.
	 */
	private Long lLastTime = null;
	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// A missing extra yields 0, which is then decoded as a resource id.
		imageid = intent.getIntExtra("imageid", 0);
		init();		
	}		
	private void init(){ 
		int btnwidth = (int) (MyDefinition_2.SCREEN.width);	
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);	
		
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview=(ImageView)findViewById(R.id.see_image);
		setImageLayout();				
	}
	private void setImageLayout(){
		// The view is sized to the bitmap's own pixel dimensions, so the image is not scaled to
		// fit and parts of it may lie off-screen until dragged.
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
	    LinearLayout.LayoutParams imgLayout =
	    		new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());		
	    imageview.setLayoutParams(imgLayout);    
	    imageview.setImageBitmap(bitmap);
	}
	@Override
    public void onBackPressed() {
		// Detaches the bitmap from the view before recycling it, so the view is never left holding
		// recycled pixels.
		imageview.setImageBitmap(null);
		if(bitmap!= null) if(!bitmap.isRecycled()) bitmap.recycle();
		super.onBackPressed();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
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
		// Returns true for every event, including ACTION_DOWN. Without that, the system would not
		// deliver the following ACTION_MOVE events here.
		return true;
	}
	 private void picMove(float x, float y) {
		 // The multiplier for turning finger movement into scroll distance. A value of 1 scrolls
		 // one pixel per pixel moved.
		 float maxMove=1;
	        Calendar cal = Calendar.getInstance();
	        Date mydate = cal.getTime();
	        Long lTime = mydate.getTime();
	        // Treats the event as part of an ongoing drag only if the previous move was at most
	        // 200 ms earlier. Otherwise the else branch just records a new reference point.
	        if ((lLastTime != null)&&(lTime-lLastTime <= 200)){
	        
	        // The delta is negated because scrollBy moves the content the opposite way. For
	        // example, going from lastX 100 to x 130 gives dx -30, so the image follows the finger
	        // 30 pixels right.
	        float dx=-(x-iLastX);
	        float dy= -(y-iLastY);
	        iLastX = x;
	        iLastY = y;
	        lLastTime = lTime;
	        int idx=(int)(maxMove*dx);
	        int idy=(int)(maxMove*dy);
	        // Steps over 50 pixels on either axis are skipped as jumps. The reference point has
	        // already been updated above, so the next step is measured from here. For example, 100
	        // to 200 gives -100, which is ignored.
	        if(idx<=50&&idx>=-50&&idy<=50&&idy>=-50)
	        imageview.scrollBy(idx, idy);       
	        }                  
	        else  {
	            lLastTime = lTime; 
	            iLastX = x;
	            iLastY = y;
	        }
	    }
	
	private class SetButtonListener implements View.OnClickListener{
    	@Override	
		public void onClick(View v) {
        	new AlertDialog.Builder(SeeActivity.this) 
            .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd") 
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd") 
            .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 
            						new DialogInterface.OnClickListener() { 
                        	
		                        @Override 
		                        public void onClick(DialogInterface dialog, int which) { 
		                        	// Only the positive button sets the wallpaper. The negative
		                        	// handler does nothing, so the dialog simply closes.
		                        	initialize();
		                        } 
		                    }) 
                .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 
                						new DialogInterface.OnClickListener() { 
                					
			                        @Override 
			                        public void onClick(DialogInterface dialog, int which) { 
			                        } 
			                    }) 
                .show(); 
            
        } 
    }
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) { 
            // This button only shows a short toast and starts nothing.
            Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
        }
    }
	 private void initialize(){
	    
			int id = imageid;
			// Uses the same dimensions as the gallery's wallpaper path: double the screen width
			// for scrolling, and the full height. For example, width 480, height 800 and density
			// 1.5 give 1440 by 1200.
			int tempwidth = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density*2); 
	        int tempheight = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density +0.5);

			// Decodes a second copy of the image rather than reusing the displayed bitmap field.
			// That keeps the recycle in the finally block from touching the bitmap the view is
			// drawing.
			Bitmap bt  = BitmapFactory.decodeResource(getResources(), id);
			Bitmap mbitmap = null;
			String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n" + tempwidth + " * " + tempheight;
			mbitmap = Bitmap.createScaledBitmap(bt, tempwidth, tempheight, true);
			try {
				 setWallpaper(mbitmap);
				 Toast.makeText(this, msg,Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				
	    		// Frees both temporary bitmaps even when setWallpaper throws. An IOException is
	    		// only logged.
	    		if(bt!= null) if(!bt.isRecycled()) bt.recycle();
	    		if(mbitmap!= null) if(!mbitmap.isRecycled()) mbitmap.recycle();
			}
	    } 
}
