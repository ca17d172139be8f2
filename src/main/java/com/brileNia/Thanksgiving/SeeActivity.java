/*
 * Displays one drawable resource, whose id arrives as the "imageid" extra, at its decoded pixel
 * size, and lets the user drag to scroll it. The set button asks for confirmation, then decodes
 * the same resource again, scales it and makes it the wallpaper. Touch moves go to picMove, which
 * keeps the previous point and time in fields and scrolls the view by the reversed offset between
 * them. Pressing back detaches and recycles the displayed bitmap before the activity closes.
 */
package com.brileNia.Thanksgiving;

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
	private float iLastX;
    private float iLastY;
    /**
     * A boxed Long so that null can mean no earlier move has been recorded yet.
     */
    private Long lLastTime = null;
	private Button set_btn = null;
	private Button more_btn = null;
    private ImageView imageview;
    private Bitmap bitmap;
    private int imageid;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// Defaults to 0 when the extra is absent.
		imageid = getIntent().getIntExtra("imageid", 0);
		init();//初始化button
	}
	private void init() {
		// The float width is truncated first and then halved per button, e.g. 481.0 becomes 481,
		// and 481 / 2 gives 240.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
	
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);
		// Must run after imageview is looked up, because it writes layout params into that view.
		setImageLayout();
	}
	private void setImageLayout(){
		//按图片原始尺寸设置ImageView的width和height
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);  
		// The view takes the bitmap's own pixel size, so a large image can extend past the screen,
		// and dragging scrolls to reveal the rest.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(   
		        bitmap.getWidth(), bitmap.getHeight());  
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	// 设置用户选中的图片为壁纸
	private void initialize() {
		// Same sizing as the gallery screen: width 480, height 800 and density 1.5 give a 1440 by
		// 1200 wallpaper.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height ;
		try {
				// The displayed bitmap is untouched here; only the freshly decoded copy and its
				// scaled version are set and then recycled.
				this.setWallpaper(mbitmap);
				Toast.makeText(this, str, Toast.LENGTH_LONG).show();
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (bmp != null && !bmp.isRecycled()) {
				// 回收
				bmp.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				// 回收
				mbitmap.recycle();
			}
		}

	}
	/**
	 * 设置壁纸按钮监听
	 * 
	 */
	private class SetButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			/**
			 * 弹出提示框
			 */
			new AlertDialog.Builder(SeeActivity.this)
          	  .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
          	  .setIcon(android.R.drawable.ic_dialog_alert)
          	  .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
          	  .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
						// Only the positive button triggers the wallpaper change.
						initialize();
				}
          	  })
          	  .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					//取消时什么也不做
				}
          	  })
          	  .show();
		
		}
	}
	public void onBackPressed() {
		// The image is cleared from the view first so the view is not left holding a recycled
		// bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			// 回收
			imageview.setImageBitmap(null);
			bitmap.recycle();
		}
		super.onBackPressed();
	}	
	 /**
     * 对图片进行移动
     */
     public boolean onTouchEvent(MotionEvent event){
    	 //得到是一个开始触摸的点，或者是一个离开屏幕的点，或者是一个慢慢移动的点
    	 float x = event.getX();
    	 float y = event.getY();
    	 
    	 try
         {
    		  // Only moves are handled; down and up events are ignored, so a new drag starts with
    		  // a move that only records the anchor point.
    		  switch (event.getAction()) 
              {
                  case MotionEvent.ACTION_MOVE:
                      picMove(x, y);
                      break;
                  default:
                      break;
              }
         }
        catch (Exception e) {
            e.printStackTrace();
        }
		// Returns true for every event, so this activity consumes all touches that reach it.
		return true;
     }
     private void picMove(float x, float y)
     {    
    	 //移动限速
    	 float maxMove = 1.0f;
         
         Calendar cal     = Calendar.getInstance();    
         Date mydate       = cal.getTime();    
         Long   lTime      = mydate.getTime();
         // A gap over 200 ms, or no earlier sample, only resets the anchor point and time and does
         // not scroll.
         if (lLastTime == null || lTime - lLastTime > 200)
         {
        	 //隔了很久才移动了
        	 lLastTime = lTime;
        	 iLastX    = x;
             iLastY    = y;
         }
         else
         {    
             float moveX = x-iLastX;
             float moveY = y-iLastY;
           //获得偏移量
           //往左走应该让镜头向右移，往右走应该让镜头向左移，往上走应该让镜头向下移，往下走应该让镜头向上移
           //所以要把偏移量给一个负号，即乘-1
             moveX = moveX*-1;
             // Negating both offsets makes the content follow the finger when passed to scrollBy.
             moveY = moveY*-1;
             iLastX = x;
             iLastY = y;
             
             lLastTime = lTime;
             
             int idx = (int) (maxMove * moveX);
             int idy = (int) (maxMove * moveY);
             // 单次偏移过大时不移动
             if (idx > 50 || idx < -50 || idy > 50 || idy < -50) {
            	 // The anchor and time were already updated above, so the next move is measured
            	 // from this point.
            	 return;
			}
             // Example: previous point (100,100), 50 ms later (110,95), gives offsets 10 and -5.
             // After negation idx is -10 and idy is 5, so the view scrolls by (-10, 5).
             imageview.scrollBy(idx, idy);
         }
     }
}
