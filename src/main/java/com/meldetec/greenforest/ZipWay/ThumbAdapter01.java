/*
 * Adapter that turns an array of image files into square thumbnail cells, listed in reverse array
 * order. The screen-size class sets the decode divisor and the bitmap size in setLayoutParams.
 * getView then decodes each file in reduced form, scales it to that square and shows it in a new
 * ImageView sized to a third of the given width.
 */
package com.meldetec.greenforest.ZipWay;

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

import com.meldetec.greenforest.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width;
	private int number;
	private int mheight, mwidth;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Last index, used to reverse positions. With 5 files, position 0 shows files[4]. With no
		// files it is -1, but getCount is 0 then, so getView is not called.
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
	 * For example, sizeflags 3 decodes at one eighth per side and scales to 150 x 150. The height
	 * always equals the width.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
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

		Log.v (TAG, "setLayoutParams mwidth = " + mwidth);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Newest file first
		File file = files[number - position];

		// A new view is built on every call; convertView is not reused.
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);

			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (bitmap == null) {
				fileinputstream.close();
				// An undecodable file still yields an empty cell, so the grid keeps its count.
				return imageView;
			}
			setLayoutParams();
			Log.v (TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);

			Log.v (TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());

			imageView.setImageBitmap(mbitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return its input when the size already matches, so the source
			// is freed only when it is a separate bitmap.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v (TAG, "error = " +  e.toString());

			e.printStackTrace();
		}

		return imageView;
	}

}
