/*
 * Displays one drawable, whose resource id arrives in the "imageid" intent extra, at its decoded
 * pixel size, and lets the user drag it by scrolling the ImageView's content. onCreate reads the
 * id, then init sizes and wires the buttons and decodes the image into the bitmap field, which
 * onBackPressed detaches and recycles. Move events go through picMove, which keeps the last time
 * and position between calls to turn successive events into small scroll steps. The set button
 * asks for confirmation, then scales a freshly decoded copy of the same resource to wallpaper size
 * and applies it.
 */
package com.brileNia.sunflower;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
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
	private ImageView imageview;
	/**
	 * Drawable resource id from the intent; it is 0 when the extra is missing.
	 */
	private int imageid;
	/**
	 * Bitmap shown in imageview, recycled in onBackPressed.
	 */
	private Bitmap bitmap;
	
	// 图片拖动时记录的上次触摸时间和位置
    private Long lLastTime = null;
    /**
     * Finger position at the last handled move event.
     */
    private float iLastX = 0;
    private float iLastY = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
    	Intent intent = getIntent();
    	imageid = intent.getIntExtra("imageid", 0);

    	init();
	}

	private void init() {
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		// Each button takes half the screen width, so 480 gives 240.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
	    imageview = (ImageView)findViewById(R.id.see_image);
	    // Needs imageview assigned first, because it sets that view's layout params and bitmap.
	    setImageLayout();
	}
	
	// 设置图片大小
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(this.getResources(),imageid);
		
   
		// The layout size equals the bitmap's pixel size, so an image larger than the screen
		// extends past it and picMove can scroll it into view.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
	    imageview.setLayoutParams(params);
	    imageview.setImageBitmap(bitmap);
	}

	// 退出时回收图像
	public void onBackPressed(){
		// Clears the view's reference before recycling, so the ImageView does not draw a recycled
		// bitmap.
		imageview.setImageBitmap(null);
		if ((bitmap != null) && (!bitmap.isRecycled())) {
		    bitmap.recycle();
		}
		super.onBackPressed();
	}
	
	// ----------------------------------------------------------
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the positive button applies the wallpaper; the negative handler is empty, so
			// the dialog just closes.
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SeeActivity.this.initialize();
				}
				
			}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
		}	
	}
	
	// ----------------------------------------------------------
	
	private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}	
	}
	
	/**
	 * 滑动事件响应，实现图片移动
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float eventx = event.getX();
		float eventy = event.getY();

		try {
			// Only ACTION_MOVE does any work. Down and up events pass through with no effect, and
			// every event is reported as consumed.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// 图片移动
				picMove(eventx, eventy);
				break;
			case MotionEvent.ACTION_UP:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	};

	/**
	 * 处理图片移动事件
	 * @param x
	 * @param y
	 */
	private void picMove(float x, float y) {
		Calendar cal = Calendar.getInstance();
		java.util.Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		if (lLastTime == null) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		} else if (lTime - lLastTime > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		} else {
			float rate = 1;
			// x and y become the negated movement: a finger moving right by 10 gives x = -10, and
			// scrollBy(-10, ...) shifts the content right with the finger.
			x = -(x - iLastX);
			y = -(y - iLastY);
			// iLastX - x equals the current finger position, so the next delta is measured from
			// here.
			iLastX = iLastX - x;
			iLastY = iLastY - y;
			lLastTime = lTime;

			// With rate 1 the deltas are unscaled; the int cast truncates toward zero, so 2.7
			// becomes 2.
			int ix=((int) (rate * x));
			int iy=((int) (rate * y));
			
			// A step over 50 pixels on either axis is dropped, but the reference point is already
			// updated, so a jump is absorbed without moving the image.
			int nRange=50;
			//防止过量移动
			if(ix>nRange || ix<-nRange || iy>nRange || iy<-nRange)
			{
				return;
			}
			
			imageview.scrollBy(ix, iy);

		}
	}
	//--------------
	// 下面是设置wallpaper的函数
	//--------------

	private void initialize() {
		  
		  // Same sizing as in the gallery: 320 * 1.5 * 2 gives width 960, and 480 * 1.5 + 0.5
		  // gives height 720.
		  int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2);
		  int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		 

		  Drawable tmpDrawable = getResources().getDrawable(imageid);
		  // Decodes a separate bitmap from the displayed field, so recycling it in finally leaves
		  // the on-screen image intact.
		  Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		  Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		  
		  String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		  
	
			try {
				// On IOException the toast is skipped, and finally still recycles both bitmaps.
				setWallpaper(mbitmap);
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				  if(bitmap!=null && !bitmap.isRecycled()){
					  bitmap.recycle();
				  }
				  
				  if(mbitmap!=null && !mbitmap.isRecycled()){
					mbitmap.recycle();
				  }
			}
	}
}
