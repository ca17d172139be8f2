/*
 * Gallery adapter that turns each image file into a view with a mirrored reflection. The file is
 * decoded with a screen-dependent sample size, scaled to 320 by 200, and drawn above a flipped,
 * fading copy of its bottom third. Files are shown in reverse array order, each view is built
 * fresh on every getView call, and getScale gives a size factor that halves with each step away
 * from the centre.
 */
package com.meldetec.ccclouds.ZipWay;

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

/*****************************************************************************
 * MyAdapter01*这个类主要用于Gallery裁剪图片显示
 *****************************************************************************/
public class MyAdapter01 extends BaseAdapter {

	private Context mContext;
	private File[] files;
	private int mwidth, mheight;
	private int samplesize;
	private int number;
	int mGalleryItemBackground;
	
	private String TAG = "MyAdapter01";
	
	public MyAdapter01(Context c,File[] filelist) {
		mContext = c;
		files = filelist;
		// Index of the last file; getView counts down from it, so position 0 shows the last file
		// and, with 5 files, position 1 shows files[3].
		number = filelist.length-1;
	}

	private Resources getResources() {
		return null;
	}

	@Override
	public int getCount() 
	{
		return files.length;
	}

	@Override
	public Object getItem(int position) 
	{
		Log.v(TAG,"getItem  position = " + position);
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Flags 1 to 4 set the view width and how much the decoder shrinks the file; the height is the
	 * width times 960/800, e.g. 460 gives 552.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
			case 1:
				mwidth = 300;
				samplesize=2;
				break;
			case 2:
				mwidth = 460;
				samplesize=2;
				break;
			case 3:
				mwidth = 620;
				samplesize=1;
				break;
			case 4:
				mwidth = 620;
				samplesize=1;
				break;
		}
		mheight = mwidth*960/800;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) 
	{
		setLayoutParams();
		File file = files[number-(position)];
		Bitmap temp = null, originalImage=null;
		
		/*图片显示*/
		try 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// inSampleSize 2 decodes at half width and height, a quarter of the pixels, before the
			// fixed 320 by 200 scaling.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			temp = BitmapFactory.decodeStream(fileinputstream, null, options);

			if (temp != null)
			{
				originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
			}
			fileinputstream.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
        // A failed decode still returns a view of the normal size, so the gallery spacing stays
        // the same.
        if (originalImage == null)
        {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
            return emptyView;
        }
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // With height 200 this takes the 66 rows from y 133 downward, flipped vertically by the -1
        // y scale.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 2*height/3, width, height/3, matrix, false);
        // Tall enough for the image plus one third of it, 266 rows for 200.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/3), 
                Bitmap.Config.ARGB_8888);         
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        // Drawn 4 pixels below the image, leaving a gap.
        canvas.drawBitmap(reflectionImage, 0, height+4, null);
         
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // Alpha runs from 0x70 at the image's lower edge to fully transparent at the bottom.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
                bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, 
                Shader.TileMode.MIRROR);
        // Paired with DST_IN, the rectangle keeps the pixels beneath it only to the gradient's
        // alpha, so the reflection fades out.
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
        
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
        System.out.println(mwidth+"  "+mheight);
        
        // The canvas copied both bitmaps into bitmapWithReflection, so they can be freed; the view
        // keeps only the combined bitmap.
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
	
	/**
	 * Offset 0 gives 1, offset ±1 gives 0.5 and ±2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) 
	{
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
