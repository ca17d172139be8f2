package com.brileNia.sunflower.ZipWay;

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

/**
 * Gallery adapter. It shows files newest-index-first, each with a fading mirror reflection under
 * it.
 */
public class MyAdapter01 extends BaseAdapter {
	private String TAG = "MyAdapter01";
	private int samplesize;
	int mGalleryItemBackground;
	private Context mContext;
	private File[] files;
	private int number;
	private int mwidth;
	private int mheight;
	
	public MyAdapter01(Context c, File[] imageFile) {
		mContext = c;
		files = imageFile;
		// Index of the last file. getView maps position p to files[number - p], e.g. with 5 files
		// position 0 shows files[4].
		number = files.length - 1;
	}

	private Resources getResources() {
		return null;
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
	 * sizeflags picks the gallery cell size and decode subsampling; any other flag keeps the
	 * earlier values. Height keeps a 5:6 ratio, e.g. 460 gives 552 and 620 gives 744.
	 */
	public void setLayoutParams() {
		int flag = ( int ) MyDefinition_2.SCREEN.sizeflags;
		switch (flag) {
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
		mheight = mwidth*960/800;		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		setLayoutParams() ;
		
		// Get the data item for this position, in reverse order
		File file = files[number - position];
		Bitmap originalImage = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;  
		    // With 2, each side is decoded at half size, using a quarter of the pixels.
		    options.inSampleSize = samplesize;  
			FileInputStream is = new FileInputStream(file);
			Bitmap  temp  = BitmapFactory.decodeStream(is, null, options);
			// The bitmap is always 320x200 whatever the flag; mwidth x mheight only sets the
			// view's layout size.
			if (temp != null)
				originalImage = Bitmap.createScaledBitmap(temp, (320), (200), false);			
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
				
		// Create a new bitmap which will contain the reflection
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// Create a matrix which reverses the orientation of the input bitmap
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Create a new reflection by applying the matrix to the input bitmap
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				(2 * height / 3), width , (height / 3), matrix, false);

		// Create a new bitmap and draw the original image and its reflection
		// upon it
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height / 3) + height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// Leaves a 4 px gap; the last 4 reflection rows fall past the bottom and are clipped.
		canvas.drawBitmap(reflectionImage, 0, height+4, null);

		// Draw a gradient between the two images
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// Alpha falls from 0x70 to 0 across the reflection. DST_IN multiplies the pixels already
		// drawn by that alpha, so the reflection fades out.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		

		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height+0, width,
				bitmapWithReflection.getHeight() + 4, paint);
		
		
		
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println(mwidth+"  "+mheight);
		
		
		// Both bitmaps have already been drawn into bitmapWithReflection, which is the only one
		// the ImageView holds.
		if (originalImage != null && !originalImage.isRecycled()) {
			originalImage.recycle();
		}		
		if (reflectionImage != null && !reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}

		return imageView;
	}

	// Returns the size (0.0f to 1.0f) of the views
	// depending on the 'offset' to the center.
	public float getScale(boolean focused, int offset) {
		// / Formula: 1 / (2 ^ offset)
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
