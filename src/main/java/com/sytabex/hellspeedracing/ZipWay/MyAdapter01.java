/*
 * Supplies gallery items for the album files in reverse order. Each item is an image decoded with
 * a sample size from SCREEN.sizeflags, scaled to 320 by 200, and given a mirrored, fading
 * reflection of its bottom third underneath. The result is wrapped in an ImageView sized by
 * setLayoutParams, and the intermediate bitmaps are recycled once the composite has been drawn.
 * getScale gives a size factor that halves with each step away from the centre item.
 */
package com.sytabex.hellspeedracing.ZipWay;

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
	private Context mContext;
	private int samplesize;
	private int mheight;
	private int mwidth; 

	private String TAG = "MyAdapter01";
	
	int mGalleryItemBackground;
	private File[] files;
	private int number;

	public MyAdapter01(Context c, File[] files)
	{
		mContext = c;
		this.files = files;
		number = files.length - 1;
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
		Log.v(TAG, "getItem  position = " + position);
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;	
	}

    /**
     * Each sizeflags value sets the display width and the decode sample size. The height follows
     * at 800:960, so widths 300, 460 and 620 give heights 360, 552 and 744.
     */
    public void setLayoutParams()
    {
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{
    	    case 1:
    	    	mwidth     = 300;
    	    	samplesize = 2;
    	    	break;
    	    case 2:
    	    	mwidth     = 460;
    	    	samplesize = 2;
    	    	break;
    	    case 3:
    	    	mwidth     = 620;
    	    	samplesize = 1;
    	    	break;
    	    case 4:
    	    	mwidth     = 620;
     	    	samplesize = 1;
     	    	break;
    	}
    	
    	mheight = mwidth*960/800;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		setLayoutParams();
		
		// Positions count from the end of the array. With 5 files, position 0 shows files[4] and
		// position 4 shows files[0].
		File file = files[number - position];
		Bitmap originalImage = null;
		try
		{
			  BitmapFactory.Options opts = new BitmapFactory.Options();
			  opts.inJustDecodeBounds = false;
			  // A sample size of 2 decodes at half width and half height. Every item is then
			  // forced to 320 by 200 whatever the source aspect ratio.
			  opts.inSampleSize = samplesize;
			  FileInputStream fileinputstream = new FileInputStream(file);
			  Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, opts);
			  originalImage     = temp == null ? null : Bitmap.createScaledBitmap(temp, 320, 200, false);
			  fileinputstream.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// An unreadable file still yields a view of the normal item size, so the gallery spacing
		// stays even.
		if (originalImage == null)
		{
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		
		// For a 200-pixel height, the reflection takes rows from (2*200)/3 = 133 for 200/3 = 66
		// rows, flipped vertically. The composite is 200 + 66 = 266 pixels high.
		int width = originalImage.getWidth(); 
		int height = originalImage.getHeight(); 

        
        // Create another bitmap that will hold the results of the filter.
		 Bitmap reflectionImage;

        // Create a Matrix which we'll use to do the reflection.
        Matrix matrix = new Matrix();

        // Reflect by  the matrix
        matrix.preScale(1f, -1f);

        // Create the reflection bitmap.
        reflectionImage =
                Bitmap.createBitmap(originalImage,
                                    0,
                                    (2 * height) / 3,
                                    width,
                                    height / 3,
                                    matrix,
                                    false);
        // Create the bitmap which will hold the final result.
        Bitmap bitmapWithReflection =
                Bitmap.createBitmap(width,
                                    (height / 3) + height,
                                    Bitmap.Config.ARGB_8888);

        // Draw the original bitmap
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);

        // Draw the reflection.
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);

         // Offsetting by height + 4 leaves a 4-pixel transparent gap between the image and its
         // reflection.
         canvas.drawBitmap(reflectionImage, 0, height + 4, null);

        // Create the shader
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // The gradient runs from alpha 0x70 at the bottom of the original to fully transparent
        // below, so the reflection fades out downward.
        LinearGradient shader = new LinearGradient(0,
                                                   originalImage.getHeight(),
                                                   0,
                                                   bitmapWithReflection.getHeight() + 4,
                                                   0x70ffffff,
                                                   0x00ffffff,
                                                   Shader.TileMode.MIRROR);

        // With DST_IN, the rectangle keeps the already drawn reflection pixels, scaled by the
        // gradient's alpha, and adds no colour of its own.
        paint.setShader(shader);

        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0,
                        height,
                        width,
                        bitmapWithReflection.getHeight() + 4,
                        paint);	
		
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		
		System.out.println(mwidth + "  " + mheight);
		
		// Only the composite is shown, so the decoded and reflected bitmaps are released right
		// away.
		if (originalImage!=null && !originalImage.isRecycled()){
			originalImage.recycle();
		}
		
		if (reflectionImage!=null && !reflectionImage.isRecycled()){
			reflectionImage.recycle();
		}
		
		return imageView;
	}
	

    /**
     * Returns the scale for an item at the given offset from the center
     * @param focused
     * @param offset
     * @return float scale, halved for each step away from the center
     */
    public float getScale(boolean focused, int offset) 
    {
        // Offset 0 gives 1.0, offset ±1 gives 0.5 and offset ±2 gives 0.25. The focused flag has
        // no effect.
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }	
	
}
