/*
 * Adapter that turns an array of image files into square grid cells, showing the array in reverse
 * order. Each getView call decodes its file with a sample size chosen by the screen size flag,
 * scales it to a square thumbnail, and puts it in a cell one third of the screen width wide. Views
 * are not reused, so every call opens and decodes the file again.
 */
package com.brileNia.magicNight.ZipWay;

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

import com.brileNia.magicNight.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
	private Context context;
	private File[] files;
	private int samplesize = 0;
	private int mwidth, mheight;
	private int width;
	private int number;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width)
	{
		this.files = files;
		this.context = context;
		this.width = width;
		// This is the last index. getView maps position p to files[number-p], so with 5 files
		// position 0 shows index 4. An empty array gives -1, but getCount is then 0, so getView is
		// not called.
		this.number = files.length-1;
		setLayoutParams();
	}

	@Override
	public int getCount()
	{
		return files.length ;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Picks the thumbnail side and decode divisor from the screen size flag. For example, flag 3
	 * decodes at one eighth per side, then scales to 150x150 without keeping the aspect ratio.
	 * Unmatched flags keep the previous values.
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
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		File file = files[number-position];
		ImageView imageView = new ImageView(context);
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory
					.decodeStream(fileinputstream, null, options);		
			if (bitmap == null)
			{
				// A file that cannot be decoded yields a blank ImageView with default layout
				// parameters.
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();
			Log.v(TAG,"file.getName() = "+position + " " + file.getName() + " "+mwidth+" " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG,"mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			// The cell is square at a third of the width given by ThumbActivity01, and CENTER_CROP
			// fills it with the scaled bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap may return the same instance when the size already matches, so
			// the source is recycled only when it is a separate bitmap.
			if (mbitmap != bitmap && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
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
