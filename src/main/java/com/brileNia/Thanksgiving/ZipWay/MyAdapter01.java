/*
 * Feeds a Gallery with the files in reverse order. Each item is decoded with subsampling and
 * scaled to 320×200, then drawn with a fading mirrored copy of its lower third beneath it, and
 * shown in a cell sized from the shared screen-size flag. getScale gives a size factor that halves
 * with each step away from the centre item.
 */
package com.brileNia.Thanksgiving.ZipWay;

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
	private Context mContext;
	int mGalleryItemBackground;
	private File[] files;
	private int mwidth;
	private int mheight;
	private int samplesize;
	private String TAG="MyAdapter01";
    /**
     * Last index of files, used to map gallery positions to files in reverse.
     */
    private int number;
	


	public MyAdapter01(Context c, File[] fileList) {
		mContext = c;
		this.files = fileList;		
		this.number=fileList.length-1;
	}

	private Resources getResources() {
		return null;
	}
	
	  @Override
	  public int getCount() {
	    return files.length;
	  }

	  @Override
	  public Object getItem(int position) {
		  Log.v(TAG,"getItem  position = "+position) ;
		  return position;
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	/**
	 * Flags 1 to 4 give widths 300, 460, 620 and 620, with the height at width*960/800, so 460
	 * gives 552. Any other flag keeps the previous values.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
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
		mheight=mwidth * 960/800;
	}
	

    public View getView(int position, View convertView, ViewGroup parent)
    {
		setLayoutParams();
		
		// 倒序显示
		File file = files[number-position];

		Bitmap originalImage=null;
		Bitmap temp=null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds=false;
			// A sample size of 2 decodes at half the width and half the height, so a quarter of
			// the pixels.
			options.inSampleSize=samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			temp = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (temp != null)
				originalImage=Bitmap.createScaledBitmap(temp, 320, 200, false);
            fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An empty view of the same cell size keeps the slot in place when the image cannot be
		// read.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		final int reflectionGap = 4;

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// For a 320×200 source, this takes rows 133 to 198 (height 66) and flips them vertically
		// with the -1 y-scale.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				(int) (height * 2 / 3), width, height / 3, matrix, false);

		// The canvas is 200+66 = 266 tall. The original is drawn at the top and the reflection
		// starts 4 px below it.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height + height / 3), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);

		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// With DST_IN, the pixels already drawn keep only the gradient's alpha, which fades from
		// partly transparent white at the reflection's top to fully transparent at the bottom.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),
				0, bitmapWithReflection.getHeight() + reflectionGap, 0X70ffffff,
				0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		
		System.out.println(mwidth+"  "+mheight);
		
		// Only bitmapWithReflection is held by the view, so the source bitmaps can be recycled
		// once they are drawn.
		if (originalImage != null && !originalImage.isRecycled())
			// If the bitmap is going to be referenced later, comment it out.....
			originalImage.recycle();

		if (reflectionImage != null && !reflectionImage.isRecycled())
			// If the bitmap is going to be referenced later, comment it out.....
			reflectionImage.recycle();
		
		return imageView;
	}
	
	
	 /**
	  * Offset 0 gives 1, offset ±1 gives 0.5, and offset ±2 gives 0.25.
	  */
	 public float getScale(boolean focused, int offset) {
	        /* Formula: 1 / (2 ^ offset) */
	        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	    }

	 }
