/*
 * Builds gallery items from image files in reverse order. Each item is the image scaled to 320×200
 * with a mirrored, fading reflection below it, laid out at a size picked from sizeflags. Every
 * getView call decodes and composes the bitmap again. getScale gives a scale factor that halves
 * with each step away from the centre.
 */
package com.meldetec.happyyx.ZipWay;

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
    private Context mContext;
    private File[] files;   
    private int number;
    private int mheight;
    private int mwidth;
    private String TAG = "MyAdapter01";
    private int samplesize;
    

    public MyAdapter01(Context c, File[] files) 
    {
        mContext = c;
        this.files = files; 
        // Last index; getView reads files[number - position], so with 5 files position 0 shows
        // files[4].
        number = files.length - 1;
        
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
    
    
    
    /**
     * Sets the layout width from sizeflags and the height as width*960/800, e.g. 460 gives 552.
     * samplesize becomes inSampleSize, so 2 decodes at half of each dimension.
     */
    public void setLayoutParams() 
	{
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags)
		{
		case 1:{ mwidth = 300;samplesize = 2; }break;
		case 2:{ mwidth = 460;samplesize = 2; } break;
		case 3:{ mwidth = 620;samplesize = 1; }break;
		case 4:{ mwidth = 620;samplesize = 1; } break;
		} 				
		mheight = mwidth * 960/800;  
		
	}
    
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	
    	setLayoutParams();
    	final File file =  files[number - position] ;
		Bitmap originalImage = null;
		try 
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = samplesize; 
			final FileInputStream fileinputstream = new FileInputStream(file);			
			originalImage = BitmapFactory.decodeStream(fileinputstream, null, opts);
			
            if (originalImage != null)
            {
                // Whatever the decode size, the image is scaled to a fixed 320×200; the Gallery
                // layout params then size the view.
                originalImage = Bitmap.createScaledBitmap(originalImage, 320, 200, false);
            }
		
			fileinputstream.close();
		}	
		 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		// An empty view of the usual size keeps the gallery slot when the file can't be read or
		// decoded.
		if (originalImage == null)
		{
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		int width = originalImage.getWidth();		
		int height = originalImage.getHeight();
		// flipped copy of the bottom third, drawn below the image as a fading reflection
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,height * 2 / 3, width, height / 3, matrix, false);	

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height	+ height / 3), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);

		canvas.drawBitmap(originalImage, 0, 0, null);

		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 px below the image at y=204, so in the 266-high bitmap only its
		// first 62 rows show.
		canvas.drawBitmap(reflectionImage,0, height +4, null);		
		
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		LinearGradient shader = new LinearGradient(0, originalImage
				.getHeight(), 0, bitmapWithReflection.getHeight() + 4,
				 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn but scales their alpha by the gradient, so the
		// reflection fades from the start color's alpha to fully transparent toward the bottom.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection
				.getHeight() + 4, paint);

		final ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
        

		Gallery.LayoutParams parm = new Gallery.LayoutParams(mwidth, mheight);
		imageView.setLayoutParams(parm);
		System.out.println(mwidth+"  "+ mheight);
		// The intermediate bitmaps are already drawn into bitmapWithReflection, so they can be
		// freed; the view holds only the combined one.
		if (originalImage != null && !originalImage.isRecycled())
		{
			originalImage.recycle();
		}
		
		if (reflectionImage != null && !reflectionImage.isRecycled() )
		{
			reflectionImage.recycle();
		}

        return imageView;
    }
    
    
    /**
     * Returns 1/2^|offset|: offset 0 gives 1, ±1 gives 0.5, ±2 gives 0.25. focused does not affect
     * the result.
     */
    public  float getScale(boolean focused, int offset) 
    {
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }
}
