/*
 * Feeds a Gallery with the picture files in reverse order and draws each one as an image with a
 * faded mirror reflection below it. getView decodes the file with a sample size and a cell size
 * chosen from the shared screen-size flag. It then builds a new composite bitmap on each call and
 * wraps it in a new ImageView. getScale gives a size factor that halves with each step away from
 * the centre.
 */
package com.brileNia.superEarth.ZipWay;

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
	
	private File [] files;
	private Context mContext;
	int mGalleryItemBackground;
	private int samplesize;
	private int mwidth;
	private int mheight;
	private int number;
	private String TAG = "MyAdapter01";
	
	public MyAdapter01(Context c,File [] pictures){
		mContext = c;
		files = pictures;
		// The last index, used to reverse the order in getView.
		number = files.length-1;
	}
	
	private Resources getResources() {
		return null;
	}
	
    @Override
    public int getCount(){
        return files.length;
    }
    
    @Override
    public Object getItem(int position){
    	Log.v(TAG, "getItem  position = " + position);
        return position;
    }
 
    @Override
    public long getItemId(int position){
        return position;
    }
    
    /**
     * For example, flag 2 gives 460 x 552 (460*960/800), and flags 3 and 4 both give 620 x 744.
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
		mheight = mwidth*960/800;
	}
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
    	setLayoutParams();
    	// Reversed order: with 5 files, position 0 shows files[4] and position 4 shows files[0].
    	File file = files[number - position];
    	Bitmap originalImage = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half the width and height; 1 decodes at full size.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream,null,options);
			if (temp != null)
				originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file that cannot be decoded still gets an empty view at cell size, so the Gallery
		// keeps one slot per position.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1,-1);

		// Takes the bottom third flipped vertically: for a height of 200 it starts at row 133 and
		// is 66 rows high.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage,0, height*2/3, width, height/3, matrix, false);

		// Holds the picture plus room for the reflection, e.g. 320 x 266 for 200 + 66.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height/3, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// Drawn 4 px below the picture, from row 204 to 270, so its last 4 rows fall outside the
		// 266-row bitmap and are clipped.
		canvas.drawBitmap(reflectionImage,0,height+4, null);
		
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// With DST_IN the drawn pixels keep their colour but take the gradient's alpha, fading
		// from 0x70 to transparent; the rectangle starts at the picture's height, so the picture
		// itself is left untouched.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint); 
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth + "  " + mheight);
		// Both intermediate bitmaps can be recycled because their pixels have already been drawn
		// into bitmapWithReflection, which the ImageView keeps.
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
    
    /**
     * An offset of 0 gives 1, 1 gives 0.5, and 2 or -2 gives 0.25.
     */
    public float getScale(boolean focused, int offset) {  
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));  
    }
    
}
