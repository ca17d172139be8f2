package com.brileNia.MercedesBenz.ZipWay;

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

/**
 * Gallery adapter that shows files in reverse order, each with a fading mirrored strip below it.
 */
public class MyAdapter01 extends BaseAdapter
{
    int mGalleryItemBackground;
    private Context mContext;
    private File[] files;
    private int number;
    private int mwidth,mheight;
    private int samplesize;
    private String TAG = "MyAdapter01";
    
    public MyAdapter01(Context c, File[] files)
    {
        mContext = c;
        this.files = files;
        // Last index. An empty array gives -1, but then getCount is 0 and getView is never called.
        this.number = files.length-1;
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
    	Log.v(TAG, "getItem " + " position = " + position);
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public void setLayoutParams() {
		int sizeflags =  MyDefinition_2.SCREEN.sizeflags;

		switch(sizeflags) {
		case 1:
			mwidth = 300;
			samplesize =2;
			break;
			
		case 2:
			mwidth = 460;
			samplesize =2;
			break;
			
		case 3:
			mwidth = 620;
			samplesize =1;
			break;
		case 4:
			mwidth = 620;
			samplesize =1;
			break;
		default:
            break;
		}
		// The height is mwidth × 960/800, e.g. 300 gives 360, 460 gives 552 and 620 gives 744.
		mheight = mwidth * 960/800;
		
	}

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	setLayoutParams();
        // The index is reversed: with 5 files, position 0 shows files[4].
        File file = files[number - position];
        Bitmap originalImage = null;
        
        try {  
            BitmapFactory.Options options = new BitmapFactory.Options();  
            options.inJustDecodeBounds = false;  
            // inSampleSize n decodes at 1/n of each side, e.g. 2 halves width and height; 1 keeps
            // full size.
            options.inSampleSize = samplesize;
            FileInputStream fileinputstream = new FileInputStream(file);
            Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);  
            // Every image becomes 320×200 before the reflection is built, whatever mwidth is. The
            // layout params below set the shown size.
            if (temp != null) {
                originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
            }
            fileinputstream.close();

        } catch (IOException e)
        {
            e.printStackTrace();
        }  
        

        if (originalImage == null) {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
            return emptyView;
        }

        // The gap we want between the reflection and the original image
        final int reflectionGap = 4;


        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        
        Matrix matrix = new Matrix();
        // A vertical flip, so the cropped bottom third appears mirrored. At height 200 that strip
        // starts at row 133 and is 66 rows tall.
        matrix.preScale(1, -1);

        // Create a Bitmap with the flip matrix applied to it.
        // We only want the bottom third of the image.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, (height*2)/3, width,(height/3), matrix, false);

        // Create a new bitmap with same width but taller to fit reflection
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height/3) + height, Bitmap.Config.ARGB_8888);

        // Create a new Canvas with the bitmap that's big enough for
        // the image plus gap plus reflection
        Canvas canvas = new Canvas(bitmapWithReflection);
        // Draw in the original image
        canvas.drawBitmap(originalImage, 0, 0, null);
        
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        // Draw in the reflection
        canvas.drawBitmap(reflectionImage,0, height + reflectionGap, null);

        // Create a shader that is a linear gradient that covers the reflection
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // With DST_IN the reflection keeps only the gradient's alpha, fading from 0x70 at its top
        // edge to 0 at the bottom.
        LinearGradient shader = new LinearGradient(0,originalImage.getHeight(), 0,
                                bitmapWithReflection.getHeight() + reflectionGap,
                                0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        // Set the paint to use this shader (linear gradient)
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
                       + reflectionGap, paint);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
        System.out.println(mwidth +"  "+ mheight);
        
        // Both sources were already drawn into bitmapWithReflection, and only that bitmap stays
        // referenced by the ImageView.
        if (originalImage != null && !originalImage.isRecycled()) {
        	originalImage.recycle();
        	originalImage = null;
		}
		
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
			reflectionImage = null;
		}
        return imageView;
    }

    public float getScale(boolean focused, int offset)
    {
        // The scale halves per step of offset: 0 gives 1, 1 gives 0.5, 2 gives 0.25.
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }
}
