/*
 * Shows one image resource at its pixel size, lets the user drag it around by scrolling the view,
 * and offers to set it as wallpaper. onCreate reads imageid from the intent, which BrowseGallery
 * fills on item click. init sizes the buttons and decodes the image into the bitmap field. Move
 * events go from onTouchEvent to picMove, which uses the last point and time fields to turn
 * consecutive moves into scroll offsets. onBackPressed detaches and recycles the bitmap before the
 * activity leaves.
 */
package com.meldetec.fxdanboard;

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
	private ImageView imageview;
	private int imageid;
	private Bitmap bitmap;

	
	/**
	 * Last point and time of a move event. lLastTime stays null until the first move, so that move
	 * only records a starting point.
	 */
	private float iLastX; 
	private float iLastY; 
	private Long lLastTime=null; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);
        Intent myintent = getIntent();
		// 0 when the extra is absent.
		imageid = myintent.getIntExtra("imageid", 0);
		init();	
    }
	private void init(){
		// The two buttons split the screen width evenly, as in the gallery screen.
		int btnwidth = (int)(MyDefinition_2.SCREEN.width);
		set_btn = (Button)findViewById(R.id.set_btn01);
		more_btn = (Button)findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth/2);	
		more_btn.setWidth(btnwidth/2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView)this.findViewById(R.id.see_image);//图片控件
		setImageLayout();

	}
	
	/*图片*/
	private void setImageLayout(){
		bitmap = BitmapFactory.decodeResource(this.getResources(), imageid);					
		// The view is sized to the bitmap's own width and height, so the image is not scaled to
		// fit; picMove scrolls the view to show other parts of it.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());		
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);		
	}
	
	@Override
	public void onBackPressed() { 

		// The view drops its reference to the bitmap before the bitmap is recycled, so it does not
		// draw a recycled bitmap.
		imageview.setImageBitmap(null);
		if(bitmap!=null&&!bitmap.isRecycled()){  
			bitmap.recycle(); 
			bitmap=null;
		}  
		super.onBackPressed(); 
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		
		float iCurrX = event.getX(); 
		float iCurrY = event.getY(); 

		try{ 
			switch(event.getAction()){ 

			case MotionEvent.ACTION_MOVE: 
	
				this.picMove(iCurrX,iCurrY); 
				break; 
			} 
		}catch(Exception e){ 
			e.printStackTrace(); 
		} 
		// Returning true consumes every touch event, so the activity keeps receiving the move
		// events that follow.
		return true;

	} 
	
	private void picMove(float iCurrX,float iCurrY){ 

		float iDistanceRate =1; 
		Calendar cal = Calendar.getInstance();  
		java.util.Date mydate = cal.getTime();
		Long lTime = mydate.getTime(); 

		// A move within 200 ms of the previous one continues the drag. After a longer pause, only
		// the new starting point is recorded and nothing scrolls.
		if(lLastTime!=null&&lTime-lLastTime<=200){ 

			// The deltas are negated so the content follows the finger. A finger moving 10 pixels
			// right gives scrollBy(-10, 0), which shifts the content right.
			float iDistanceX=-(iCurrX-iLastX); 
			float iDistanceY=-(iCurrY-iLastY); 

			iLastX = iCurrX; 
			iLastY = iCurrY; 
			lLastTime = lTime; 

			int idx=(int)(iDistanceRate*iDistanceX); 
			int idy=(int)(iDistanceRate*iDistanceY); 

			// Jumps of more than 50 pixels on either axis are skipped. The baseline was already
			// updated above, so the next move is measured from this point.
			if(idx<=50&&idx>=-50&&idy<=50&&idy>=-50){ 
				
							imageview.scrollBy(idx,idy); 
			} 

		}else{ 

			lLastTime = lTime; 
			iLastX = iCurrX; 
			iLastY = iCurrY; 
		} 
	} 
	private class SetButtonListener implements View.OnClickListener{

		public void onClick(View v) {	
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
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
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
	}
	private void initialize(){
		
		// This uses the same sizing as the gallery screen: width is doubled and height rounded.
		// For example, 320 by 480 at density 1.5 gives 960 by 720.
		int width = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int height = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = null;
		
		mbitmap = Bitmap.createScaledBitmap(bmp,width,height, true);	
		
		String hint ="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		// The finally block recycles both bitmaps whether or not setWallpaper throws. A failure is
		// only logged, and no toast is shown.
		try{
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this, hint, Toast.LENGTH_LONG).show();
		}catch(IOException iex){
			iex.printStackTrace();
		}finally{
			if(bmp!=null&&!bmp.isRecycled()){
				bmp.recycle();
				bmp=null;
			}
			if(mbitmap!=null&&!mbitmap.isRecycled()){
				mbitmap.recycle();
				
			}
		}
	}
}
