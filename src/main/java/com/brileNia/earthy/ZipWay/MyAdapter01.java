/*
 * Builds Gallery items with a mirror reflection under each picture. Positions run in reverse, so
 * position 0 shows the last file. For each item, getView decodes the file with a sample size
 * picked from the screen-size flag, scales it to 320 by 200, and appends a vertically flipped copy
 * of its bottom third that fades out through a gradient mask. The result is wrapped in a new
 * ImageView sized for the gallery, and the intermediate bitmaps are recycled.
 */
package com.brileNia.earthy.ZipWay;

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
    int mGalleryItemBackground;
    private Context mContext;
    private File[] files;
    private int number;
    private int mwidth;
    private int mheight;
    private int samplesize;
    
    private String TAG="MyAdapter01";

	public MyAdapter01(Context c, File[] files)
	{
		mContext = c;
		this.files = files;
		// The last index, used by getView to reverse the order: with 5 files, position 0 shows
		// files[4] and position 4 shows files[0].
		this.number=files.length-1;
	}

    private Resources getResources() {
        return null;
    }

    public int getCount() {
        return files.length;
    }

    public Object getItem(int position) {
    	Log.v(TAG,"getItem  position = " + position);
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Picks an item width from screen-size flags 1 to 4 and a height of width * 960 / 800; flag 2
     * gives 460 by 552. Any other flag keeps the previous values.
     */
    public void setLayoutParams() {
		int flags = MyDefinition_2.SCREEN.sizeflags;
		switch(flags) {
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
    	File file = files[number-position];
    	Bitmap originalImage = null;
		try{
   	   		//新建个参数组进行配置
 			BitmapFactory.Options options = new BitmapFactory.Options();  
 			options.inJustDecodeBounds = false;  
 			// A sample size of 2 decodes at half width and height, which saves memory before the
 			// fixed 320 by 200 scale; 1 decodes at full size.
 			options.inSampleSize = samplesize; // 按屏幕尺寸设置采样率
 			FileInputStream fileinputstream = new FileInputStream(file);
 			Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
 			//缩略图320*200规格
			originalImage = temp == null ? null : Bitmap.createScaledBitmap(temp, 320, 200, false);
			fileinputstream.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		// A file that cannot be decoded still gets an empty view of the same gallery size, so the
		// item spacing is kept.
		if (originalImage == null) {
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		
		//原图宽度和高度
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		//宽度不变的的反转镜像
        Matrix matrix = new Matrix();
        // Flips rows only; the slice taken is the bottom third, so for a 200-pixel-high image rows
        // 133 to 198 (height 66) are mirrored, and the combined bitmap is 266 high.
        matrix.preScale(1, -1); 

        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 
                0, 2 * height / 3, width, height / 3, matrix, false);
        
        //为加上下面的反射图生成新的一张图的空间
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, 
                (height + height / 3), Bitmap.Config.ARGB_8888);
        //新画板
        Canvas canvas = new Canvas(bitmapWithReflection);
        //上半部分的原图
        canvas.drawBitmap(originalImage, 0, 0, null);
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        // The reflection starts 4 pixels below the picture, so its last 4 rows fall outside the
        // bitmap and are clipped.
        canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		 
        Paint paint = new Paint();
        paint.setAntiAlias(false);
		// Shader that fades
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
                bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, 
                Shader.TileMode.MIRROR);
        paint.setShader(shader);
        //下面的倒影不显示出颜色
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //倒影完成
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

         //得到的bitmapWithReflection作为参数传入ImageView
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth + "  " + mheight);
        
		//原图和倒影图要是有就recycle以节约内存
		if(originalImage != null && !originalImage.isRecycled()){
			originalImage.recycle();
		}
		if(reflectionImage != null && !reflectionImage.isRecycled()){
			reflectionImage.recycle();
		}
		
        return imageView;
    }

    /** Returns the size (0.0f to 1.0f) of the views 
     * depending on the 'offset' to the center. */ 
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }

}
