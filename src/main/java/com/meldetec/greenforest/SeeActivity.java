/*
 * Displays one drawable, whose resource id comes in the "imageid" extra, at its natural pixel
 * size, and lets the user drag it by scrolling the ImageView's content. Move events go to picMove,
 * which shares iLastX, iLastY and lLastTime across calls to turn consecutive touch points into
 * scroll offsets. The set button asks for confirmation, then decodes the resource again, scales it
 * and installs it as wallpaper. The other button only shows a toast. The displayed bitmap is kept
 * in a field so onBackPressed can detach and recycle it.
 */
package com.meldetec.greenforest;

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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		imageid = intent.getIntExtra("imageid",0);
		// Must follow setContentView, since init and setImageLayout look up views in the inflated
		// layout.
		init();
	}	
	private int imageid;
	private Button set_btn = null;
	private Button more_btn = null;	
	
	private void init(){
		//显示内容设置
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Each button takes half the screen width, so together they fill one row.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		//监听
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		// Must be assigned before setImageLayout, which uses it.
		imageview = (ImageView)findViewById(R.id.see_image);
		setImageLayout();		
	}
	//内部类：设置按钮事件监听
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			//询问是否设为壁纸
			new AlertDialog.Builder(SeeActivity.this)
		       .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		       .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	  SeeActivity.this.initialize(); 
		          }
		       })
		       .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		               // 取消
		           }
		       })
		       .show();
		}
	}
	//内部类：更多按钮事件监听
    private class MoreButtonListener implements View.OnClickListener{
   		@Override
   		public void onClick(View v){
   			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
   		}
    }
    //设置imageview属性
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Sizing the view to the bitmap's pixel size keeps the image from being shrunk to fit;
		// picMove then scrolls across it.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
    //后退监听
    @Override
    public void onBackPressed(){
    	// The view is detached from the bitmap before recycling, so it never holds a recycled
    	// bitmap.
    	imageview.setImageBitmap(null);
    	if (null != bitmap && !bitmap.isRecycled()){
    		bitmap.recycle();
		}
    	super.onBackPressed();
    }
    //触摸移动监听
    private Long lLastTime = null;
    private float iLastX;
    private float iLastY;
    private Bitmap bitmap;
    private ImageView imageview;
    @Override
    public boolean onTouchEvent(MotionEvent mMotionEvent){
    	float iX = mMotionEvent.getX();
		float iY = mMotionEvent.getY();
    	try{    		
    		// Only moves are handled. Down and up are ignored, so a new drag scrolls only if its
    		// first move comes within 200 ms of the previous gesture's last move.
    		switch(mMotionEvent.getAction()) {    		
        	case MotionEvent.ACTION_MOVE: 	    		
    			//判断是否需要移动图片
    			picMove(iX,iY);
    			break; 	    		
         	case MotionEvent.ACTION_UP: 
        		break;        		
    		}           
    	} catch(Exception e) { 
    		e.printStackTrace();
    	}		
		// Every event is reported as consumed, whatever its action.
		return true; 
    }
    
    //移动图片方法   
    private void picMove(float iX, float iY){
		/*
    	 * 移动的距离等于手指移动的距离
    	 * 单次移动超过50像素则不移动
    	 * 两次移动间隔不超过200ms时才移动图片，否则只记录当前位置
    	 */
    	int MaxSpan = 50;
    	// A factor of 1 makes the scroll equal the finger's travel. The int cast truncates toward
    	// zero, so a 0.7 pixel move scrolls nothing.
    	float fRef = 1f;
    	Calendar cal = Calendar.getInstance(); 
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// Example: a previous point (100,200) and a new point (110,190) 30 ms later give
		// scrollBy(-10,10), so the content follows the finger right and up.
		if(null != lLastTime &&	lTime - lLastTime <= 200){ 			
			float fX = -(iX - iLastX);
			float fY = -(iY - iLastY);			
			iLastX = iX;
			iLastY = iY;
			lLastTime = lTime;				
			int idx = (int)(fRef * fX);
			int idy = (int)(fRef * fY);
			// A jump beyond 50 pixels on either axis is dropped. The last point and time are
			// already updated, so the next move is measured from here.
			if(idx>MaxSpan || idx<-MaxSpan || idy>MaxSpan || idy<-MaxSpan)return;	
			imageview.scrollBy(idx,idy);
		} else {
			// The first event, or a gap over 200 ms, only records the point and time as a new
			// reference.
			lLastTime = lTime;
			iLastX = iX;
			iLastY = iY;
		}
    }
    
	private void initialize(){
		// Same sizing as BrowseGallery.initialize: twice the density-scaled width by the rounded
		// density-scaled height.
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int height = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);	
		//加载图片
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		try {
			try {
				SeeActivity.this.setWallpaper(mbitmap);
				Toast.makeText(SeeActivity.this, str, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();				
			}			
		}		
	}	
}
