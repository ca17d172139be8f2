/*
 * Supplies one image cell per file for a grid, decoding each file on demand at a strong subsample,
 * scaling it to a square thumbnail and placing it in a square cell one third of the given width.
 * Files appear in reverse order of the array, and the sizes come from the shared screen size
 * class.
 */
package com.brileNia.policeCar.ZipWay;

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

import com.brileNia.policeCar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private Context context;

	private File[] files;

	private int width = 0;

	private int samplesize = 0;
	
	private int number = 0;
	
	private int mwidth;
	private int mheight;
	
	
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file; getView counts down from it. With an empty array it is -1, but
		// getCount is then 0 so getView is not called.
		number = files.length  - 1;
		setLayoutParams();

	}

	
	public int getCount() {

		return files.length;
	}

	
	/**
	 * Returns the position itself, not the file.
	 */
	public Object getItem(int arg0) {

		return arg0;
	}

	
	public long getItemId(int position) {

		return position;
	}

	/**
	 * The screen size class picks the thumbnail edge and decode divisor; e.g. class 3 decodes at
	 * 1/8 and scales to 150 x 150. Any other class leaves the previous values, 0 at first.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			mwidth =75;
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
		mheight = mwidth ;
		
		Log.v (TAG , "setLayoutParams mwidth = " + mwidth);
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Reverse order: with 5 files, position 0 shows files[4] and position 4 shows files[0].
		 File file = files[number - position];
		// A new view is made on every call and convertView is not reused, so each file is decoded
		// again whenever its cell is requested.
		ImageView imageView = new ImageView(context);
		Bitmap bitmap;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams ();
			Log.v (TAG , "file.getName() = " + position +  " " + file.getName() + " " + mwidth + " " + mheight);
		
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth,mheight,
					true);
			Log.v (TAG , "mbitmap.getWidth() = " + mbitmap.getWidth() );
			imageView.setImageBitmap(mbitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only when a new bitmap was made.
			if (mbitmap != bitmap && !bitmap.isRecycled())
				bitmap.recycle();
			fileinputstream.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			Log.v (TAG , "error = " + e .toString());
			e.printStackTrace();
		}

		return imageView;
	}

}
