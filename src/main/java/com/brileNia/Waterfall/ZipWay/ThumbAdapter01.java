/*
 * Supplies the album grid with one square thumbnail per image file, listed in reverse array order.
 * Each cell decodes its file with a sample size chosen from the screen size flag, scales it to a
 * fixed square, and places it in a cell one third of the given width wide.
 */
package com.brileNia.Waterfall.ZipWay;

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

import com.brileNia.Waterfall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * @gernerate the thumb list
 */
public class ThumbAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width;
	private int mwidth;
	private int mheight;
	private int number;
	private int samplesize = 0;

	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file. getView counts down from it, so with 5 files position 0 shows
		// files[4]. A null array would throw here.
		this.number = files.length - 1;
		setLayoutParams();
	}

	@Override
	public int getCount() {

		return files.length;
	}

	@Override
	public Object getItem(int arg0) {

		return arg0;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}


	/**
	 * according to the resolution , set the layout parameters
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		// The flag sets the thumbnail edge and the decode divisor. For example, flag 3 gives
		// 150x150 from an image decoded at 1/8 size.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		File file = files[number - position];
		// No view is reused; every call builds a new ImageView.
		imageView = new ImageView(context);

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null,
					options);
			if (bitmap == null) {
				fileinputstream.close();
				// A file that cannot be decoded yields a blank, unstyled cell.
				return imageView;
			}
			setLayoutParams();

			Log.v(TAG, "file.getName() = " + position + " " + file.getName()
					+ " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);

			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// Cells are squares one third of the width passed to the constructor, which fits three
			// columns.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);

			// createScaledBitmap can return its input when the size already matches, so the source
			// is recycled only when a new bitmap was made.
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
