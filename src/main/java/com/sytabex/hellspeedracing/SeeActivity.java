/*
 * Shows one image, given as a resource id in the launching intent, and lets the user pan it by
 * dragging. Each touch move goes to picMove, which compares the position and time with the
 * previous sample and scrolls the view by the opposite offset. Half-width buttons confirm and set
 * this image as wallpaper, or show a short toast. The decoded bitmap is kept in a field so that
 * onBackPressed can detach and recycle it before leaving.
 */
package com.sytabex.hellspeedracing;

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

public class SeeActivity extends Activity {
	
	/**
	 * Time in milliseconds of the last recorded move sample; it stays null until the first move,
	 * and that first move only records a reference point.
	 */
	private Long lLastTime = null;
	private int imageid;
	private ImageView imageview;
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Bitmap shown in imageview; this activity recycles it on back press.
	 */
	private Bitmap bitmap;
	

	/**
	 * Finger position of the last recorded sample, used to compute the next scroll delta.
	 */
	private float iLastX,iLastY;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mymain01);
        
    	Intent intent = getIntent();
    	// Defaults to 0 when the intent carries no id.
    	imageid = intent.getIntExtra("imageid", 0);
        
        init();

    	
    }
    

    private void init(){
    	//get the screen width
        int btnwidth = (int)MyDefinition_2.SCREEN.width;
       
    	set_btn = (Button) findViewById(R.id.set_btn01);
    	more_btn = (Button) findViewById(R.id.more_btn01);
    	
        // Integer division halves the width, so 481 gives 240 per button.
        set_btn.setWidth(btnwidth/2);
        more_btn.setWidth(btnwidth/2);
            
        set_btn.setOnClickListener(new SetButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        imageview = (ImageView)findViewById(R.id.see_image);
        // Must run after imageview is looked up, because setImageLayout sizes and fills that view.
        setImageLayout();

    }
    
    private void setImageLayout(){
    	 bitmap = BitmapFactory.decodeResource(getResources(), imageid);
  	   
	     // Sizes the view to the bitmap's own pixel dimensions instead of fitting it to the
	     // screen.
	     ViewGroup.LayoutParams mParamsImg = new LinearLayout.LayoutParams(
	    		 bitmap.getWidth(), bitmap.getHeight());
	     imageview.setLayoutParams(mParamsImg);
	  
	     imageview.setImageBitmap(bitmap);
    }
    
    @Override
    public void onBackPressed() {
    	if (bitmap != null && !bitmap.isRecycled()){
    			// The drawable is cleared first so the view no longer draws the bitmap once it is
    			// recycled.
    			imageview.setImageDrawable(null);
    			bitmap.recycle();
   		}
		super.onBackPressed();
    }
    
    private class SetButtonListener implements View.OnClickListener {
    	public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
        	.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
        	.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			// Only the positive choice sets the wallpaper; the negative one just closes
        			// the dialog.
        			initialize();
        	}})
        	.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        	}}).show();
        }
    }
    
    private class MoreButtonListener implements View.OnClickListener {
    	public void onClick(View v) {
    		Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
        }
    }
    
    // touch event
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float iX = event.getX();
		float iY = event.getY();
	
        try {
            // Only ACTION_MOVE is acted on. Down and up events are ignored, so after a pause the
            // first move of a new drag only resets the reference point.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                        picMove(iX, iY);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Returning true consumes every touch event, including the ones not acted on.
		return true;
	}
    
    // scrolls the image against the finger movement; ignores stale or large jumps
    private void picMove(float iX, float iY) {
        // Multiplier on the finger delta; at 1 the image moves as far as the finger did.
        float speed = 1;

        Calendar cal = Calendar.getInstance();
        Date date=cal.getTime();
        Long lTime = date.getTime();

        final long timeSpan = 200;
        // A sample scrolls only if it arrives within 200 ms of the previous one; otherwise it just
        // becomes the new reference. For example, last x 100 and now x 130 after 150 ms give iDX
        // -30 and scrollBy(-30, …), so the content follows the finger.
        if (lLastTime != null && lTime - lLastTime <= timeSpan) {
            float iDX = (iX - iLastX) * (-1);
            float iDY = (iY - iLastY) * (-1);
            iLastX = iX;
            iLastY = iY;
            lLastTime = lTime;
            final int iSpan = 50;
            int iSpeedX = (int) (speed * iDX);
            int iSpeedY = (int) (speed * iDY);
            // A step over 50 pixels on either axis is dropped. Its position was already stored
            // above, so the next small step scrolls normally; for example, a 60-pixel jump in y is
            // skipped.
            if (iSpeedX <= iSpan && iSpeedX >= -iSpan && iSpeedY <= iSpan
                    && iSpeedY >= -iSpan) {
                imageview.scrollBy(iSpeedX, iSpeedY);
            }
        } else {
            lLastTime = lTime;
            iLastX = iX;
            iLastY = iY;
        }
    }

/**
 * Does what the gallery screen's wallpaper routine does, but for the image shown here rather than
 * a list position. With width 320, height 480 and density 1, the wallpaper is 640 by 480, since
 * 480.5 truncates to 480. Both bitmaps are recycled in finally whatever the outcome.
 */
private void initialize() {

	  final int pwidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
      final int pheight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

      final Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
      final Bitmap mbitmap = Bitmap.createScaledBitmap(bmp,pwidth, pheight, true);
     
      
      String text = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + pwidth + " * " + pheight;
      try{
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, text, Toast.LENGTH_LONG).show();
      }catch(IOException e){
       		e.printStackTrace();
      }finally{

       		if (bmp != null && !bmp.isRecycled()){
       			bmp.recycle();
       		}
       		if (mbitmap != null && !mbitmap.isRecycled()){
       			mbitmap.recycle();
       		}

      }
       
  }

}
