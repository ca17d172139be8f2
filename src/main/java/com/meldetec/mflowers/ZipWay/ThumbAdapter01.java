/*
 * Grid adapter that turns each image file into a square thumbnail cell, showing the files in
 * reverse of the order given. The sample rate and thumbnail edge come from the screen size flag.
 * Each getView call decodes the file subsampled, stretches it to mwidth x mheight and puts it in a
 * cell one third of the given width.
 */
package com.meldetec.mflowers.ZipWay;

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

import com.meldetec.mflowers.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width;
	/**
	 * Index of the last file, used by getView to reverse positions; it is -1 for an empty array.
	 */
	private int number;
	private int mwidth;	//Bitmap拉伸后的width
	private int mheight;	//Bitmap拉伸后的height
	private int samplesize = 0;	//BitmapFactory的sampleSize的参数
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width = width;
		number = files.length -1;
		setLayoutParams();
	}
	
	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a file.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//按屏幕尺寸设置缩略图大小和采样率
	public void setLayoutParams(){
		//从这里可以调整像素
		switch(MyDefinition_2.SCREEN.sizeflags) {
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
		// Thumbnails are square. A flag other than 1 to 4 leaves mwidth and samplesize unchanged,
		// which is 0 on the first call.
		mheight = mwidth;
		
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 shows the last file: with 5 files, position 0 reads files[4] and position 4
		// reads files[0].
		File file = files[number-position];	//逆序
		// A new view is made on every call; convertView is not reused.
		ImageView imageview = new ImageView(context);
		try {
			//原始图片进行拉伸。
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			
			FileInputStream  fileinputstream = new FileInputStream(file);
			// Example with flag 3: samplesize 8 decodes a 1200x800 file to 150x100, and the scale
			// below stretches it to 150x150.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			// An undecodable file yields a bare ImageView with no bitmap or cell layout.
			if (bitmap == null) {
				fileinputstream.close();
				return imageview;
			}
			setLayoutParams();
			
			Log.v(TAG, "file.getName() = " + position  + " " + file.getName() + " " + mwidth + " " + mheight);	
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());	
			imageview.setImageBitmap(mbitmap);
			
			// Each cell is a third of the grid width, e.g. 480 gives 160x160, and CENTER_CROP fits
			// the thumbnail into it.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);

			// createScaledBitmap can return the source when the sizes already match, so the source
			// is recycled only when a new bitmap was made.
			if (mbitmap != bitmap && !bitmap.isRecycled()) bitmap.recycle();
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}
		return imageview;
	}
}
