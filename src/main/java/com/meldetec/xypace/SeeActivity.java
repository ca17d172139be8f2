/*
 * Displays one drawable, whose resource id arrives as the "imageid" intent extra, at its decoded
 * size and lets the user drag it around. Move events go through picMove, which turns finger motion
 * into scrollBy calls using the last point and time kept in fields. The set button confirms, then
 * initialize applies a scaled copy as wallpaper the same way the gallery screen does. The more
 * button only shows a toast. Back detaches and recycles the displayed bitmap before the activity
 * finishes.
 */
package com.meldetec.xypace;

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

/***
 * @查看大图
 */
public class SeeActivity extends Activity{
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Kept as a field so onBackPressed can recycle the same bitmap that setImageLayout put on
	 * screen.
	 */
	private Bitmap bitmap;
	private int imageid;
	private ImageView imageview;
	/**
	 * Null until the first move event; together with iLastX and iLastY it holds the previous drag
	 * sample.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymain01);
		// Falls back to 0 when the extra is absent.
		imageid = this.getIntent().getIntExtra("imageid", 0);
		this.init();
	}
	private void init() {
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Integer division halves the truncated width, e.g. 481 gives 240 per button.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView )findViewById(R.id.see_image);
		// 将id转换成大图
		this.setImageLayout();
	}
	
	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Sizing the view to the bitmap keeps the image unscaled, so a picture larger than the
		// screen is clipped and dragging reveals the rest.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams( bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	
	/** 系统按键事件 */
	@Override
	public void onBackPressed() {
		// The view is cleared before recycling so it never draws a recycled bitmap.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float iX = event.getX();
        float iY = event.getY(); 
        try {
	        // Only ACTION_MOVE is handled; down and up are ignored, so picMove detects a new drag
	        // from the time gap alone.
	        switch(event.getAction()){ 
	        	case MotionEvent.ACTION_MOVE: 
	        		picMove( iX, iY ); 
	        		break; 
	        	default: 
	        		break;    
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Returning true consumes every touch event, including the ignored ones.
        return true;
	}
	
	    // 活动图像移动
	    private   void  picMove( float  iX, float  iY){
	        float  iSpeed =  1f ;
	        
	        Calendar cal = Calendar.getInstance();
	        Date mydate = cal.getTime(); 
	        Long lTime = mydate.getTime();
	        
	        // After more than 200 ms without a move, the sample becomes a fresh anchor and nothing
	        // scrolls, so a new drag does not jump by the distance since the old one.
	        if (lLastTime == null || (lTime - lLastTime) > 200 ) {
		        lLastTime = lTime;
		        iLastX = iX;
		        iLastY = iY;
	        }
	        else
	        {
		        // The delta is negated because scrollBy moves the content opposite to its
		        // arguments. For example, a finger moving from x 100 to 130 gives -30, and the
		        // image follows the finger right.
		        float dx  = -(iX - iLastX);
		        float dy  = -(iY - iLastY);
		        
		        iLastX = iX;
		        iLastY = iY;
		        lLastTime = lTime;
		        
		        int idx = (int) (iSpeed *  dx);
		        int idy = (int) (iSpeed *  dy);
		        // Steps beyond 50 pixels on either axis are dropped, but the anchor above has
		        // already moved to the new point.
		        if (  idx <= 50 &&  idx >=  - 50 &&  idy <= 50 &&  idy >=  - 50 ) {
		            imageview.scrollBy(idx, idy);
		        }
	        }
	    }	
	
	private class MoreButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(
					android.R.drawable.ic_dialog_alert).setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 确定按钮事件
							// 将bitmap设置为桌面壁纸
							SeeActivity.this.initialize();
						}
					}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消按钮事件
						}
					}).show();
		}
	}

	/**
	 * Decodes its own copy of the image, so recycling it here leaves the displayed bitmap intact.
	 */
	private void initialize() {
		// Same sizing as the gallery screen: width 480, height 800 and density 1.5 give 1440 by
		// 1200.
		int myscreen_width = (int) (MyDefinition_2.SCREEN.width
				* MyDefinition_2.SCREEN.density * 2);
		int myscreen_height = (int) (MyDefinition_2.SCREEN.height
				* MyDefinition_2.SCREEN.density + 0.5);
		// 获得用于设置壁纸的位图
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				imageid);
		// 将位图缩放到指定大小
		Bitmap bitmap_s = Bitmap.createScaledBitmap(bitmap, myscreen_width,
				myscreen_height, true);
		String text = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + myscreen_width
				+ " * " + myscreen_height;
		try {
			setWallpaper(bitmap_s);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the recycles happen even when setWallpaper throws.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (bitmap_s != null && !bitmap_s.isRecycled()) {
				bitmap_s.recycle();
			}
		}
	}

}
