/*
 * Supplies one square thumbnail view per file for the grid, showing the files in reverse array
 * order. setLayoutParams picks the thumbnail pixel size and decode sample size from the screen
 * size flag. getView decodes the file at that sample size, scales the result to that square and
 * lays the view out as a cell one third of the screen width. Views are not reused; each getView
 * call decodes from disk again.
 */
package com.brileNia.skyBS.ZipWay;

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

import com.brileNia.skyBS.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private File[] files;
	private Context context;
	private int width;// 整个屏幕宽度
	private int mwidth;
	private int mheight;
	/**
	 * Holds the last index, used to map positions in reverse.
	 */
	private int number;

	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context c, File[] files, int width) {
		this.files = files;
		this.context = c;
		this.width = width;
		// With 5 files, number is 4, so position 0 shows files[4] and position 4 shows files[0].
		// An empty array gives -1, but getCount is then 0.
		number = files.length - 1;
		setLayoutParams();
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		// getItem and getItemId both return the position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Flags 1 to 4 give squares of 75, 100, 150 or 600 px and samples of 10, 9, 8 or 6. Any other
	 * flag leaves mwidth at 0 on the first call.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		switch (sizeflags) {
		case 1:
			this.mwidth = 75;
			samplesize = 10;
			break;
		case 2:
			this.mwidth = 100;
			samplesize = 9;
			break;
		case 3:
			this.mwidth = 150;
			samplesize = 8;
			break;
		case 4:
			this.mwidth = 600;
			samplesize = 6;
			break;
		default:
			break;
		}
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	/**
	 * Decodes files[number - position]. If the file cannot be opened or decoded, it returns an
	 * ImageView with no bitmap or layout params.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// 为每一个gridview图片加载缩略图
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null,
					options);
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			// Recomputes the sizes from the current flag before scaling.
			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName()
					+ " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// Each cell is a third of the screen width: 480 gives 160x160.
			AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
					width / 3, width / 3);
			imageView.setLayoutParams(paras);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the same object when the size already matches, so
			// recycling it would free the bitmap being shown.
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
