/*
 * Supplies one square thumbnail cell per file in a grid, showing the files array in reverse order.
 * Each call to getView decodes the file with a large sample size and scales it to a square of
 * mwidth. It puts the result in a new ImageView sized to a third of the given width. The thumbnail
 * side and the sample size come from the screen size class in setLayoutParams.
 */
package com.meldetec.earthy.ZipWay;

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

import com.meldetec.earthy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;
	private int width, mwidth, mheight;
	/**
	 * Index of the last file, used to read the array backwards; it is -1 for an empty array, but
	 * then getCount is 0 and getView is not called.
	 */
	private int number;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		this.number = files.length - 1;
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

	public void setLayoutParams() {
		switch (MyDefinition_2.SCREEN.sizeflags) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			// Side length and sample size per screen size class; for example, normal screens
			// decode with inSampleSize 9 and scale to 100 by 100. mheight is set equal to mwidth,
			// so thumbnails are square.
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
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// show the files in reverse order
		File file = files[number - position];

		// Makes a new view on every call without reusing convertView, so each time a cell is shown
		// its file is decoded again.
		imageView = new ImageView(context);

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap b = BitmapFactory.decodeStream(fileinputstream, null,
					options);
			// An undecodable file yields an empty cell with no layout params or background.
			if (b == null) {
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();

			Log.v(TAG, "file.getName() = " + position + " " + file.getName()
					+ " " + mwidth + " " + mheight);

			Bitmap mbitmap = Bitmap.createScaledBitmap(b, mwidth, mheight, true);

			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// Cells are a third of the given width, so a width of 480 gives 160 by 160, with the
			// square bitmap center-cropped inside a frame padded by 2 pixels.
			imageView
					.setLayoutParams(new AbsListView.LayoutParams(width / 3,
							width / 3));

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the source itself when the size already matches, so b
			// is recycled only when a separate copy is displayed.
			if (mbitmap != b && !b.isRecycled())
				b.recycle();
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
