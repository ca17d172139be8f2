/*
 * Shows one drawable resource, with its id taken from the "imageid" extra, at its decoded pixel
 * size and lets the user scroll it by dragging. Touch moves reach picMove, which compares each
 * point with the last stored position and time to get a scroll step. A confirm button sets the
 * same image as wallpaper using the formula BrowseGallery uses, and the other button shows a short
 * toast. The displayed bitmap is held in a field and recycled when back is pressed.
 */
package com.brileNia.policeCar;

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

public class SeeActivity extends Activity{

	private Button set_btn = null;
	private Button more_btn = null;

	private int imageid = 0;
	private ImageView imageview;
	/**
	 * Holds the bitmap shown in imageview, which onBackPressed recycles.
	 */
	private Bitmap bitmap;

	// last touch position and time, used to turn drags into scrolling
	private float iLastX;
	private float iLastY;
	/**
	 * A null value means no earlier sample exists, so the first move only records a starting
	 * point.
	 */
	private Long lLastTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		imageid = this.getIntent().getIntExtra("imageid", 0);

		init();
	}
	private void init(){
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn=(Button)this.findViewById(R.id.set_btn01);
		more_btn = (Button)this.findViewById(R.id.more_btn01);

		// Integer division truncates, so a width of 481 gives 240 per button.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView)this.findViewById(R.id.see_image);
		setImageLayout();
	}
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view is sized to the bitmap itself rather than to the screen, which leaves parts of
		// a large image off screen for scrolling to reveal.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);	
		imageview.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		// The image is detached first so the view is not left drawing a recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){bitmap.recycle();}
		super.onBackPressed();
	}
	/**
	 * Only ACTION_MOVE is acted on, and returning true marks every event as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		try {
			switch (event.getAction()) {
            
			case MotionEvent.ACTION_MOVE:
				this.picMove(x, y);
				break;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
		
	}
	
	private void picMove(float x, float y) {
 
        float maxMove = 1.0f;
        
        Calendar cal = Calendar.getInstance();
        Date mydate = cal.getTime();
        
        Long lTime = mydate.getTime();
        // A gap of more than 200 ms is treated as a new drag, so the point becomes the base and
        // nothing scrolls.
        if ((this.lLastTime == null) || (lTime - this.lLastTime > 200)) {
            this.lLastTime = lTime;
            this.iLastX = x;
            this.iLastY = y;
            

        } else {
 
            // Deltas are negated so content follows the finger: moving right by 10 pixels gives dx
            // -10, and scrollBy(-10, 0) shifts the content right.
            float dx = -(x -this.iLastX);
            float dy = -(y -this.iLastY);
 
 
            this.iLastX = x;
            this.iLastY = y;
 
            this.lLastTime = lTime;
            
            
            // With maxMove at 1.0 the step equals the delta, and the cast truncates toward zero,
            // so 3.7 becomes 3.
            int idx = (int) (maxMove * dx);
            int idy = (int) (maxMove * dy);

            // ignore jumps larger than 50 pixels
            if ((idx> 50 ||idx< -50)||(idy> 50 ||idy< -50)) {

           } else {

               // Position and time were already updated, so a skipped jump still becomes the base
               // for the next sample.
               imageview.scrollBy(idx,  idy);

      }

         
        }
    }
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {

			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",0).show();
		}
	}

	private void initialize(){
		int wi = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int he = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		// A fresh bitmap is decoded here instead of reusing the displayed field, so recycling it
		// in finally leaves the image on screen intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp,wi,he,true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+wi+" * "+he;
		try {
			this.setWallpaper(mbitmap);
			Toast.makeText(this, message, 1).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both bitmaps are released on both success and failure.
			if(bmp != null && !bmp.isRecycled()){bmp.recycle();}
			if(mbitmap != null && !mbitmap.isRecycled()){mbitmap.recycle();}
		}
	}
}
