/*
 * Adapts a file array for a Gallery in reverse order, so position 0 shows the last file. Each
 * getView decodes its image with subsampling, scales it to a fixed 320x200 and composes a copy
 * with a fading, mirrored reflection beneath. The result is wrapped in an ImageView sized from the
 * screen size flag. getScale shrinks items by half for each step away from the centre.
 */
package com.brileNia.skyBS.ZipWay;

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
	private String TAG = MyAdapter01.class.getSimpleName();
	private Context mContext;

	private File[] files;

	int mGalleryItemBackground;
	private int number;
	private int mwidth ;
	private int mheight;
	private int samplesize ;


	public MyAdapter01(Context c,File[] files) {
		mContext = c;
		this.files = files;
		// The last index, which getView uses to reverse the order.
		number = files.length - 1;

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
		Log.v(TAG, "getItem  position = " + position);
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Chooses the item width and decode subsampling from sizeflags, and the height follows at
	 * 960/800. For example, a width of 460 gives 552. Other flags keep the previous values.
	 */
	public void setLayoutParams(){
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags; 
		
		switch(sizeflags){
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
			
		default :
			break;
		}
		mheight = mwidth * 960 /800;
		
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();

		
        // Reverses the order. With 5 files, position 1 reads files[3].
        File file = files[number - position];
        Bitmap originalImage = null;
        try 
        {
           BitmapFactory.Options options = new BitmapFactory.Options(); 
           options.inJustDecodeBounds = false; 
           // A sample size of 2 decodes at half width and half height, which cuts memory before
           // scaling.
           options.inSampleSize = samplesize;
           FileInputStream fileinputstream = new FileInputStream(file);
           Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
           if (temp != null)
               originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
           fileinputstream.close();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        // A failed decode still returns a view of the normal size, so the Gallery's spacing stays
        // even.
        if (originalImage == null)
        {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        
        // Create a Matrix
        Matrix matrix = new Matrix();
        // Make a mirror image of it
        matrix.preScale(1f, -1f);
		// Takes the bottom third of the image and flips it vertically. For a height of 200, that
		// is the 66 rows starting at row 133.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 
				height * 2 / 3, width, height / 3, matrix, false);
        
        // Makes room for the original plus one third, so 200 + 66 = 266 rows.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height 
                + height/3), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);

        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);

        // The reflection starts 4 pixels below the image, leaving a gap.
        canvas.drawBitmap(reflectionImage, 0, height +4, null);

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // The gradient runs from partial opacity (alpha 0x70) at the top of the reflection area to
        // fully transparent at the bottom.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
        bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
        Shader.TileMode.MIRROR);
        
        paint.setShader(shader);
        // DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient's
        // alpha, which fades the reflection out downward.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
System.out.println( mwidth + "  " + mheight);
        // The two source bitmaps are recycled once drawn into the composite; the view keeps only
        // bitmapWithReflection.
        if (originalImage != null && !originalImage.isRecycled())
        	originalImage.recycle();
        if (reflectionImage != null && !reflectionImage.isRecycled())
        	reflectionImage.recycle();
        
		return imageView;
	}
	/**
	 * Halves the scale for each step of offset. An offset of 0 gives 1, plus or minus 1 gives 0.5,
	 * and 2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
