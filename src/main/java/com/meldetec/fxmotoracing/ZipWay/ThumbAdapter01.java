/*
 * Supplies one ImageView per file for the grid, walking the array from its last entry to its
 * first. Each getView call decodes its file downsampled, scales it to a square whose side and
 * sample rate come from the screen size class, and shows it center-cropped in a square cell a
 * third of the given width. Views are built fresh on every call, and convertView is not reused.
 */
package com.meldetec.fxmotoracing.ZipWay;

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

import com.meldetec.fxmotoracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class shows the selected zip-ways in the GridView
 * @see BrowseGallery01
 *
 */
public class ThumbAdapter01 extends BaseAdapter {
	private Context context;

	/**
	 * Thumbnail side in pixels and decode sample rate, both set by setLayoutParams from the screen
	 * size class.
	 */
	private int mwidth, mheight;
	private int samplesize = 0;

	private File files[];

	private int width;

	private String TAG = "ThumbAdapter01";

	/**
	 * Index of the last file; it is -1 for an empty array, where getCount is 0 and getView is not
	 * called.
	 */
	private int number;

	public ThumbAdapter01(Context context, File[] files, int width) {
		super();
		this.files = files;
		this.context = context;
		this.width = width;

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
	 * Size classes 1 to 4 give 75, 100, 150 and 600 px with sample sizes 10, 9, 8 and 6; any other
	 * value keeps the previous sizes, which start at 0.
	 */
	public void setLayoutParams() {
		int Sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (Sizeflags) {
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
	 * With 4 files number is 3, so position 0 shows files[3] and position 3 shows files[0].
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// files are shown in reverse order
		File file = files[number - position];

		
		ImageView imageView = new ImageView(context);

		try {
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 options.inJustDecodeBounds = false;
			 // The decoder rounds the sample size down to a power of two, so 10 and 9 act as 8 and
			 // 6 acts as 4; a 1200x1600 photo at 8 decodes to 150x200.
			 options.inSampleSize = samplesize;

			 FileInputStream fileinputstream = new FileInputStream(file);

			 Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,
					 null, options);
			 // A file that cannot be decoded yields an empty view without the cell size or
			 // background.
			 if (bitmap == null) {
				 fileinputstream.close();
				 return imageView;
			 }

			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName()
					+ " " + mwidth + " " + mheight);
			// Stretched to a square without keeping the aspect ratio; CENTER_CROP then fits it
			// into the cell.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// Cells are a third of the width, e.g. 160x160 px for a width of 480.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);

			// createScaledBitmap may return the source itself when the size already matches, so
			// the source is recycled only when a distinct copy is shown.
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
