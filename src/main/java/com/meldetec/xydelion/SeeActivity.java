/*
 * Shows one drawable, named by the imageid extra, at its decoded pixel size in an ImageView and
 * lets the user pan it by dragging. Touch moves pass from onTouchEvent to picMove, which keeps the
 * last point and time in fields and scrolls the view by the finger's delta. The set button
 * confirms in a dialog, then initialize() decodes the same resource, scales it to screen-derived
 * dimensions and sets it as wallpaper. The more button only shows a toast. Pressing back detaches
 * and recycles the displayed bitmap.
 */
package com.meldetec.xydelion;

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

public class SeeActivity extends Activity {
	private Bitmap bitmap;
	private ImageView imageview;
	private Button more_btn;
	private Button set_btn;
	/**
	 * Drawable resource id taken from the intent; it is 0 when the extra is missing.
	 */
	private int imageid;
	private float iLastX;
	private float iLastY;
	/**
	 * Boxed so that null can mean no move has been seen yet.
	 */
	private Long lLastTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent  intent = this.getIntent();
		imageid = intent.getIntExtra("imageid", 0);
		// Runs after setContentView so that the buttons and the image view can be found in
		// mymain01.
		init();
	}
	
	private void init() {
		// The width is truncated before halving, e.g. 480.0 becomes 480, which gives 240 per
		// button.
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
	
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		LinearLayout.LayoutParams  para;  
        // The view takes the decoded bitmap's own pixel width and height instead of a size fitted
        // to the parent.
        para = new LinearLayout.LayoutParams(bitmap.getWidth(),  
               bitmap.getHeight());  
        imageview.setLayoutParams(para);
        imageview.setImageBitmap(bitmap);
	}
	
	public void onBackPressed() {
		// The view lets go of the bitmap before it is recycled, so the view never tries to draw
		// recycled pixels.
		imageview.setImageBitmap(null);
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        try
        {
            // Only ACTION_MOVE is acted on. Down and up fall through, and returning true consumes
            // every touch event.
            switch(event.getAction())
            {
            case MotionEvent.ACTION_MOVE:
                this.picMove(x, y);
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
	
	// Scrolls the image by the finger's movement; ignores moves after a pause of over 200 ms and jumps over 50 px
	private void picMove(float x, float y)
    {
        float fK = 1;
        Calendar cal = Calendar.getInstance();
        java.util.Date mydate=cal.getTime();
        Long lTime = mydate.getTime();
        // The first move, or one that comes more than 200 ms after the last, only resets the
        // reference point, so a new drag does not jump by the gap from the previous drag.
        if(lLastTime == null || lTime - lLastTime > 200){
            lLastTime = lTime;
            iLastX = x;
            iLastY = y;
            return;
        }
        // The deltas are negated because scrollBy moves the viewport. Dragging right by 30 gives
        // dx = -30, so the content follows the finger.
        float dx = -(x-iLastX);
        float dy = -(y-iLastY);
        // The reference point updates even when the jump check below discards the move, so the
        // next move is measured from here.
        iLastX = x;
        iLastY = y;
        lLastTime = lTime;
        // fK is 1, so this cast only truncates toward zero, e.g. 12.7 becomes 12 and -12.7 becomes
        // -12.
        int idx = (int)(fK * dx);
        int idy = (int)(fK * dy);
        if(idx > 50 || idx < -50 || idy > 50 || idy < -50){
            return;
        }
        imageview.scrollBy(idx, idy);
    }

	private void initialize() {
		// Uses the same sizing as the gallery screen, e.g. 480 * 1.5 * 2.0 = 1440 wide and 800 *
		// 1.5 + 0.5 = 1200 high.
		int width = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Frees both bitmaps even when setWallpaper threw. The checks skip the second recycle
			// when the scaled bitmap is the source itself.
			if(bmp!=null && !bmp.isRecycled()){
				bmp.recycle();
			}
			if(mbitmap!=null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}
	
	private class SetButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			// initialize() runs only from the positive button; the negative button just dismisses
			// the dialog.
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			})
			.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",new  DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
		}
		
	}
	
	private class MoreButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			// Shows a short toast and starts nothing else.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
