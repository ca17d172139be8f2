/*
 * Displays one image, given by the "imageid" extra, at its decoded pixel size and lets the user
 * drag it by scrolling the ImageView's content. picMove keeps the last touch point and timestamp
 * in fields across move events. A move that comes within 200 ms of the previous one scrolls by the
 * reversed finger delta; otherwise it only resets the reference point. The set button confirms,
 * then initialize decodes a fresh copy of the image and installs it as the wallpaper, using the
 * same size formula as BrowseGallery. On back press, the view's image is cleared before the
 * displayed bitmap is recycled.
 */
package com.meldetec.fxmotoracing;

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
	
	private Button set_btn = null;
	private Button more_btn = null;
	private ImageView imageview = null;
	
	private Bitmap bitmap;
	private Long lLastTime = null;
	private float iLastX;
	private float iLastY;
	private int imageid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		
		Intent intent = getIntent();
		// The id is read before init, because setImageLayout decodes it.
		imageid = intent.getIntExtra("imageid", 0);
		
		init();
	}
	
	private void init() {
		int btnwidth =(int)(MyDefinition_2.SCREEN.width);
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Integer division truncates, so for example 721 gives 360 per button.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
	}
	
	private void setImageLayout() {
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Sizing the view to the bitmap's own pixel dimensions shows the image unscaled. scrollBy
		// then moves the content within that box.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(),
				bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public void onBackPressed() {
		// Detaches the bitmap first so the view never tries to draw it after it is recycled.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onBackPressed();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 手指滑动距离
		float x = event.getX();
		float y = event.getY();

		try {
			// 判断手指动作
			switch (event.getAction()) {
			// Only ACTION_MOVE is handled. Down and up are ignored, so the first move of a new
			// drag (more than 200 ms after the last one) only sets the reference point.
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns true for every event, so the activity consumes all touches. Exceptions from
		// picMove are only printed.
		return true;
	}
	
	private void picMove(float x, float y) {
		 // A rate of 1.0 leaves deltas unchanged. The int casts below truncate toward zero, for
		 // example -30.7 becomes -30.
		 float fMoveRate = (float) 1.0;
		 Calendar cal=Calendar.getInstance();
		 java.util.Date mydate = cal.getTime();
		 Long lTime = mydate.getTime();// 使用毫秒时间戳

		 // lLastTime is null before the first move. A gap over 200 ms is treated as a new drag
		 // rather than a jump.
		 if (lLastTime != null && lTime - lLastTime <= 200) {
		  // The deltas are negated because scrollBy shifts the view's scroll origin, which moves
		  // content the opposite way. For example, a finger going from x=100 to x=130 gives
		  // deltax=-30, and the image moves right by 30.
		  float deltax = -(x - iLastX);
		  float deltay = -(y - iLastY);
		  iLastX = x;
		  iLastY = y;
		  lLastTime = lTime;
		  int idx = (int) (fMoveRate * deltax);
		  int idy = (int) (fMoveRate * deltay);
		  // Steps beyond 50 px on either axis are dropped, for example idx=80. The reference point
		  // has already been updated, so the next move continues from here.
		  if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50) {
		   imageview.scrollBy(idx, idy);
		  }
		 } else {
		  // This is the first move or one after a pause: nothing scrolls, and the point and time
		  // become the new reference.
		  lLastTime = lTime;
		  iLastX = x;
		  iLastY = y;
		 }
	}
	
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
					.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		            .setIcon(android.R.drawable.ic_dialog_alert)
		            .setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		            .setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
		        		   public void onClick(DialogInterface dialog,int whichButton){
		        			   // Only the positive button triggers initialize. The negative one
		        			   // just closes the dialog.
		        			   initialize();
		        		   }
		        	   }).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
		        		   public void onClick(DialogInterface dialog,int whichButton){ 
		        			  
		        		   }
		        	   }).show();
		}
	}
	
	private void initialize() {
		int width = (int)(MyDefinition_2.SCREEN.width * 
								MyDefinition_2.SCREEN.density * 2.0);
		int height = (int)(MyDefinition_2.SCREEN.height *
								MyDefinition_2.SCREEN.density + 0.5);
		// A fresh decode is used instead of the displayed bitmap field, so recycling it in finally
		// leaves the on-screen image intact.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} catch(IOException e) {
			// Only printed. Neither the toast nor any other feedback reaches the user on failure.
			e.printStackTrace();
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
