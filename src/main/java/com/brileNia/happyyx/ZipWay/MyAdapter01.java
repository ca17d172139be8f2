/*
 * Gallery adapter that shows files in reverse array order. Each view decodes its file with
 * subsampling, scales it to a fixed 320x200, and draws a flipped copy of the bottom third
 * underneath, faded by a gradient mask. The result goes into an ImageView sized from the screen
 * size flag. getScale gives a halving factor per step of offset from the centre.
 */
package com.brileNia.happyyx.ZipWay;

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
	private int number;
	private String TAG ="MyAdapter01";
	public MyAdapter01(Context c, File[] files)
	{
		super();
		mContext = c;
		this.files = files;
		// The index of the last file; getView reads files[number - position], so position 0 shows
		// the last file.
		number = files.length -1;
	}

	private Resources getResources() {
		return null;
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		Log.v(TAG , "getItem  position = "+position);
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	private int mheight;
	private int mwidth;
	private int samplesize;
	/**
	 * Flags 1 to 4 pick the view width and the decode subsampling. The height is that width times
	 * 960/800, e.g. 460 gives 552.
	 */
	public void setLayoutParams()
	   {
		   int flag = MyDefinition_2.SCREEN.sizeflags;
		   switch(flag)
		   {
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
		   mheight = mwidth * 960 / 800;  // 960 x 800
	   }
	
	public View getView(int position, View convertView, ViewGroup parent) {

		setLayoutParams();
		// Reverse indexing, e.g. with 5 files, position 0 reads files[4] and position 4 reads
		// files[0].
		File file = files[number - position];
		Bitmap mbitmap = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options option=new BitmapFactory.Options();
		    option.inJustDecodeBounds = false;
		    // An inSampleSize of 2 decodes at half of each dimension, which keeps the memory used
		    // before scaling lower.
		    option.inSampleSize=samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null,
					option);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, 320,
						200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When the file cannot be read or decoded, an empty view of the same size keeps the
		// gallery spacing.
		if (bitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Takes the bottom third flipped upside down, e.g. with a height of 200 it uses 66 rows
		// starting at row 133, mirrored by preScale(1, -1).
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 2 * height / 3,
				width, height / 3, matrix, false); // 对称Bitmap

		// The output is the original plus a third of its height, e.g. 200 + 66 = 266.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height
				+ height / 3, Bitmap.Config.ARGB_8888); // 创建最终图像

		Canvas canvas = new Canvas(bitmapWithReflection); // 创建画布，准备画图
		canvas.drawBitmap(bitmap, 0, 0, null); // 开始在画布上画出原图

		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);

		// The reflection starts 4 px below the image, so its last 4 rows fall outside the canvas.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null); // 在做好的的原图像下方画出倒影
		Paint paint = new Paint();
		paint.setAntiAlias(false);

		// 设置A R G B的值得到color，画半透明渐变图片。
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70FFFFFF, 0x00FFFFFF,
				Shader.TileMode.MIRROR); // 使用直线型渐变

		// The gradient runs from alpha 0x70 down to 0 over the reflection; with DST_IN, the pixels
		// already drawn keep only the gradient's alpha, which fades the reflection out.
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// 在画布上画出渐变图像
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);

		// 给出最终话成图像
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println( ""+mwidth+"  "+mheight);
		// The intermediate bitmaps can be recycled because their pixels are already drawn into
		// bitmapWithReflection, which is the only bitmap the view keeps.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		return imageView;
	}

	int mGalleryItemBackground;

	/**
	 * Halves for each step of distance from the centre, e.g. an offset of 2 gives 0.25.
	 */
	public float getScale(boolean fz, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
