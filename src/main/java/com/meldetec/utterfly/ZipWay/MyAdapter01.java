/*
 * Gallery adapter that builds one ImageView per position, showing the image with a faded mirror
 * reflection beneath it. Positions run in reverse, so the last file in the array is shown first.
 * getScale gives a size factor that halves with each step away from the centre item.
 */
package com.meldetec.utterfly.ZipWay;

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

	private Context mContext;
	private File[] files;
	private int number;
	private String TAG = "MyAdapter01";
	private int mwidth, mheight;
	private int samplesize;
	
	int mGalleryItemBackground;

	/**
	 * number is the last index. For an empty array it is -1, but getCount is then 0, so getView is
	 * not reached.
	 */
	public MyAdapter01(Context c, File[] fs) {
		
		mContext = c;
		files = fs;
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
	 * The cell height is 1.2 times the width: 300→360, 460→552, 620→744.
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

		BitmapFactory.Options options = null;
 
		Bitmap wp_source = null;
		Bitmap wp = null;
		
		// Reverse order: position 0 maps to the last file.
		File file = files[number - position];
		try {
			// 设置BitmapOption属性
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half of each dimension. The result is then rescaled to
			// a fixed 320×200, so the bitmap size does not follow mwidth.
			options.inSampleSize = samplesize;
			FileInputStream iFileStream = new FileInputStream(file);
			wp_source = BitmapFactory.decodeStream(iFileStream, null, options);
			if (wp_source != null)
				wp = Bitmap.createScaledBitmap(wp_source, 320, 200, false);
			iFileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a failed decode, an empty cell of the normal size keeps the gallery spacing intact.
		if (wp == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		final int reflectionGap = 4;
		int width = wp.getWidth();
		int height = wp.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// mirrored copy of the bottom third of the image
		Bitmap reflectionImage = Bitmap.createBitmap(wp, 0,
				height * 2 / 3, width, height / 3, matrix, false);

		// Output height is the image plus a third, 200+66=266 for the example.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
				+ height / 3), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(wp, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The gradient runs from alpha 0x70 at the image's bottom edge to fully transparent.
		// DST_IN keeps the pixels already drawn but multiplies their alpha by the gradient's, so
		// the reflection fades downward.
		LinearGradient shader = new LinearGradient(0, wp.getHeight(), 0,
				bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
				0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth+"  "+mheight);

		// Both bitmaps have already been drawn into bitmapWithReflection, which is the only one
		// the ImageView keeps.
		if (wp != null && !wp.isRecycled()) {
			wp.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		return imageView;
	}

	/**
	 * Offset 0 gives 1, ±1 gives 0.5, ±2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {

		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
