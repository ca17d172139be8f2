/*
 * Shows one image resource, whose id arrives in the "imageid" extra, at its own pixel size.
 * Dragging a finger scrolls the image inside its view. picMove compares each move event with the
 * previous one through the shared fields iLastX, iLastY and lLastTime. One button sets the image
 * as wallpaper after a confirmation dialog, and the other only shows a toast. The displayed bitmap
 * is kept in a field so onBackPressed can release it.
 */
package com.meldetec.mborghini;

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
	
	private Button set_btn; 
	private Button more_btn;
	/**
	 * Holds 0 when the intent carries no "imageid" extra.
	 */
	private int imageid; 
	private ImageView imageview; 
	private Bitmap bitmap; 

	/**
	 * iLastX, iLastY and lLastTime hold the position and time of the previous move event.
	 * lLastTime is null until the first move arrives.
	 */
	private float iLastX; 
	private float iLastY; 
	private Long lLastTime = null;
	
	@Override


	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.mymain01); 
		Intent intent = getIntent(); 
		imageid = intent.getIntExtra("imageid", 0); 
		init();
	}
	
	
	private void init() { 
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
        set_btn = (Button) findViewById(R.id.set_btn01);
        more_btn = (Button) findViewById(R.id.more_btn01); 
        
        // Each button is half the screen width; integer division truncates, so 481 gives 240.
        set_btn.setWidth(btnwidth/2);
        more_btn.setWidth(btnwidth/2);
        
        set_btn.setOnClickListener(new SetButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        imageview = (ImageView) findViewById(R.id.see_image);
        setImageLayout();
	}
	
	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view is sized to the bitmap's pixel dimensions, so the image is not shrunk to fit
		// and can extend past the screen for scrolling.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		
		imageview.setImageBitmap(bitmap);
		
	}
	
	// Scales the shown image to the wallpaper size and sets it as wallpaper
	private void initialize() {
		// The same sizing as the gallery screen: width 320, height 480 and density 2 give 1280 by
		// 960.
		int XtoRight = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int YtoBottom = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		// Decodes a separate copy rather than reusing the displayed bitmap, so recycling it below
		// leaves the on-screen image intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp,XtoRight,YtoBottom,true);
		String sizeinfo = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+XtoRight+" * " + YtoBottom;
		try{
			setWallpaper(mbitmap);
			Toast.makeText(this, sizeinfo, Toast.LENGTH_LONG).show();
		}catch(IOException ioe ){
			ioe.printStackTrace();
		}
		finally{
			// Both bitmaps are recycled whether or not setWallpaper threw.
			if(bmp!=null&& !bmp.isRecycled()){
				bmp.recycle();
			}
			if(mbitmap!=null&& !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}
	
	private class SetButtonListener implements
	View.OnClickListener {
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
				.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				
				.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
						initialize();
					}
				}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
					}
				}).show();
		}
	}
	
	private class MoreButtonListener implements
	View.OnClickListener {
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}

	public void onBackPressed() { 
		// The view is detached from the bitmap before it is recycled, so the view no longer holds
		// a recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap!=null&& !bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onBackPressed(); 
	} 
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float iX = event.getX();
		float iY = event.getY();
		try {
			// Only move events are handled; down and up events pass through with no effect.
			// Returning true reports every event as consumed.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				
				picMove(iX, iY);
				
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return true;
	}
	
	
	// Scrolls the image by the finger movement when move events follow within 200 ms
	private void picMove(float iX, float iY) {
		
		
		// A factor of 1 makes the scroll equal to the finger delta. The int casts truncate toward
		// zero, so a delta of 3.7 scrolls 3.
		float iCoefficient = (float) 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// On the first event, or after a gap over 200 ms, this branch only resets the anchor. A
		// new drag therefore starts without a jump.
		if ((lLastTime==null) || (lTime-lLastTime>200)) {
			lLastTime = lTime;
			iLastX = iX;
			iLastY = iY;
		} else {
			// The delta is negated so the content follows the finger. Moving right by 10 gives
			// -10, and scrollBy(-10, …) shifts the content right.
			float iMoveX =  -(iX- iLastX);
			float iMoveY =  -(iY- iLastY);
			iLastX = iX;
			iLastY = iY;
			lLastTime = lTime;
			int iXB = (int) (iCoefficient * iMoveX);
			int iYB = (int) (iCoefficient * iMoveY);
			// A step over 50 pixels on either axis is skipped, but the anchor was already moved.
			// For example, a jump of 80 moves nothing, and later small steps resume from the new
			// point.
			if(iXB>50||iXB<-50||iYB>50||iYB<-50){
			}else{
				imageview.scrollBy(iXB, iYB);
			}
		}
		
		
		

		
		
		
	}

	
	
	
	

}
