/*
 * Displays one drawable resource, named by the "imageid" extra, at its natural pixel size and lets
 * the user drag it around. Touch moves are turned into scroll offsets in picMove, which tracks the
 * last point and time across events. The set button confirms with a dialog and then sets the same
 * resource as wallpaper through its own decoded and scaled copy. The bitmap on screen is recycled
 * only on the back-press path.
 */
package com.brileNia.MercedesBenz;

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
	private ImageView imageview;
	/**
	 * Kept as a field so that onBackPressed can recycle exactly the bitmap that setImageLayout
	 * decoded.
	 */
	private Bitmap bitmap;
	private int imageid;	
	private float iLastX, iLastY;
	/**
	 * Stays null until the first move, which makes picMove treat that move as the start of a drag.
	 */
	private Long lLastTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		//获得传过来的intent值
		Intent it=getIntent();	     
		imageid = it.getIntExtra("imageid",0);
		//初始化界面控件
		init();
	}

	private void init(){
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Splits the screen width evenly between the two buttons.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout(){
	    bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
		// Sizes the view to the bitmap's own pixel dimensions so the image is not scaled down; any
		// part that lies off screen is reached by dragging.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);		
	}
	
	/**
	 * Clears the view before recycling so that it never draws a recycled bitmap.
	 */
	@Override
	public void onBackPressed()
	{
		//实现回收工作
		imageview.setImageBitmap(null);
		if(bitmap != null && (!bitmap.isRecycled()))
			bitmap.recycle();
		super.onBackPressed();
	}
	
	
	private class SetButtonListener implements View.OnClickListener
	{
		public void onClick(View v) {
			// The positive choice calls initialize, and the negative choice only dismisses.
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
					return; 
			} 
			}) 
			.show();
		}
		
	}
	private class MoreButtonListener implements View.OnClickListener
	{
		public void onClick(View v) {
        	// Only shows a short toast; nothing is launched.
        	Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();			
		}
		
	}
	
    /**
     * Consumes every touch event by returning true, but only ACTION_MOVE is acted on.
     */
    @Override  //当触屏时
    public boolean onTouchEvent(MotionEvent event) {

    	float x = event.getX();
    	float y = event.getY();
        try {
    		switch (event.getAction()) {
    		case MotionEvent.ACTION_MOVE: // 拖动时移动图片
				picMove(x,y);    		
    			break;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return true;
    }
    
    private void picMove(float x,float y)
    {       	
    	float rate = 1;   //调节移动快慢
    	Calendar cal = Calendar.getInstance();
    	Date mydate = cal.getTime();
    	Long lTime = mydate.getTime();
    	// 如果离上次触屏已过了较长时间就认为这是新的操作
    	if (lLastTime == null || lTime - lLastTime > 200) {
    		lLastTime = lTime;
    		iLastX = x;
    		iLastY = y;
    	} else {
    		// Negating the delta makes the image follow the finger: moving from x=100 to x=130
    		// gives dx=-30, and scrollBy(-30, 0) shifts the content 30 pixels to the right.
    		float dx = -(x - iLastX);
    		float dy = -(y - iLastY);
    		iLastX = x;
    		iLastY = y;
    		lLastTime = lTime;
    		int idx = (int) (dx * rate);// 产生移动值
    		int idy = (int) (dy * rate);
    		// Any step larger than 50 pixels on either axis is dropped, but the anchor has already
    		// moved to that point, so the next small step continues from there.
    		if (idx > 50 || idx < -50 || idy > 50 || idy < -50)
    			return;
    		
    		imageview.scrollBy(idx, idy);
    	}    
    }
    
	/**
	 * Decodes a fresh bitmap instead of reusing the field, so recycling both here leaves the
	 * displayed image intact.
	 */
	private void initialize() {
		// Uses the same sizing as the gallery screen: width 320, height 480 and density 1.5 give
		// 960 by 720.
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height = (int) ((MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density) + 0.5);
	    Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
        Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
        String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n"+width+" * "+height;
        try{
        	setWallpaper(mbitmap);//将获得的位图设置到手机背景上
        	// Reached only if setWallpaper did not throw.
        	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        	
        }catch(IOException e)
        {
        	 e.printStackTrace();
        }
        finally{	
            if(bmp != null && (!bmp.isRecycled()))
            	bmp.recycle();
            if(mbitmap != null && (!mbitmap.isRecycled()))
            	mbitmap.recycle();
        }
	}
	
}
