/*
 * Adapter for a gallery of images that turns each file into a view with a mirrored, fading
 * reflection under the picture. Items are served in reverse order, so position 0 shows the last
 * file. Each view is built fresh on every call: the file is decoded with a sample size, scaled to
 * a fixed 320 × 200, a flipped copy of its bottom third is drawn below it, and that copy is faded
 * with a gradient mask. getScale gives a size factor that halves with each step away from the
 * centre.
 */
package com.brileNia.rracingcar.ZipWay;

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
   private File[] files ;
   private int number;
   private String TAG = "MyAdapter01";
   private int  mwidth,mheight;
   private int  samplesize = 0;
   public MyAdapter01(Context c, File[] files) {
      mContext = c;
      this.files = files;
      // Index of the last file, used to reverse the order in getView.
      number = files.length -1;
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
    * Sets the item size from the shared size flag at a 960/800 ratio: for example, flag 1 gives
    * 300 × 360 and flag 2 gives 460 × 552. The decode sample size is 2 for the smaller flags and 1
    * for the others.
    */
   public void setLayoutParams()
   {		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags){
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

   public View getView(int position, View convertView, ViewGroup parent) {
	   
	   setLayoutParams();
	   
	   // Reversed lookup: with 5 files, position 0 reads files[4] and position 4 reads files[0].
	   File file = files[number- position];
	   FileInputStream fileinputstream;
	   Bitmap    mbitmap = null,
				 tpbitmap = null;
	   try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// An inSampleSize of 2 decodes at half the width and height, a quarter of the pixels.
			options.inSampleSize = samplesize ;
			
			fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			
				if (mbitmap != null)
					tpbitmap = Bitmap.createScaledBitmap(mbitmap, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An unreadable file still gives a view, an empty ImageView, so the gallery keeps its item
		// count.
		if (tpbitmap == null) {
			return new ImageView(mContext);
		}
	   int width = tpbitmap.getWidth();
	   int height = tpbitmap.getHeight();
	   Matrix matrix = new Matrix();
	   // The -1 y-scale flips the cut-out strip upside down, making it a mirror image.
	   matrix.preScale(1, -1);
	   //截取下方三分之一并上下翻转
	   Bitmap reflectionImage = Bitmap.createBitmap(tpbitmap, 0, ((2*height)/3),
			   												width, (height/3), 
			   												matrix, false);
	   //生成反射图片
	   Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height/3) + height, Bitmap.Config.ARGB_8888);
	   // For the 320 × 200 bitmap, the strip starts at y = 133 and is 66 tall, and the combined
	   // bitmap is 320 × 266.
	   Canvas canvas = new Canvas(bitmapWithReflection);
	   canvas.drawBitmap(tpbitmap, 0, 0, null);
	   Paint deafaultPaint = new Paint();
	   deafaultPaint.setAntiAlias(false);
	   // The reflection starts 4 pixels below the bottom of the original, leaving a small gap.
	   canvas.drawBitmap(reflectionImage, 0, height + 4, null);
	   Paint paint = new Paint();
	   paint.setAntiAlias(false);
	   // The alpha falls from 0x70 at the bottom edge of the picture to 0 at the bottom of the
	   // combined bitmap.
	   LinearGradient shader = new LinearGradient(0, tpbitmap.getHeight(), 0,
	     bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
	     Shader.TileMode.MIRROR);
	   paint.setShader(shader);
	   // DST_IN keeps the pixels already drawn and scales them by the paint's alpha, so the
	   // rectangle fades the reflection without adding colour.
	   paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	   //画出反射图片
	   canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
	     + 4, paint);
	   ImageView imageView = new ImageView(mContext);
	   imageView.setImageBitmap(bitmapWithReflection);
	   // The view is sized by mwidth × mheight from setLayoutParams, not by the 320 × 266 bitmap
	   // it shows.
	   imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, 
			   														mheight));
	   System.out.println(mwidth + "  " + mheight);
	   //回收
	   if (tpbitmap != null && !tpbitmap.isRecycled()) {
		   tpbitmap.recycle();
	   }
	   if(reflectionImage != null && !reflectionImage.isRecycled()) {
		   reflectionImage.recycle();
	   }
	   return imageView;
   }

  /**
   * Returns 1 / 2^|offset|: offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25.
   */
  public float getScale(boolean focused, int offset) {
	   return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
   }	
}
