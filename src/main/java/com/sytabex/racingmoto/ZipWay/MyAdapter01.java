/*
 * Gallery adapter that shows the files in reverse order, each with a faded mirror reflection under
 * it. getView decodes a subsampled copy and scales it to 320x200. It then stacks a flipped copy of
 * the bottom third under the picture with a 4-pixel gap and fades it with a gradient mask. The
 * result goes into an ImageView sized by the screen flag. getScale gives a size factor that halves
 * for each step away from the centre item.
 */
package com.sytabex.racingmoto.ZipWay;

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
	public MyAdapter01(Context c,File[] files) {
		mContext = c;
		this.files = files;
		// number is the last index and is used to reverse the order in getView.
		number = files.length-1;
	}
	@Override
	public int getCount() {
		return files.length;
	}
	@Override
	public Object getItem(int position) {
		Log.v(TAG,"getItem  position = "+position);
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	private String TAG = "MyAdapter01";
	/**
	 * Screen flag to view size at 800:960: for example flag 2 gives 460x552 and decodes at sample
	 * size 2, that is half width and half height.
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

		default:
			break;
		}
		mheight = mwidth*960/800 ;
	}
	private int mwidth,mheight,samplesize;
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		// Reverse mapping: with 5 files, position 0 shows files[4] and position 4 shows files[0].
		File file = files[number-position];
		Bitmap originalImage =null;
		try {
			BitmapFactory.Options bfOpt  = new BitmapFactory.Options();
			bfOpt.inJustDecodeBounds = false;
			bfOpt.inSampleSize =  samplesize;
			FileInputStream  s = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(s,null,bfOpt);
			if (mbitmap != null) {
				// The decoded image is always scaled to 320x200, whatever the view size; the
				// ImageView's layout params set the displayed size.
				originalImage = Bitmap.createScaledBitmap(mbitmap, 320, 200, false);
			}
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or undecodable file gets a blank view of the normal size, so the gallery
		// spacing stays even.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		//拿到图片宽和高
		int width = originalImage.getWidth();
		// For a 320x200 image, the reflection is rows 133 to 198 flipped (height*2/3 = 133,
		// height/3 = 66), and the combined bitmap is 320x266.
		int height = originalImage.getHeight();
		//建立矩阵
		Matrix matrix = new Matrix();
		//指定矩阵缩放
		//-为翻转
		matrix.preScale(1, -1);

		///创建并获取倒影部分位图 2/3为选中原图的一部分 ,height * 2 / 3 : 倒影部分从原图倒数2/3开始，height/3 ：选取后的1/3高
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height * 2 / 3, width, height / 3, matrix, false);
		//建立带有原图和倒影位图的空位图,
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height
				+ height / 3, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		//添加原图片
		canvas.drawBitmap(originalImage, 0, 0, null);
		/**
		 * 间隙
		 */
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		//添加倒影图片
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		/**
		 * 绘制阴影效果
		 */
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The gradient runs from alpha 0x70 (about 44%) at the bottom of the picture down to fully
		// transparent. With DST_IN the drawn rectangle keeps the reflection only as opaque as the
		// gradient, so it fades out downward.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),
				0, bitmapWithReflection.getHeight() + 4, 0x70ffffff,
				0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		//添加绘制默认阴影效果绘制的位图
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
				+ 4, paint);


		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,
				mheight));
		System.out.println(mwidth+"  "+mheight);
		// Only the intermediate bitmaps are recycled; bitmapWithReflection stays in use by the
		// returned view.
		if(originalImage!=null&&!originalImage.isRecycled()){
			originalImage.recycle();
		}
		if(reflectionImage!=null&&!reflectionImage.isRecycled()){
			reflectionImage.recycle();
		}

		return imageView;
	}

	/**
	 * Halves for each step from centre: offset 0 gives 1, plus or minus 1 gives 0.5, plus or minus
	 * 2 gives 0.25; focused does not affect the result.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

	private File[] files;
	int mGalleryItemBackground;
	private Context mContext;
	private int number;
	private Resources getResources() {
		return null;
	}
}
