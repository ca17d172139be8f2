/*
 * Feeds a gallery with image files in reverse order, where each item is a new ImageView holding
 * the image plus a faded mirror reflection below it. getView sets the cell size and decode
 * subsampling from MyDefinition_2.SCREEN.sizeflags, decodes the file and scales it to 320x200, and
 * composes the reflection on a canvas. getScale gives a size factor that halves with each step
 * away from offset 0.
 */
package com.sytabex.christmas.ZipWay;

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
	private File[] files;
	private int mwidth;
	private int mheight;
	private int samplesize;
	private int number;
	
	private String TAG = "MyAdapter01";
	/**
	 * number holds the last index, which getView uses to read the array back to front; files must
	 * not be null.
	 */
	public MyAdapter01(Context c,File[] files){
		mContext = c;
		this.files = files;
		number = files.length - 1;
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		Log.v(TAG, "getItem  position = " + position );
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets cell width and subsampling per sizeflags, with the height at 800:960, e.g. 460 gives
	 * 552 and 620 gives 744. Any other value keeps the previous settings, and BitmapFactory treats
	 * an inSampleSize of 0 as 1.
	 */
	public void setLayoutParams(){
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
		default:
			break;
		}
		mheight = mwidth * 960/800;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		this.setLayoutParams();
		// Reverses the order: with 5 files, position 0 reads files[4] and position 4 reads
		// files[0].
		File file = files[number - position];
		Bitmap originalImage = null;
	    try{
	    	BitmapFactory.Options opt2=new BitmapFactory.Options();
			opt2.inJustDecodeBounds = false;              
			// A sample size of 2 decodes at half width and half height to save memory; the result
			// is then stretched to 320x200 whatever its aspect ratio.
			opt2.inSampleSize = samplesize ;
			Bitmap temp;
			FileInputStream fi = new FileInputStream(file);
			temp = BitmapFactory.decodeStream( fi , null, opt2);
			if (temp != null)
				originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
			fi.close();
		   } catch (IOException e){
			 e.printStackTrace();
	          }
		
		// A file that can't be read or decoded still gets a blank view of the normal cell size, so
		// the gallery keeps its slot.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyView;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		
		// this will invert the original image(bitmap).
		Matrix matrix = new Matrix();
		matrix.preScale(1,-1);
		
		// take the lower third of the bitmap, flipped
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height*2/3, width, height/3, matrix, false);
		
		// room for the original plus a reflection one third its height
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);
		
		// With the 320x200 image, the reflection is rows 133 to 198 (height 66) flipped, and the
		// target is 320x266. Drawn at y 204, its last four rows fall outside the target, and the
		// new ARGB_8888 bitmap leaves the gap rows transparent.
		Canvas canvas = new Canvas(bitmapWithReflection);
		// fill top part of canvas
		canvas.drawBitmap(originalImage, 0, 0, null);
		
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// draw the reflection below a small gap
		canvas.drawBitmap(reflectionImage, 0, height + 4, null); 
		
		Paint paint = new Paint();
		paint.setAntiAlias(false);

		// translucent gradient that fades out the reflection
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, 
				Shader.TileMode.MIRROR);
		// The gradient runs from alpha 0x70 at y 200 to 0 at y 270, with MIRROR tiling past those
		// ends. DST_IN keeps the pixels already drawn, scaled by that alpha, so the reflection
		// fades downward while the original above y 200 is untouched.
		paint.setShader(shader);

		// we have applied Porter/Duff algorithm here
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		// apply the gradient over the reflection area
		canvas.drawRect(0, height, width, 
				bitmapWithReflection.getHeight() + 4, paint);

		// A new ImageView is built on every call; convertView is never reused.
		ImageView imageView = new ImageView(mContext);

		imageView.setImageBitmap(bitmapWithReflection);

		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth+"  "+mheight);
		// The two intermediate bitmaps are recycled only after being drawn into
		// bitmapWithReflection, which the returned view keeps.
		if(originalImage != null && !originalImage.isRecycled())
			originalImage.recycle();
		if(reflectionImage != null && !reflectionImage.isRecycled())
			reflectionImage.recycle();
		return imageView;
	}

	/**
	 * Halves per step from the centre: offset 0 gives 1, -1 or 1 gives 0.5, and 3 gives 0.125;
	 * focused is not used.
	 */
	public float getScale(boolean focused,int offset){
		
		return Math.max(0, 1.0f/(float)Math.pow(2,Math.abs(offset)));
	}

	private Resources getResources() {
		return null;
	}

}
