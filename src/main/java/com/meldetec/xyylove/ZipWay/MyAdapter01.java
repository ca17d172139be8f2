/*
 * Gallery adapter that shows the files in reverse order. Each image is decoded with a subsample
 * factor chosen from sizeflags, scaled to 320 by 200, and drawn above a faded mirror image of its
 * lower third. getScale gives a factor that halves with each step away from the centre item.
 */
package com.meldetec.xyylove.ZipWay;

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
	private File[] files;
	private Context mContext;
	int mGalleryItemBackground;
	private int number;
	private String TAG="MyAdapter01";
	private int mwidth;
	private int mheight;
	private int samplesize;
	public MyAdapter01(Context c,File[] files) 
	{
		mContext = c;
		this.files=files;
		// Last index, so that getView maps position 0 to the last file and the last position to
		// the first file.
		number=files.length-1;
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
		Log.v(TAG,"getItem  position = "+position);
		return position;
	}
	public long getItemId(int position) 
	{
		return position;
	}
	/**
	 * Picks the cell width and decode subsample from sizeflags; height is width times 960/800, so
	 * 460 gives 552. Any other flag keeps the previous values.
	 */
	public void setLayoutParams()
    {
    	int sizeflags=MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		setLayoutParams();
		// Files are shown in reverse order
		File file=files[number-position];
		Bitmap bitmap=null;
		try
		{
			// An inSampleSize of 2 decodes every other pixel on each side, so a 1200x800 file
			// decodes at 600x400 before the fixed 320x200 scaling.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds=false;
			options.inSampleSize =samplesize;
			FileInputStream fileinputstream=new FileInputStream(file);
			Bitmap temp=BitmapFactory.decodeStream(fileinputstream, null, options);
			if (temp != null)
				bitmap=Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Mirror the bottom third below the image and fade it out with a gradient
		final int reflectionGap = 4;
		// A file that cannot be read or decoded gets an empty view, sized like the others.
		if (bitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		int width = bitmap.getWidth();  
        int height = bitmap.getHeight();	 
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // preScale(1, -1) flips the strip vertically. With a height of 200, the strip starts at
        // row 133 and is 66 rows tall, and it is drawn 4 rows below the image.
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 2*height/3, width, height/3, matrix, false);
        // ARGB_8888 gives the canvas an alpha channel, which the fade below needs; with a height
        // of 200 it is 266 rows tall.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/3), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // With DST_IN, only the gradient's alpha is applied to what is already drawn. The
        // reflection therefore starts at 0x70 opacity and fades to transparent toward the bottom.
        LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, 
        bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);      
        paint.setShader(shader);        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));	    
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));  
		System.out.println(mwidth+"  "+mheight);
		// Once drawn into bitmapWithReflection, which the ImageView keeps, the scaled source and
		// the flipped strip are no longer needed and are recycled.
		if(bitmap!=null&&!bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		if(reflectionImage!=null&&!reflectionImage.isRecycled())
		{
			reflectionImage.recycle();
		}
		return imageView;
	}
	/**
	 * Gives 1 for the centre item, 0.5 one step away and 0.25 two steps away.
	 */
	public float getScale(boolean focused, int offset) 
	{
		return Math.max(0, 1.0f /(float)Math.pow(2, Math.abs(offset)));
	}
}
