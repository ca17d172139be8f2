/*
 * Shows one drawable, named by the "imageid" intent extra, at its decoded pixel size and lets the
 * user pan it by dragging. init sizes and wires the two buttons, then decodes the bitmap into the
 * image view. onTouchEvent hands move events to picMove, which scrolls the view. The set button
 * confirms and then sets a scaled copy of the image as the wallpaper, the more button only shows a
 * toast, and onBackPressed releases the displayed bitmap before leaving.
 */
package com.meldetec.fducati;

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
	private Button set_btn=null;
	private Button more_btn=null;
	private ImageView imageview;
	private int imageid;
	/**
	 * Bitmap currently on screen, kept so onBackPressed can recycle it; initialize decodes its own
	 * separate copy.
	 */
	private Bitmap bitmap;
	/**
	 * iLastX, iLastY and lLastTime hold the last point and time picMove saw; a null lLastTime
	 * means no move has been recorded yet.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime=null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        
        // Defaults to 0 when the extra is missing; setImageLayout decodes this id, so the caller
        // must supply a valid drawable id.
        imageid=getIntent().getIntExtra("imageid", 0);

        init();
    }

	//*初始化数据
    private void init(){
    	// Each button gets half the screen width (e.g. 480 gives 240); the cast truncates before
    	// the halving.
    	int btnwidth=(int) MyDefinition_2.SCREEN.width;	
    	
		set_btn=(Button) findViewById(R.id.set_btn01);
		more_btn=(Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview=(ImageView) findViewById(R.id.see_image);
		setImageLayout();
    }
    
	//*设置图片的布局
    private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view is sized to the bitmap's own pixel dimensions rather than to the screen, so the
		// image is shown unscaled.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
    }
    
    //*后退按钮
    public void onBackPressed(){
    	// The bitmap is detached from the view before it is recycled, so the view never draws a
    	// recycled bitmap.
    	imageview.setImageBitmap(null);
    	if((bitmap != null)&&(!bitmap.isRecycled())) { 
    		bitmap.recycle(); 
        } 
    	super.onBackPressed();
    }
    
	//*屏幕响应
    public boolean onTouchEvent(MotionEvent event) 
    {
    	float x=event.getX();
    	float y=event.getY();
    	try{
	    	// Only ACTION_MOVE is acted on; down and up events are consumed without doing
	    	// anything.
	    	switch(event.getAction()){
	        case MotionEvent.ACTION_MOVE:
	
	    		//图片移动
	    		picMove(x, y);
	    		break;	        
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	    
	    // Returning true claims every touch event, so later move events keep arriving here.
	    return true; 
    }
    
	//*图片移动
    private void picMove(float x,float y){
		// Multiplier from finger movement to scroll distance; 1.0 makes the image follow the
		// finger one to one.
		float maxMove=1.0f;
		
		Calendar cal = Calendar.getInstance();  
    	Date mydate = cal.getTime();     
    	Long lTime=mydate.getTime();
    	
    	// A move continues the current drag only if it comes within 200 ms of the previous one;
    	// otherwise the point becomes a new anchor and nothing scrolls.
    	if(lLastTime!=null&&(lTime-lLastTime)<=200){
    		// The deltas are negated because scrollBy moves the viewport, not the content: a
    		// finger moving from x 100 to 130 gives dx -30, which shifts the image 30 pixels
    		// right.
    		float dx=-(x-iLastX);
    		float dy=-(y-iLastY);
	    	iLastX=x;
			iLastY=y;
			lLastTime=lTime;
			
			int idx=(int)(maxMove*dx);
			int idy=(int)(maxMove*dy);
	        // A step over 50 pixels on either axis is dropped, but the anchor has already moved,
	        // so a jump causes no scroll and the next move continues from the new point.
	        if(idx<=50&&idx>=-50&&idy<=50&&idy>=-50){
	        	imageview.scrollBy(idx, idy);
	        }
    	}else{
    		lLastTime=lTime;
	        iLastX=x;
			iLastY=y;
    	}
    }
    
  //*设置按钮事件
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                	// Only the positive button sets the wallpaper.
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

	//*更多按钮事件
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	
	//*设置壁纸
    private void initialize() {
		//壁纸宽度取屏幕宽度的两倍
		int width=(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		// Same sizing as the gallery screen: the width is truncated and the height is rounded to
		// nearest.
		int height=(int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);

		// Decodes a fresh bitmap instead of reusing the displayed field, so recycling it below
		// leaves the on-screen image intact.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;

		//更换壁纸
		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this,string,Toast.LENGTH_LONG).show();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both bitmaps are recycled in finally, whether or not setWallpaper threw.
			if ((bitmap != null)&&(!bitmap.isRecycled())) { 
            	bitmap.recycle(); 
            } 
			if ((mbitmap != null)&&(!mbitmap.isRecycled())) { 
            	mbitmap.recycle(); 
            } 
		}
	}
}
