/*
 * Supplies Gallery items for an album's images in reverse file order, each drawn with a fading
 * mirrored reflection beneath it. getView takes its item size and decode sample size from the
 * shared screen-size flag through setLayoutParams. It then decodes the file downsampled, scales it
 * to a fixed 320×200, and composes image and reflection into a new bitmap shown by an ImageView.
 * getScale returns a factor that halves with each step of offset.
 */
package com.meldetec.rushracing.ZipWay;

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
	private File[] files;
	private int samplesize;
	private int number;
	private int mwidth,mheight;
	
	private String TAG = "MyAdapter01";
	
	public MyAdapter01(Context c, File[] files)
	{
        mContext = c;
        this.files = files;
        // Index of the last file, used to reverse positions. An empty array gives getCount 0, so
        // getView is never asked for an item.
        this.number = files.length - 1;
	}

	public int getCount()
	{
        return files.length;
	}
	
	public Object getItem( int position )
	{
        Log.v(TAG,"getItem  position = " + position );
        return position;
	}

	public long getItemId(int position)
	{
	    return position;
	}
	
	/**
	 * Flags 1 to 4 select the item width and the decode sample size; height is width × 960/800, so
	 * 460 gives 552. Other flags keep the earlier values.
	 */
	public void setLayoutParams()
	{
        int sizeflags = MyDefinition_2.SCREEN.sizeflags;
        switch( sizeflags )
        {
            case 1:
            mwidth = 300;
            samplesize = 2;
            break;
       
            case 2:
            mwidth = 460;
            samplesize = 2;
            break;
            
            case 3:
            mwidth = 620;
            samplesize = 1;
            break;
            
            case 4:
            mwidth = 620;
            samplesize = 1;
            break;
        }
        
       mheight = mwidth * 960 / 800; 
   }
	
	public View getView( int position, View convertView, ViewGroup parent )
	{
        // Recomputed on every call so sizes follow the current flag. Positions run backwards: with
        // 5 files, position 0 shows files[4] and position 4 shows files[0].
        this.setLayoutParams();
        
        // images are shown in reverse order
        File file = files[number-position];
        Bitmap bitmap = null;
        
	    try
	    {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	         
	        options.inJustDecodeBounds = false;
	        // A sample size of 2 decodes at half width and half height, a quarter of the pixels,
	        // before the fixed 320×200 scaling.
	        options.inSampleSize = samplesize;
	        FileInputStream fileinputstream = new FileInputStream(file);
	        Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null,options);
	        if (temp != null)
	        	bitmap = Bitmap.createScaledBitmap(temp,320,200,false);
	        fileinputstream.close();
	    }
    	catch ( IOException e )
    	{
            e.printStackTrace();
    	}
    	
	    // An unreadable file still fills a normal-sized slot, as an empty view.
	    if( bitmap == null )
	    {
	        ImageView emptyView = new ImageView(mContext);
	        emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
	        return emptyView;
	    }
	    
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	     
	    Matrix m = new Matrix();
	    m.preScale(1.0f, -1.0f);
	     
	    // mirrored lower third drawn below the image as a fading reflection
	    Bitmap reflect = Bitmap.createBitmap(bitmap, 0, h*2/3, w, h/3, m, false);
	    // For the 320×200 image, the reflection is rows 133 to 198 flipped (66 rows), and the
	    // composed bitmap is 320×266.
	    Bitmap bitmapWithReflectionIntermediate = Bitmap.createBitmap(w, h/3 + h, Bitmap.Config.ARGB_8888);
	    
	    // Gap in pixels between the image and its reflection.
	    int v_PlaceHolder_height = 4;
	    
	    Canvas canvas = new Canvas(bitmapWithReflectionIntermediate);
	    canvas.drawBitmap(bitmap, 0, 0, null);
	    Paint deafaultPaint = new Paint();
	    deafaultPaint.setAntiAlias(false);
	    canvas.drawBitmap(reflect, 0, h + v_PlaceHolder_height, null);
	     
	    Paint paint = new Paint(); 
	    paint.setAntiAlias(false);
	     
	    // Alpha runs from 0x70 at the image's bottom edge down to 0 at the end of the rectangle.
	    LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, 
	        bitmapWithReflectionIntermediate.getHeight() +  v_PlaceHolder_height, 0x70ffffff, 0x00ffffff,
	        Shader.TileMode.MIRROR);
	     
	    paint.setShader(shader);
	    // DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient's
	    // alpha, so the reflection fades toward the bottom while the image above y = h is
	    // untouched.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    canvas.drawRect(0, h, w, bitmapWithReflectionIntermediate.getHeight() +  v_PlaceHolder_height, paint);
	     
	    ImageView imageView = new ImageView(mContext);

	    imageView.setImageBitmap(bitmapWithReflectionIntermediate);
	    imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
	     System.out.println(mwidth + "  " + mheight);
	    // The source bitmaps can be recycled because their pixels are already copied into the
	    // composed bitmap, which the ImageView keeps.
	    if( bitmap != null && bitmap.isRecycled() == false )
	    {
	    	bitmap.recycle();
	    }
	    
	    if( reflect != null && reflect.isRecycled() == false )
	    {
	    	reflect.recycle();
	    }
	    return imageView;
	}

	private Resources getResources()
	{
        return null;
	}
	
	/**
	 * Returns 1/2^|offset|: an offset of 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset)
	{
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
 
}
