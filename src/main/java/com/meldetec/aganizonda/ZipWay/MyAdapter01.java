/*
 * Supplies Gallery items in reverse file order, each a picture with a faded, mirrored reflection
 * drawn beneath it. getView subsamples the decode, scales the result to a fixed 320 by 200, and
 * composes the reflection into a new bitmap. That bitmap is wrapped in a new ImageView sized by
 * the screen size class, and a failed decode still yields an empty view of the same size. getScale
 * gives a factor that halves with each step of distance from the centre.
 */
package com.meldetec.aganizonda.ZipWay;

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
	int mGalleryItemBackground;
	private Context mContext;
	private File files[];
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize;
	private String TAG = "MyAdapter01";
	
	public MyAdapter01(Context c, File [] files) {
	
		mContext = c;
		this.files = files;
		// Index of the last file, which getView uses to map position 0 to the final entry.
		number = files.length-1;
	}
	
	private Resources getResources() {
		return null;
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
    
    /**
     * Sets the item size and decode subsampling for size classes 1 through 4. For example, class 2
     * gives 460 by 552 (460*960/800) with every second pixel decoded.
     */
    public void setLayoutParams() {
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// image width per screen size class
		switch( sizeflags ) {
			case 1 :
				mwidth = 300;
				samplesize = 2;
				break;
			case 2 :
				mwidth = 460;
				samplesize = 2;
				break;
			case 3 :
				mwidth = 620;
				samplesize = 1;
				break;
			case 4 :
				mwidth = 620;
				samplesize = 1;
				break;
		}

		mheight = mwidth * 960 / 800;
		
	}	
	


    public View getView(int position, View convertView, ViewGroup parent) {
    	
    		setLayoutParams();
    		// items are shown in reverse order
    		File file = files[number - position];
    		Bitmap originalImage = null; 
	    	try {

	    	 BitmapFactory.Options options=new BitmapFactory.Options();            
	    	 options.inJustDecodeBounds = false; 
	    	 // A value of 2 decodes at half the width and height; 1 decodes at full size.
	    	 options.inSampleSize = samplesize;
	     	FileInputStream fileinputstream = new FileInputStream(file);
	    	Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
	    	if (temp != null)
	    		originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);

	    	fileinputstream.close();
	    		    		    	 
	    	} catch  (IOException e) {
				e.printStackTrace();
			}
	    	
	    	// An empty view keeps the gallery's item spacing even when the image could not be
	    	// read.
	    	if (originalImage == null) {
	    		ImageView emptyView = new ImageView(mContext);
	    		emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
	    		return emptyView;
	    	}
	    	int width = originalImage.getWidth();
	    	int height = originalImage.getHeight();

	    	// mirrored lower third of the image drawn below it, faded out
	    	Matrix matrix = new Matrix(); 
	    	matrix.preScale(1, -1); 
	    	// Takes the bottom third and flips it vertically; for a height of 200 that is rows 133
	    	// to 198, or 66 rows. The composite is then 266 high.
	    	Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height * 2/3,
	    	width, height / 3, matrix, false);
	    	Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), 
	    	Bitmap.Config.ARGB_8888);
	    	Canvas canvas = new Canvas(bitmapWithReflection); 
	    	canvas.drawBitmap(originalImage, 0, 0, null);
	    	Paint deafaultPaint = new Paint();
	    	deafaultPaint.setAntiAlias(false);
	    	// Drawn 4 px below the picture, leaving a gap, so with a height of 200 the reflection
	    	// spans 204 to 270 and its last 4 rows fall outside the 266-high bitmap.
	    	canvas.drawBitmap(reflectionImage, 0, height + 4, null);
	    	Paint paint = new Paint();
	    	paint.setAntiAlias(false);
	    	// The gradient runs from alpha 0x70 down to 0. Drawn with DST_IN, it scales the pixels
	    	// already below the picture by that alpha, so the reflection fades out towards the
	    	// bottom.
	    	LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 
	    	0, bitmapWithReflection.getHeight() + 4, 
	    	0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
	    	paint.setShader(shader); 
	    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    	canvas.drawRect(0, height, width,
	    	bitmapWithReflection.getHeight() + 4, paint);
	    	ImageView imageView = new ImageView(mContext); 
	    	imageView.setImageBitmap(bitmapWithReflection);
	    	imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
	    	System.out.println(mwidth + "  "+mheight);
	    	// The source and reflection bitmaps are only intermediates and are freed once
	    	// composed; the composite stays with the view.
	    	if(originalImage != null && !originalImage.isRecycled())
	    	{
	    	originalImage.recycle();
	    	originalImage = null;
	    	}
	    	
	    	if(reflectionImage != null && !reflectionImage.isRecycled())
	    	{
	    	reflectionImage.recycle();
	    	reflectionImage = null;
	    	}
	    	
	    	return imageView;
	    	
	    }


    /**
     * Returns 1 over 2 to the power of the absolute offset, so 0 gives 1 and both -2 and 2 give
     * 0.25.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    } 
}
