/*
 * Feeds a Gallery with the images in the given array in reverse order. Each item is decoded with
 * subsampling and scaled to 320×200. Below it sits a flipped copy of its lower third that fades
 * out through a gradient alpha mask. Items that can't be decoded become empty ImageViews of the
 * same cell size, so spacing stays even.
 */
package com.brileNia.jesusPraying.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyAdapter01 extends BaseAdapter
{
	int mGalleryItemBackground;
	private File[]files;
	private Context mContext;
	private int number;
	private int mwidth,mheight ;
	private int samplesize;
	private String TAG = "MyAdapter01";
	
	public MyAdapter01 (Context c, File[] files) 
	{
		mContext = c;
		this.files = files;
		// Index of the last file, used by getView to reverse the order, e.g. with 5 files position
		// 0 shows files[4] and position 4 shows files[0].
		number = (files.length) - 1;
	}
	
	private Resources getResources() {
		return null;
	}

	public int getCount() 
	{
		return files.length;
	}
	
	public Object getItem(int position) 
	{
		Log.v(TAG, "getItem  position = " + position);
		return position;
	}
	
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * sizeflags 1 to 4 give item widths 300, 460, 620 and 620 with sample sizes 2, 2, 1 and 1;
	 * mheight is width × 6/5, e.g. 460 gives 552.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags ;
		switch ( sizeflags ) 
		{
		case 1:
			mwidth = 300 ;
			samplesize = 2 ;
			break;
		case 2:
			mwidth = 460 ;
			samplesize = 2 ;
			break;
		case 3:
			mwidth = 620 ;
			samplesize = 1 ;
			break;
			case 4:
				mwidth = 620 ;
				samplesize = 1 ;
				break;
		}
		mheight = (mwidth*960)/800; 
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		setLayoutParams();
		Bitmap bitmapOriginal = null;
		File file = files[number-position];
		try 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false ;
			// A sample size of 2 decodes at half the width and height, a quarter of the pixels,
			// before the fixed rescale below.
			options.inSampleSize = samplesize ;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (mbitmap != null)
				bitmapOriginal = Bitmap.createScaledBitmap(mbitmap, 320, 200,false);
			fileinputstream.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		if (bitmapOriginal == null)
		{
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyView;
		}

		int width = bitmapOriginal.getWidth();
		int height = bitmapOriginal.getHeight();
		Matrix matrix = new Matrix()
		; 
		matrix.preScale(1, -1);
		// Takes the bottom third, flipped vertically: for a height of 200 that is 66 rows starting
		// at row 133.
		Bitmap bitmapReflection = Bitmap.createBitmap(bitmapOriginal, 0, 2*height/3, width, (height/3), matrix, false);
		// Room for the original plus one third, e.g. 200 + 66 = 266 rows.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height + height/3), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
	    canvas.drawBitmap(bitmapOriginal, 0, 0, null);
	    Paint deafaultPaint = new Paint();
	    deafaultPaint.setAntiAlias(false);
	    // The reflection starts 4 pixels below the original, leaving a thin gap.
	    canvas.drawBitmap(bitmapReflection, 0, height+4, null);
	    Paint paint = new Paint(); 
	    paint.setAntiAlias(false);
	    LinearGradient shader = new LinearGradient(0, bitmapOriginal.getHeight(), 0,bitmapWithReflection.getHeight()+4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
	    paint.setShader(shader); // Set the Transfer mode to be porter duff and destination in 
	    // DST_IN keeps what is already drawn, scaled by the gradient's alpha, so the reflection
	    // fades from 0x70 (about 44% opacity) at its top edge to fully transparent at the bottom.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));// Draw a rectangle using the paint with our linear gradient 
	    canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint); 

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth + "  " + mheight);
		 // Only the composite bitmap is shown, so the original and the reflection slice can be
		 // freed at once.
		 if (bitmapOriginal != null && !bitmapOriginal.isRecycled()) {
		 	bitmapOriginal.recycle();
		 	}
		 if (bitmapReflection != null && !bitmapReflection.isRecycled()) {
		 	bitmapReflection.recycle();
		 	}
		return imageView;

	}
	
	 /**
	  * The focused flag is ignored; offsets 0, ±1 and 3 give 1, 0.5 and 0.125.
	  */
	 public float getScale(boolean focused, int offset) 
	 {
	 /* Formula: 1 / (2 ^ offset) */
		 return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	 }
}
