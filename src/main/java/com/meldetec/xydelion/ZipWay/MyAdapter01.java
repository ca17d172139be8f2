package com.meldetec.xydelion.ZipWay;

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
 * 配置VIEw和数据源的适配器
 */
public class MyAdapter01 extends BaseAdapter  
{
	private Context mContext;
	private File[] files;
	private int number;
	
	private String TAG="MyAdapter01";
		
	private int mwidth;
	private int mheight;
	private int samplesize;
	
    int mGalleryItemBackground;

	/**
	 * 构造
	 * @param c
	 * @param files
	 */
	public MyAdapter01(Context c, File[] files) 
	{
        mContext = c;
        this.files=files;
        
        // Index of the last file; getView maps position 0 to it.
        number=files.length-1;
	}

	private Resources getResources()
	{
		return null;
	}

	/**
	 * 得到一共有多少项
	 */
	@Override
	public int getCount() 
	{
		return files.length;
	}
	
	/**
	 * 得到某一项对应的数据对象
	 */
	@Override
	public Object getItem(int position) 
	{
		Log.v(TAG,"getItem  position = "+position);
		return position;
	}
	
	/**
	 * 得到某一项对应的ID
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	
	/**
	 * 映射的原则就是缩小的倍数为2的次方
	 */
	public void setLayoutParams()
	{
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags)
		{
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

		default:  
			break;
		}				
		
		mheight=mwidth*960/800;		
	}
	
	/**
	 * 得到每个item中要显示的图片，将本地的图片转换成Bitmap可以显示的类型
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		setLayoutParams();
		
		File file=files[number-position];
		
		Bitmap bitmap = null;

		try 
		{
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds=false;
			// A sample size of 2 decodes at half width and height, about a quarter of the pixels;
			// 1 decodes at full size.
			opts.inSampleSize=samplesize;
			
			FileInputStream fileinputstream=new FileInputStream(file);
			
			Bitmap temp=BitmapFactory.decodeStream(fileinputstream,null,opts);
			// Every image is forced to 320x200 whatever its aspect, so the numbers below assume
			// height 200.
			if (temp != null)
				bitmap=Bitmap.createScaledBitmap(temp,320,200,false);
			fileinputstream.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		if (bitmap == null) {
			ImageView emptyview = new ImageView(mContext);
			emptyview.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));
			return emptyview;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Create the reflection bitmap
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height * 2 / 3, width,height / 3, matrix, false);

		// Create the bitmap which will hold the original image and its
		// reflection
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height + height / 3), Bitmap.Config.ARGB_8888);
		// Create the canvas
		Canvas canvas = new Canvas(bitmapWithReflection);
		// Draw the original image
		canvas.drawBitmap(bitmap, 0, 0, null);

		// Create the default paint
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		// Draw the reflection image on the canvas
		// There is of course the reflection gap and you may like to see that
		// too so skipping the gap
		int convertY=4;

		// Starts 4 px below the image at y=204, so with its 66 rows the last 4 fall outside the
		// 266-high canvas.
		canvas.drawBitmap(reflectionImage, 0, height+convertY, null);		

		// Create a paint bucket with shaders
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		
		int startRange=bitmap.getHeight();
		
		int endRange=0x00ffffff;
		
		// Alpha runs from 0x70 at y=200 down to 0 at the bottom. With DST_IN below, the reflection
		// keeps only this alpha and fades downward.
		LinearGradient shader = new LinearGradient(0, startRange, 0,bitmapWithReflection.getHeight()+convertY, 0x70ffffff,endRange, Shader.TileMode.MIRROR);
		
		paint.setShader(shader);
		// Everytime you set a shader to a paint object...
		// be sure to set the transfer mode (Xfermode)..else the shader wont be
		// visible
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw the linear shader on the reflection image to permit it to have
		// 3 dimensions
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()+convertY, paint);
	
		// A new view on every call; convertView is not reused.
		ImageView imageview=new ImageView(mContext);
		
		imageview.setImageBitmap(bitmapWithReflection);
		imageview.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));//可以调整gallery的显示效果（宽比高）
		
        System.out.println(mwidth+"  "+mheight);
		
        // Both sources are already copied into bitmapWithReflection, which is the only bitmap the
        // ImageView keeps.
        if (bitmap != null && !bitmap.isRecycled()) 
        { 
        	bitmap.recycle(); 
        	bitmap=null; 
        } 
        
        if (reflectionImage != null && !reflectionImage.isRecycled()) 
        { 
        	reflectionImage.recycle(); 
        	reflectionImage=null; 
        }
        
		return imageview;
	}

    /**
     * 根据偏移量计算图片的缩放比例
     * @param focused
     * @param offset
     * @return
     */
    public float getScale(boolean focused, int offset) 
    {  
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset))); 
    }
}
