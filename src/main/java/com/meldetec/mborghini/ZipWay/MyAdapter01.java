/*
 * Supplies Gallery items in reverse file order. Each image is downsampled, scaled to 320×200 and
 * drawn with a mirrored reflection below it that fades out, inside a cell sized from
 * MyDefinition_2.SCREEN.sizeflags. getView builds a new ImageView on every call and ignores
 * convertView. getScale gives a size factor that halves with each step of distance from the
 * centre.
 */
package com.meldetec.mborghini.ZipWay;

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
	private int mwidth;
	private int mheight;
	private int samplesize;
	private String TAG = "MyAdapter01";
	private File[] files;
	private int number;

	public MyAdapter01(Context c, File[] files) {

		mContext = c;
		this.files = files;
		// Last index, used to read positions backwards: with 5 files, position 0 shows files[4].
		this.number = files.length - 1;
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
     * Flags 1 and 2 decode at half resolution, flags 3 and 4 at full resolution; mheight keeps a
     * 5:6 ratio, for example 620 gives 744.
     */
    public void setLayoutParams(){
    	int sizeflags=MyDefinition_2.SCREEN.sizeflags;
        switch (sizeflags){
        case 1:  
        	
        	mwidth=300;
        	samplesize=2;
        	break;
        case 2:
        	mwidth=460;
        	samplesize=2;
        	break;
        case 3:
        	mwidth=620;
        	samplesize=1;
        	break;
        case 4:      	
        	mwidth=620;
        	samplesize=1;
        	break;
        }
     mheight=mwidth*960/800;   	
    }


	public View getView(int position, View convertView, ViewGroup parent) {

		setLayoutParams();
		File file = files[number - position];
		Bitmap originalImage = null;

		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null,
					opts);
			if (temp != null)
				originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A blank view of the same cell size keeps the spacing between gallery items when decoding
		// fails.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Takes the bottom third and flips it vertically; for a height of 200 that starts at row
		// 133 and is 66 rows tall, inside a 320×266 result.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height * 2 / 3, width, height / 3, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 3)
				+ height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// Drawn at 204 to leave a 4-pixel gap; the 66 rows would end at 270, so the last 4 fall
		// outside the 266-pixel bitmap.
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// Alpha falls from 0x70 at the bottom of the image to zero below the reflection; with
		// DST_IN the pixels already drawn keep only this alpha, so the reflection fades out.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);
		
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
       System.out.println(mwidth+"  "+mheight);
       
       // Safe to free here because both bitmaps were already copied onto bitmapWithReflection, the
       // only bitmap the view keeps.
       if(originalImage!=null){
    	   if(!originalImage.isRecycled()) originalImage.recycle();
       }
       if(reflectionImage!=null){
    	   if(!reflectionImage.isRecycled()) reflectionImage.recycle();
       }

        return imageView;
	}

	/**
	 * One over 2 to the power of the distance: offset 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25,
	 * whatever the focus.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

	private Context mContext;

	int mGalleryItemBackground;

	private Resources getResources() {


		return null;
	}

}
