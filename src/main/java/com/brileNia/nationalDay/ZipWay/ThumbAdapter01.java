/*
 * Grid adapter that turns a File array into square thumbnail ImageViews, showing the files in
 * reverse array order. The shared screen-size flag picks both a heavy decode sample size and the
 * square size the thumbnail is rescaled to. The grid cell is a third of the given screen width and
 * center-cropped.
 */
package com.brileNia.nationalDay.ZipWay;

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

import com.brileNia.nationalDay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;
	private int width;
	private int mwidth, mheight;
	private int samplesize = 0;
	/**
	 * Index of the last file, used to reverse the order; it is -1 for an empty array, which
	 * getCount then keeps from being used.
	 */
	private int number; // 最大值
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context c, File[] f, int width) {
		files = f;
		context = c;
		this.width = width;
		number = f.length - 1; // 这是一个数组，下标从0开始至f.length-1
		setLayoutParams();
	}

	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, not the File.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Larger screen flags get larger squares with less downsampling, e.g. flag 1 decodes at 1/10
	 * size and rescales to 75x75, and flag 4 decodes at 1/6 and rescales to 600x600. Other flag
	 * values leave both fields unchanged.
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
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap;
		Bitmap mbitmap;
		// Reverses the order: with 5 files, position 0 shows files[4] and position 4 shows
		// files[0].
		File file = files[number - position];
		// A new view is built on every call and convertView is not reused. On a decode or IO
		// failure, the blank view is still returned.
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize; // 按屏幕大小缩小解码
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();
			;

			Log.v(TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only when a distinct copy was made.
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
