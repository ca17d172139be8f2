/*
 * Shows one drawable at its full pixel size in an ImageView that the user pans by dragging; the
 * resource id arrives in the "imageid" intent extra. Move events pass from onTouchEvent to
 * picMove, which turns the distance since the previous sample into a scroll of the view. The set
 * button confirms and then initialize installs a freshly decoded, screen-scaled copy as wallpaper,
 * and the more button only shows a toast. The displayed bitmap is kept in a field so onBackPressed
 * can detach and recycle it before the activity is left.
 */
package com.brileNia.AudiRacing;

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

public class SeeActivity extends Activity 
{

    private Button set_btn = null;
    private Button more_btn = null;
	private int imageid = 0;
	/**
	 * Time of the previous move sample in milliseconds; it stays null until the first ACTION_MOVE,
	 * which picMove treats like a stale sample.
	 */
	private Long lLastTime = null;
	/**
	 * Touch coordinates of the previous move sample, used as the origin for the next drag step.
	 */
	private float iLastX;
	private float iLastY;
	/**
	 * Bitmap shown in imageview, kept so onBackPressed can recycle it.
	 */
	private Bitmap bitmap;
			
    private ImageView imageview;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);	
		//获取图片位置imageid
		imageid = getIntent().getIntExtra("imageid", 0);
		//初始化ImageView;
	    init();
	    		
	}//End of onCreate
		
	
	//===============================================================================//
	  // 								区域: 用户界面 
	  //===============================================================================//
		private void init()
		{
			//设置按钮宽度
			int btnwidth = (int) MyDefinition_2.SCREEN.width;
			
			//设置按钮监听器
			set_btn = (Button) findViewById(R.id.set_btn01);
			more_btn = (Button) findViewById(R.id.more_btn01);
			// Both buttons take half the screen width; integer division drops the remainder, so a
			// width of 481 gives 240 each.
			set_btn.setWidth(btnwidth/2);
			more_btn.setWidth(btnwidth/2);
			set_btn.setOnClickListener(new SetButtonListener());
			more_btn.setOnClickListener(new MoreButtonListener());

			imageview = (ImageView) findViewById(R.id.see_image);
	    	
			// Must follow the findViewById above because setImageLayout writes into imageview.
			setImageLayout();
		}
		
		//将图片作为ImageView前景
		private void setImageLayout()
		{
	    	bitmap = BitmapFactory.decodeResource(getResources(), imageid);
	    	
	    	// Sizing the view to the bitmap's own pixel width and height keeps the image unscaled,
	    	// so parts larger than the screen can be reached by scrollBy in picMove.
	    	ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());	    	
	    	imageview.setLayoutParams(params);
	    	imageview.setImageBitmap(bitmap);
		}
		
		//对按钮监听器设置
		private class SetButtonListener implements View.OnClickListener
		{
			public void onClick(View v) {
				
				//弹出对话框,确认是否应用该图片作为壁纸
				new AlertDialog.Builder(SeeActivity.this)
				.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setIcon(android.R.drawable.ic_dialog_alert)	
				.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) 
					{
						//设置为壁纸
						SeeActivity.this.initialize();
						
					}					
				})
				.setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) 
					{
						//Do nothing.
					}					
				}).show();				
			}		
	    }
		
		
		private class MoreButtonListener implements View.OnClickListener
	    {
			public void onClick(View v) {
				Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
				
			}
		
	    }  
		
		
	  //===============================================================================//
	  // 								区域: 回收bitmap
	  //===============================================================================//
		
		@Override
		public void onBackPressed() 
	    {
			// Detaching the bitmap first keeps the view from drawing it after it is recycled.
			imageview.setImageBitmap(null);
			if (bitmap!=null)
	    	{
	        	if (!bitmap.isRecycled())
	        	{
	        		bitmap.recycle();
	        	}	
	    	}
	    	
	    	super.onBackPressed();
	    	
	    }
		
		
	  //===============================================================================//
	  // 								区域: 监听触摸事件
	  //===============================================================================//
		
		public boolean onTouchEvent(MotionEvent event) 
		{
			float x = event.getX();
			float y = event.getY();
		
			try
			{
				//对拖动进行监听		
				switch (event.getAction()) {
			
				// Only drags are handled; down and up events fall through, and every event is
				// returned as consumed.
				case MotionEvent.ACTION_MOVE:
					picMove(x,y);
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}	

		
	  //===============================================================================//
	  // 								区域: 相应触摸事件
	  //===============================================================================//
		
		//对拖动位置进行移动
		private void picMove(float x, float y)
		{
			//设置拖动灵敏比率
			float maxMove = 1;
			
			Calendar  cal = Calendar.getInstance();  		
			Date mydate = cal.getTime();		
			Long lTime = mydate.getTime();			
		
			// A new drag starts when there is no sample yet or more than 200 ms have passed since
			// the last one; the point is only recorded and nothing scrolls, so the first move
			// after a pause never jumps.
			if((lLastTime == null)||(lTime - lLastTime > 200))
			{
				lLastTime = lTime;
				iLastX = x;
				iLastY = y;
			}				
			else
			{
				// The deltas are negated because scrollBy moves the viewport, not the content:
				// dragging right by 30 gives dx -30, and the image follows the finger.
				float dx = -(x - iLastX);
				float dy = -(y - iLastY);			
				// The anchor and time update even when the step is rejected below, so the next
				// step measures from this point.
				iLastX = x;
				iLastY = y;
				lLastTime = lTime;
				
				int idx = (int) (maxMove * dx);
				int idy = (int) (maxMove * dy);
								
				// Steps over 50 pixels on either axis are dropped as jumps: a move from x 100 to
				// 130 scrolls by -30, but a move from 100 to 200 gives -100 and no scroll.
				if((idx<=50)&&(idx>=-50)&&(idy<=50)&&(idy>=-50))
				{
					imageview.scrollBy(idx, idy);			
				}
			}

		}
		
	  //===============================================================================//
	  // 								区域: 设置壁纸
	  //===============================================================================//
		
		private void initialize() 
	    {	    	    	
	    	// Same size formula as in BrowseGallery: width 320, height 480 and density 2 give 1280
	    	// by 960.
	    	int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density* 2.0);
	    	int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
	    		    	
	    	// A separate decode is used instead of the field bitmap, so recycling bmp in the
	    	// finally block leaves the displayed image intact.
	    	Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
	    	Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);		
	    	
	    	String setwpmsg1 = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
	    	
	    	//作为桌面:	
	    	try{
	    		setWallpaper(mbitmap);
	    		// Reached only if setWallpaper returns; on IOException the only thing that happens
	    		// is the printed stack trace.
	    		Toast.makeText(SeeActivity.this, setwpmsg1, 1).show();
	    	}catch (IOException e) 
	    	{
				e.printStackTrace();
			}
	    	finally
	    	{ 		
	    		// This runs in finally, so the bitmaps are recycled even when setWallpaper throws.
	    		if (bmp!=null)
	    		{
	    			if (!bmp.isRecycled())
	            	{
	            		bmp.recycle();
	            	}	
	    		}
	    		if (mbitmap!=null)
	    		{
	    			// Guards against recycling twice when createScaledBitmap returns bmp itself
	    			// because the size already matches.
	    			if (!mbitmap.isRecycled())
	            	{
	    				mbitmap.recycle();
	            	}	
	    		}
	    		
	        } 	    	
	    	
	    }
		
	
	}//End of SeeActivity
