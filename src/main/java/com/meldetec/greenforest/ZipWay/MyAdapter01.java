/*
 * Builds gallery items for a list of image files in reverse order, each drawn as the picture with
 * a fading mirror image beneath it. getView loads and scales the file, composes the reflection on
 * a new bitmap and wraps it in an ImageView sized by the screen-size flag. getScale gives a shrink
 * factor from an item's distance to the centre. No view is reused, so every call allocates and
 * decodes again.
 */
package com.meldetec.greenforest.ZipWay;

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
    /** The parent context */
    private Context mContext;
    int mGalleryItemBackground;
    private int mwidth; //gallery每个图片的实际显示宽度
    private int mheight;    //gallery每个图片的实际显示高
    private File[] files;  
    /**
     * Index of the last file; getView counts down from it, so position 0 shows the last file.
     */
    private int number;	//从files开始索引当前文件
    private int samplesize=0;
    private String TAG="MyAdapter01";
    /** Simple Constructor saving the 'parent' context. 构造函数保存'parent'上下文。*/
    public MyAdapter01(Context c, File[] files) {
        this.mContext = c;  
        this.files = files;  
        this.number = files.length - 1;
    }

    private Resources getResources() {
        return null;
    }
    
    /** Returns the amount of images we have defined. 返回我们拥有的图片的数量已经定义。*/
    public int getCount() {
        return this.files.length;
    }
    
    /* Use the array-Positions as unique IDs */
    public Object getItem(int position) {
        Log.v(TAG,"getItem  position = "+position);
    	return position;
    }
    
    public long getItemId(int position) {
        return position;
    }
    /**
     * Screen-size flags 1 to 4 give widths 300, 460, 620 and 620 and sample sizes 2, 2, 1 and 1;
     * any other flag keeps the earlier values. The height is the width times 960/800, e.g. 460
     * gives 552.
     */
    public void setLayoutParams()
    {
	    int sizeflags=(int)MyDefinition_2.SCREEN.sizeflags;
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
	    }
	    mheight=mwidth*960/800;		    	
    
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
       setLayoutParams();
       // With 5 files, position 0 reads files[4] and position 4 reads files[0].
       File file = files[number - position];  //确定当前position在files的索引值  
       Bitmap originalImage = null;  
       try {  
    	 // 根据需求加载需要的图片资源  
    	 // 实现图片的缩放处理
    	 
    	  BitmapFactory.Options options = new BitmapFactory.Options();
    	 
    	  options.inJustDecodeBounds = false;
    	  // A sample size of 2 keeps every second pixel in each direction, so the decode needs
    	  // about a quarter of the memory.
    	  options.inSampleSize = samplesize;

    	  FileInputStream fileinputstream = new FileInputStream(file);
    	  
    	  Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null,options);
    	  // Whatever the decoded size, the image is stretched to 320 by 200, so the reflection
    	  // steps below always work on those dimensions.
    	  originalImage = temp == null ? null : Bitmap.createScaledBitmap(temp, 320, 200, false);
    	  fileinputstream.close();  
    	  } catch (IOException e) {  
    	  e.printStackTrace();  
    	  }     	
    	// A file that fails to load still yields a cell of the usual size, which keeps the gallery
    	// spacing even.
    	if (originalImage == null) {
    		ImageView empty = new ImageView(mContext);
    		empty.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
    		return empty;
    	}
    	
    	//----图片的反射和倒影处理
    	int bitmapWidth = originalImage.getWidth();
        int bitmapHeight = originalImage.getHeight();
        // For the 320x200 image, rows 133 to 198 (the lower third, 66 rows) are flipped upside
        // down to form the reflection, and the composite is 200 + 66 = 266 rows high.
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);//该矩阵翻转
        //利用matrix 构造Bitmap, 此处所得到的为原图下方三分之一的倒影图像
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, bitmapHeight*2/3, bitmapWidth, bitmapHeight / 3, matrix, false);   
        
        /* 为原图和倒影图留出空间 */
        Bitmap bitmapWithReflection = Bitmap.createBitmap(bitmapWidth, (bitmapHeight/3) + bitmapHeight, Bitmap.Config.ARGB_8888);       
        /* 利用空间创建canvas画布 */
        Canvas canvas = new Canvas(bitmapWithReflection);                
        /* 将原图的Y位置置与画布顶端 */
        canvas.drawBitmap(originalImage, 0, 0, null);
        // The reflection is drawn 4 rows below the original, at y 204, so its last 4 rows fall
        // past row 266 and are cut off.
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        //画原图和倒影图的缝隙
        canvas.drawBitmap(reflectionImage, 0, bitmapHeight + 4, null);
    
       
       /* 画出渐变的遮罩 */       
       Paint paint = new Paint();
       paint.setAntiAlias(false);       
       // The gradient runs from the bottom of the original down to 4 rows past the composite,
       // going from alpha 0x70 (about 44 percent) to 0.
       LinearGradient shader = 
            new LinearGradient(0, originalImage.getHeight(), 0, 
                    			bitmapWithReflection.getHeight() + 4, 
                                0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
       // With DST_IN, the rectangle keeps only what is already drawn and scales its alpha by the
       // gradient's, so the reflection fades out instead of being painted over.
       paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, bitmapHeight, bitmapWidth, 
                         bitmapWithReflection.getHeight() + 4, paint);             
        
       	ImageView i = new ImageView(mContext);
       	i.setImageBitmap(bitmapWithReflection);//在图片下面显示
    
       	// The view is sized by mwidth and mheight, not by the 320x266 bitmap; how the bitmap fits
       	// that box depends on the ImageView's scale type.
       	i.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
       	System.out.println(mwidth + "  " + mheight);

    	//--------------清空bitmap内存
	    if (originalImage!=null&&!originalImage.isRecycled()) 
	    	originalImage.recycle();
	    
	    // The view holds only the composite, so the scaled original and this flipped strip are no
	    // longer needed once drawn onto the canvas.
	    if (reflectionImage!=null&&!reflectionImage.isRecycled()) 
	    	reflectionImage.recycle();
		
        return i;
    }
    
    /**
     * Halves with each step from the centre: offset 0 gives 1, 1 gives 0.5 and 2 gives 0.25; the
     * focused flag does not change the result.
     */
    public float getScale(boolean focused, int offset) {
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
}
