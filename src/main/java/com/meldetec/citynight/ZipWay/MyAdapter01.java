/*
 * Gallery adapter that turns each image file into a picture with a fading, mirrored reflection
 * below it. Files are shown in reverse order, so position 0 is the last array entry. getView
 * decodes the file with a sample size chosen by the screen size flag, scales it to a fixed 320 by
 * 200, draws the reflection and returns a new ImageView whose gallery layout size also comes from
 * that flag. Nothing is cached, so each call decodes and draws again.
 */
package com.meldetec.citynight.ZipWay;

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
    private int mwidth;
    private int mheight;
    private int samplesize;
    private int number;
    private String TAG="MyAdapter01";
    public MyAdapter01(Context c,File[] files) {
        mContext = c;
        this.files=files;
        // Last index, used to reverse positions: with 5 files, position 0 maps to files[4] and
        // position 4 to files[0]. An empty array gives -1 here and getCount 0, so getView isn't
        // called.
        this.number=files.length-1;
    }

    private Resources getResources() {
        return null;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
    	Log.v(TAG, "getItem  position = "+ position);
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Gallery cell size by screen flag; mheight keeps an 800:960 ratio, e.g. 460 gives 552 and 620
     * gives 744. Other flags keep the previous values.
     */
    public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags) {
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


		
		mheight = mwidth * 960/800;

	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            setLayoutParams();
    		File file = files[number-position];
    		Bitmap originalImage=null;
            
            try {

                    // inSampleSize 2 decodes every other pixel in each direction (a quarter of the
                    // pixels); 1 decodes at full size.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;  
                    opts.inSampleSize = samplesize;
                    FileInputStream fis = new FileInputStream(file);
                    Bitmap temp=BitmapFactory.decodeStream(fis, null, opts);
                    if (temp != null)
                        originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
                    fis.close();

            } catch(IOException e) {
                    e.printStackTrace();
            }
    		// An unreadable file still gets a view of the normal cell size, so gallery spacing
    		// stays the same.
    		if (originalImage == null) {
    			ImageView emptyView = new ImageView(mContext);
    			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
    			return emptyView;
    		}
    		int width = originalImage.getWidth();
    		int height = originalImage.getHeight();
    		
    		Matrix matrix = new Matrix();
    		matrix.preScale(1, -1); // flip vertically for the reflection
    		// Takes the bottom third of the image flipped upside down: for height 200 that is 66
    		// rows starting at row 133.
    		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height*2/3, 
                    width, height/3, matrix, false);

    		// Room for the image plus the reflection, e.g. 200 + 66 = 266 rows.
    		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/3),
    		                 Bitmap.Config.ARGB_8888);

    		Canvas canvas = new Canvas(bitmapWithReflection);
    		canvas.drawBitmap(originalImage, 0, 0, null);
    		Paint deafaultPaint = new Paint();
    		deafaultPaint.setAntiAlias(false);         //close the anti aliasing
    		// The reflection starts 4 rows below the image, at 204, so those 4 rows stay
    		// transparent and its last 4 rows fall past row 266 and are cut off.
    		canvas.drawBitmap(reflectionImage, 0, height+4, null);

    		Paint paint = new Paint();
    		paint.setAntiAlias(false);  
    		// Alpha runs from 0x70 at the image's bottom edge to 0 at the end of the rectangle.
    		// With DST_IN the pixels already drawn keep only that alpha, so the reflection fades
    		// out downward.
    		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
                    bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, 
                    Shader.TileMode.MIRROR);
    		paint.setShader(shader);
    		// Set the Transfer mode to be porter duff and destination in
    		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    		// Draw a rectangle using the paint with our linear gradient
    		canvas.drawRect(0, height, width,
    		                 bitmapWithReflection.getHeight() + 4, paint);
    		
    		ImageView imageView = new ImageView(mContext);
    		imageView.setImageBitmap(bitmapWithReflection);
    		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));          
                  System.out.println(mwidth+"  "+mheight);
    		
    		// Both bitmaps have been drawn into bitmapWithReflection, so only the combined bitmap
    		// is needed by the view.
    		if (originalImage != null && !originalImage.isRecycled()) {
    			originalImage.recycle();
    		}
    		if (reflectionImage != null && !reflectionImage.isRecycled()) {
    			reflectionImage.recycle();
    		}       
    		return imageView;
    }
    /**
     * Halves the scale for each step away from the centre, either way: offset 0 gives 1, ±1 gives
     * 0.5, ±2 gives 0.25.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
}
