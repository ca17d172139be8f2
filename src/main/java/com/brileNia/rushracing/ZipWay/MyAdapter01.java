/*
 * Builds gallery items from image files in reverse order, each shown as a fixed-size picture with
 * a fading mirrored reflection underneath. getView takes the item size from
 * MyDefinition_2.SCREEN.sizeflags through setLayoutParams, decodes the file subsampled, scales it,
 * and composes the picture and its reflection on one canvas. A new ImageView is made on every call
 * rather than reusing convertView.
 */
package com.brileNia.rushracing.ZipWay;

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
	
	private Context mContext;
	private int mwidth;
	private int mheight;
	private File[] files;
	private int number;
	private int samplesize;
	private String TAG = "MyAdapter01";

	public MyAdapter01(Context c,  File[] files1) {
		mContext = c;
		files = files1;
		// Index of the last file; getView reads files[number-position], so position 0 shows the
		// last file and the order is reversed.
		number = files.length -1;
	}

	private Resources getResources() {
		return null;
	}

	/**
	 * The scale halves with each step from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2 gives
	 * 0.25; focused is not used.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

	int mGalleryItemBackground;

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

	/*
	 * 为不同解析度设置不同缩放比例
	 */
	public void setLayoutParams(){
		// Flags 1 and 2 decode at half size per side (inSampleSize 2), and 3 and 4 at full size.
		// The height is width*960/800, so 460 gives 552, and unknown flags keep the earlier
		// values.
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
			samplesize =1;
			break;
		case 4:
			mwidth = 620;
			samplesize = 1;
			break;
		}
		mheight = mwidth * 960 /800;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		File file = files[number-position];
		Bitmap original_image = null;
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (bitmap != null)
				original_image = Bitmap.createScaledBitmap(bitmap, 320, 200, false);
			fileinputstream.close();
		}catch (IOException e){
			e.printStackTrace();
		}
		// A missing or undecodable file still yields a blank item of gallery size, so the item
		// count stays consistent.
		if (original_image == null){
			ImageView empty = new ImageView(mContext);
			empty.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return empty;
		}
		int width = original_image.getWidth();
		int height = original_image.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the bottom third and flips it vertically; for 200 rows that is 66 rows from y 133,
		// and the composed bitmap is 320 by 266.
		Bitmap reflectionImage = Bitmap.createBitmap(original_image, 0, height * 2 / 3, width, height / 3, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(original_image, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);

		// Leaves a 4-pixel transparent gap below the picture; 204 plus 66 rows reaches 270, so the
		// 266-high canvas clips the last 4 reflected rows.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
	
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The gradient runs from alpha 0x70 at the picture's bottom edge to 0 at y 270. With
		// DST_IN, the rectangle multiplies the pixels already drawn by that alpha, which fades the
		// reflection without touching the picture above y 200.
		LinearGradient shader = new LinearGradient(0, original_image.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(bitmapWithReflection);
		iv.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth + "  "
				+ mheight);
		// The source and the reflection are recycled once composed; only bitmapWithReflection
		// stays referenced, by the ImageView.
		if (original_image != null && !original_image.isRecycled()) {
			original_image.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		return iv;
	}
   
}
