/*
 * Supplies Gallery items for the image files passed in, walking the array from its end to its
 * start. Each item is decoded with a screen-dependent sample size and squashed to 320 by 200. It
 * is then redrawn onto a taller bitmap with a flipped, faded copy of its lower third beneath it.
 * getScale gives a size factor that halves with each step away from the centre.
 */
package com.brileNia.RacingCar.ZipWay;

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

public class MyAdapter01 extends BaseAdapter{
    int mGalleryItemBackground;
    private Context mContext;
    private File[] files;
    private int number;
    private int mwidth,mheight;
    private int samplesize;
    private String TAG = "MyAdapter01";
    public MyAdapter01(Context c,File[] files) {
    	this.mContext = c;
        this.files = files;
        // Index of the last file, which getView counts back from.
        this.number = files.length -1;
       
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
     * Maps sizeflags 1 to 4 to item widths 300, 460, 620 and 620 with sample sizes 2, 2, 1 and 1;
     * height = width * 6/5, so 460 gives 552.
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
    	mheight = mwidth * 960/800;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
    	
        // items are shown in reverse file order
        File file = files[number - position]; 
       
        Bitmap originalImage = null;
        try{
        	BitmapFactory.Options options=new BitmapFactory.Options();  
            options.inJustDecodeBounds = false;
            // A sample size of 2 decodes at half the width and height, a quarter of the pixels.
            options.inSampleSize = samplesize;
        	FileInputStream fileinputstream = new FileInputStream(file);
        	Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
        	if(temp != null)
        		originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
        	fileinputstream.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        // A placeholder of the normal item size keeps the gallery's spacing when a file cannot be
        // decoded.
        if(originalImage == null){
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        
        // mirrored lower third of the image, drawn below it as a reflection
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // For the 200-pixel-tall image this takes rows 133 to 198, 66 rows in all, flipped
        // vertically.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,2*height/3, width,height/3, matrix, false);
 
        // 200 + 66 = 266 pixels tall: the image plus room for its reflection.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height +height/3), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        
        canvas.drawBitmap(originalImage, 0, 0, null);

        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        
        // A 4-pixel gap separates the image from the reflection, so its last 4 rows fall outside
        // the 266-pixel bitmap.
        canvas.drawBitmap(reflectionImage, 0, height + 4, null);
        
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // The gradient runs from the bottom of the image to past the end of the reflection, and
        // DST_IN scales the pixels already drawn by the gradient's alpha, fading the reflection as
        // it goes down.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
        		bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width,bitmapWithReflection.getHeight() + 4, paint);
        
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth + "  " + mheight);
        // Once drawn into the composite, the source bitmaps are recycled to free their memory;
        // only bitmapWithReflection stays referenced by the view.
        if(originalImage !=null && !originalImage.isRecycled())originalImage.recycle();
        if(reflectionImage !=null && !reflectionImage.isRecycled())reflectionImage.recycle();
        return imageView;
  
    }
    /**
     * Returns 1 / 2^|offset|: offset 0 gives 1, ±1 gives 0.5 and ±3 gives 0.125; focused has no
     * effect, and max with 0 keeps the result non-negative.
     */
    public float getScale(boolean focused, int offset) {
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
}
