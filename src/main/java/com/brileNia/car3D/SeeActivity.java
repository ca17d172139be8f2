/*
 * Shows one image, whose drawable resource id arrives in the "imageid" intent extra, at its own
 * pixel size. The user can pan it by dragging or set it as wallpaper. onCreate reads the id before
 * calling init(), because init() ends in setImageLayout(), which decodes that id into the bitmap
 * field. Touch moves pass from onTouchEvent to picMove(), which keeps the last point and time in
 * iLastX, iLastY and lLastTime between calls. The bitmap field is recycled on back press after the
 * view releases it, while initialize() decodes and recycles its own copy.
 */
package com.brileNia.car3D;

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
	private ImageView imageview;									//图片
	private Bitmap bitmap;											//点过来的图片
	private Button set_btn,more_btn;								//两个按钮
	private int imageid;											//图片的id
    private float iLastX;											//滑动时候的坐标x
    private float iLastY;											//滑动时候的坐标y
    /**
     * Stays null until the first move; while it is null, picMove() only records the point.
     */
    private Long lLastTime = null;									//时间	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        // Defaults to 0 when the launching intent has no "imageid" extra.
        imageid = getIntent().getIntExtra("imageid", 0);
		init();
	}
	/**
	 * 初始化
	 */
	private void init() {
		// Truncated before halving, so a width of 480 gives each button 240.
		int btnwidth=(int) MyDefinition_2.SCREEN.width;
        set_btn = (Button) findViewById(R.id.set_btn01);
        more_btn = (Button) findViewById(R.id.more_btn01);
        set_btn.setWidth(btnwidth/2);
        more_btn.setWidth(btnwidth/2);
        set_btn.setOnClickListener(new SetButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        imageview = (ImageView) findViewById(R.id.see_image);
        setImageLayout();
    }
	/**
	 * 设置图片布局
	 */
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Sizes the view to the bitmap's pixel dimensions, so it can be larger than the screen and
		// scrollBy can pan within it.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
    	imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	public void onBackPressed() {
		// Detaching the bitmap first keeps the view from drawing it after it is recycled.
		imageview.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	 public boolean onTouchEvent(MotionEvent event)
		{
			float xpoint = event.getX();
			float ypoint = event.getY();
			try
			{
				// Only ACTION_MOVE does any work; ACTION_DOWN falls to default, so the first move
				// of each drag only sets the anchor point.
				switch(event.getAction())
				{
				case MotionEvent.ACTION_MOVE:
					picMove(xpoint,ypoint);
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();	
			}
			// Returning true consumes every touch event, including the ones the switch ignores.
			return true;
		} 
	 
	    /**
	     * 图片滑动抖动
	     * @param xpoint 滑动后的坐标x
	     * @param ypoint 滑动后的坐标y
	     * 获得当前的时间
	     * 比较移动的时间
	     * 重新记录坐标
	     * 改变x和y
	     * 移动图片
	     */
		private void picMove(float xpoint, float ypoint)
		{
			// A factor of 1 leaves the deltas unchanged.
			float moveLastTime = 1.0f;
			Calendar cal = Calendar.getInstance();
	        Date mydate = cal.getTime();
	        Long lTime = mydate.getTime();
			// A move counts as part of the same drag only if it comes within 200 ms of the
			// previous one; a longer gap re-anchors without moving the image.
			if(lLastTime != null && (lTime - lLastTime) <= 200)
			{
				// Negated because scrollBy moves the content the opposite way: a finger moving
				// from 100 to 130 gives x = -30, and scrollBy(-30, …) shifts the image right by
				// 30, so it follows the finger.
				float x = -(xpoint - iLastX);
				float y = -(ypoint - iLastY);
				iLastX = xpoint;
				iLastY = ypoint;
				lLastTime = lTime;
				int myx = (int)(moveLastTime*x);
				int myy = (int)(moveLastTime*y);
				// A step larger than 50 in either axis is dropped, but the anchor has already
				// moved to the new point, so the next step is measured from there.
				if(myx <= 50 && myx >= -50 && myy <= 50 && myy >= -50)
					imageview.scrollBy(myx, myy);
			}  
			else
			{
				lLastTime = lTime;
				iLastX = xpoint;
				iLastY = ypoint;
			}
		}
		private class MoreButtonListener implements View.OnClickListener{
			/**
			 * Only shows a short toast; no activity is started.
			 */
			public void onClick(View v) {
				Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * 设置壁纸对话框的确定
		 */
		private class SetButtonListener implements View.OnClickListener{
			public void onClick(View v) {
				new AlertDialog.Builder(SeeActivity.this)
				.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// Runs only on the positive button; the negative button's listener
								// is empty.
								initialize();
							}
						}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
								new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
			}
		}
	/**
	 * 把当前图片设置为壁纸
	 */
	private void initialize(){
		// Uses the same wallpaper size formula as the gallery: 320 × 1.5 × 2 gives 960 wide,
		// truncated.
		int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		// Decodes a fresh bitmap instead of reusing the field, so recycling it below leaves the
		// displayed image intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap =Bitmap.createScaledBitmap(bmp, width, height, true);
		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+ height;
		// Both recycles run whether or not setWallpaper throws.
		try {
			setWallpaper(mbitmap);
			// Shown only if setWallpaper returns normally; the message ends with the computed
			// width and height.
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bmp != null && !bmp.isRecycled()){
				bmp.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			} 
		}
	}
}
