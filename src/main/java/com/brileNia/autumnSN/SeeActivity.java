/*
 * Shows one image at its full decoded size and lets the user drag it inside its view, set it as
 * wallpaper, or tap a second button that shows a short message. The resource id arrives as the
 * imageid extra and is decoded twice. One copy goes into the bitmap field for display and is
 * recycled in onBackPressed; initialize decodes a local copy, scales it and recycles both after
 * setWallpaper. Move events go to picMove, which keeps the last point and time in fields so each
 * move scrolls by the distance from the previous one.
 */
package com.brileNia.autumnSN;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
    private Button set_btn = null;
    private Button more_btn = null;
    /**
     * Drawable resource id from the intent; 0 if the extra is absent.
     */
    private int imageid = 0;
    private ImageView imageview = null;
    
    /**
     * Displayed bitmap, held so onBackPressed can recycle it after the view lets go of it.
     */
    private Bitmap bitmap = null;										//大图
    
    /**
     * Last touch point and its time in milliseconds, used by picMove to turn successive move
     * events into deltas; a null lLastTime means no point has been recorded yet.
     */
    private float iLastX = 0;
    private float iLastY = 0;
	private Long lLastTime = null;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    super.onCreate(savedInstanceState);    
    
    setContentView(R.layout.mymain01);
    
    Intent intent = getIntent();
    imageid = intent.getIntExtra("imageid", 0);
    
    init();
    }
    
    private void init(){
          // The width is truncated to an int before halving, so each button gets half of the
          // whole-pixel width.
          final int screenWidth = (int)MyDefinition_2.SCREEN.width;
                           set_btn = (Button)findViewById(R.id.set_btn01);
                           more_btn = (Button)findViewById(R.id.more_btn01);
                                              
                           set_btn.setWidth(screenWidth/2);
                           more_btn.setWidth(screenWidth/2);
                       
                           set_btn.setOnClickListener(new SetButtonListener());
                           more_btn.setOnClickListener(new MoreButtonListener());
                   
                           imageview = (ImageView)findViewById(R.id.see_image);
                           setImageLayout();
           }
    
    private void setImageLayout() {
    	bitmap = BitmapFactory.decodeResource(getResources(), imageid);
        // Sizes the view to the bitmap's decoded pixel size rather than to the screen; the params
        // type expects a LinearLayout parent.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams( bitmap.getWidth(), bitmap.getHeight());
        imageview.setLayoutParams(params);
        imageview.setImageBitmap(bitmap);        
     }
    
    @Override
	public void onBackPressed() {
		// Detaches the bitmap before recycling it so the view never draws a recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap!=null && !bitmap.isRecycled()){       
			bitmap.recycle(); 
		}
		
		super.onBackPressed();
	}
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		float fx = event.getX();
		float fy = event.getY();

		try {
			// Only ACTION_MOVE is handled; down and up do nothing, so the first move of a new drag
			// is compared with where the last one ended, subject to the 200 ms check in picMove.
			switch(event.getAction()){
				case MotionEvent.ACTION_MOVE:
					picMove(fx, fy);										//手动拉动移动图像
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// Any exception from picMove is printed and swallowed, so touch handling carries on.
			e.printStackTrace();
		}
		
		// Every touch event is consumed, whatever its action.
		return true;
	}
    
    private class SetButtonListener implements View.OnClickListener {
                           public void onClick(View v) {
                                   // Same confirm flow as in BrowseGallery: only the positive
                                   // button calls initialize.
                                   Dialog dialog = new AlertDialog.Builder(SeeActivity.this)
                                           .setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
                                           .setIcon(android.R.drawable.ic_dialog_alert)
                                           .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
                                           .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int which) {
                                                   initialize();  
                                               }
                                               })
                                           .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int which) {
                                               }
                                           })
                                           .create();
                                           dialog.show();
                           }
                   }
                   
                   private void initialize() {
                       // Same target size as in BrowseGallery, e.g. 960 by 720 for a 320 by 480
                       // screen at density 1.5.
                       int mwidth = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
                       int mheight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5); 
                       
                       // A fresh decode separate from the bitmap field, so recycling it below
                       // leaves the displayed image untouched.
                       Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);
                       Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
                      
                       String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + mwidth + " * " + mheight;
                       try {
                               //设置图片
                               this.setWallpaper(mbitmap);
                               Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                       } catch (IOException e) {
                               e.printStackTrace();
                       }
                       finally{
                               //回收图片
                               if(bitmap!=null && !bitmap.isRecycled()){      
                                   bitmap.recycle(); 
                               }
                               if(mbitmap!=null && !mbitmap.isRecycled()){      
                                   mbitmap.recycle(); 
                               }
                       }
               }
                   
                   private class MoreButtonListener implements View.OnClickListener {
                           public void onClick(View v) {
                        	   // Only shows a short toast; no other action is taken.
                        	   Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
                           }
                   }
                   
                   private void picMove(float fx, float fy) {
           			// Scales each move; at 1.0 the image moves one pixel for each pixel the finger
           			// moves.
           			float picPro = (float) 1.0;							//参数比例来改变移动速度(0.0-2.0)

           			// Current time in milliseconds, compared with lLastTime.
           			Calendar cal = Calendar.getInstance();
           			Date mydate = cal.getTime();
           			Long lTime = mydate.getTime();
        			
           			if(lLastTime != null){
           				// Moves within 200 ms of the previous event count as one drag; after a
           				// longer pause the point is only re-anchored, with no scroll.
           				if((lTime - lLastTime)<= 200){						//滑动时间检测
           					// The sign is flipped because scrollBy moves the content the opposite
           					// way: a finger going from x 100 to 130 gives -30, and scrolling by
           					// -30 shifts the image right, with the finger.
           					float iMoveX = -(fx - iLastX);
           					float iMoveY = -(fy - iLastY);
           					iLastX = fx;
           					iLastY = fy;
	    				
           					lLastTime = lTime;
	    				
           					int idx = (int)(picPro*iMoveX);
           					int idy = (int)(picPro*iMoveY);
           					
           					// A jump over 50 pixels on either axis is dropped without scrolling,
           					// but the point and time are already stored, so the next move is
           					// measured from here.
           					if(idx > 50 || idx < -50 || idy > 50 || idy < -50) return;
           					imageview.scrollBy(idx, idy);
           				}
           				else{
           					lLastTime = lTime;
          			
           					iLastX = fx;
           					iLastY = fy;
           				}
           			}
           			else{
           				// The first recorded event only sets the anchor point and time.
           				lLastTime = lTime;
           			
           				iLastX = fx;
           				iLastY = fy;
           			}
           		}  
}
