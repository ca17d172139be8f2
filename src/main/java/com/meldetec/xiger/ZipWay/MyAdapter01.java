/*
 * Supplies gallery items from image files in reverse order, each drawn with a flipped, fading
 * reflection beneath it. getView sets the size and sample rate from
 * MyDefinition_2.SCREEN.sizeflags, decodes the file, scales it to 320 by 200 and paints the image
 * and its reflection onto one new bitmap. It then wraps that bitmap in a fresh ImageView sized
 * mwidth by mheight. getScale gives a factor that halves with each step of distance from the
 * selected item.
 */
package com.meldetec.xiger.ZipWay;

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

public class MyAdapter01 extends BaseAdapter  {


		int mGalleryItemBackground;
		private Context mContext;
		private int mwidth;
		private int mheight;
		private File[] files;
		private int number;
		private String TAG = "MyAdapter01" ;
		

		private int samplesize;
		
		
		
		public MyAdapter01(Context c, File[] files) {
			mContext = c;
			this.files = files;
			// Index of the last file, used to reverse order: position 0 shows files[length-1].
			this.number = files.length-1;
		}

		@Override
		public int getCount() {
			return files.length;
		}

		@Override
		public Object getItem(int position) {
			Log.v(TAG, "getItem  position = " + position);
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private Resources getResources() {
			return null;
		}
		
		/**
		 * sizeflags 1 to 4 give widths 300, 460, 620, 620 and sample sizes 2, 2, 1, 1; height
		 * keeps the 800 by 960 ratio, e.g. 300 gives 360 and 620 gives 744. Other flags keep the
		 * previous values.
		 */
		public void setLayoutParams(){
			int sizeflags = MyDefinition_2.SCREEN.sizeflags;
			switch(sizeflags){
			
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
				
			//图片 800 * 960
			}
			mheight =  mwidth *960 / 800;
			}
		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused; each call builds a new view.
			setLayoutParams();
			File file = files[number - position];
			Bitmap originalImage = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// A sample size of 2 decodes at half width and half height; the result is then
				// scaled to a fixed 320 by 200 anyway.
				options.inSampleSize = samplesize;
				FileInputStream fileinputstream = new FileInputStream(file);
				Bitmap decodedImage = BitmapFactory.decodeStream(fileinputstream, null, options);
				if (decodedImage != null)
					originalImage = Bitmap.createScaledBitmap(decodedImage, 320, 200, false);
		        
				fileinputstream.close();
		        
			} catch (IOException e) {
				e.printStackTrace();
			}
			
	        // A file that fails to decode still gets an empty view of the same size, so the
	        // gallery spacing stays even.
	        if (originalImage == null) {
	        	ImageView emptyView = new ImageView(mContext);
	        	emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
	        	return emptyView;
	        }
	        int width = originalImage.getWidth();
	        int height = originalImage.getHeight();

	        android.graphics.Matrix matrix = new android.graphics.Matrix();
	        // The flip matrix mirrors vertically; for a 200-pixel-high image, the crop starts at
	        // row 133 (200*2/3) and is 66 rows (200/3) high, so the bottom third is turned upside
	        // down.
	        matrix.preScale(1, -1);
	        
	       
	        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
	                        height*2/3, width, height/3, matrix, false);
	       
	        // The canvas is 320 by 266, the image height plus a third; ARGB_8888 starts
	        // transparent, so the 4-pixel offset below leaves a clear gap between image and
	        // reflection.
	        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
	                        (height + height/3), Bitmap.Config.ARGB_8888);

	        Canvas canvas = new Canvas(bitmapWithReflection);
	        canvas.drawBitmap(originalImage, 0, 0, null);
	        Paint deafaultPaint = new Paint();
	        deafaultPaint.setAntiAlias(false);
	        canvas.drawBitmap(reflectionImage, 0, height+4, null);

	        Paint paint = new Paint();
	        paint.setAntiAlias(false);
	        // The gradient runs from alpha 0x70 at the image's bottom edge to 0 at the canvas
	        // height plus 4; with DST_IN, the rectangle keeps the reflection's pixels scaled by
	        // that alpha, so it fades out downward.
	        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
	                        bitmapWithReflection.getHeight() + 4, 0x70ffffff,
	                        0x00ffffff, Shader.TileMode.MIRROR);
	        paint.setShader(shader);
	        // Set the Transfer mode to be porter duff and destination in
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	        // Draw a rectangle using the paint with our linear gradient
	        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
	        
	        
	        ImageView imageView = new ImageView(mContext);
	        imageView.setImageBitmap(bitmapWithReflection);
	        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
	        System.out.println(mwidth+"  "+mheight);
			// Both sources have been drawn into bitmapWithReflection, which the ImageView keeps,
			// so they can be freed here.
			if(originalImage!=null&&!originalImage.isRecycled()){
				originalImage.recycle();
				}
			if(reflectionImage!=null&&!reflectionImage.isRecycled()){
				reflectionImage.recycle();
				}
			
	        return imageView;
		}

		/**
		 * Returns 1 / 2^|offset|: offset 0 gives 1, 1 or -1 gives 0.5, 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			/* Formula: 1 / (2 ^ offset) */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
}
