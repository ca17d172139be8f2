/*
 * Feeds a GridView with square thumbnails decoded from a fixed array of image files, shown from
 * the last array entry to the first. Each getView call decodes one file with a large inSampleSize,
 * scales it to a square whose side depends on the screen size flag, and places it in a new
 * ImageView sized to a third of the given width. The count is the array length, and items and ids
 * are just positions.
 */
package com.brileNia.happyyx.ZipWay;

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

import com.brileNia.happyyx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private int width = 0;  //grid 每行的宽度
	/**
	 * Index of the last file, used to reverse the order; for an empty array it is -1, but getCount
	 * is then 0 so getView is never called.
	 */
	private int number;
	private int samplesize = 0;
	private Context context;
	private File[] files;
	private int mwidth, mheight; 
	
	private String TAG= "ThumbAdapter01";
	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		number = files.length - 1; 

		setLayoutParams();
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Maps size flags 1 to 4 to a square side of 75, 100, 150 or 600 px and inSampleSize 10, 9, 8
	 * or 6; any other flag keeps the previous values, which start at 0.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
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
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+ mwidth);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Position 0 shows files[number], the last file in the array.
		File file = files[number - position];

		// convertView is ignored, so every call builds a new view and decodes its file again.
		ImageView imageView = new ImageView(context);
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = false;
			// With size flag 3, a 2400x1600 file decodes to about 300x200 at sample size 8 and is
			// then stretched to 150x150, so the aspect ratio is not kept.
			options.inSampleSize = samplesize;
			FileInputStream fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
			if (bitmap == null) {
				fis.close();
				return imageView;
			}
			// Called again for each item so the current size flag is used.
			setLayoutParams();
			
			Log.v(TAG, "file.getName() = "+ position +" "+ file.getName() +" "+ mwidth + " "+ mheight);
			// 通过缩放传入的bitmap 使得bitmap的长/宽分别 为 dstwidth 和 dstheight  //* 需要注意的 createScaledBitmap 中的参数数据是int 
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			// Each cell is a square of width/3, for example 160x160 for a width of 480, and
			// CENTER_CROP fills it with the scaled bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
		    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    imageView.setBackgroundResource(R.drawable.paper_bg);
		    imageView.setPadding(2, 2, 2, 2);
			
			// createScaledBitmap may return its source unchanged, so the source is recycled only
			// when a new bitmap was made and is still shown.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}
		return imageView;
	}
	

	

}
