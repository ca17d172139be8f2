/*
 * Grid adapter that turns each file of an album directory into a square thumbnail cell, showing
 * the array in reverse order. Each file is decoded with a subsampling factor chosen from the
 * screen size flag, then scaled to a square edge from the same flag. It is placed in a cell one
 * third of the given width wide. A new ImageView is built on every getView call.
 */
package com.sytabex.racingmoto.ZipWay;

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

import com.sytabex.racingmoto.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;

	/**
	 * mwidth and mheight are the thumbnail bitmap edge, and width is the grid width used to size
	 * cells.
	 */
	private int mwidth, mheight, width;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	/**
	 * Index of the last file, used to read the array back to front.
	 */
	private int number;

	

	/**
	 * files must not be null. ThumbActivity01 passes an empty array when the directory cannot be
	 * listed.
	 */
	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		number = files.length - 1;
		setLayoutParams();
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Flags 1 to 4 choose edges 75, 100, 150 and 600 with sample sizes 10, 9, 8 and 6. The decoder
	 * rounds the sample size down to a power of two, so a 3000-pixel-wide image with sample size
	 * 10 decodes about 375 wide before scaling to 75. Other flags leave the fields unchanged.
	 */
	public void setLayoutParams() {

		final int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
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
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	public View getView(int position, View convertView, ViewGroup parent) {


		// newest file first
		File file = files[number - position];

		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;

			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory
					.decodeStream(fileinputstream, null, options);
			// An undecodable file still gets an empty cell of the normal size, so the grid layout
			// stays even.
			if (bitmap == null) {
				imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
						width / 3));
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);
			
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			
			imageView.setImageBitmap(mbitmap);
			// Cells are width/3 squares, so a 480-pixel grid gives 160x160 cells, and CENTER_CROP
			// fills them from the scaled bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// The source is recycled only if scaling produced a new bitmap. createScaledBitmap can
			// return the same object when the size already matches.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}

		return imageView;
	}

}
