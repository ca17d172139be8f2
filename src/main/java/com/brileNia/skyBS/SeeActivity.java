/*
 * Shows one image, whose resource id arrives as the "imageid" extra, at its decoded pixel size
 * inside an ImageView that finger drags scroll. Touch moves go to picMove, which compares each
 * sample with the last one kept in iLastX, iLastY and lLastTime and scrolls only by small, recent
 * steps. The set button asks for confirmation, then decodes a fresh copy of the image, scales it
 * to wallpaper size and recycles both bitmaps; the other button only shows a toast. Going back
 * clears and recycles the displayed bitmap.
 */
package com.brileNia.skyBS;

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

/**
 * just for see a single image
 * ***/
public class SeeActivity extends Activity {
	private ImageView imageview;
	private Button set_btn;
	private Button more_btn;
	private int imageid;
	private Bitmap bitmap;
	private float iLastX; 
	private float iLastY;
	/**
	 * Null means there is no earlier sample, so the first move only records a starting point.
	 */
	private Long lLastTime = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		imageid=this.getIntent().getIntExtra("imageid", 0);
		init();
  }
  
private void init(){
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
  
private void setImageLayout(){
	bitmap=BitmapFactory.decodeResource(getResources(), imageid);		
	LinearLayout.LayoutParams layoutParams; 	
	// Sizing the view to the bitmap's own width and height lets it exceed the screen, so scrollBy
	// can bring the hidden parts into view.
	layoutParams=new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight ());
	imageview.setLayoutParams(layoutParams);
	imageview.setImageBitmap(bitmap);
}
 
@Override  
 public void onBackPressed() {  
	// The bitmap is detached before it is recycled, so the view no longer holds a recycled bitmap.
	imageview.setImageDrawable(null);
	if(bitmap!=null&&!bitmap.isRecycled())
		bitmap.recycle();
     super.onBackPressed();  
  }  

@Override
public boolean onTouchEvent(MotionEvent event) {
    float iX = event.getX();
    float iY = event.getY();  
    try{
    switch (event.getAction()) 
    {
        case MotionEvent.ACTION_DOWN:           
            break;  
        case MotionEvent.ACTION_MOVE:           
            picMove(iX, iY);
            break;  
        case MotionEvent.ACTION_UP:               
            break;  
    }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Returns true for every action, marking each event as handled, even when picMove threw and
    // the exception was only printed.
    return true;
} 

// scrolls the image by the finger movement; moves more than 200 ms apart or larger than 50 px are ignored
private void picMove(float iX, float iY) {   
    Float fCoefficient = 1.0f;

    Calendar cal = Calendar.getInstance();
    Date mydate = cal.getTime();
    Long lTime = mydate.getTime();
    // A gap of more than 200 ms counts as a new drag: the position is stored and nothing scrolls.
    // For example, a last sample taken 300 ms ago only resets the start.
    if (lLastTime == null ||(lTime - lLastTime > 200)) {
        lLastTime = lTime;
        iLastX = iX;
        iLastY = iY;
        return;
    }
    // Offsets are negated so the content follows the finger: moving from (100,100) to (130,90)
    // within 200 ms gives scrollBy(-30, 10).
    float iOffsetX = -(iX - iLastX);
    float iOffsetY = -(iY - iLastY);
    // The sample is stored before the 50-pixel check, so a rejected jump still becomes the base
    // for the next move.
    iLastX = iX;
    iLastY = iY;
    lLastTime = lTime;
    int iX2=(int)(fCoefficient * iOffsetX);       
    int iY2=(int)(fCoefficient * iOffsetY);
    if(iX2>50||iX2<-50||iY2>50||iY2<-50)
    	return;
    imageview.scrollBy(iX2, iY2);
}

private class SetButtonListener implements Button.OnClickListener{
	public void onClick(View v) {
		new AlertDialog.Builder(SeeActivity.this)
		.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initialize();
			}
		}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
}

private class MoreButtonListener implements Button.OnClickListener{
	public void onClick(View v) {
		Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
	}
	
}

//set the wallpaper
private void initialize(){
		int j = imageid;		
		// Same size formula as the gallery: twice the physical screen width by the rounded
		// physical height.
		int width=(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height=(int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		
		// A freshly decoded bitmap is used, not the one on screen, so recycling it in finally
		// leaves the displayed image intact.
		Bitmap bm=BitmapFactory.decodeResource(SeeActivity.this.getResources(), j);
		Bitmap mbitmap=Bitmap.createScaledBitmap(bm, width, height, true);
		String msg="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, msg, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				if(bm!=null&&!bm.isRecycled())
					bm.recycle();
				// createScaledBitmap can return the source itself when the size already matches;
				// the isRecycled check then skips a second recycle of that same bitmap.
				if(mbitmap!=null&&!mbitmap.isRecycled())
					mbitmap.recycle();
			}
}

}
