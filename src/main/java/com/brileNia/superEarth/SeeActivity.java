/*
 * Shows one drawable, whose id comes from the "imageid" extra, at its decoded pixel size, and lets
 * the user drag it around with touch moves. picMove turns successive ACTION_MOVE samples into
 * scrollBy steps, using lLastTime, iLastX and iLastY as shared state between calls. The set button
 * confirms and then scales a fresh decode of the same resource into a wallpaper. Going back clears
 * the view and recycles the displayed bitmap.
 */
package com.brileNia.superEarth;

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

//点击图片后进入此页面
public class SeeActivity extends Activity{
	
	private ImageView imageview = null;
	private Bitmap bitmap = null;
	private Button set_btn = null;
	private Button more_btn = null;
	private int imageid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        // The id defaults to 0 when the extra is absent.
        imageid = getIntent().getIntExtra("imageid", 0);
        init();
    }
    

	private void init(){
		int width = (int) MyDefinition_2.SCREEN.width;
	    set_btn = (Button)findViewById(R.id.set_btn01);
	    more_btn = (Button)findViewById(R.id.more_btn01);
	    set_btn.setWidth(width/2);
	    more_btn.setWidth(width/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
		// This must run after imageview is assigned, because setImageLayout sizes and fills that
		// view.
		setImageLayout();
	}

	
	private class SetButtonListener implements View.OnClickListener{
        public void onClick(View v) {
        	
        	AlertDialog.Builder builder = new AlertDialog.Builder(SeeActivity.this);
        	builder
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
			}).show();
        }
	}
	
	
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
	    	Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void setImageLayout(){
		
		bitmap = BitmapFactory.decodeResource(getResources(),imageid);

		     // The layout matches the bitmap's own size, so a large image is not shrunk to fit and
		     // can extend past the screen, which is what dragging scrolls through.
		     LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		    		 bitmap.getWidth(), bitmap.getHeight());

		     imageview.setLayoutParams(layoutParams);
		     imageview.setImageBitmap(bitmap);
		 
	}
	
	
	@Override 
    public void onBackPressed()
 { 
		// The bitmap is detached from the view before it is recycled, so the view is not left
		// holding a recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		} 
		 super.onBackPressed(); 
		 return; 
 }
	


	/**
	 * Null until the first move event. Together with iLastX and iLastY, it holds the previous move
	 * sample.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// 取得事件
		float x = event.getX();
		float y = event.getY();

		try {

			// Only ACTION_MOVE does anything. Returning true for every event keeps the move events
			// arriving after a down.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_UP:
				break;

			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	
	// 图片的拖动
	private void picMove(float x, float y) {
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A move counts as a drag step only if the previous sample was at most 200 ms earlier.
		// Otherwise it just becomes the new anchor.
		if (lLastTime != null && lTime - lLastTime <= 200) {
			// 拖动距离的比例
			float fZoomW = (float) 1.0;
			float fZoomH = (float) 1.0;
			// The negation makes the content follow the finger, because scrollBy moves the view's
			// scroll origin. A move from x=100 to x=130 gives dx=-30.
			float dx = -(x - iLastX) * fZoomW;
			float dy = -(y - iLastY) * fZoomH;
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			// The anchor has already been updated, so a step larger than 50 pixels on either axis,
			// such as dx=-60, is dropped without building up.
			int idx = (int) (dx);
			int idy = (int) (dy);
			// 设置拖动范围
			if (idx>50 || idx<-50 || idy>50 || idy<-50){
				
			}
			else imageview.scrollBy(idx, idy);
		} else {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		}
	}
	

	
	private void initialize(){

		//壁纸的目标宽度为屏幕宽度的两倍
    	int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
    	int height = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		// This is a separate decode from the bitmap field, so recycling it in finally leaves the
		// displayed image intact.
		Bitmap mcbitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(mcbitmap,width, height, true);
		String tmpstr = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
    	try {

    		setWallpaper(mbitmap);
    		Toast.makeText(this, tmpstr, Toast.LENGTH_LONG).show();
    		
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both bitmaps are recycled even when setWallpaper fails. The isRecycled check skips a
			// bitmap that is already recycled, for example when the scaled result is the same
			// object as the source.
			if(mcbitmap != null && !mcbitmap.isRecycled()){
				mcbitmap.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}    
    	

	}
	
	

}
