/*
 * Builds gallery items for a file array in reverse order, each with a fading mirror reflection
 * beneath it. getView decodes the file with the sample size chosen by setLayoutParams and scales
 * it to 320 by 200. It then draws the reflection onto a taller bitmap and wraps the result in an
 * ImageView sized mwidth by mheight. getScale gives a size factor that halves for each step of
 * offset.
 */
package com.brileNia.magicNight.ZipWay;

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

public class MyAdapter01 extends BaseAdapter {

	private File[] files;
	
	private Context mContext;
	
	private int number;
	
	private int mwidth;
	
	private int mheight;
	
	private int samplesize;
	public MyAdapter01(Context c,File[] fs) {
		mContext = c;
		files = fs;
		
		// number is the last index, and getView reads files[number - position]. With five files,
		// position 0 shows files[4] and position 1 shows files[3].
		number=files.length-1;
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		Log.v(TAG, "getItem  position = " + position);
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	private String TAG = "MyAdapter01";
	
 
	public void setLayoutParams(){
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 1:
			mwidth=300;
			samplesize=2;
			break;
		case 2:
			mwidth=460;
			samplesize=2;
			break;
		case 3:
			mwidth=620;
			samplesize=1;
			break;
		case 4:
			mwidth=620;
			samplesize=1;
			break;
    	}
    	// Keeps an 800:960 ratio; for example, sizeflags 2 gives 460 by 552. With no default case,
    	// any other flag keeps the previous size.
    	mheight=mwidth*960/800;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		Bitmap originalImage;
		
		this.setLayoutParams();
		File file = files[number-position];
		Bitmap img = null;
		
		try 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();  			
			options.inJustDecodeBounds = false;  
			// A sample size of 2 makes the decoder keep every second pixel in each direction, a
			// quarter of the pixels, before the fixed 320 by 200 scaling.
			options.inSampleSize = samplesize;
        
			FileInputStream is = new FileInputStream(file);	
			Bitmap temp = BitmapFactory.decodeStream(is, null, options); 
			if (temp != null)
			{
				img = Bitmap.createScaledBitmap(temp, 320,200, false);
			}
			is.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// A missing or undecodable file yields an empty ImageView of the same size, so the gallery
		// keeps its item count and spacing.
		if (img == null)
		{
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyView;
		}
		originalImage=img;		      
		int width = originalImage.getWidth(); 
		int height = originalImage.getHeight(); 

		Matrix matrix = new Matrix(); 
		matrix.preScale(1, -1); 

		// For the 200-pixel-high image, the slice starts at row 133 and is 66 rows high, flipped
		// by the -1 vertical scale. The combined bitmap below is 266 rows high.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 2*height/3, width, height/3, matrix, false); 

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/3), Bitmap.Config.ARGB_8888); 			 

		Canvas canvas = new Canvas(bitmapWithReflection); 
		canvas.drawBitmap(originalImage, 0, 0, null); 
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		canvas.drawBitmap(reflectionImage, 0, height+4, null); 


		Paint paint = new Paint(); 
		paint.setAntiAlias(false);

		// The gradient runs from partly opaque white at the bottom of the original image to
		// transparent. Drawn with DST_IN, only its alpha is applied to the reflection, so the
		// reflection fades out downward.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,	bitmapWithReflection.getHeight()+4, 
		0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR); 

		paint.setShader(shader); 

		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()+4, paint);
		ImageView imageView = new ImageView(mContext); 
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth+"  "+mheight);
		// The scaled source and the flipped slice are recycled once drawn, leaving the combined
		// bitmap as the one the ImageView keeps.
		if (originalImage != null && !originalImage.isRecycled()) 
		{
			originalImage.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled())
		{
			reflectionImage.recycle();
		} 

		return imageView; 
	}
	public float getScale(boolean focused, int offset) 
	{
		
		// Example: offset 0 gives 1 and offset 2 gives 0.25; focused does not affect the result.
		return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	
	}
	int mGalleryItemBackground;



    private Resources getResources() {
		return null;
	}
}
