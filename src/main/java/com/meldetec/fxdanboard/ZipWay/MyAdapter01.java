/*
 * Gallery adapter that shows images in reverse array order, each with a fading mirror reflection
 * below it. getView decodes with a sample size chosen by setLayoutParams and scales the result to
 * 320×200. It then builds a bitmap one third taller and draws the image, a vertically flipped copy
 * of its lower third and a gradient mask. The result goes into an ImageView sized for the gallery
 * slot. getScale gives a factor that halves with each step away from the centre.
 */
package com.meldetec.fxdanboard.ZipWay;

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

public class MyAdapter01 extends BaseAdapter
{
	private int number;
	private Context mContext;
	private File[] files;
	int mGalleryItemBackground;
	private String TAG = "MyAdapter01";
	private int samplesize = 0;
	private int mwidth;
	private int mheight;

	public MyAdapter01(Context c, File[] files) {
		this.mContext = c;
		this.files = files;

		// The last valid index; getView reads files[number - position], so position 0 shows the
		// last file.
		this.number = files.length - 1;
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
	 * Maps sizeflags 1 to 4 to slot widths of 300, 460, 620 and 620, with sample sizes 2, 2, 1 and
	 * 1. The height is width × 960 / 800, so 620 gives 744.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			this.mwidth = 300;
			this.samplesize = 2;
			break;
		case 2:
			this.mwidth = 460;
			this.samplesize = 2;
			break;
		case 3:
			this.mwidth = 620;
			this.samplesize = 1;
			break;
		case 4:
			this.mwidth = 620;
			this.samplesize = 1;
			break;
		}
		this.mheight = (mwidth * 960 / 800);
	}

	// 创建一个ImageView
	public View getView(int position, View convertView, ViewGroup parent) {
		this.setLayoutParams();

		// Reversed lookup: with 5 files, position 0 reads index 4 and position 4 reads index 0.
		File file = files[number - position];
		Bitmap originalImage = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half width and half height, cutting memory before the
			// fixed scale below.
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null,
					options);

			if (temp != null)
				originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);

			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An undecodable file still gets a slot-sized empty view, so gallery positions stay
		// aligned.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// 200 / 3 = 66 rows starting at row 133, flipped vertically by preScale(1, -1).
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				2 * height / 3, width, height / 3, matrix, false);

		// With a 320×200 image, the canvas is 320×266.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
				+ height / 3), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);

		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// Drawn 4 px below the image, at y = 204, so its last 4 rows fall past the 266-pixel
		// bottom and are clipped.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// Alpha runs from 0x70 at y = 200 down to 0 at y = 270. DST_IN keeps the pixels already
		// drawn, scaled by that alpha, which fades the reflection.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0, bitmapWithReflection.getHeight()
						+ 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);

		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));

		 System.out.println(mwidth+"  "+mheight);
		// Both source bitmaps were copied into bitmapWithReflection, so only the composite stays
		// alive in the ImageView.
		if (originalImage != null && originalImage.isRecycled() != true)
			originalImage.recycle();
		if (reflectionImage != null && reflectionImage.isRecycled() != true)
			reflectionImage.recycle();

		return imageView;
	}

	/**
	 * Returns 1 for offset 0, 0.5 for ±1 and 0.25 for ±2.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
