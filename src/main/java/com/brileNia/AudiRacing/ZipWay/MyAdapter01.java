/*
 * Gallery adapter that builds, for each image file, an ImageView showing the picture with a faded
 * mirror image beneath it. Positions are served in reverse, so position 0 is the last file. Each
 * getView decodes its file with a sample size and cell size chosen from
 * MyDefinition_2.SCREEN.sizeflags. getScale gives a zoom factor that halves with each step away
 * from the centre item.
 */
package com.brileNia.AudiRacing.ZipWay;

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

public class MyAdapter01 extends BaseAdapter 
{
	private Context mContext;

	private File[] files;
	int mGalleryItemBackground;
	private int mwidth,mheight,number;
	private int samplesize ;
	private String TAG = "MyAdapter01";

	public MyAdapter01(Context c, File[] files) {
		mContext = c;
		this.files = files;
		// Holds the last index, which getView uses to reverse the order. With 5 files, position 0
		// reads files[4] and position 4 reads files[0].
		this.number = files.length - 1;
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
	 * Chooses cell width and decode sampling by screen size class, with a 6:5 height ratio. For
	 * example, flag 2 gives 460 wide and 460 * 960 / 800 = 552 high. Any other flag keeps the
	 * previous values.
	 */
	public void setLayoutParams()
	{
		switch (MyDefinition_2.SCREEN.sizeflags)
		{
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
		mheight=mwidth*960/800;
	
	}
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		ImageView imageView;
		File file=files[number - position];
		Bitmap originalImage = null;
		try 
		{
			// An inSampleSize of 2 decodes at half width and height to save memory. The result is
			// then stretched to a fixed 320x200 whatever the cell size.
			BitmapFactory.Options opts = new BitmapFactory.Options();
		    opts.inJustDecodeBounds = false;
		    opts.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap b = BitmapFactory.decodeStream(fileinputstream, null,opts);
	    	if (b != null)
	    		originalImage = Bitmap.createScaledBitmap(b, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed decode still returns a view of cell size, so the gallery spacing stays even.
		if (originalImage == null)
		{
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return imageView;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the bottom third of the image, flipped vertically. For 320x200 that is 66 rows
		// starting at row 133.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				(2*height) / 3, width, height / 3, matrix, false);
		// The canvas is the image plus a third more. For 320x200 it is 320x266.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height + height / 3), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// The reflection starts 4 pixels below the image, leaving a gap. With a 266-pixel canvas,
		// its last 4 rows fall off the bottom.
		canvas.drawBitmap(reflectionImage, 0, height+4, null);
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The alpha fades from 0x70 at the image's lower edge to 0 at the bottom. With DST_IN, the
		// pixels already drawn keep only that alpha, so the reflection fades out.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);

		imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		System.out.println( mwidth +"  " + mheight );
		// Both intermediates have been drawn into bitmapWithReflection, so their pixel memory can
		// be released. The ImageView keeps only the combined bitmap.
		if(originalImage != null && ( ! originalImage.isRecycled() ))
		{
			originalImage.recycle();
		}
	
		if(reflectionImage != null && ( ! reflectionImage.isRecycled() ))
		{
			reflectionImage.recycle();
		}
		return imageView;
	}
	 /**
	  * Returns 1 / 2^|offset|. For example, offset 0 gives 1, offset ±1 gives 0.5 and offset ±2
	  * gives 0.25.
	  */
	 public float getScale(boolean focused, int offset) {
	        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	    }
	 
}
