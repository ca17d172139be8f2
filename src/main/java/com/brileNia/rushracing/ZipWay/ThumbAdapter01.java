/*
 * Supplies the thumbnail grid with one ImageView per file, reading positions from the end of the
 * array so the files appear in reverse order. Each view decodes its file downsampled by the
 * size-class factor, scales it to a square of mwidth pixels, and shows it in a cell a third of the
 * given width.
 */
package com.brileNia.rushracing.ZipWay;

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

import com.brileNia.rushracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;
	private int width;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private int number;

	private String TAG = ThumbAdapter01.class.getSimpleName();
	public ThumbAdapter01(Context context, File[] files,int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Last index, used to reverse positions; it is -1 for an empty array, where getCount is 0
		// and getView is not called.
		number = files.length - 1;
		setLayoutParams();
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, not the file.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A larger size flag gives a bigger thumbnail and a smaller sample factor; an unknown flag
	 * leaves both values as they were.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		switch(sizeflags)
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
		default:
			break;
		}	
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// files are shown in reverse order
		File file = files[number - position];
		// A fresh view is made and the file decoded again on every call; convertView is not
		// reused.
		ImageView imageview = new ImageView(context);
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream is = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (bitmap == null) {
				Log.v(TAG, "cannot decode " + file.getName());
				return imageview;
			}

			setLayoutParams();
			Log.v(TAG,"file.getName() = " + position + " " + file.getName() + " "+ mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageview.setImageBitmap(mbitmap);
			
			// With width 480 each cell is 160x160, and CENTER_CROP fills it from the square
			// bitmap.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);
			
			
			// createScaledBitmap may hand back the source when no resize is needed, so the
			// original is recycled only when it differs.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}  catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG,"error = " + e.toString());
			e.printStackTrace();
		}
		return imageview;
	}
}
