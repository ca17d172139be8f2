/*
 * Shows the drawable passed as "imageid" at its natural bitmap size and lets the user pan it by
 * dragging a finger. Move events go from onTouchEvent to picMove, which keeps the last point and
 * time in fields so it can turn successive moves into scroll steps. The set button confirms first
 * and then sets the image, scaled to the screen, as wallpaper. The displayed bitmap is held in a
 * field and recycled when back is pressed.
 */
package com.brileNia.RacingCar;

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
	
	private ImageView imageview;
	/**
	 * Drawable resource id taken from the intent, or 0 when the extra is absent.
	 */
	private int imageid;
	/**
	 * The bitmap shown in imageview. It is kept so onBackPressed can recycle it.
	 */
	private Bitmap bitmap;
	private Button set_btn = null;
	private Button more_btn = null;
	
	private float iLastX;
	private float iLastY;
	/**
	 * Time of the last accepted move in milliseconds. While it is null, the next move only records
	 * its position.
	 */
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
	 	// Integer division gives each button half the screen width. For example, 481 gives 240.
	 	int btnwidth =(int) MyDefinition_2.SCREEN.width;
	 	
    	set_btn = (Button) findViewById(R.id.set_btn01);
   	 	more_btn = (Button) findViewById(R.id.more_btn01);
	 	
	 	set_btn.setWidth(btnwidth / 2);
	 	more_btn.setWidth(btnwidth / 2);
	 	
	 	set_btn.setOnClickListener(new SetButtonListener());
	 	more_btn.setOnClickListener(new MoreButtonListener());
	 	
	 	imageview = (ImageView) findViewById(R.id.see_image);
	 	setImageLayout();
	}
	
	private void setImageLayout() {
		// Decodes the image at full size. Layout params sized to the bitmap keep the view from
		// shrinking it, so scrollBy can pan across any part that extends past the screen.
		bitmap = BitmapFactory.decodeResource(getResources(),imageid);
		
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	@Override 
    public void onBackPressed() { 
		// The bitmap is detached from the view before it is recycled, so the view does not keep a
		// recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
        super.onBackPressed(); 
    } 
    
    @Override   
    public boolean onTouchEvent(MotionEvent event) {   
        float x = event.getX();  
        float y = event.getY();  
        try {
        	switch (event.getAction()) {   
        		case MotionEvent.ACTION_MOVE:   
        			picMove(x,y);   
        			break;   
        		default:   
        			break;   
        	}   
        } catch (Exception e) {   
        	e.printStackTrace();   
        }   
        // Returns true for every event, not only moves, so the activity consumes all touches.
        return true;   
    }  
    
	private void picMove(float x, float y) {    
        // 移动的距离    
        float dx = 0.0f;   
        float dy = 0.0f;  
        // X的移动距离    
        int idx = 0;    
        // Y的移动距离    
        int idy = 0;  
        // 移动系数  
        float fScale = 1.0f;  
        Calendar cal = Calendar.getInstance(); 
        Date mydate = cal.getTime();
        Long lTime = mydate.getTime();
        // A move continues the drag only if the previous one was within 200 ms. Otherwise it just
        // sets a new anchor, so starting a fresh touch does not make the image jump.
        if ( lLastTime != null && lTime - lLastTime <= 200) {  
        	// 计算距离    
            dx = -(x - iLastX);  
            dy = -(y - iLastY);  
            iLastX = x;  
            iLastY = y;  
            lLastTime = lTime; 
            // 计算需要移动的像素  
        	idx = (int)(fScale * dx);  
        	idy = (int)(fScale * dy);
       		// Steps larger than 50 pixels on either axis are skipped, but the anchor and time
       		// above are still updated.
       		if(idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)  
        		// 移动图片  
       			imageview.scrollBy(idx, idy);  
        } else {  
        	lLastTime = lTime;
        	// 记下移动后的xy坐标    
        	iLastX = x;    
        	iLastY = y;    
        } 
    }  
    
	private void initialize() {
		
        // Same sizing as in the gallery screen. For example, 320 by 480 at density 1.5 gives 960
        // by 720.
        int width = (int) 
			(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
        int height =  (int) 
        	(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
        
        int src = imageid;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), src);	        
        //进行图片的拉伸处理
        Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);	        
        
        String info = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			setWallpaper(mbitmap);	
			Toast.makeText(SeeActivity.this,
					info,Toast.LENGTH_LONG).show();
		
			
		} catch (IOException e) {
			// A failed wallpaper write is only logged.
			e.printStackTrace();				
		} finally {
	
			
			// The recycling sits in finally so both bitmaps are released whether or not
			// setWallpaper throws.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		}
	}
    
    private class SetButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// initialize() runs only from the positive button. The negative button only dismisses
			// the dialog.
			new AlertDialog.Builder(SeeActivity.this)
			        .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton(
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 
						new DialogInterface.OnClickListener() { 
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) 
	        				{ 
	        					initialize();
	        				} 
	        			}).setNegativeButton(
	        				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
	        				new DialogInterface.OnClickListener() { 
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) 
	        				{              	
		        				
	        				} 
	        			}).show();
		}

    }
    private class MoreButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only shows a short toast and starts no activity.
			Toast.makeText(SeeActivity.this,
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();								
		}

    }

}
