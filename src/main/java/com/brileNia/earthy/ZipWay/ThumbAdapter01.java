/*
 * Supplies one grid cell per file, in reverse array order, so the last file in the array appears
 * first. Each file is decoded subsampled by a factor chosen from the screen size flag, stretched
 * to a square thumbnail, and shown center-cropped in a cell one third of the screen width wide.
 * setLayoutParams picks the thumbnail size and sample factor and is called both from the
 * constructor and again for every cell.
 */
package com.brileNia.earthy.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brileNia.earthy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;//图片文件集
	private int width;//屏幕宽度
	/**
	 * Equals files.length - 1. For an empty array it is -1, but getCount is then 0, so getView
	 * never indexes with it.
	 */
	private int number;//最后一个图片文件的下标
	private int mwidth;//需要显示的宽度
	private int mheight;//需要显示的高度
	private int samplesize=0;//缩放比例
	private String TAG = "ThumbAdapter01";
	public ThumbAdapter01(Context context,File[] files,int width){
	    this.files = files;//自定义适配器的构造函数
		this.context = context;
		this.width = width;
	    number = files.length-1;
	    setLayoutParams();
	}
	/*根据屏幕尺寸设置缩略图大小*/
	public void setLayoutParams(){
		// Flag 1 gives 75 px at 1/10, flag 2 gives 100 px at 1/9, flag 3 gives 150 px at 1/8 and
		// flag 4 gives 600 px at 1/6. Other flags leave the previous values.
		switch (MyDefinition_2.SCREEN.sizeflags){
			case 1:
				mwidth = 75;
				samplesize = 10;
	    		break;
			case 2:
				mwidth = 100;
				samplesize = 9;
	    		break;
			case 3:
				mwidth = 150;
				samplesize = 8;
	    		break;
			case 4:
				mwidth = 600;
				samplesize = 6;
	    		break;
		}
    	// Thumbnails are always square.
    	mheight = mwidth;
    	Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
    }
	@Override
	public int getCount() {
		return files.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the file.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reverses the order. With 5 files, position 0 shows files[4] and position 4 shows
		// files[0].
		File file = files[number-position];
		ImageView imageView = new ImageView(context); 
		/**
		*BitmapFactory.decodeFile如果待解析的路径指向一个很大的图片的话，就会内存溢出。
		* 此时可以通过BitmapFactory.Options 取得要加载大图的宽高
		* 然后通过option.inSampleSize对图像进行压缩, 这样图像就小了
		* */
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;//如果为ture,返回Bitmap为null,但是BitmapFactory.Options能获取图片大小。
			options.inSampleSize = samplesize;//缩放比例，inSampleSize=4时，缩为1/4
			FileInputStream fileInputStream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
			// An undecodable file yields a bare ImageView with no image or cell layout params.
			if(bitmap == null){fileInputStream.close();return imageView;}
			setLayoutParams();
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
			// Stretches to the square regardless of the aspect ratio. On flag 3, the 1/8 decode is
			// resized to 150x150.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,mwidth,mheight,true);//按照指定的高和宽创建一个新的位图
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			// Each cell is a square of a third of the screen width; a 480-wide screen gives
			// 160x160 cells.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));  
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
			imageView.setBackgroundResource(R.drawable.paper_bg);  
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return its input unchanged, so the original is recycled only
			// when a new bitmap was made.
			if(mbitmap != bitmap && !bitmap.isRecycled()){bitmap.recycle();}
			if(fileInputStream != null){fileInputStream.close();}
        }catch (FileNotFoundException e){
        	e.printStackTrace();
        }catch(IOException e){
        	Log.v(TAG, "error = "+e.toString());
        	e.printStackTrace();
        }
        return imageView;  
	}

}
