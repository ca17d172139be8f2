/*
 * Builds gallery items for one album: each file is decoded with a screen-dependent sample size,
 * scaled, and drawn above a faded mirror image of its lower third. Positions are read in reverse
 * order against the files array. Sizes come from setLayoutParams, which getView calls before each
 * decode.
 */
package com.meldetec.xdskull.ZipWay;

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
	private int number;
	private File[] files;
	private String TAG = "MyAdapter01";

	private int mwidth, mheight;
	private int samplesize;

	/**
	 * number is the last index of files, which getView uses to reverse positions.
	 */
	public MyAdapter01(Context c, File[] files) {
		// 得到context
		mContext = c;
		this.files = files;
		number = files.length - 1;
	}

	private Resources getResources() {
		return null;
	}

	// 这里返回数组的元素数
	public int getCount() {
		return files.length;
	}

	// 得到选定的元素:position
	public Object getItem(int position) {
		Log.v(TAG, "" + "getItem  position = " + position);
		return position;
	}

	// 得到选定元素的ID
	public long getItemId(int position) {
		return position;
	}

	// 按屏幕尺寸设置显示大小和采样率
	public void setLayoutParams() {
		// sizeflags chooses the item size and sample size; flag 1 gives a width of 300 and a
		// height of 300 * 960 / 800 = 360 with half-resolution decoding. Other flag values keep
		// the previous settings.
		int flags = MyDefinition_2.SCREEN.sizeflags;

		switch (flags) {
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

	// 该View为每次选定的显示区域，可作修改
	// 注意：File[] files中的文件为倒序，所以得到解码位置position时，需要反向得到位置；
	public View getView(int position, View convertView, ViewGroup parent) {
		// 调用设定显示布局参数函数
		setLayoutParams();

		// Reverses the order: with 5 files, position 0 reads files[4].
		File file = files[number - position];
		FileInputStream fileinputstream;
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// The sample size divides each dimension during decoding, so 2 uses a quarter of the
			// pixels; the result is then scaled to a fixed 320 by 200.
			options.inSampleSize = samplesize;
			fileinputstream = new FileInputStream(file);
			Bitmap bmImg = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (bmImg != null)
				bitmap = Bitmap.createScaledBitmap(bmImg, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed decode still returns a sized, empty view, so the gallery keeps one item for
		// every file.
		if (bitmap == null) {
			ImageView empty = new ImageView(mContext);
			empty.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return empty;
		}

		// 生成底部倒影效果
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Flips the bottom third vertically; for a height of 200 this takes rows 133 to 198 (66
		// rows), and the composite is 200 + 66 = 266 high.
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 2 * height / 3, width, height / 3, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// The reflection is drawn 4 pixels below the image, which leaves a small gap.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		// 设置阴影画笔
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// DST_IN keeps the reflection's pixels weighted by the gradient alpha, from 0x70 at the
		// image's bottom edge down to 0, so the reflection fades out downward.
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 绘制阴影
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

		// 创建ImageView
		ImageView i = new ImageView(mContext);
		i.setImageBitmap(bitmapWithReflection);
		// 设置大小
		i.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth + "  " + mheight);

		// Both source bitmaps can be recycled, because their pixels have already been drawn into
		// bitmapWithReflection.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}

		return i;
	}

	/**
	 * Halves the scale at each step from the center: an offset of 0 gives 1, and an offset of 2
	 * gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2.0, Math.abs(offset)));
	}
}
