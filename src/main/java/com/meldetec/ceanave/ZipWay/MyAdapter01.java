/*
 * Supplies Gallery items in reverse file order, each showing an image with a fading mirror
 * reflection under it. getView decodes the file with a sample size chosen from the screen-size
 * flag and scales it to a fixed 320 × 200. It then draws the image and its flipped bottom third
 * onto a taller bitmap, and masks the reflection with a gradient. The item's layout size comes
 * from setLayoutParams, which must run before each view is built.
 */
package com.meldetec.ceanave.ZipWay;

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
    private String TAG="MyAdapter01";
	private File[] files;
	private int number;
	
	
    /**
     * number is the last index; getView reads files[number - position], so the gallery starts at
     * the last file.
     */
    public MyAdapter01(Context c,File[] files) {
        mContext = c;
		this.files = files;
		number = files.length-1;
    }

    private Resources getResources() {
        return null;
    }

    public int getCount() {
    	
        return files.length;
    }

    public Object getItem(int position) {
    	Log.v(TAG, "getItem  position = "+position);
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Maps sizeflags 1–4 to an item width and a decode sample size; height keeps 800:960, e.g.
     * width 460 gives 552. Other flag values keep the previous values.
     */
    public void setLayoutParams(){
		int sizeflags= MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			mwidth = 300;
			samplesize=2;
			break;
		case 2:
			mwidth = 460;
			samplesize=2;
			break;
		case 3:
			mwidth = 620;
			samplesize=1;
			break;
		case 4:
			mwidth = 620;
			samplesize=1;
			break;
		default:
			break;
		}
		mheight = mwidth*960/800;
	}

    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	setLayoutParams();
        
        // With 5 files, position 0 shows files[4] and position 4 shows files[0].
        File file=files[number-position];
    	Bitmap originalImage = null;
    	FileInputStream fileinputstream;
    	try{
    		BitmapFactory.Options options = new BitmapFactory.Options() ;
    		options.inJustDecodeBounds = false ;
    		// A sample size of 2 decodes at half width and half height, cutting memory before the
    		// scale below.
    		options.inSampleSize = samplesize ;
    		fileinputstream = new FileInputStream(file);
    		Bitmap tempbitmap = BitmapFactory.decodeStream(fileinputstream, null,options);
    		if (tempbitmap == null) {
    			fileinputstream.close();
    			throw new IOException("Cannot decode " + file);
    		}
    		// Every item is scaled to 320 × 200 whatever its source size, so all the reflection
    		// geometry below works on this bitmap.
    		originalImage = Bitmap.createScaledBitmap(tempbitmap, 320, 200, false);    			
    		fileinputstream.close();
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	// A file that cannot be decoded still gets an item of the normal size, so the gallery
    	// spacing stays even.
    	if (originalImage == null) {
    		ImageView emptyView = new ImageView(mContext);
    		emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
    		return emptyView;
    	}
    	
    	 
    	 int width = originalImage.getWidth();    
         int height = originalImage.getHeight();
         Matrix matrix = new Matrix();
     // 图片上下翻转
         matrix.preScale(1, -1);
         // Takes the bottom third and flips it vertically: with height 200 it starts at row 133
         // and is 66 rows tall.
         Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height*2/3, width, height/3, matrix, false); 
         
         
         // Room for the image plus the reflection, e.g. 200 + 66 = 266 rows.
         Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height + height/3),Bitmap.Config.ARGB_8888);
       
         // 创建canvas
         Canvas canvas = new Canvas(bitmapWithReflection);		
         canvas.drawBitmap(originalImage, 0, 0, null);
         
         Paint deafaultPaint = new Paint();
         deafaultPaint.setAntiAlias(false);     
         // The reflection starts 4 rows below the image; with the numbers above it spans rows
         // 204–269, so rows past 265 fall outside the bitmap.
         canvas.drawBitmap(reflectionImage, 0, height+4, null);
         
         Paint paint = new Paint();
         paint.setAntiAlias(false);
         // The gradient runs from the image's bottom edge to just past the bitmap's bottom, going
         // from partly opaque white to fully transparent; drawn with DST_IN it keeps the pixels
         // already there but scales their alpha, so the reflection fades out downward.
         LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
                			 bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
                			 Shader.TileMode.MIRROR);  
         paint.setShader(shader);
         //Set the Transfer mode to be porter duff and destination in    
         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
         //Draw a rectangle using the paint with our linear gradient           
         canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
         
         
         
         ImageView imageView = new ImageView(mContext);		
         imageView.setImageBitmap(bitmapWithReflection);   	
         // The ImageView fits the 320 × 266 bitmap into the mwidth × mheight item box.
         imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
         
         System.out.println(mwidth+"  "+mheight);
         
         // Frees the intermediate bitmaps; bitmapWithReflection is not recycled because imageView
         // is still displaying it.
         if (originalImage!=null&&!originalImage.isRecycled()) {
			originalImage.recycle();
         }
         if (reflectionImage!=null&&!reflectionImage.isRecycled()) {
        	 reflectionImage.recycle();
         }
         return imageView;
        
    }

    // Get the scale for a given position relative to the center of the
    // Gallery.
    public float getScale(boolean focused, int offset){
        /* Formula: 1 / (2 ^ offset) */
    	return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }
}
