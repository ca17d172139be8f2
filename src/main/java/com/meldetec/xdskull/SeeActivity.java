/*
 * Shows one drawable, whose id arrives as the "imageid" extra, at its own pixel size in an
 * ImageView, and lets the user drag it by scrolling the view's content. onCreate calls init, which
 * sizes the buttons and calls setImageLayout to decode the bitmap into a field that onBackPressed
 * recycles. Every ACTION_MOVE goes to picMove, which keeps the last point and time in shared
 * fields between calls. The set button asks for confirmation and then scales a freshly decoded
 * copy to screen-based dimensions before setting it as the wallpaper.
 */
package com.meldetec.xdskull;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
	
	private int imageid;
	private ImageView imageview;
	/**
	 * Kept in a field so onBackPressed can recycle the same bitmap the view shows.
	 */
	private Bitmap bitmap;
	
	private float iLastX = 0;
	private float iLastY = 0;	
	/**
	 * Null until the first move sample; null forces picMove to treat the next move as a fresh
	 * start.
	 */
	private Long lLastTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		imageid = intent.getIntExtra("imageid", 0);
		init();
	}
	private void init() {
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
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
		// The view is sized to the decoded bitmap, so large images extend past the screen and can
		// be scrolled.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	@Override
	public void onBackPressed(){
		// Detaches the bitmap before recycling it so the view never draws a recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled())  
        {  
			bitmap.recycle();  
			bitmap =null;  
        } 
		super.onBackPressed();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		float currentX = event.getX();
		float currentY = event.getY();
		try{
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					picMove(currentX,currentY);
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
    /**
     * More than 200 ms since the last sample only resets the anchor point. Otherwise the view
     * scrolls by the difference from the last point, and the anchor updates even when the step is
     * dropped. Example: last (100,200), now (90,230) within 200 ms gives scrollBy(10,-30).
     */
    private void picMove(float currentX, float currentY) {
		float times = (float)1.0;
		Calendar cal = Calendar.getInstance();//系统时间
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();// 移动之前系统时间
		if(lLastTime==null || lTime - lLastTime>200){
			//如果距上次移动超过0.2秒，则重新计算移动距离
			lLastTime = lTime;
			iLastX = currentX;
			iLastY = currentY;

		}else{
			float idx = iLastX - currentX;//移动前与移动后的x坐标之差
			float idy = iLastY - currentY;//移动前与移动后的y坐标之差
			iLastX = currentX;
			iLastY = currentY;
			lLastTime = lTime;
			int ix = (int) (times*idx);
			int iy = (int) (times*idy);
			// Any step beyond 50 px on either axis is skipped, so a jump such as dx 60 does not
			// scroll.
			if(ix > 50 || ix < -50 ||
					iy > 50 || iy < -50){
				return;
			}
			imageview.scrollBy(ix, iy);
		}			
	}
    
	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// Only shows a short fixed toast.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
			
		}
		
	}
	
	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// The positive button calls initialize(); the negative one does nothing beyond closing
			// the dialog.
			new AlertDialog.Builder(SeeActivity.this)
	        .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
	        .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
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
	private void initialize(){
		// Same sizing as in BrowseGallery: width 320, height 480 and density 1.5 give 960 by 720.
		int mwidth = (int)(MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int mheight = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		// Decodes a separate copy, so recycling it below leaves the displayed bitmap field intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, mwidth, mheight, true);
		
		String hint="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";
		hint+= mwidth + " * " + mheight ; 
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally   
        { 
             
            // Both bitmaps are recycled whether or not setWallpaper succeeded; the checks cover
            // createScaledBitmap returning bmp itself.
            if(bmp != null && !bmp.isRecycled())  
            {  
                bmp.recycle();   
				bmp =null; 
            }  
            if(mbitmap != null && !mbitmap.isRecycled())  
            {  
                mbitmap.recycle();  
				mbitmap =null; 
            } 
            
        }
	}
}
