/*
 * Supplies Gallery items from an array of image files, shown last file first. Each item is decoded
 * with a sample size from the screen flag and scaled to a fixed 320×200. The image is then redrawn
 * with a flipped copy of its bottom third below a 4-pixel gap, faded by an alpha gradient. A fresh
 * ImageView, laid out at a size chosen from the same flag, wraps the result. No views are reused,
 * and a failed decode yields an empty placeholder of the same size.
 */
package com.brileNia.Waterfall.ZipWay;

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
	private File[] files;
	private Context mContext;
	private int mwidth;
	private int mheight;
	@SuppressWarnings("unused")
	private String TAG = "MyAdapter01";
	/**
	 * Index of the last file; getView reads files[number - position], so with 5 files position 0
	 * shows files[4] and position 1 shows files[3].
	 */
	private int number;
	int mGalleryItemBackground;
	private int samplesize;

	public MyAdapter01(Context c, File[] files) {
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
		Log.v(TAG, "getItem " + " position = " + position);
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 根据屏幕尺寸设置每个item的大小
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
		File file = files[number - position];
		Bitmap bitmap = null;
		Bitmap reflectionImage = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 decodes every second pixel per side, e.g. 1600×1200 arrives as
			// 800×600 before the fixed scale below.
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null,
					options);
			if (temp != null) {
				// The bitmap is always 320×200 whatever the flag; mwidth and mheight only size the
				// view that holds it.
				bitmap = Bitmap.createScaledBitmap(temp, 320, 200, false);
			}
			temp = null;

			fileinputstream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// A blank view of the normal item size keeps the Gallery spacing even when a file will not
		// decode.
		if (bitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		// 创建显示在下面的图片:
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// preScale(1, -1) mirrors vertically. For height 200 the copy starts at row 2*200/3 = 133
		// and takes 200/3 = 66 rows, giving a 266-pixel-tall canvas.
		matrix.preScale(1, -1);// 实现图片的反转
		reflectionImage = Bitmap.createBitmap(bitmap, 0, 2 * height / 3, width,
				height / 3, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 3)
				+ height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);

		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The gradient runs from alpha 0x70 down to 0. With DST_IN the pixels already drawn keep
		// only that alpha, so the reflection fades out toward the bottom.
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width,
				bitmapWithReflection.getHeight() + 4, paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth + "  " + mheight);
		// Both intermediate bitmaps have been drawn into bitmapWithReflection, so only the
		// composite held by the ImageView is still needed.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (null != reflectionImage && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
			reflectionImage = null;
		}
		return imageView;
	}

	/**
	 * Halves the scale per step away from centre: offset 0 gives 1, ±1 gives 0.5, ±3 gives 0.125.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
