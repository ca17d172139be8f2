/*
 * Shows one drawable resource, received as "imageid", at its own pixel size and lets a finger drag
 * scroll it. onCreate reads the ID, and init sizes the buttons and calls setImageLayout, which
 * keeps the decoded bitmap in a field. onBackPressed detaches and recycles that bitmap. Move
 * events go to picMove, which compares each point with the last one and its time. The set button
 * confirms and then applies the image as wallpaper.
 */
package com.brileNia.earthy;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class SeeActivity extends Activity {	 
	/**
	 * Defaults to 0 when the extra is missing; setImageLayout and initialize both decode from it.
	 */
	private int imageid;
	private Button set_btn=null;
	private Button more_btn=null;
	private ImageView imageview=null;
	/**
	 * Reference point for the next move delta, updated on every move.
	 */
	private float iLastX;
	private float iLastY;
	/**
	 * Null until the first move event, and picMove treats null as "start a new drag".
	 */
	private Long lLastTime = null;
	/**
	 * Kept as a field so onBackPressed can release the bitmap that is on screen.
	 */
	private Bitmap bitmap;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		imageid = intent.getIntExtra("imageid",0);
		init();
	}
	//initialize the parameters
	private void init(){
		// Integer division truncates, so a width of 481 gives each button 240.
		int btnwidth = (int)MyDefinition_2.SCREEN.width;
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
		bitmap=BitmapFactory.decodeResource(getResources(),imageid);
		// Sizing the view to the bitmap's pixels avoids scaling to fit, so an image larger than
		// the screen can be scrolled.
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());

		imageview.setLayoutParams(layoutParams);
		imageview.setImageBitmap(bitmap);
	}
	// press back key to go back 
	@Override  
	public void onBackPressed() {

		if(bitmap != null && !bitmap.isRecycled()){
			// The view is cleared first so it never draws a recycled bitmap.
			imageview.setImageBitmap(null);
			bitmap.recycle();                         
		} 
		super.onBackPressed(); 

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float mX = event.getX();
		float mY = event.getY();
		try{


			// Only ACTION_MOVE does work; down and up events are consumed with no effect.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(mX, mY);
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returning true keeps the rest of the gesture coming to this activity.
		return true;
	}

	// scroll the image by the finger movement; moves more than 200 ms apart or larger than 50 px are ignored
	private void picMove(float x,float y){
		// A rate of 1.0 scrolls one pixel per pixel of finger travel.
		float rate = (float) 1.0;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// A first move, or a gap over 200 ms, only resets the reference. Example: last time 1000
		// and now 1250 gives 250 > 200, so nothing scrolls.
		if(lLastTime==null||(lTime-lLastTime)>200){
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}

		// The deltas are negated so the content follows the finger: x going from 100 to 120 gives
		// moveleft −20.
		float moveleft = -(x - iLastX);
		float moveup = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		int imoveleft = (int)(rate * moveleft);
		int imoveup = (int)(rate * moveup);
		// Jumps beyond ±50 are dropped, but the reference was already updated, so the next move is
		// measured from here.
		if(imoveleft<=50 && imoveleft >=-50 && imoveup<=50 && imoveup >=-50){
			imageview.scrollBy(imoveleft,imoveup);
		}
	}


	// handler for set button
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					//click 'yes',then set wall paper
					initialize();
				}
			}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					//click'no'
				}
			}).show();                                  
		}                      
	}     

	//the handler for more button
	private class MoreButtonListener implements View.OnClickListener{
		/**
		 * Shows only a short toast and starts nothing.
		 */
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();	
		}
	}

	private void initialize(){

		// Same sizing as the gallery screen: width 360 at density 2 gives 1440, and height 640
		// gives 640 × 2 + 0.5 = 1280.5, truncated to 1280.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		//get bitmap by ID
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		//scale the bitmap to the wallpaper size
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);

		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height ;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Only this method's own decoded copies are recycled; the displayed bitmap field is
			// left intact.
			if(bmp != null && !bmp.isRecycled()){
				bmp.recycle();                         
			}
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();                         
			}
		}
	}


}
