/*
 * Supplies grid cells for ThumbActivity01, each a fresh ImageView built from one file in the
 * array, taken in reverse array order. Each file is decoded at a sample size chosen from the
 * screen size class and scaled to a square of side mwidth. The cell itself is a square a third of
 * the given width, center-cropped over a paper background.
 */
package com.meldetec.xiger.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldetec.xiger.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private Context context;
	private File[] files;
	private int width;
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize  = 0;
	
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context, File[] files,int width) {
		// A null array is replaced with an empty one, so getCount returns 0.
		this.files = files != null ? files : new File[0];
		this.context = context;
		this.width = width;
		
		// Last index of the array; getView reads files[number - position].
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
	
	public void setLayoutParams(){
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// Smaller screens get larger sample sizes and smaller square targets; mheight copies
		// mwidth.
		switch (sizeflags) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				mwidth = 75;
				samplesize = 10;
			break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL: 
				mwidth = 100;
				samplesize = 9;
			break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE: 
				mwidth = 150;
				samplesize = 8;
			break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				mwidth = 600;
				samplesize = 6;
			break;
		}
		
		mheight = mwidth;
		
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
	}
	
	/**
	 * The convertView is not reused, so a new view is built on each call; with 5 files, position 0
	 * shows files[4] and position 4 shows files[0].
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// newest file first
		File file = files[number - position];
		
		ImageView imageView = new ImageView(context);
		
		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			// A file that does not decode yields a bare ImageView with no image or cell size.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			
			// Re-run on every cell, so it uses the current sizeflags value.
			setLayoutParams();
			
			Log.v(TAG,"file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			
			// Stretched to a square regardless of aspect ratio, then center-cropped into the cell.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,true);
			Log.v(TAG,"mbitmap.getWidth() = " + mbitmap.getWidth());
			
			imageView.setImageBitmap(mbitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only when it is a distinct object.
			if(mbitmap != bitmap && !bitmap.isRecycled())
				bitmap.recycle();
			
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			Log.v(TAG,"error = " + e.toString());
			e.printStackTrace();
		}

		return imageView;
	}
}
