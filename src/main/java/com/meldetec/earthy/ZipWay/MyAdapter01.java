/*
 * Turns image files into Gallery items drawn with a reflection, serving positions in reverse file
 * order. Each getView subsamples the file, scales it to a fixed 320x200, and draws it above a
 * flipped copy of its bottom third that fades out. The result is wrapped in an ImageView sized by
 * the screen-size flag. Files that fail to decode yield an empty ImageView of the same size, so
 * gallery spacing holds, and getScale halves the scale for each step away from the centre.
 */
package com.meldetec.earthy.ZipWay;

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
	
	private int number;
    private File[] files;

	private String TAG="MyAdapter01";
	
    public MyAdapter01(Context c, File[] files){
        mContext=c;
    	this.files=files;    	
    	// Last index, used to read files backwards; with 5 files, position 0 maps to files[4]. An
    	// empty array gives -1, but getCount is then 0, so getView is not called.
    	number=files.length-1;
    }		
    	 
	int mGalleryItemBackground;
	
    private Context mContext;
    
    private int mwidth,mheight;
    
	private int samplesize=0;
    
	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		Log.v(TAG, "getItem  position = "+position);
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    private Resources getResources() {
		return null;
	}
	/**
	 * Height keeps an 800:960 ratio; 300 gives 360, 460 gives 552 and 620 gives 744. Unknown flags
	 * leave the previous values in place.
	 */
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

	   mheight=mwidth*960/800;

}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
    	setLayoutParams();
				
		// items are shown in reverse file order
		File file = files[number-position];    
		Bitmap temp = null; 
		Bitmap originalImage = null;
		try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 2 decodes at half of each dimension, a quarter of the pixels;
            // BitmapFactory treats values of 1 or less as 1.
            options.inSampleSize = samplesize;
            
            FileInputStream fileinputstream = new FileInputStream(file);
			
            temp = BitmapFactory.decodeStream(fileinputstream,
                    null, options);
            if (temp != null)
                originalImage=Bitmap.createScaledBitmap(temp, 320, 200, false);
            fileinputstream.close();

           
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyView;
		}
		// draw the image with a faded mirror of its lower third underneath
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// For a height of 200, the rows from 133 to 198 (200*2/3 and 200/3 = 66 rows) are taken
		// and flipped vertically.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height * 2 / 3, width, height / 3, matrix, false);
		// The canvas is 200+66 = 266 rows tall, and ARGB_8888 starts fully transparent.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
				+ (height / 3)), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 rows below the image, so a transparent gap of 4 rows separates
		// them.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		Paint paint = new Paint();
        paint.setAntiAlias(false);
		// The alpha runs from 0x70 at the bottom edge of the image to 0 at 4 rows past the canvas
		// bottom. With DST_IN, drawing the rectangle multiplies the existing pixels' alpha by it,
		// which fades the reflection out.
		LinearGradient shader = new LinearGradient(0, originalImage
				.getHeight(), 0, bitmapWithReflection.getHeight() + 4,
				0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);

		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth+"  "+mheight);		
		
		
		// Both sources were already copied into bitmapWithReflection, which the returned view
		// keeps, so they can be released here.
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
	 * Scale is 1/2^|offset|: offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
