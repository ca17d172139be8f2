/*
 * Feeds a Gallery with the files in reverse order, so position 0 shows the last file in the array.
 * Each call decodes the image with a sample size, scales it to 320 x 200, draws a fading mirrored
 * reflection below it, and wraps the result in a new ImageView sized from the global screen size
 * flag. convertView is never reused, so every call builds a fresh view and bitmap. getScale gives
 * a size factor that halves with each step of distance from the centre.
 */
package com.meldetec.fxsunset.ZipWay;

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
 // 定义Context
 private Context mContext;
 private File[] files;
 private int number;
 private int mwidth;
 private int mheight;
 private int samplesize;
 private String TAG = "MyAdapter01";
 int mGalleryItemBackground;

 public MyAdapter01(Context c, File[] files) {
  mContext = c;
  this.files = files;
  // Index of the last file; getView maps position p to files[number - p], so with 5 files position
  // 0 shows files[4] and position 4 shows files[0].
  this.number = files.length - 1;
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
     Log.v(TAG, "getItem  position = " + position);
  return position;
 }

 @Override
 public long getItemId(int position) {
  return position;
 }
 
 /**
  * Chooses the view size from the screen size flag, with height at 960/800 of width: flag 1 gives
  * 300 x 360, flag 2 gives 460 x 552, and flags 3 and 4 give 620 x 744. Any other flag keeps the
  * earlier values.
  */
 public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags) {
		case 1:
			mwidth = (int)(300); 
			samplesize = 2;
			break;
		case 2:
			mwidth = (int)(460); 
		    samplesize = 2;
			break;
		case 3:
			mwidth = (int)(620); 
			samplesize = 1;
			break;
		case 4:
			mwidth = (int)(620); 
		    samplesize = 1;
			break;
		default:
			
			break;
		}
		mheight = (int)(mwidth * 960 / 800);
	}

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  setLayoutParams();
  File file =  files[number - position];
  FileInputStream fileinputstream;
  Bitmap originalImage = null;

 try {
	BitmapFactory.Options options = new BitmapFactory.Options(); 
	options.inJustDecodeBounds = false; 
	// A sample size of 2 reads every second pixel in each direction, so the decoded image has a
	// quarter of the pixels.
	options.inSampleSize = samplesize; 
	fileinputstream = new FileInputStream(file);
  	Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
	fileinputstream.close();
  	if (temp != null) {
  		// The bitmap always becomes 320 x 200 whatever the flag; only the ImageView's layout size
  		// changes with the screen.
  		originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
  	}
	} catch (IOException e) {
		e.printStackTrace();
	}
  // When decoding fails, an empty view of the same size keeps the gallery spacing even.
  if (originalImage == null) {
	  ImageView imageView = new ImageView(mContext);
	  imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
	  return imageView;
  }
  // 基于原始图片生成带倒影的图片
  int width = originalImage.getWidth();
  int height = originalImage.getHeight();
  //Initialize a new Matrix
  Matrix matrix = new Matrix();
  //Flip vertically
  matrix.preScale(1f, -1f);
  //Create the reflection image from the lower third of originalImage, height/3 as the reflection height
  Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height*2 / 3, width, height / 3, matrix, false);

  //Create a bitmap with the origin image height + reflection height
  Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height + height / 3), Bitmap.Config.ARGB_8888);
  //Create a new canvas to hold and draw the origin image and reflected image
  Canvas canvas = new Canvas(bitmapWithReflection);
  //Draw the origin image
  canvas.drawBitmap(originalImage, 0, 0, null);

  Paint deafaultPaint = new Paint();
  deafaultPaint.setAntiAlias(false);

  // The reflection starts 4 pixels below the original. With a 320 x 200 image, the strip taken
  // from y 133 is 66 pixels high and the final bitmap is 266 pixels tall.
  canvas.drawBitmap(reflectionImage, 0, height + 4, null);
  //Draw in the gradient effect
  Paint paint = new Paint();
  paint.setAntiAlias(false);
  // With DST_IN the paint's alpha multiplies what is already drawn, so the reflection fades from
  // alpha 0x70 at the top to fully transparent at the bottom.
  LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),0, bitmapWithReflection.getHeight() + 4, 0x70ffffff,0x00ffffff, Shader.TileMode.MIRROR);
  paint.setShader(shader);
  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
  //Draw the linear gradient from the bottom of the origin image to the bottom of the reflection

  canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

  ImageView imageView = new ImageView(mContext);
  imageView.setImageBitmap(bitmapWithReflection);
  imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
  System.out.println(mwidth + "  " +mheight);
  // The sources can be recycled because their pixels have already been drawn into
  // bitmapWithReflection, which the view keeps.
  if (originalImage != null && !originalImage.isRecycled()) {
	  originalImage.recycle();
	  }
  if (reflectionImage != null && !reflectionImage.isRecycled()) {
	  reflectionImage.recycle();
	  }
  return imageView;
 }
 /**
  * Example: offset 0 gives 1, offset 1 or -1 gives 0.5, and offset 2 gives 0.25, so the value
  * always stays between 0 and 1.
  */
 public float getScale(boolean focused, int offset) {
  return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
 }

}
