/*
 * Supplies grid cells for an array of image files, shown in reverse array order. Each getView
 * decodes its file downsampled by a factor chosen from the screen size flag. It then scales the
 * result to a square thumbnail and wraps it in a new ImageView whose square cell is a third of the
 * given width.
 */
package com.meldetec.happyyx.ZipWay;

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

import com.meldetec.happyyx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width;
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file, which getView counts down from. An empty array gives -1, but
		// getCount is then 0, so getView is never called.
		number = files.length - 1;
		setLayoutParams();
	}

	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, not the file.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the screen size flag to thumbnail side and sample size: 1 gives 75 px at 1/10, 2 gives
	 * 100 px at 1/9, 3 gives 150 px at 1/8, and 4 gives 600 px at 1/6. Thumbnails are square
	 * because mheight copies mwidth.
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

	/**
	 * convertView is never reused, so each call decodes from disk again. Position 0 maps to
	 * files[number], the last file. A file that fails to decode yields a blank ImageView with no
	 * layout params.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// 倒序显示文件
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;

			options.inSampleSize = samplesize;

			FileInputStream fis;

			fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
			if (bitmap == null) {
				fis.close();
				return imageView;
			}

			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName()
					+ " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);		
			// createScaledBitmap may return the source itself when the size already matches, so
			// the source is recycled only when a new bitmap was made.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());

			e.printStackTrace();
		}
		return imageView;
	}

}
