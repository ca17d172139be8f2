/*
 * Grid adapter that decodes each image file with a coarse sample size, scales it to a square
 * thumbnail sized by the screen size flag, and shows it center-cropped in a cell one third of the
 * screen width. Files are shown in reverse array order, and a new ImageView is built on every
 * getView call, so convertView is never reused.
 */
package com.meldetec.citynight.ZipWay;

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

import com.meldetec.citynight.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	
	private Context context;
	private File[]     files;
	private int samplesize = 0;/*  图片解码的采样率 */
	/* 屏幕宽度 */
	private int width;
	private int mwidth,mheight;
	
	private int number;
	
	/* 调试信息 */
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files,int width) {
		
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file; getView maps position p to files[number - p], so with 5 files
		// position 0 shows files[4]. An empty array gives -1, but getCount is then 0.
		number = (files.length -1);
		setLayoutParams();
		
	}

	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, not the File.
	 */
	public Object getItem(int arg0) {
	
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}



	
	/**
	 * Thumbnail side and sample size by flag: 1 gives 75 px and 10, 2 gives 100 and 9, 3 gives 150
	 * and 8, and 4 gives 600 and 6. Other flags keep the previous values, and mheight always
	 * mirrors mwidth, so thumbnails are square.
	 */
	public void setLayoutParams(){
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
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
			default:
				break;
		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
		
	}
	
	/* 文件按倒序显示 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Bitmap mbitmap = null;
		FileInputStream fis = null;
		
		File file = files[number -position];
		ImageView imageView = new ImageView(context);
		try {			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// The decoder may round the sample size down to a power of two; with 8, a 1600x1200
			// file decodes to about 200x150 before scaling.
			opts.inSampleSize = samplesize;
			
			fis = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fis, null, opts);
			// A file that cannot be decoded yields a bare ImageView, with no image or layout
			// parameters.
			if (mbitmap == null) {
				fis.close();
				return imageView;
			}
			
			setLayoutParams();
			
			Log.v(TAG,"file.getName() = "+ position +" " + file.getName() 
					+ " " + mwidth + " " + mheight);
			
			// Forced to mwidth x mheight, ignoring aspect ratio; CENTER_CROP then fits it into the
			// cell.
			Bitmap SBitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight,true);
			Log.v(TAG,"mbitmap.getWidth() = "+ SBitmap.getWidth());
			imageView.setImageBitmap(SBitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					width / 3, width / 3));//设置ImageView对象布局
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置缩放
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only if a new bitmap was made.
			if(mbitmap != SBitmap && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
			fis.close();
		} catch (FileNotFoundException e) {
				
				e.printStackTrace();
		} catch (IOException e) {
				Log.v(TAG,"error = " + e.toString());
				e.printStackTrace();
		}

		return imageView;
	}
	


}
