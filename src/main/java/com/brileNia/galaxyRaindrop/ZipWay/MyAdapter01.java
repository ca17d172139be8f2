/*
 * Builds Gallery items from image files in reverse array order, so position 0 shows the last file.
 * Each item is the image scaled to 320×200 with its lower third drawn mirrored and fading below
 * it. Views are made fresh on each call without reusing convertView, and the decode sample size
 * and cell size come from the shared screen-size flag. getScale gives a size factor that halves
 * with each step of offset.
 */
package com.brileNia.galaxyRaindrop.ZipWay;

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
	private File[] files;
	private int mwidth;
	private int mheight;
	private int number;
	private int samplesize;
	int mGalleryItemBackground;
	private String TAG = "MyAdapter01";

	/**
	 * number is the last index and serves to reverse the order; an empty array makes it -1.
	 */
	public MyAdapter01(Context c,File[] files) { // 构造方法
		mContext = c;
		this.files = files;
		number = files.length - 1;
	}

	private Resources getResources() {
		return null;
	}

	public int getCount() { // 获取图片的数量
		return files.length;
	}

	public Object getItem(int position) { // 获取position位置处的对象
		Log.v(TAG,"getItem  position = "+ position);
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Flags 1 to 4 set the cell width and decode sample size; other flags keep the earlier values.
	 * The height follows at 6:5, e.g. 460 gives 552.
	 */
	public void setLayoutParams(){
	   switch (MyDefinition_2.SCREEN.sizeflags) {
	   case 1:
	    mwidth = 300;   
	    samplesize = 2;//设置图片取样比例为2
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
	   mheight = mwidth*960/800;
	}
	public View getView(int position, View convertView, ViewGroup parent) { // 获取position位置处的视图
		//获得指定位置的图片资源
		setLayoutParams();
		// Reverses the order, e.g. with 5 files position 0 reads files[4] and position 4 reads
		// files[0].
		File file = files[number - position];
		Bitmap originalImage = null;
		try{

			BitmapFactory.Options options = new BitmapFactory.Options();
			  options.inJustDecodeBounds = false;
			  // A sample size of 2 makes the decoder keep every second pixel in each direction,
			  // quartering memory before the fixed rescale.
			  options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			originalImage = BitmapFactory.decodeStream(fileinputstream,null,options);
			if (originalImage != null) {
				// Every image becomes 320×200 whatever the cell size, so the reflection geometry
				// below is always the same.
				originalImage  = Bitmap.createScaledBitmap(originalImage, 320, 200, false);
			}
			fileinputstream.close();
			}catch (IOException  e) 
			{
				e.printStackTrace();
			}
		
		
		// A failed decode still yields an empty cell of the normal size, so the gallery layout
		// does not shift.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		
		// 画倒影
		   Matrix matrix = new Matrix();
		   // The flip together with the crop below takes the bottom third upside down: for height
		   // 200 that is rows 133 to 198, a 66-pixel reflection.
		   matrix.preScale(1, -1);
		   //截取原始图像下方1/3并上下翻转，上2/3去掉 
		   Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
		    height *2 / 3, width, height / 3, matrix, false);
		   
		   Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
		    (height + height / 3), Bitmap.Config.ARGB_8888);
		   
		   Canvas canvas = new Canvas(bitmapWithReflection);
		   canvas.drawBitmap(originalImage, 0, 0, null);
		   Paint deafaultPaint = new Paint();
		   deafaultPaint.setAntiAlias(false);
     
		   // The reflection starts 4 pixels below the image, at y=204; the composite is 266 tall,
		   // so the last 4 rows of the 66-pixel reflection fall outside and are cut off.
		   canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		   
		   Paint paint = new Paint();
		   paint.setAntiAlias(false);
		   // The alpha runs from 0x70 at the image's bottom edge to 0 at the composite's bottom
		   // plus 4, i.e. y=200 to y=270.
		   LinearGradient shader = new LinearGradient(0,
				    originalImage.getHeight(), 0,
				    bitmapWithReflection.getHeight() +4, 0x70ffffff,
				    0x00ffffff, Shader.TileMode.MIRROR);
		   paint.setShader(shader);
		   // Set the Transfer mode to be porter duff and destination in
		   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		   // Draw a rectangle using the paint with our linear gradient
		   canvas.drawRect(0, height, width,
				    bitmapWithReflection.getHeight() +4, paint);
		   
		   ImageView imageView = new ImageView(mContext);
		   imageView.setImageBitmap(bitmapWithReflection);
		   imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		   System.out.println(mwidth + "  " + mheight);

				   // The ImageView only references bitmapWithReflection, whose pixels were drawn
				   // in by the canvas, so the two intermediate bitmaps can be freed now.
				   if (originalImage != null && !originalImage.isRecycled()) {
					   originalImage.recycle();
					}
					if (reflectionImage != null && !reflectionImage.isRecycled()) {
						reflectionImage.recycle();
					}		   
				
		   return imageView;
	}

    /**
     * Gives 1 at offset 0, 0.5 at ±1 and 0.125 at ±3; focused is not used.
     */
    public float getScale(boolean focused, int offset) {

        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }	
	
}
