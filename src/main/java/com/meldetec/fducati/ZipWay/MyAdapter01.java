/*
 * Gallery adapter that lists image files in reverse order. Each image is drawn as a fixed 320 x
 * 200 picture above a faded, upside-down copy of its bottom third. Each item view is built fresh
 * with no reuse and sized to a width and height chosen from the shared screen size flag. Images
 * that fail to decode become empty views of that size.
 */
package com.meldetec.fducati.ZipWay;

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
    
    private int mwidth;
    private int mheight;
    private int samplesize;
    
    private File[] files;
    
    private String TAG = "MyAdapter01";
    private int number;
    
    public MyAdapter01(Context c, File[] files) {
        mContext = c;
        this.files = files;
        // Index of the last file; getView maps position p to files[number - p], so position 0
        // shows the last file. An empty array gives -1, but getCount is then 0.
        number = files.length - 1;
    }
    
    private Resources getResources() {
        return null;
    }
    
    public int getCount(){
    	return files.length;
    }
    
    @Override
    public Object getItem(int position) {
    	Log.v(TAG,"getItem  position = " + position);
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    /**
     * Gallery cell size per flag with a 5:6 width-to-height shape, e.g. flag 1 gives 300 x 360;
     * samplesize sets the decode downsampling.
     */
    public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch (sizeflags) 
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
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setLayoutParams();
        File file = files[number - position];
		Bitmap photo = null;
		
				
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// inSampleSize 2 decodes at half width and height, which cuts memory before scaling.
			options.inSampleSize = samplesize;

			FileInputStream fis = new FileInputStream(file);
			Bitmap mphoto = BitmapFactory.decodeStream(fis,null,options);
			if (mphoto != null) {
				// Always scaled to 320 x 200, whatever mwidth and mheight are.
				photo = Bitmap.createScaledBitmap(mphoto, 320, 200, false);
			}
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		if (photo == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		// draw the image with a faded, mirrored copy of its lower third below it
		int width = photo.getWidth();
		int height = photo.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		
		// Takes the bottom third flipped upside down: for height 200 that is rows 133 to 198 (66
		// rows), mirrored vertically.
		Bitmap reflectionImage = Bitmap.createBitmap(photo, 0, height * 2/3, width, height/3, matrix, false);		
		// Room for the photo plus the reflection: 200 + 66 = 266 rows for a 320 x 200 photo. The
		// reflection, drawn starting at row 204, is clipped at the bottom edge.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 3, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(photo, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		LinearGradient shader = new LinearGradient(0, photo.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient, so the
		// reflection fades from alpha 0x70 to fully transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth + "  " + mheight);
        // Source bitmaps are freed here because only bitmapWithReflection is shown, and
        // reflectionImage has already been drawn onto the canvas.
        if(photo!=null&&!photo.isRecycled()){
        	photo.recycle();
		}
		if(reflectionImage!=null&&!reflectionImage.isRecycled()){
			reflectionImage.recycle();
		}
        return imageView;
    }

    /**
     * Halves with each step of distance from the center: offset 0 gives 1, and offset 2 or -2
     * gives 0.25.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
  
}
