/*
 * Builds gallery items for the given image files in reverse order. Each item is a 320×200 copy of
 * the image with a fading mirrored reflection underneath, placed in a view sized by screen-size
 * class. getView decodes with a per-size sample factor, composes the reflection onto a new bitmap
 * and frees the intermediate bitmaps. getScale gives 1/2^|offset| for a position offset.
 */
package com.meldetec.xypace.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Configuration;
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
	private int samplesize;
	private int mwidth;
	private int mheight;
	private Context mContext;
	private File[] files;
	private int number;

	private String TAG = "MyAdapter01";

	public MyAdapter01(Context c, File[] file) {
		mContext = c;
		files = file;
		// Last index, used by getView to walk the files backwards.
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

	// set Layout parameters
	public void setLayoutParams() {
		// Item widths are 300, 460 and 620 by size class; a sample factor of 2 on small and normal
		// screens decodes at half width and half height.
		int screenlayout = MyDefinition_2.SCREEN.sizeflags;
		switch (screenlayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			mwidth = 300;
			samplesize = 2;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			mwidth = 460;
			samplesize = 2;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			mwidth = 620;
			samplesize = 1;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			mwidth = 620;
			samplesize = 1;
			break;
		}

		// Height is width × 960/800; for example, 460 gives 552.
		mheight = mwidth * 960 / 800;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();

		// files are shown in reverse order
		File file = files[number - position];

		Bitmap bmp = null;

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// Decodes pixels scaled down by samplesize before the fixed resize below.
			opts.inSampleSize = samplesize;
			FileInputStream file_stream = new FileInputStream(file);
			Bitmap source = BitmapFactory.decodeStream(file_stream, null, opts);
			if (source != null)
				bmp = Bitmap.createScaledBitmap(source, 320, 200, false);
			file_stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A file that yields no bitmap still gets an empty view of the same size, so gallery
		// spacing stays even.
		if (bmp == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		Matrix matrix = new Matrix();
		// Vertical flip: the bottom third of the image, rows 2h/3 up to h, becomes the reflection.
		// For h=200 that is rows 133 to 199, 66 rows high.
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(bmp, 0, 2 * height / 3,
				width, height / 3, matrix, false);
		// Canvas holds the image plus a third of its height, so 200 + 66 = 266 rows.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 3)
				+ height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(bmp, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 px below the image.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// Alpha fades from 0x70 at the image's bottom edge to 0 at the canvas bottom plus 4;
		// DST_IN keeps the pixels already drawn scaled by this alpha, so the reflection fades out
		// downward.
		LinearGradient shader = new LinearGradient(0, bmp.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		// Set the paint to use this shader (linear gradient)
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth + "  " + mheight);

		// The source and the reflection are freed; only bitmapWithReflection stays in use by the
		// view.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}

		return imageView;
	}

	/**
	 * Offset 0 gives 1, ±1 gives 0.5, and 3 gives 0.125.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
