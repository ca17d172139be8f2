/*
 * Shows one drawable resource, named by the "imageid" extra, at its decoded pixel size inside an
 * ImageView that finger drags scroll. Touch moves go through onTouchEvent to picMove, which keeps
 * the last point and time in fields and turns successive moves into small scrollBy steps. The set
 * button confirms through a dialog, then decodes the resource again, scales it to a screen-derived
 * size and installs it as the wallpaper; the more button only shows a toast. The displayed bitmap
 * is recycled when back is pressed.
 */
package com.brileNia.happyyx;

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
	/**
	 * Time in milliseconds of the last handled move; it is null before the first move, which makes
	 * picMove treat that move as a new drag.
	 */
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private int imageid;
	private ImageView imageview;
	private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mymain01);
        
        Intent intent = getIntent();
        imageid = intent.getIntExtra("imageid",0);
        
        init();
    }

	private void init() {
		int btnwidth = (int) (MyDefinition_2.SCREEN.width);
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Integer division splits the stored width between the two buttons, so 481 gives 240 each.
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);

		// Sizing the view to the bitmap's own pixel dimensions keeps the image unscaled; picMove
		// then scrolls the view's content.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public void onBackPressed() {
		// Detaching the bitmap first stops the view from drawing it after it is recycled.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		super.onBackPressed();
	}
	
private class SetButtonListener implements View.OnClickListener{
		
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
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

private class MoreButtonListener implements View.OnClickListener{
	
	public void onClick(View v) {
		Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();
	}
}
 
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			// Down and up events are ignored and only move events reach picMove; true is returned
			// for every event so the rest of the gesture keeps arriving here.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP: {
						break;
				 }
				case MotionEvent.ACTION_MOVE:
				{
						 picMove(x,y);
				}
			}
		}catch(Exception e){e.printStackTrace();}
		return true;
	}
	
	private void picMove(float x, float y){
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		float iTemp1;
		float iTemp2;
		//判斷是否連續的操作
		if(lLastTime==null || (lTime-lLastTime > 200)){
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
				return ;
		}
		
		// The deltas are negated so the content follows the finger: moving from x 100 to 120 gives
		// -20, and scrollBy(-20, …) shifts the content 20 px right.
		iTemp1=-(x-iLastX);
		iTemp2=-(y-iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		
		int lValue1 = (int)(iTemp1 * 1);
		int lValue2 = (int)(iTemp2 * 1);
		//位移過大時不移動圖片
		if(lValue1 > 50 || lValue1 < -50 || lValue2 > 50 || lValue2 < -50) return;
		imageview.scrollBy(lValue1, lValue2);
		return ;
}
	
//縮放當前圖片並設為壁紙
private void initialize(){
	int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
	int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
	
	// This is a fresh decode, separate from the displayed bitmap field, so recycling it below
	// leaves the ImageView's bitmap untouched.
	Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
	Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
	
	String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
	// The toast shows only on success, and both bitmaps are recycled after the attempt.
	try {
		setWallpaper(mbitmap);			
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	} catch (IOException e) {
		e.printStackTrace();
	} finally{
		if ((bmp != null) && (!bmp.isRecycled()))
			bmp.recycle();
		// If createScaledBitmap returned bmp itself, the isRecycled check stops a second recycle
		// of the same object.
		if ((mbitmap != null) && (!mbitmap.isRecycled()))
			mbitmap.recycle();
	}
}

}
