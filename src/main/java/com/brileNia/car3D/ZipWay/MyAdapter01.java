/*
 * Gallery adapter that shows the given files in reverse order, each as an image with a faded
 * mirror reflection below it. getView sets the cell size from the screen size flag, decodes the
 * file with a sample size, scales it to 320x200, then draws the picture and a flipped,
 * gradient-faded copy of its lower third into a new bitmap. getScale shrinks items by half for
 * each step of offset from the centre.
 */
package com.brileNia.car3D.ZipWay;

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
	private File[] files;
	int mGalleryItemBackground;
	private int mwidth;//图片的宽度
	private int mheight;//图片的高度
	private int number;//记录图片数量
	private int samplesize;
	private String TAG="MyAdapter01";

	public MyAdapter01(Context c, File[] files) {
		mContext = c;
		this.files = files;
		// number is the last index, used to reverse positions. An empty array gives -1, but
		// getCount is then 0, so getView is never asked for a cell.
		this.number= files.length - 1;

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
	 * Size flags 1 to 4 give cell widths of 300, 460, 620 and 620, with sample sizes 2, 2, 1 and
	 * 1.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:

			mwidth = 300;
			samplesize = 2;

			break;

		case 2:

			mwidth = 460;

			this.samplesize = 2;
			break;

		case 3:

			mwidth = 620;

			this.samplesize = 1;
			break;
		
		case 4:
			
			mwidth = 620;
			this.samplesize = 1;
			
			break;			
		}
	
		// Height is 6:5 of the width, so 460 gives 552.
		mheight = mwidth * 960 / 800;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		this.setLayoutParams();

		// 倒序显示图片
		File file = files[number - position];
		BitmapFactory.Options options = null;
		Bitmap bitmap = null;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A sample size of 2 decodes at half the width and height, which is a quarter of the
			// pixels. The result is still scaled to a fixed 320x200.
			options.inSampleSize = this.samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (temp != null) bitmap = Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
				

		// A file that fails to decode still gets a blank cell of the normal size, so gallery
		// spacing stays even.
		if (bitmap == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}

		// 生成带倒影的图片
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix(); 
		matrix.preScale(1, -1);     
		// Flips the bottom third: for a 320x200 bitmap it takes rows 133 to 198 (66 rows) upside
		// down, and the output bitmap is 320x266.
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 2*height/3, width, height/3, matrix, false);  
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,  (height/3 + height),  Bitmap.Config.ARGB_8888);  

		Canvas canvas = new Canvas(bitmapWithReflection);     
	    canvas.drawBitmap(bitmap, 0, 0,null);  
	    Paint deafaultPaint = new Paint();  
        deafaultPaint.setAntiAlias(false);
	    // The reflection starts 4 pixels below the picture, at row 204, so its last 4 of 66 rows
	    // fall past the 266-row bitmap.
	    canvas.drawBitmap(reflectionImage, 0,height + 4,null);        
	    Paint paint = new Paint();  
	    paint.setAntiAlias(false);
        // The gradient runs from alpha 0x70 at the picture's bottom edge to 0 at row 270. With
        // DST_IN, the reflection keeps only that alpha, so it fades out downward and leaves the
        // picture above untouched.
        LinearGradient shader = new LinearGradient(0,bitmap.getHeight(),   
                0, bitmapWithReflection.getHeight()+4,   
                0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);    
        paint.setShader(shader);    
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));    
        canvas.drawRect(0, height, width,    
                bitmapWithReflection.getHeight() + 4, paint);     
        
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        // The ImageView's default fit-centre scaling fits the 320x266 bitmap into the mwidth by
        // mheight cell.
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth + "  " +mheight);
        
        // Both sources are recycled once they have been drawn into bitmapWithReflection, which is
        // the only bitmap the ImageView keeps.
        if(bitmap !=null && bitmap.isRecycled() == false) bitmap.recycle();
        if(reflectionImage !=null && reflectionImage.isRecycled() == false) reflectionImage.recycle();
        
        return imageView;
	}



	public float getScale(boolean focused, int offset) {
		// Halves per step of distance: offset 0 gives 1, offset ±1 gives 0.5 and offset 2 gives
		// 0.25.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
