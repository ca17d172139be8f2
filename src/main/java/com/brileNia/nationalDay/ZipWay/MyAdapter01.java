/*
 * Feeds a Gallery with the given image files in reverse order and draws each one with a faded
 * mirror reflection beneath it. getView decodes each file with a subsample factor taken from the
 * shared screen flag, and picks the cell size from that same flag. It then forces the image to
 * 320×200, builds the reflected bitmap, and recycles the intermediate bitmaps. getScale returns a
 * factor that halves with each step of distance from the centre.
 */
package com.brileNia.nationalDay.ZipWay;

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
	private int mwidth;
	private int mheight;
	private int samplesize;
	private File[] files;
	private int number;				//number 为 files 的最后一个下标
	private String TAG = "MyAdapter01";
	public MyAdapter01(Context c, File[] files) {
		mContext = c;
		this.files = files;
		// Last index, used by getView to reverse the order: with 5 files, position 0 shows
		// files[4].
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

	//适应屏幕分辩率
	public void setLayoutParams() {
		// Maps sizeflags to the cell width and decode subsampling; any other flag keeps the
		// previous values. The height uses a 960/800 ratio, so 460 gives 552 and 620 gives 744.
		int iFlag = MyDefinition_2.SCREEN.sizeflags;
		switch(iFlag) {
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
		mheight = mwidth *960 / 800;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		setLayoutParams();
		
		File file = files[number - position];
		Bitmap originalImage = null;
		
		//显示本地图片
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// With a factor of 2, the file decodes at half its width and height before the fixed
			// rescale below.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = 
				new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream,null,options);
			fileinputstream.close();
			if (temp != null) {
				// Every image is forced to 320×200 whatever its own shape, so the reflection
				// geometry below is the same for every file.
				originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A file that cannot be decoded still yields a cell of the usual size, so the gallery
		// spacing stays uniform.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyView;
		}
		
		// 创建新的图像，该图像在原始图像之上拥有图象的正面和背面
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		// A scale of -1 on y flips the cut-out strip upside down.
		matrix.preScale( 1, -1 );
		
		// Takes the bottom third of the image, flipped: for a height of 200 this is the 66 rows
		// that start at row 133.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage,
			0, height * 2 / 3, width, height / 3, matrix, false);


		// Draw both original and reflected bitmaps onto the new bitmap
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3),
			Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 pixels below the image, leaving a gap.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// 创建线性渐变 LinearGradient对象
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
			bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
			Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// 设置倒影效果
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth + "  " + mheight);
		
		 // Both source bitmaps are recycled once drawn into the composite; only
		 // bitmapWithReflection stays referenced, by the ImageView.
		 if (originalImage != null && !originalImage.isRecycled()) {
			 originalImage.recycle();
		 }
		 if (reflectionImage != null && !reflectionImage.isRecycled()) {
			 reflectionImage.recycle();
		 }

		return imageView;
	}

	//根据偏移量计算缩放比例
	public float getScale(boolean focused, int offset) {
		// Returns 1/2^|offset|, so offsets 0, ±1 and ±2 give 1, 0.5 and 0.25; the focused flag
		// does not affect the result.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
