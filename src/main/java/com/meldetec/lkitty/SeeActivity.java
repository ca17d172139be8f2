/*
 * Shows one drawable, chosen by the "imageid" extra, at its full decoded pixel size and lets the
 * user drag it by touch. onCreate reads the id, then init sizes the two buttons and loads the
 * image into the view. The bitmap field holds that decoded image until onBackPressed clears the
 * view and recycles it. Move events go through picMove, which compares each point with the
 * previous one and scrolls the image view. The set button's confirm dialog runs initialize, which
 * decodes the same id again to build a wallpaper.
 */
package com.meldetec.lkitty;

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
	private Button set_btn = null;
	private Button more_btn = null;
	private ImageView imageview;
	private Bitmap bitmap;
	private float iLastX;
	private float iLastY;
	/**
	 * Time of the last accepted move point in milliseconds; it is null until the first move, which
	 * makes picMove only record an anchor.
	 */
	private Long lLastTime=null; 
	private int imageid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// 0 is the fallback when the extra is missing.
		imageid = intent.getIntExtra("imageid", 0);
		init();
	}


	private void init()
	{	
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		// Each button gets half the stored width by integer division; 481 gives 240.
		set_btn.setWidth(btnwidth/2);
		more_btn.setWidth(btnwidth/2);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
	}
	private class SetButtonListener implements View.OnClickListener
	{

		public void onClick(View v)
		{
			new AlertDialog.Builder(SeeActivity.this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd") 
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int whichButton) 
				{ 

					initialize();
					/* User clicked OK so do some stuff */ 
				} 
			}) .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int whichButton) 
				{ 
					/* User clicked Cancel */ 
				} 
			}) .show();
		}
	}

	private class MoreButtonListener implements View.OnClickListener
	{
		/**
		 * Only shows a short toast; no intent is started.
		 */
		public void onClick(View v)
		{

			Toast.makeText(SeeActivity.this,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...",Toast.LENGTH_SHORT).show();

		}

	}
	private void setImageLayout()
	{
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// Sizing the view to the bitmap's pixel dimensions keeps it at the image's full size, so
		// parts beyond the screen can be reached by scrolling the view.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				bitmap.getWidth(),bitmap.getHeight());

		imageview.setLayoutParams(lp);
		imageview.setImageBitmap(bitmap);

	}

	@Override 
	public void onBackPressed() {
		// Detaching the bitmap first keeps the view from drawing it after it is recycled, which
		// would fail.
		imageview.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){ 
			bitmap.recycle(); 
		} 
		super.onBackPressed(); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try 
		{
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(x,y);
				break;		
			default:break;
			}}
		catch (Exception e)
		{
			e.printStackTrace();		
		}
		// Returning true consumes every event, including ACTION_DOWN, so the following ACTION_MOVE
		// events keep arriving.
		return true;
	}

	private void picMove(float x,float y)
	{
		Calendar  cal =  Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		// A gap of more than 200 ms since the last point starts a new drag: the point becomes the
		// anchor and nothing scrolls.
		if (lLastTime==null||lTime-lLastTime>200){

			lLastTime = lTime;
			iLastX = x;
			iLastY = y;					
		}
		else
		{
			float offsetX = x - iLastX;
			float offsetY = y - iLastY;

			float fstep = 1.0f;


			// The sign is flipped because scrollBy moves the content opposite to its argument. A
			// finger moving right from 100 to 130 gives -30, so the image follows the finger.
			if (offsetX>=0) offsetX=-offsetX;
			else offsetX=Math.abs(offsetX);

			if (offsetY>=0) offsetY=-offsetY;
			else offsetY=Math.abs(offsetY);

			iLastX = x;
			iLastY = y;
			lLastTime = lTime;

			int iX = (int) (fstep*offsetX);
			int iY = (int) (fstep*offsetY);

			// A jump of more than 50 pixels on either axis is dropped, although the anchor has
			// already moved to the new point.
			if ((iX<=50)&&(iX>=-50)&&(iY<=50)&&(iY>=-50))
			{				
				imageview.scrollBy(iX, iY);
			}

		}
	}
	/**
	 * Same scaling and wallpaper steps as in BrowseGallery, using the id received in the intent.
	 * The recycling also happens when setWallpaper throws.
	 */
	private void initialize()
	{
		// Same arithmetic as in BrowseGallery: width 320, height 480 and density 2 give 1280 by
		// 960 (960.5 truncated).
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);

		Bitmap mbitmap = null;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		mbitmap =  Bitmap.createScaledBitmap(bitmap, width, height, true);

		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width +" * " + height;
		try {
			setWallpaper(mbitmap);
			Toast.makeText(SeeActivity.this,string, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			// This local decoded copy is separate from the field shown in the view, so recycling
			// it here leaves the displayed image untouched.
			if(bitmap != null && !bitmap.isRecycled()){ 
				bitmap.recycle(); 
			} 
			// If createScaledBitmap returned the source itself, that bitmap is already recycled by
			// now, and the isRecycled check skips it.
			if(mbitmap != null && !mbitmap.isRecycled()){ 
				mbitmap.recycle(); 
			}

		}

	}

}
