/*
 * Supplies gallery views for image files in reverse order, so position 0 shows the last file. Each
 * view decodes its file with a size-dependent sample size, scales it to 320 by 200 and draws a
 * faded, upside-down copy of its bottom third beneath it. The result goes into a new ImageView
 * with gallery layout params sized by the global screen-size flag, and a file that fails to decode
 * yields an empty view of the same size. getScale gives a halving factor per step of distance from
 * the centre.
 */
package com.brileNia.iphone5.ZipWay;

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
	private String TAG = "MyAdapter01";
	private Context mContext;
	private File[] files;
    private int samplesize;
    private int mheight;
    private int mwidth;
    private int number;
	
	/**
	 * number holds the last index, used by getView to walk the array backwards; files must not be
	 * null.
	 */
	public MyAdapter01(Context c, File[] files){
		mContext = c;
		this.files = files;
		number = files.length - 1;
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
     * Width per screen-size flag with height kept at 960:800, so flag 1 gives 300 by 360, flag 2
     * gives 460 by 552 and flags 3 and 4 give 620 by 744; any other flag keeps the previous
     * values.
     */
    public void setLayoutParams() {
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
        switch (sizeflags) {
        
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
        default:
            break;
        }
        mheight = mwidth * 960 / 800;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	setLayoutParams();
		// Reversed lookup: with 5 files, position 0 reads files[4] and position 4 reads files[0].
		File file = files[number - position];
	    Bitmap originalImage = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half width and half height, cutting memory before the
			// scaling step.
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);            
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
            if (temp != null)
                originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
            fileinputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (originalImage == null) {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }
	
       
        
        int width = originalImage.getWidth();  
        int height = originalImage.getHeight(); 
  
        Matrix matrix = new Matrix();  
        matrix.preScale(1, -1);  
          
        // Takes height/3 rows starting at height*2/3, which for 200 is 66 rows from row 133, and
        // flips them vertically through the -1 y scale.
        Bitmap reflectionImage =  
            Bitmap.createBitmap(originalImage, 0, height*2/3, width, height/3, matrix, false);         
  
        // Room for the image plus a third of its height: 320 by 266.
        Bitmap bitmapWithReflection =  
            Bitmap.createBitmap(width, (height + height/3), Bitmap.Config.ARGB_8888);        
  
        Canvas canvas = new Canvas(bitmapWithReflection);  
        canvas.drawBitmap(originalImage, 0, 0, null);  
        Paint deafaultPaint = new Paint();  
        deafaultPaint.setAntiAlias(false);		
        // The reflection starts 4 pixels below the image, at row 204, so its last 4 rows fall
        // outside the 266-row bitmap.
        canvas.drawBitmap(reflectionImage, 0, height + 4, null);              
  
        Paint paint = new Paint(); 
        paint.setAntiAlias(false);
        // Alpha runs from 0x70 at row 200 down to 0 at row 270; with DST_IN the pixels already
        // drawn keep only the gradient's alpha, so the reflection fades out towards the bottom
        // while the original above row 200 is untouched.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,  
            bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,  
            Shader.TileMode.MIRROR);   
        
        
        paint.setShader(shader);  
  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));         
        canvas.drawRect(0, height, width,   
            bitmapWithReflection.getHeight() + 4, paint);  

        // The 320 by 266 bitmap is fitted into an mwidth by mheight cell by the ImageView's
        // default FIT_CENTER scaling.
        ImageView imageView = new ImageView(mContext);  
        imageView.setImageBitmap(bitmapWithReflection);  
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));  
        System.out.println(mwidth +"  "+ mheight);
        
        // Both sources are already drawn into bitmapWithReflection, the only bitmap the view
        // keeps, so they can be recycled here.
        if(originalImage != null && !originalImage.isRecycled())
        	originalImage.recycle();
        if(reflectionImage != null && !reflectionImage.isRecycled())
        	reflectionImage.recycle();
        
        return imageView;
    }
    
    /**
     * Offset 0 gives 1, offset 1 or -1 gives 0.5 and offset 2 gives 0.25.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }
    int mGalleryItemBackground;
	
	private Resources getResources() {
		return null;
	}
	
}
