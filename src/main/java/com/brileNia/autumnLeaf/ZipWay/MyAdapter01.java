/*
 * Builds Gallery items for image files, showing them in reverse order of the files array. For each
 * item it decodes the file at a reduced sample size and forces it to 320 by 200. It then draws the
 * image on a taller bitmap above a flipped copy of its lower third, which fades out through a
 * gradient mask. The item's layout size comes from a screen-class table in setLayoutParams, and
 * getScale gives a size factor that halves with each step away from the centre.
 */
package com.brileNia.autumnLeaf.ZipWay;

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

public class MyAdapter01 extends BaseAdapter{
	int mGalleryItemBackground;
	private Context mContext;
	private int number;
	private File[] files;
	private int mwidth,mheight;
	private int samplesize;
	private String TAG = "MyAdapter01";
	private Resources getResources() {
		return null;
	}

	public MyAdapter01(Context c, File[] files) {
		mContext = c;
		this.files = files;
		// Index of the last file; getView reads files[number - position], so position 0 shows the
		// last file.
		number = files.length - 1;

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
	public void setLayoutParams() {
		// sizeflags 1 to 4 pick a width and an inSampleSize; the height keeps an 800:960 ratio,
		// e.g. 460 gives 552.
		int s = MyDefinition_2.SCREEN.sizeflags;
		switch(s)
		{
			case 1:{mwidth = 300;samplesize = 2;break;}
			case 2:{mwidth = 460;samplesize = 2;break;}
			case 3:{mwidth = 620;samplesize = 1;break;}
			case 4:{mwidth = 620;samplesize = 1;break;}
		}
		
		mheight = mwidth * 960 / 800;
	}
	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		
		// With 5 files, position 0 reads files[4] and position 4 reads files[0].
		File file= files[number - position];
		Bitmap bitmap_original = null;	
	    try {
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.inJustDecodeBounds=false;
	    		options.inSampleSize=samplesize;//按samplesize缩小解码
				FileInputStream fileinputstream = new FileInputStream(file);
				Bitmap temp;
				
		    	temp = BitmapFactory.decodeStream(fileinputstream,null,options);
				// Every decoded image is forced to 320 by 200 whatever its aspect, so the
				// reflection steps below always work on those dimensions.
				if (temp != null)
					bitmap_original = Bitmap.createScaledBitmap(temp, 320, 200, false);
				fileinputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		// A failed decode still returns a sized, empty view, so the Gallery keeps one view per
		// item.
		if (bitmap_original == null) {
			ImageView empty = new ImageView(mContext);
			empty.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return empty;
		}
		 int width = bitmap_original.getWidth(); 
		 int height = bitmap_original.getHeight(); 
		    Matrix matrix = new Matrix(); 
		    // 图片上下翻转 
		    matrix.preScale(1, -1); 
		    // Takes the bottom third starting at row height*2/3 and flips it; with height 200,
		    // that is 66 rows starting at row 133.
		    Bitmap reflectionImage = Bitmap.createBitmap(bitmap_original, 0,  
		            height * 2 / 3, width, height / 3, matrix, false); 
		    // The output is height + height/3 tall, e.g. 266. The reflection is drawn 4 pixels
		    // below the image, so its last 4 rows fall outside and are clipped.
		    Bitmap bitmapWithReflection = Bitmap.createBitmap(width,  
		            (height + height / 3), Bitmap.Config.ARGB_8888); 
		    // 绘制图片 
		    Canvas canvas = new Canvas(bitmapWithReflection); 
		    canvas.drawBitmap(bitmap_original, 0, 0, null); 
		    Paint deafaultPaint = new Paint(); 
		    deafaultPaint.setAntiAlias(false);
		    canvas.drawBitmap(reflectionImage, 0, height + 4 , null); 
		     
		    // 画倒影效果 
		    Paint paint = new Paint(); 
		    paint.setAntiAlias(false);
		    // With DST_IN, the drawn pixels stay but their alpha is multiplied by the gradient's
		    // alpha. That alpha runs from the first colour's at the image's bottom edge down to
		    // zero for the second colour, so the reflection fades out.
		    LinearGradient shader = new LinearGradient(0,  
		            bitmap_original.getHeight(), 0,  
		            bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,  
		            Shader.TileMode.MIRROR); 
		    // 设置覆盖效果，让reflectionImage呈现出倒影效果 
		    paint.setShader(shader); 
		    // 填充模式 
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
		    // 将图片覆盖到已绘制图层上 
		    canvas.drawRect(0, height, width,  
		            bitmapWithReflection.getHeight() + 4, paint); 
	
		
		ImageView image = new ImageView(mContext);
		image.setImageBitmap(bitmapWithReflection);
		Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(mwidth,mheight);
		image.setLayoutParams(layoutParams);
		System.out.println(mwidth +"  "+ mheight);
		// The source and the flipped strip are recycled once they are drawn into
		// bitmapWithReflection, the only bitmap the ImageView keeps.
		if (bitmap_original != null && !bitmap_original.isRecycled()) {
			bitmap_original.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		return image;
	}
	   /**
     * 
     * Returns the scale of the child according to its distance from the center
     * of the Gallery Values are from 0..1 0 = the child is positioned at the
     * edges of the Gallery (or off of the visible area) 1 = the child is
     * positioned in the center of the Gallery
     */
	public float getScale(boolean focused, int offset) {
		// offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
