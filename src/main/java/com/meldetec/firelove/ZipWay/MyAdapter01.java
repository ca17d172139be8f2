/*
 * Supplies the images of one folder to a Gallery in reverse file order, each with a faded mirror
 * reflection below it. getView decodes the file with a sample size chosen from the screen flag,
 * scales it to 320×200, draws it and its flipped bottom third onto a taller bitmap, masks the
 * reflection with a gradient and wraps the result in an ImageView sized by setLayoutParams.
 * getScale gives a size factor that halves with each step of distance from the centre item.
 */
package com.meldetec.firelove.ZipWay;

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
    private File[] files;
    private Context mContext;
    private int number;
    private int mwidth;
	private int mheight;
	private String TAG = "MyAdapter01";
	private int samplesize;

    /**
     * number is the last index, used by getView to walk files backwards.
     */
    public MyAdapter01(Context c,File[] files) {
        mContext = c;
        this.files = files;
        this.number = files.length-1;
    }

    private Resources getResources() {
        return null;
    }

	public int getCount() {	
		return files.length;
	}
	
	public Object getItem(int position) {
		
		Log.v(TAG,"getItem  position = " + position);
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Width per screen flag, height at an 800:960 ratio: 460 gives 460*960/800 = 552. A sample
	 * size of 2 halves each dimension while decoding.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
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
		mheight = mwidth*960/800;
	}
        
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get bitmap of image at 'position' from files, in reverse order.
    	
    	setLayoutParams();
    	
    	// Position 0 shows the last file; with 5 files number is 4, so position 1 shows files[3].
    	File file = files[number-position];
		
		Bitmap originalImage = null; 
				
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);	
			if (temp != null)
				originalImage = Bitmap.createScaledBitmap(temp,320,200,false);
			fileinputstream.close();

		}catch (IOException e) {				
			e.printStackTrace();		
		} 

		// An unreadable file still gets an empty view of the same size, keeping the gallery slots
		// even.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		// Create a Matrix which we'll use to flip the reflection vertically
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Create Bitmap for our reflection and draw on it
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height * 2 / 3, width, height / 3, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 3)
				+ height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		
		// Draw original image
		canvas.drawBitmap(originalImage, 0, 0, null);

		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// Draw reflectionImage
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// Alpha runs from 0x70 at the image's bottom edge to 0 at the end; with DST_IN the
		// reflection keeps only that alpha, so it fades out, and the rectangle starts at height so
		// the image itself is untouched.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),
				0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		// Set the paint to use this shader (linear gradient)
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
		             				

        // Set image to ImageView.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth+"  "+mheight);
        // The source bitmaps are recycled once drawn; only the composite held by the ImageView
        // stays in use.
        if(originalImage!=null&&!originalImage.isRecycled())
			originalImage.recycle();
		if(reflectionImage!=null&&!reflectionImage.isRecycled())
			reflectionImage.recycle();
        return imageView;
    }
    
    /**
     * Offset 0 gives 1, offset 1 gives 0.5, offset 2 gives 0.25; the value is never below zero, so
     * Math.max never changes it.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ |offset|) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
}
