/*
 * Displays one drawable resource, whose id comes from the "imageid" intent extra, in an ImageView
 * sized to the decoded bitmap. Touch moves go to picMove, which scrolls the view by the finger's
 * offset when consecutive samples are close together in time and distance. The set button
 * confirms, then scales a fresh decode of the image to a screen-derived size and sets it as the
 * wallpaper. On back press, the displayed bitmap is detached from the view and then recycled.
 */
package com.meldetec.mflowers;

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
	 * Time in milliseconds of the previous move sample. It is null until the first move, which
	 * only records a reference point.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private ImageView imageview;
	private int imageid;
	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        imageid = getIntent().getIntExtra("imageid",0);
        init();
    }
    
	private void init() {
		
		// The full screen width, halved below so the two buttons share the row equally.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width);
		set_btn=(Button)findViewById(R.id.set_btn01);
		more_btn=(Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview=(ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}
	private void setImageLayout() {
		// The layout params below take the decoded pixel size, so the view matches the bitmap
		// instead of the layout.
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					bitmap.getWidth(), bitmap.getHeight());
			imageview.setLayoutParams(params);
			imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public void onBackPressed() {
		if (bitmap != null && !bitmap.isRecycled()) {
			// Detaching the bitmap first means the view no longer holds a bitmap that is about to
			// be recycled.
			imageview.setImageDrawable(null);
			bitmap.recycle();
		}
		super.onBackPressed();
	}
			
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();

		 try{
			// Only ACTION_MOVE is handled; because the method always returns true, every touch
			// event counts as consumed.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				{
					picMove(x, y);
			
				}
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

			return true;
	}
	private void picMove(float x,float y) {
		// A factor of 1, so each distance is the raw pixel offset truncated toward zero.
		Float fz = 1f;
		Float fmove = null;
		float fDistance = 0;

		// The current time in milliseconds, compared with lLastTime to decide whether the drag
		// continues.
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime == null) {

			lLastTime = lTime;
			iLastX = x;
			iLastY = y;

		} else if (lTime - lLastTime > 200) {

			// A gap of more than 200 ms starts a new drag: this sample becomes the reference point
			// and nothing scrolls.
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {

			// The offset is negated so the content follows the finger: moving right by 10 gives
			// idx -10.
			fmove = -(x - iLastX);
			fDistance = fmove * fz;

			int idx = (int) fDistance;
			fmove = -(y - iLastY);
			fDistance = fmove * fz;
			int idy = (int) fDistance;
			
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			
			// A jump above 50 pixels on either axis skips the scroll, for example dx 60. The
			// reference point was already updated, so the next sample is measured from here.
			if(!(idx>50||idx<-50||idy>50||idy<-50))
				imageview.scrollBy(idx, idy);
		}
	}
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();
		}
	}
	//提示
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
		new AlertDialog.Builder(SeeActivity.this)   
		.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")   
		.setIcon(android.R.drawable.ic_dialog_alert)   
		.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")   
		.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",   
		   new DialogInterface.OnClickListener(){   
		    @Override   
		    public void onClick(DialogInterface dialog, int which) { 
		        initialize();     
		    }   
		   }
		 )
		.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",   
		   new DialogInterface.OnClickListener() {     
		    @Override   
		    public void onClick(DialogInterface dialog, int which) {  
		     
		    }   
		   }   
		)   
		.show();  
		}
		
	}
	private void initialize() {
		// The same size rule as the gallery screen: width 320, height 480 and density 1.5 give 960
		// by 720.
		int mwidth=(int)((MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density) * 2.0);
		int mheight=(int)((MyDefinition_2.SCREEN.height)*MyDefinition_2.SCREEN.density +0.5);
		// This decodes a separate copy instead of reusing the displayed bitmap, so recycling it in
		// the finally block leaves the shown image intact.
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap=Bitmap.createScaledBitmap(bmp, mwidth, mheight, true);

		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n"+mwidth+ " * "+mheight;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this,string,Toast.LENGTH_LONG).show();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			// This runs even after an IOException, so both bitmaps are recycled either way.
			if(bmp!=null && !bmp.isRecycled())
				bmp.recycle();
			// The scaled bitmap is recycled too, once setWallpaper has used it or thrown.
			if(mbitmap!=null && !mbitmap.isRecycled())
				mbitmap.recycle();
		}
	}
}
