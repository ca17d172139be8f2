/*
 * Shows one image decoded from the resource ID passed as "imageid" and lets the user drag it
 * around with a finger. The ImageView is given the bitmap's own pixel size, so a large image
 * extends past what is visible, and move events scroll it through picMove. picMove keeps the last
 * touch position and time in fields between calls. The set button asks for confirmation, then
 * decodes a second copy of the image, scales it and installs it as wallpaper. Pressing back
 * detaches and recycles the displayed bitmap before the activity finishes.
 */
package com.sytabex.racingmoto;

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
	private int imageid;	
	private Bitmap bitmap;	
	private Button set_btn=null,more_btn=null;
    private ImageView imageview;
    private float iLastX;
    private float iLastY;
    private Long lLastTime = null;    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);		
		// Falls back to 0 when the extra is missing.
		imageid=getIntent().getIntExtra("imageid",0);
		init();	
	}

	private void init() {
		  int btnwidth=(int)(MyDefinition_2.SCREEN.width);
		  set_btn=(Button)findViewById(R.id.set_btn01);
	      more_btn=(Button)findViewById(R.id.more_btn01);
	      set_btn.setWidth(btnwidth/2);
		  more_btn.setWidth(btnwidth/2);
		  set_btn.setOnClickListener(new SetButtonListener());
		  more_btn.setOnClickListener(new MoreButtonListener());		
		  
		  imageview=(ImageView)findViewById(R.id.see_image);
		  setImageLayout();
	}
	
	private void setImageLayout(){
		bitmap=BitmapFactory.decodeResource(getResources(), imageid);			
		// Sizing the view to the bitmap's pixel dimensions stops the image being shrunk to fit,
		// which is what gives picMove something to scroll.
		LinearLayout.LayoutParams imgLayoutPara=new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight()); 
		imageview.setLayoutParams(imgLayoutPara);	
		imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public void onBackPressed(){
		if (bitmap != null && !bitmap.isRecycled()) {
			// The drawable is cleared first so the ImageView no longer refers to the bitmap once
			// it is recycled.
			imageview.setImageDrawable(null);
    		bitmap.recycle();
	    }
    	super.onBackPressed();		
	}
	
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setPositiveButton
			("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
			  new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog,int which){
					  initialize();
				  }
			    }).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){
				}
			}).show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
    public boolean onTouchEvent(MotionEvent e){
        float x = e.getX(); 
        float y = e.getY();
        try{                
            switch(e.getAction()){                  
            case MotionEvent.ACTION_MOVE:                   
                // Only ACTION_MOVE is handled, so a press or release never moves the image; the
                // time gap in picMove marks where a new drag starts.
                picMove(x,y);
                break;                  
            }
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        // Every event is reported as handled, including ones the switch ignores.
        return true;
    }
	
	// Scrolls the image by the finger's step when the previous move was at most 200 ms ago
	private void picMove(float x,float y){
        // A factor of 1 leaves the finger step unscaled.
        float ftime = 1;        
        Calendar cal = Calendar.getInstance();
        Date mydate = cal.getTime();
        Long lTime = (Long)(mydate.getTime());//ms

        // The first move, or a move more than 200 ms after the previous one, only records a new
        // anchor. For example, with the last move at 1000 ms, a move at 1150 ms scrolls, while one
        // at 1250 ms just resets the anchor.
        if(null == lLastTime || lTime-lLastTime >200){  
            iLastX = x;
            iLastY = y;
            lLastTime = lTime;      
        }else{            
            // The step is negated because scrollBy moves the view's content the opposite way. A
            // finger moving 20 right gives scrollBy(-20, 0), so the image follows the finger.
            float fx = -(x-iLastX);
            float fy = -(y-iLastY);
            iLastX = x;
            iLastY = y;                         
            lLastTime = lTime;
            // The cast truncates toward zero, so a step of 12.7 becomes 12 and -0.9 becomes 0.
            int iX = (int)(ftime*fx);
            int iY = (int)(ftime*fy);
            // A jump larger than 50 pixels on either axis is dropped. The anchor has already
            // moved, though, so the next step is measured from the new point.
            if(iX <= 50 && iX >= -50 && iY <= 50 && iY >= -50)
                imageview.scrollBy(iX,iY);
        }
    }
	
	private void initialize(){		 
		 // This uses the same sizing as the gallery screen: twice the density-scaled width
		 // truncated, and the density-scaled height rounded.
		 int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		 int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		 // This decodes a separate copy rather than using the displayed bitmap, so recycling it in
		 // finally leaves the ImageView's bitmap untouched.
		 Bitmap bmp=BitmapFactory.decodeResource(getResources(), imageid);
		 Bitmap mbitmap=Bitmap.createScaledBitmap(bmp, width, height, true);	
         String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;		 
		 try{
			 // A failure is only printed, and no toast appears.
			 setWallpaper(mbitmap);			 			
			 Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		    }catch (IOException e) {
		    	e.printStackTrace();		    	
		    }finally{
		    	// Always reached, so both bitmaps are recycled even when setWallpaper fails.
		    	if (bmp != null && !bmp.isRecycled()) {
		    		bmp.recycle();
			    }
		    	 if (mbitmap != null && !mbitmap.isRecycled()) {
		    		mbitmap.recycle();
			     }
		    }
	}
}
