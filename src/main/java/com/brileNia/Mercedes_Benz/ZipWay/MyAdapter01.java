/*
 * Gallery adapter that shows each image file as a picture with a faded mirror reflection
 * underneath, listing the array in reverse so the last file comes first. getView decodes with a
 * sample size taken from SCREEN.sizeflags and scales the image to a fixed 320 by 200. It then
 * flips the bottom third beneath it, fades that part with a gradient mask, and places the result
 * in a new ImageView sized from the same flag. A file that cannot be decoded gives an empty
 * placeholder of that size. No views are recycled.
 */
package com.brileNia.Mercedes_Benz.ZipWay;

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
    private int number;
    
    private int mwidth;
    private int mheight;
    private int samplesize;
    
    private String TAG = "MyAdapter01";
    
    /**
     * files must be non-null; number is the last index, which getView uses to reverse the order.
     */
    public MyAdapter01(Context c, File[] files) {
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
        Log.v(TAG, "getItem  position = " + position);
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Width comes from the screen flag and height = 960*mwidth/800, e.g. flag 2 gives 460 by 552;
     * flags 1 and 2 also halve each side while decoding.
     */
    public void setLayoutParams() 
    {
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{    	   
    	case 1:mwidth = 300;
    	                     samplesize = 2; break;
    	case 2:mwidth = 460;
                 samplesize = 2; break;
    	case 3:mwidth = 620;    	                  
    	                             samplesize = 1; break;
    	case 4:mwidth = 620;    	                  
                                     samplesize = 1; break;
    	}
    	mheight = 960*mwidth/800;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	setLayoutParams();
    	// Reversed index: with 5 files, position 0 shows files[4] and position 4 shows files[0].
    	File file = files[number - position];
    	Bitmap originalImage = null;
    	try {
    	// inSampleSize decodes at reduced resolution before the fixed 320 by 200 scaling.
    	BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = samplesize;
    	FileInputStream fileinputstream = new FileInputStream(file);
    	Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, opts);
    	if (temp != null)
    		originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);  
    	fileinputstream.close(); 
    	
    	} catch (IOException e) {
			e.printStackTrace();
		}
        // An unreadable file still fills a normal-sized Gallery slot.
        if (originalImage == null) {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        // Flipping the bottom third gives the reflection: of the 200 rows, rows 133 to 198 (66
        // rows) are copied upside down.
        Matrix matrix = new Matrix();
        // 翻转图片
        matrix.preScale(1, -1);

        // 获取倒影图
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                height * 2 / 3, width, height / 3, matrix, false);

        // The canvas holds the image plus a third, e.g. 200 + 66 = 266 rows; the reflection is
        // drawn from row 204, leaving a 4-row gap.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        canvas.drawBitmap(reflectionImage, 0, height + 4, null);
        Paint paint = new Paint();
        paint.setAntiAlias(false);

        // With DST_IN only the gradient's alpha counts: it runs from alpha 0x70 at the image's
        // bottom edge down to 0, so the reflection fades out downward.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
                bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
                Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
                paint);
        
        // A new view on every call; convertView is ignored.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth+"  "+mheight);
        // Once drawn into bitmapWithReflection, the source and reflection bitmaps are recycled to
        // free their memory at once.
        if (originalImage != null && !originalImage.isRecycled()) { 
          originalImage.recycle();  
        }  
        
        if (reflectionImage != null && !reflectionImage.isRecycled()) { 
        	reflectionImage.recycle();  
        }  
        
        return imageView;
    
    }

    /**
     * Halves the scale with each step from the center: offset 0 gives 1, ±1 gives 0.5 and ±2 gives
     * 0.25; focused plays no part.
     */
    public float getScale(boolean focused, int offset) {
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

}
