/*
 * Builds gallery items for the files of one album, in reverse order, each with a fading mirror
 * image beneath it. getView decodes each file with a sample size chosen from the screen size flag
 * and scales it to 320 by 200. It then draws a flipped copy of the lower third below it, fades
 * that copy with a gradient mask, and wraps the result in a new ImageView sized for the gallery.
 * getScale gives a size factor that halves with each step of offset.
 */
package com.meldetec.awaii.ZipWay;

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
	private int mwidth,mheight,number,samplesize;
	private String TAG = "MyAdapter01";

	/**
	 * number is the last index, used to map position 0 to the last file.
	 */
	public MyAdapter01(Context c,File[] files) {
		mContext = c;
		this.files = files;
		number = files.length - 1;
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
	 * Chooses the item size and decode sampling from sizeflags 1 to 4; height is width times
	 * 960/800, so 620 gives 744 and 300 gives 360.
	 */
	public void setLayoutParams(){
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
		}
		mheight = mwidth * 960 / 800;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		
		// Reversed order: with 5 files, position 0 shows files[4] and position 4 shows files[0].
		File file = files[number-position];
		Bitmap bitmapOrg = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels,
			// before the fixed 320 by 200 scaling.
			options.inSampleSize = samplesize;
            FileInputStream inputStream = new FileInputStream(file);  
            bitmapOrg = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmapOrg != null) {
                bitmap = Bitmap.createScaledBitmap(bitmapOrg, 320,200, false);
            }
            inputStream.close();
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
		// A file that cannot be read or decoded gets an empty cell of the same size.
		if (bitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
        

		
		// For the 320 by 200 bitmap, the reflection takes 66 rows starting at row 133, and the
		// combined bitmap is 320 by 266. The copy is drawn at y 204, leaving a 4-pixel gap, so its
		// last 4 rows fall outside the 266-pixel bitmap.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();

		// preScale(1, -1) flips vertically, so the copy reads upside down.
		matrix.preScale(1, -1);

		// 通过bitmap生成倒影图片

		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height * 2 / 3,
				width, height / 3, matrix, false);

		// 创建一个总高度为原图片高度4/3的空bitmap

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height / 3) + height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);

		// 在高度为原图的canvas上画原图
		canvas.drawBitmap(bitmap, 0, 0, null);

		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);

		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

		// 创建一个线程性渐变
		Paint paint = new Paint();
		paint.setAntiAlias(false);

		// The gradient runs from the original's bottom at y 200 down to y 270, with alpha going
		// from 0x70 to 0.
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,bitmapWithReflection.getHeight()					+ 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);

		paint.setShader(shader);

		// DST_IN keeps what is already drawn, multiplied by the paint's alpha, so the rectangle
		// below the original fades the reflection toward transparent without adding colour.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// 沿倒影图片的外截取矩形

		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()					+ 4, paint);

		ImageView iv = new ImageView(mContext);

		iv.setImageBitmap(bitmapWithReflection);
		// The view is sized mwidth by mheight from setLayoutParams, not to the bitmap's 320 by
		// 266.
		iv.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth+"  " + mheight);

		// Only the combined bitmap is shown, so the scaled original and the reflection strip are
		// released once drawn.
		if (bitmap!= null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		if (reflectionImage!= null && !reflectionImage.isRecycled()){
			reflectionImage.recycle();
		}
		
		return iv;

	}

	

	/**
	 * focused is ignored: offset 0 gives 1, offset 1 or -1 gives 0.5, and offset 3 gives 0.125.
	 */
	public float getScale(boolean focused, int offset) {
		/*
		 * Formula: 1 / (2 ^ offset)
		 */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));

	}

}
