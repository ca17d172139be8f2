/*
 * Gallery adapter that shows the files in reverse order. Each image is decoded with a
 * screen-dependent sample size and scaled to 320 by 200. A faded upside-down copy of its bottom
 * third is drawn beneath it, and the result goes into a new ImageView sized from
 * MyDefinition_2.SCREEN.sizeflags. A file that cannot be decoded gets an empty view of the same
 * size.
 */
package com.brileNia.policeCar.ZipWay;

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
	private int mheight;
	private int mwidth;
	private File[] files;
	private int number;
	private int samplesize;
	
	private String TAG = "MyAdapter01";

	public MyAdapter01(Context c, File[] files) {
		mContext = c;
		this.files = files;
		// Index of the last file, used to reverse positions: with 5 files, position 0 shows
		// files[4].
		this.number = files.length - 1;
	}

	@SuppressWarnings("unused")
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
	 * Cell size follows the screen flag at an 800:960 ratio, e.g. flag 2 gives 460 by 552.
	 * samplesize 2 decodes at half width and height. Any other flag keeps the previous values.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 1:
			mwidth = 300;
			samplesize=2;
			
			
			break;
		case 2:
			mwidth = 460;
			samplesize=2;
			break;
		case 3:
			mwidth = 620;
			samplesize=1;
			break;
		case 4:
			mwidth = 620;
			samplesize=1;
			break;
		default:
			break;
		}
		mheight = mwidth*960/800;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		setLayoutParams();
		
		// 倒序显示文件
		File file = this.files[this.number - position];
		Bitmap mbitmap = null;

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bmp_orgin = BitmapFactory.decodeStream(fileinputstream,
					null, opt);
			mbitmap = bmp_orgin == null ? null
					: Bitmap.createScaledBitmap(bmp_orgin, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An undecodable file still gets a cell of the usual size, so gallery positions stay
		// aligned with files.
		if (mbitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		final int reflectionGap = 4;
		int width = mbitmap.getWidth();
		int height = mbitmap.getHeight();
		Matrix matrix = new Matrix();
		// The vertical flip applies to the bottom third only: for a height of 200 this copies 66
		// rows starting at row 133, and the combined bitmap is 266 tall.
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(mbitmap, 0, 2 * height / 3,
				width, height / 3, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 3)
				+ height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(mbitmap, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 pixels below the original.
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// With DST_IN the rectangle keeps the pixels already drawn but scales their alpha by the
		// gradient, which runs from 0x70 down to 0, so the reflection fades out toward the bottom.
		LinearGradient shader = new LinearGradient(0, mbitmap.getHeight(), 0,
				bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
				0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		
		System.out.println(mwidth + "  " + mheight);

		// Both sources are already drawn into bitmapWithReflection, so they are recycled and only
		// the combined bitmap stays with the view.
		if (mbitmap != null && !mbitmap.isRecycled()) {
			mbitmap.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {

			reflectionImage.recycle();
		}
		return imageView;
	}

	/**
	 * Halves per step away from the center: offset 0 gives 1, offset 1 gives 0.5 and offset -2
	 * gives 0.25. focused is ignored.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
