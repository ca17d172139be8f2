/*
 * Shows one drawable resource, chosen by the "imageid" extra, at its decoded pixel size and lets
 * the user pan it by dragging. The set button applies that same resource as wallpaper after a
 * confirm dialog. onCreate reads the ID, then init sizes the buttons and calls setImageLayout,
 * which decodes the image and keeps the bitmap in a field. Move events go to picMove, which keeps
 * the last point and time between events to turn finger motion into scroll steps. onBackPressed
 * detaches the held bitmap and recycles it.
 */
package com.brileNia.Waterfall;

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

public class SeeActivity extends Activity {
	private Button set_btn;
	private Button more_btn;
	private ImageView imageview;
	private Bitmap bitmap;
	private int imageid;
	/**
	 * Last touch point and its time in milliseconds; lLastTime is null until the first move event,
	 * which only seeds these values.
	 */
	private float iLastX;
	private float iLastY;
	private Long lLastTime=null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        // Without the extra, 0 is used as the resource ID.
        imageid=getIntent().getIntExtra("imageid",0);
        init();
	}
	private void init(){
		int btnwidth=(int)MyDefinition_2.SCREEN.width;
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
		bitmap=BitmapFactory.decodeResource(getResources(),imageid);
		// The view is sized to the bitmap's own width and height, so an image larger than the
		// screen can be panned through scrollBy.
		ViewGroup.LayoutParams params=new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap); 
	}
	@Override
	public void onBackPressed() {
		// The view is cleared before recycling so it no longer draws the recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x=event.getX();
		float y=event.getY();
		try{
			switch(event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    picMove(x,y);
                    break;
                default: break;
            }
        }
        catch(Exception e){
                e.printStackTrace();
        }
	    // Returning true for every event keeps this activity receiving the rest of the gesture's
	    // move events.
	    return true;
	}
	private void picMove(float x, float y) {
		//设置速度
		float CONSTANT=(float)1.0;
        Calendar cal= Calendar.getInstance();
        Date mydate=cal.getTime();
        Long lTime=mydate.getTime();
        // A sample continues the drag only if it arrives within 200 ms of the previous one;
        // otherwise it just resets the reference point and time.
        if (lLastTime != null && lTime-lLastTime <= 200) {
                // Negated so content follows the finger: dragging right by 10 gives dx -10, and
                // scrollBy(-10, ...) shifts the content right.
                float dx=-(x-iLastX);
                float dy=-(y-iLastY);
                iLastX=x;
                iLastY=y;
                lLastTime=lTime;
                // At 1.0, CONSTANT only truncates the step to an int.
                int idx=(int)(CONSTANT*dx);
                int idy=(int)(CONSTANT*dy);
                // Steps over 50 pixels on either axis are dropped, but the reference point was
                // already updated, so the next step is measured from here.
                if(idx>50||idx<-50||idy>50||idy<-50) return;
                imageview.scrollBy(idx, idy);
        }
        else{
                lLastTime=lTime;
                iLastX=x;
                iLastY=y;
        }
	}
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,
						int which) {
					initialize();
				}
			}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,
						int which) {
				}
			}).show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener{
		/**
		 * Only shows a short toast; nothing is launched.
		 */
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}

	private void initialize(){
		Bitmap bmp=null;
		Bitmap mbitmap=null;
		// Uses the same size rule as the gallery: 320x480 at density 1.5 gives 960x720.
		int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
	
		int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		// Decodes the resource again instead of using the displayed bitmap, which stays on screen
		// and is recycled separately in onBackPressed.
		bmp=BitmapFactory.decodeResource(getResources(),imageid);
		mbitmap=Bitmap.createScaledBitmap(bmp,width,height,true);
		String message="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try{
			setWallpaper(mbitmap);
			Toast.makeText(this, message,Toast.LENGTH_LONG).show();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(bmp!=null&&!bmp.isRecycled()){
				bmp.recycle();
			}
			if(mbitmap!=null&&!mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}
}
