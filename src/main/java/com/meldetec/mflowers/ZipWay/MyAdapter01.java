package com.meldetec.mflowers.ZipWay;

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
 * Gallery adapter. Each item is the picture with a fading mirrored copy of its bottom third drawn
 * below it.
 */
public class MyAdapter01 extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;
	private File[] files;
	private int mwidth;
	private int mheight;
	private int number;
	private int samplesize=0;
	private String TAG="MyAdapter01";
	public MyAdapter01(Context c,File[] files) {
		mContext=c;
		this.files = files;
		// number is the last index, so getView shows position 0 as the last file.
		number=files.length-1;
		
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
	
	/**
	 * The ratio is 800:960, so heights are 300->360, 460->552 and 620->744. These sizes only set
	 * the view's layout size.
	 */
	public void setLayoutParams()
	{		 
		 int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		 switch(sizeflags)
		 {
		   case 1:
			 mwidth=300;
			 samplesize = 2;
	
		   break;
		   case 2:
			 mwidth=460;
			 samplesize = 2;
			 break;
		   case 3:
			 mwidth=620;
			 samplesize = 1;
			 break;
		   case 4:
			 mwidth=620;
			 samplesize = 1;
			 break;
		   }
		 mheight=mwidth*960/800;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		// Items are shown in reverse file order
		File file=files[number-position];
		Bitmap originalImage=null;

		try{
			
			BitmapFactory.Options options = new BitmapFactory.Options();		
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half the width and height. A sample size of 1 decodes
			// at full size.
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);	
			Bitmap temp=BitmapFactory.decodeStream(fileinputstream, null, options);
			// Every picture is forced to 320x200 whatever the screen size. The reflection is
			// therefore rows 133 to 198 (66 rows), and the final bitmap is 320x266.
			if (temp != null)
				originalImage=Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		if(originalImage==null){
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyView;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom third of the image.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height * 2 / 3, width, height / 3, matrix, false);

		// Create a new bitmap with same width but taller to fit reflection
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height + height / 3), Bitmap.Config.ARGB_8888);

		// Create a new Canvas with the bitmap that's big enough for
		// the image plus gap plus reflection
		Canvas canvas = new Canvas(bitmapWithReflection);
		// Draw in the original image
		canvas.drawBitmap(originalImage, 0, 0, null);
		
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);

		// Draw in the reflection
		canvas.drawBitmap(reflectionImage, 0, height+4, null);
		// Create a shader that is a linear gradient that covers the reflection
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The gradient's alpha goes from 0x70 at the image's bottom edge to 0 at the bottom.
		// DST_IN keeps the pixels already drawn, scaled by that alpha, which fades the reflection
		// out. The 4-row gap stays transparent because a new ARGB_8888 bitmap starts clear.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.MIRROR);
		// Set the paint to use this shader (linear gradient)
		paint.setShader(shader);
		
		// Set the Transfer mode to be porter duff and destination in
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4,
				paint);
		ImageView imageView = new ImageView(mContext);
		
		
		imageView.setImageBitmap(bitmapWithReflection);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
		System.out.println(mwidth+"  "+mheight);
		
		/* Pass back our new ImageView which contains the  image and the reflection */
		if(originalImage!=null&&!originalImage.isRecycled()){	 
			originalImage.recycle();	 
			originalImage = null;	 
		}	    
		if(reflectionImage!=null&&!reflectionImage.isRecycled()){	 
			reflectionImage.recycle();	 
			reflectionImage = null;	 
		}	    
		return imageView;
	}
	
	/**
	 * Examples: offset 0 gives 1, offset ±1 gives 0.5, offset ±2 gives 0.25. The focused flag is
	 * ignored.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
		}
	
}
