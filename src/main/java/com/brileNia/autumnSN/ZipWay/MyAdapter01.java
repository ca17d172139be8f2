/*
 * Feeds a Gallery with the image files in reverse order, each shown with a fading mirror
 * reflection underneath. getView decodes with a sample size chosen by screen size class and scales
 * the result to 320 x 200. It then draws image and reflection onto a new bitmap and wraps it in a
 * new ImageView sized by the same size class. getScale gives a shrink factor by distance from the
 * centre item.
 */
package com.brileNia.autumnSN.ZipWay;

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
	private File files[];
	private Resources getResources() {
		return null;
	}
	private String TAG = "MyAdapter01"; 
	// 这个参数是跟显示大小，分成四档
	private int samplesize;
	
	private int mheight;
	private int mwidth;
	
	public MyAdapter01(Context c,File files[]) {
		mContext = c;
		this.files = files;
		// Last index, which getView uses to reverse the order. files must not be null.
		number = files.length - 1;
	}

	public int getCount() {
		return files.length;
	}

	private int number;
	public Object getItem(int position) {
		
		Log.v(TAG,"getItem  position = " + position);
		return position;
	}

	public long getItemId(int position) {		
		return  position;
	}

	// 宽度随着屏幕分辨率的变换
	public void setLayoutParams() {
		// Size classes 1 to 4 give widths of 300, 460, 620 and 620 with sample sizes of 2, 2, 1
		// and 1, and other values keep the earlier settings. The height is the width times 1.2, so
		// 460 gives 552.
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
		//下面是显示图片的高度
		mheight = mwidth * 960 / 800;
	}
    
	public View getView(int position, View convertView, ViewGroup parent) {
		// The size is refreshed on every call, and the file index below runs backwards: with five
		// files, position 0 shows files[4].
		setLayoutParams();
		// number-position，让序号反过来
		final File file = files[number - position];
		
		Bitmap originalImage = null;
		try {
				BitmapFactory.Options options=new BitmapFactory.Options();  
				
				options.inJustDecodeBounds=false;
				/**
				 * 读进内容的样本大小。
				 */
				options.inSampleSize=samplesize;
				FileInputStream fileinputstream = new FileInputStream(file);
				// An inSampleSize of 2 decodes at half width and height to save memory, before the
				// fixed scale to 320 x 200.
				Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
				if (temp != null)
					originalImage = Bitmap.createScaledBitmap(temp, 320, 200,false);
				fileinputstream.close();
				
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or undecodable file still gets a view of the normal size, so the gallery keeps
		// its spacing.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		
		// 创造一个变形的矩阵
		Matrix matrix = new Matrix();
		// Flips vertically, so the bitmap cut below is the bottom third of the image turned upside
		// down: 320 x 66 for a 200 px tall image.
		matrix.preScale(1, -1);
		// 创造一个反转的图片，原图是旋转的矩阵
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height * 2 / 3, width, height / 3, matrix, false);
		// Leaves room for the image plus its reflection: 200 + 66 = 266 px tall.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height)
				+ height / 3, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmapWithReflection);
		// 在canvas上作了个初始化的画，画的是原始图片
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		
		//关闭抗意思化
		deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 px below the image, so its last rows fall outside the canvas.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		Paint paint = new Paint();
		// 关闭拉锯效果
		paint.setAntiAlias(false);
		
		//线性渐变
		LinearGradient shader = new LinearGradient(0,originalImage.getHeight(),0, bitmapWithReflection.getHeight() + 4,0x70ffffff, 0x00ffffff,Shader.TileMode.MIRROR);
		// With DST_IN the rectangle keeps what is already drawn, scaled by the shader alpha. The
		// reflection therefore fades from 0x70 (about 44%) opacity at the image's bottom edge to
		// transparent.
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 画一个长宽过图片长宽的矩形，也就是只有下一半是有效果的了。
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth +"  " +mheight);
		// The two intermediate bitmaps are recycled once drawn into bitmapWithReflection, which
		// the ImageView keeps.
		if (originalImage != null &&!originalImage.isRecycled()) 
		{
			originalImage.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) 
		{
			reflectionImage.recycle();
		}
		
		return imageView;
	}

	//所谓获得卷影的方法就是拿得到的图片放一个小的
	public float getScale(boolean focused, int offset) {
		// Halves with each step from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25.
		// The focused argument does not affect the result.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
