/*
 * Displays one drawable resource, whose id arrives as the imageid extra, at its natural pixel size
 * and lets the user drag it by scrolling the image view. Touch moves go from onTouchEvent to
 * picMove, which compares each point with the last one kept in iLastX, iLastY and lLastTime. The
 * set button asks for confirmation, and then initialize decodes a fresh copy of the resource,
 * scales it to a screen-derived size and sets it as the wallpaper. The more button only shows a
 * toast. The displayed bitmap is kept in a field so that onBackPressed can release it.
 */
package com.meldetec.xyylove;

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

public class SeeActivity extends Activity{
	/**
	 * Time in milliseconds of the last recorded move point. It is null before the first move, and
	 * that first move only records a point.
	 */
	private Long lLastTime = null;
	private ImageView imageview;
	private Bitmap bitmap;
	private Button set_btn;
	private Button more_btn;
	private int imageid;
	private float iLastX,iLastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		// The id is 0 when the extra is missing.
		imageid = getIntent().getIntExtra("imageid", 0);
		init();
	}
	private void init(){
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView)findViewById(R.id.see_image);
		setImageLayout();
	}
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view takes the bitmap's pixel size, so a picture larger than the layout is seen only
		// in part and the rest is reached by dragging.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams( bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	public void onBackPressed(){
		// Detaches the bitmap from the view before recycling it, so the view is not left drawing a
		// recycled bitmap.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
    		bitmap.recycle();
    	}
		 super.onBackPressed();
	}
	
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
					//对话框标题
					.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					//对话框图标
					.setIcon(android.R.drawable.ic_dialog_alert)
					//对话框消息
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					//确定按钮
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							initialize();
						}
					})
					//取消按钮
					.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {}
					})
					//显示对话框
					.show();
			 	}
	}
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Returns true for every touch event so all of them are consumed. Only ACTION_MOVE is acted
	 * on, and any exception from moving is printed and swallowed.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		try{
			switch(ev.getAction()){
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
	private void picMove(float x , float y){
		float iWinMov = 1.0f; //移动因子
		//取得触屏时间GMT时间的毫秒数
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A move counts only if the previous point is at most 200 ms old. After a longer pause the
		// point is just recorded, so a new drag never jumps from where the last one ended.
		if(lLastTime != null && (lTime-lLastTime <= 200)){
			// The deltas are negated because scrollBy moves the scroll origin. A finger moving
			// from x 100 to 130 gives idx -30, and scrolling by -30 shifts the picture 30 pixels
			// right, along with the finger.
			float fMovX = -(x - iLastX);
			float fMovY = -(y - iLastY);
			// The stored point and time advance even when the step below is rejected.
			iLastX = x;	iLastY = y;
			lLastTime = lTime;
			int idx = (int)(iWinMov * fMovX);
			int idy = (int)(iWinMov * fMovY);
			// Steps over 50 pixels on either axis are dropped as jumps. For example, idx 80
			// scrolls nothing.
			if (idx <= 50 && idx >= -50
				&& idy <= 50 && idy >= -50){
				imageview.scrollBy(idx, idy);
			}
		} else {
			lLastTime = lTime;
			iLastX = x;	iLastY = y;
		}
	}
	//设置这个照片为壁纸的事件
	private void initialize() {
        // Uses the same target size rule as the gallery screen: twice the density-scaled width,
        // truncated, and the density-scaled height, rounded.
        int width = (int)((MyDefinition_2.SCREEN.width) * MyDefinition_2.SCREEN.density*2); //取得屏幕宽和高
        int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
        
        // Decodes its own copy instead of using the displayed bitmap field, so recycling in the
        // finally block leaves the picture on screen intact.
        Bitmap bitmap1=BitmapFactory.decodeResource(this.getResources(), imageid);
        Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap1, width, height, true);
        String tempstr="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        tempstr+="\n"+width+" * "+height;
        try{
        	setWallpaper(mbitmap);
        	Toast.makeText(SeeActivity.this,tempstr, Toast.LENGTH_LONG)
        	.show();
            }  catch (IOException e)  {
            e.printStackTrace();
            }finally{
            	// Both bitmaps are recycled on success and after an IOException.
            	if (bitmap1 != null && !bitmap1.isRecycled()) {
            		bitmap1.recycle();
            	}
            	if (mbitmap != null && !mbitmap.isRecycled()) {
            		mbitmap.recycle();
            	}
            }
}
}
