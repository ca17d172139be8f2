/*
 * Supplies a Gallery with images of the given files in reverse array order, so position 0 shows
 * the last file. Each getView decodes its file with a screen-dependent sample size, scales it to
 * 320 x 200, and draws a flipped, fading copy of its lower third beneath it into a new bitmap.
 * Cells are built fresh on every call and are not reused. getScale computes a size that halves
 * with each step of distance from the centre.
 */
package com.sytabex.year.ZipWay;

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
	private String TAG = "MyAdapter01";
	private Context mContext;
	private File[] files = null;
	private int number;
	private int mwidth;
	private int mheight;

	public MyAdapter01(Context c, File[] files) {
		super();
		mContext = c;
		this.files = files;
		// Index of the last file, used to read in reverse; with 5 files, position 0 reads files[4]
		// and position 4 reads files[0].
		this.number = this.files.length-1;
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
		Log.v(TAG, "getItem  position = "+position);
		return position;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	int mGalleryItemBackground;
	private int samplesize;
	
	/**
	 * Sets the Gallery cell size from the screen class, with a 5:6 ratio: sizeflags 2 gives 460 x
	 * 552, and 3 or 4 give 620 x 744. A sample size of 2 halves each dimension while decoding.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 1:
			mwidth        = 300;
			samplesize    = 2;
			break;
		case 2:
			mwidth        = 460;
			samplesize    = 2;
			break;
		case 3:
			mwidth       = 620;
			samplesize   = 1;
			break;
		case 4:
			mwidth       = 620;
			samplesize   = 1;
			break;
		}
		mheight = mwidth*960/800;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		//倒序读取
		File file = files[number-position];
		Bitmap bitmap=null;
		Bitmap temp = null;
		try {

			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			temp = BitmapFactory.decodeStream(fileinputstream, null, options);
			// Always scaled to 320 x 200; mwidth and mheight only set the cell's layout size.
			bitmap = temp == null ? null : Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file that cannot be decoded still gets an empty cell of the same size, so the gallery
		// keeps its spacing.
		if (bitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		Matrix matrix = new Matrix();
		// preScale(1, -1) flips vertically, so the copied strip reads upside down like a mirror
		// image.
		matrix.preScale(1, -1);
		// Takes the lower third: for height 200 it copies 66 rows starting at row 133.
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 2*height/3, width, height/3, matrix, false);
		
		// Room for the image plus the reflection: 200 + 66 = 266 rows.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height+height/3), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		canvas.drawBitmap(reflectionImage, 0, height+4, null);
		
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// Alpha runs from 0x70 at the image's bottom edge to 0 at the bottom of the canvas. With
		// DST_IN, the pixels already drawn keep only that much alpha, so the reflection fades out
		// downward; the 4-pixel gap at rows 200 to 203 is never drawn and stays transparent.
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				bitmapWithReflection.getHeight()+4, 0x70ffffff,
				0x00ffffff, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		canvas.drawRect(0, height, width,
		bitmapWithReflection.getHeight() + 4, paint);
		
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth+"  "+mheight);
		// The source and the reflection strip are no longer needed once they are drawn; only
		// bitmapWithReflection stays referenced, by the ImageView.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		return imageView;
	}
 /** 
     * Returns the scale of a child based on its distance from the center 
     * of its parent 
     **/  
    public float getScale(boolean focused, int offset) {  
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));  
    }
}
