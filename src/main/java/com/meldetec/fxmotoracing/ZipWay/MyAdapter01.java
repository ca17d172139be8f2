/*
 * Feeds a Gallery with the given files in reverse order, each drawn with a fading mirror
 * reflection beneath it. getView decodes each file with a sample size, scales it to 320x200,
 * builds the reflected bitmap on a canvas and wraps it in a new ImageView sized by the screen-size
 * flag; getScale gives a shrink factor that halves with each step of distance from the centre.
 */
package com.meldetec.fxmotoracing.ZipWay;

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
	int mGalleryItemBackground;
   	
	private Context mContext;
	private File[] files;
	private int number;
	private String TAG="MyAdapter01";
	private int mwidth;
	private int mheight;
	private int samplesize;
    public MyAdapter01(Context c,File[] files) 
    {
        mContext = c;
        this.files=files;
        // Last index; getView maps position p to files[number - p], so with 5 files position 0
        // shows files[4].
        this.number=files.length-1;
    }

    private Resources getResources()
    {
    	return null;
    }
    
	public int getCount() 
	{
		return files.length;
	}


	public Object getItem(int position) 
	{
		Log.v(TAG,"getItem  position = "+position);
		return position;
	}


	public long getItemId(int position) 
	{
		return position;
	}
	
	
	public void setLayoutParams()
	{
		// Flags 1 to 4 give widths 300, 460, 620 and 620 with sample sizes 2, 2, 1 and 1; any
		// other flag keeps the earlier values.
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
		// Height keeps an 800:960 ratio, so 460 gives 552.
		mheight=mwidth*960/800;
	}

	


	// create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
    	setLayoutParams();
                
 			//获取相应的文件的绝对路径，同时获得图层，并进行反射处理
		File file=files[number-position];
		Bitmap temp_bitmap=null;
	   	try 
        {
	    		     		
	    	    //开始实现图片压缩的操作
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// A sample size of 2 decodes at half the width and height, cutting memory
					// before the scale to 320x200.
					options.inSampleSize = samplesize;
					FileInputStream fileinputstream = new FileInputStream(file);
					Bitmap mb = BitmapFactory.decodeStream(fileinputstream, null,options);	
					if (mb != null)
						temp_bitmap = Bitmap.createScaledBitmap(mb,320,200,false);
					
					fileinputstream.close();
        	
			
			} 
			
	   		catch (IOException e) 
			{
				e.printStackTrace();
			}
			
		
		// An unreadable file still gets a slot of the normal size, so the gallery spacing stays
		// even.
		if (temp_bitmap == null)
		{
			ImageView emptyView = new ImageView(mContext);
			emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
			return emptyView;
		}
		int width = temp_bitmap.getWidth();
		int height = temp_bitmap.getHeight();
			 
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		
			 
		// Takes the bottom third flipped upside down: for 320x200 that is rows 133 to 198, giving
		// a 320x66 strip.
		Bitmap reflectionImage = Bitmap.createBitmap(temp_bitmap, 
				 0,height *2 / 3, width, height / 3,matrix, false);
			 
		// The result holds the picture plus a third of its height, 266 rows for a 200-row picture.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);
			 
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(temp_bitmap, 0, 0, null);
			 
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
			 
		// The reflection starts 4 rows below the picture, at 204, so its last 4 rows fall outside
		// the 266-row bitmap.
		canvas.drawBitmap(reflectionImage,0, height+4 , null);
			 
		Paint paint = new Paint();
		paint.setAntiAlias(false);
			 
		// Alpha fades from 0x70 at the picture's bottom edge to 0 at the bottom, 4 rows past the
		// bitmap.
		LinearGradient shader= new LinearGradient(0, temp_bitmap.getHeight(), 0, bitmapWithReflection.getHeight()+4, 0x70ffffff,0x00ffffff,Shader.TileMode.MIRROR);
			 

		paint.setShader(shader);
			 
		// DST_IN keeps what is already drawn and scales it by the gradient's alpha, turning the
		// reflection into a fade.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			 
		
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()+4, paint);
		
		
		
		
		ImageView imageView=new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		//按照相应的大小实际显示 
		imageView.setLayoutParams(new  Gallery.LayoutParams(mwidth,mheight ));
		 
		System.out.println(mwidth + "  " + mheight );
		 
		//如果为非空并没有被回收，则回收相应的文件
        if(temp_bitmap!=null&&!temp_bitmap.isRecycled())
        	{
        	    // The source and strip have already been drawn into bitmapWithReflection, so they
        	    // can be freed; only the combined bitmap stays in use.
        	    temp_bitmap.recycle();
        	    temp_bitmap=null;
        	}
        	
        //如果为非空并没有被回收，则回收相应的文件
        if(reflectionImage!=null&&!reflectionImage.isRecycled())
       	{
        	reflectionImage.recycle();
        	reflectionImage=null;
       	}
	
		 
		return imageView; 
}	

	   public float getScale(boolean focused, int offset) 
	    {
	        // Gives 1 for the centred item, 0.5 one step away and 0.25 two steps away.
	        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	    }
}
