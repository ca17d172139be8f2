/*
 * Builds gallery items that show the image files in reverse order, each scaled and drawn with a
 * flipped, fading reflection beneath it. On every call getView sizes the item from the screen size
 * flag through setLayoutParams, decodes the file, composes the result and recycles the
 * intermediate bitmaps. getScale gives a size factor that halves with each step away from the
 * centred item.
 */
package com.meldetec.irework.ZipWay;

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
	/* The context */
    private Context mContext;
    private File[] files;
    private int number;
    private int samplesize;
    private int mwidth;
    private int mheight;
	private String TAG = MyAdapter01.class.getSimpleName();
    
    public MyAdapter01(Context c, File[] list) 
    {
    	mContext = c;
        this.files = list;
    	int count = files.length;
         
    	// Index of the last file; getView counts back from it, so with 5 files position 0 shows
    	// files[4] and position 4 shows files[0].
    	number = count - 1;
    }

    private Resources getResources()
    {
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
	
	public void setLayoutParams()
	{
		// Flags 1 and 2 decode at half resolution per side and flags 3 and 4 at full size; the
		// item width is 300, 460 or 620.
		switch(MyDefinition_2.SCREEN.sizeflags)
		{
		    case 1:
		    {
	            mwidth = 300;
	            samplesize = 2;
		    }
			break;
		    case 2:
		    {
		    	mwidth = 460;
	            samplesize = 2;
		    }
			break;
		    case 3:
		    {
	            mwidth = 620;
	            samplesize = 1;
		    }
			break;
		    case 4:
		    {
	            mwidth = 620;
	            samplesize = 1;
		    }
			break;
	    }
	    // Item height is width times 6/5, for example 460 gives 552.
	    mheight=(int) mwidth*960/800;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{   
		setLayoutParams();
		
		File f = files[number - position];
    	Bitmap bitmap = null;
    	try 
    	{
    		BitmapFactory.Options options = new BitmapFactory.Options();  
            options.inJustDecodeBounds = false;  
            // An inSampleSize of 2 halves the decoded width and height before the fixed 320 by 200
            // scale.
            options.inSampleSize = samplesize;  
    		FileInputStream is = new FileInputStream(f); 
    		Bitmap mbitmap = BitmapFactory.decodeStream(is, null, options);
    		if (mbitmap != null)
    			bitmap = Bitmap.createScaledBitmap(mbitmap, 320, 200, false);
    		is.close();
    		
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
    	
    	
        // When the file can't be decoded, an empty ImageView of item size keeps the gallery
        // position filled.
        if (bitmap == null) {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
		Matrix matrix = new Matrix(); 
		matrix.preScale(1, -1); 
		// The bottom third of the image is copied upside down; for a 200-pixel-tall image that is
		// the 66 rows starting at row 133.
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 
				                                     2 * height/3, 
				                                     width, height/3,
				                                     matrix, false); 
		// The canvas adds a third of the height below the image, so 200 + 66 gives 266 pixels.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, 
                (height + height/3), Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0, 0, null); 
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        // The reflection is drawn 4 pixels below the image, leaving a gap.
        canvas.drawBitmap(reflectionImage, 0, height+4, null);
        Paint paint = new Paint(); 
        paint.setAntiAlias(false);
        // The gradient runs from the image's bottom edge downward with alpha falling from 0x70 to
        // 0; with DST_IN the rectangle multiplies the reflection's alpha by it, so the reflection
        // fades toward the bottom.
        LinearGradient shader = new LinearGradient(0, 
        		                                   bitmap.getHeight(), 
        		                                   0, 
        		                                   bitmapWithReflection.getHeight() + 4, 0x70ffffff, 
        		                                   0x00ffffff, 
        		                                   Shader.TileMode.MIRROR);        
        paint.setShader(shader); 
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
            canvas.drawRect(0, height, width, 
            bitmapWithReflection.getHeight() + 4, 
            paint); 
            ImageView imageView = new ImageView(mContext); 
            imageView.setImageBitmap(bitmapWithReflection); 
            imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            System.out.println(mwidth+"  "+mheight);
            // The source and reflection bitmaps are recycled only after they have been drawn into
            // the composite, which the ImageView keeps.
            if(bitmap !=null&&!bitmap.isRecycled()) 
            	{ 
            		bitmap.recycle(); 
            	} 
            if(reflectionImage !=null&&!reflectionImage.isRecycled())
            {
            	reflectionImage.recycle(); 	
        	}
            return imageView; 
	}

	public float getScale(boolean focused, int offset) 
	{
	     // Returns 1 for the centred item, 0.5 at an offset of ±1 and 0.25 at ±2.
	     return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}
}
