/*
 * Shows one drawable, named by the imageid extra, at its own pixel size, and lets the user drag it
 * or set it as the wallpaper. onCreate reads the id, then init wires the two buttons and
 * setImageLayout decodes the bitmap into the ImageView. That bitmap is kept in a field so
 * onBackPressed can recycle it. Move events go to picMove, which turns consecutive samples into
 * scroll offsets, and after a confirmation dialog the set button calls initialize, which scales a
 * fresh decode to the wallpaper size.
 */
package com.meldetec.firelove;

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

public class SeeActivity extends Activity {
	private float iLastX;
	private float iLastY;
	/**
	 * Time of the previous move sample in milliseconds; it is null until the first sample, which
	 * only sets the anchor.
	 */
	private Long lLastTime = null;
	private Button set_btn;
	private Button more_btn;
	private ImageView imageview;
	private int imageid;
	/**
	 * Bitmap shown in imageview; it is owned by this activity and recycled in onBackPressed.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// BrowseGallery supplies a resource id here; without the extra the id falls back to 0.
		imageid = this.getIntent().getIntExtra("imageid", 0);		
		init();
	}
	
	private void init(){
		int btnwidth = (int) (MyDefinition_2.SCREEN.width);
		set_btn = (Button) this.findViewById(R.id.set_btn01);
		more_btn = (Button) this.findViewById(R.id.more_btn01);
		// Integer division halves the width, for example 480 / 2 = 240.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) this.findViewById(R.id.see_image);
		setImageLayout();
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
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			})
			.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;				}
			}).show();

		}
	}
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();			
		}
	}
	private void setImageLayout(){	
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Matches the view to the bitmap's pixel dimensions before the bitmap is attached.
		ViewGroup.LayoutParams para = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(para);;		
		imageview.setImageBitmap(bitmap);
		
	}
	@Override
    public void onBackPressed() {		
		// Detaches the bitmap before it is recycled so the view no longer holds it.
		imageview.setImageBitmap(null);
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();//回收图片所占的内存
		}
		
        super.onBackPressed();
    }
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			// Only ACTION_MOVE is handled; every event still returns true.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x,y);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private void picMove(float x,float y){
		float maxMove = 1;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A gap of more than 200 ms since the last sample, or no sample yet, starts a new drag:
		// the point becomes the anchor and nothing scrolls.
		if (lLastTime == null||lTime-lLastTime>200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;

		} 
		float iMX = x - iLastX;
		float iMY = y - iLastY;
		// Negating the delta makes the image follow the finger: moving from x=100 to x=130 gives
		// idx -30, and scrollBy(-30, ...) shifts the content right.
		iMX = -iMX;	
		iMY = -iMY;
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		int idx = (int) (maxMove*iMX);
		int idy = (int) (maxMove*iMY);
		// Steps of more than 50 pixels on either axis are dropped as jumps, but the anchor and
		// time were already updated, so the next sample measures from the new point.
		if(idx>50||idx<-50){
			return;
		}
		if(idy>50||idy<-50){
			return;
		}
		imageview.scrollBy(idx, idy);
	}
	
	
	private void initialize(){			
		
		// Same sizing as in BrowseGallery; for example, 480 x 800 at density 1.5 gives 1440 x
		// 1200.
		int screenWidth = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int screenHeight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		
		// A separate decode, so recycling it below leaves the displayed bitmap field intact.
		Bitmap mbitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap wallbitmap =Bitmap.createScaledBitmap(mbitmap,screenWidth,screenHeight,true);	
		
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + screenWidth + " * " + screenHeight;  
		
		try {
			setWallpaper(wallbitmap);
			Toast.makeText(SeeActivity.this, msg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 finally  
	        {  
	            // Both bitmaps are released whether or not setWallpaper fails.
	            if (mbitmap != null && !mbitmap.isRecycled()) {
	            	mbitmap.recycle();
	            }  
	            if (wallbitmap != null && !wallbitmap.isRecycled()) {
	            	wallbitmap.recycle();
	            }  
	        }
		
		
		
	}
}
