/*
 * Supplies a GridView with one square ImageView per file. Each cell is a third of the given width,
 * and each file is decoded with a sample size and scaled to a thumbnail size, both chosen by
 * MyDefinition_2.SCREEN.sizeflags. Files appear in reverse array order. convertView is ignored, so
 * every getView call builds a new view and decodes the file again.
 */
package com.brileNia.Mercedes_Benz.ZipWay;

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

import com.brileNia.Mercedes_Benz.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
	private File[] files;
	private int width;

	private Context context;
	private int mheight;
	private int mwidth;
	private int samplesize = 0;
	private int number;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] images_scr, int width)
	{
		this.files = images_scr;
		this.context = context;
		this.width = width;
		// This is the last index, used to reverse the order: with 5 files, position 0 shows
		// files[4] and position 4 shows files[0].
		number = files.length - 1;
		setLayoutParams();
	}

	public int getCount()
	{
		return files.length;
	}

	/**
	 * Returns the position, not the File.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Larger size classes decode more detail and make bigger thumbnails: flag 1 gives 75 px with
	 * sample size 10, and flag 4 gives 600 px with sample size 6. Any other flag leaves the
	 * earlier values. The thumbnail is always square.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags)
		{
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

	public View getView(int position, View convertView, ViewGroup parent)
	{
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null,
					options);
			// A file that does not decode still takes up a normal, empty cell, so the grid keeps
			// its layout.
			if (bitmap == null)
			{
				fileinputstream.close();
				imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
						width / 3));
				return imageView;
			}

			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName()
					+ " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);// 在这里对图片进行缩小
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// The cell size does not depend on the thumbnail size: at width 480 each cell is
			// 160x160, and CENTER_CROP fits the bitmap into it.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap may return the source itself; the source is freed only when the
			// scaled copy is a different object.
			if (mbitmap != bitmap && !bitmap.isRecycled())
				bitmap.recycle();

			fileinputstream.close();

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}
		return imageView;
	}

}
