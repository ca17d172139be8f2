/*
 * Feeds a grid with one square thumbnail per file, shown in reverse order of the array given to
 * the constructor. Each getView call builds a new ImageView and decodes its file again, without
 * reusing convertView. Files are first decoded at a reduced sample size, then scaled to a fixed
 * square picked from the screen size flag. Each cell is a third of the screen width and the image
 * is center-cropped into it.
 */
package com.brileNia.Thanksgiving.ZipWay;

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

import com.brileNia.Thanksgiving.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private  Context context;
	private int width;
	private int number;
	private int mwidth;
	private int mheight;
	// Items are shown newest first, from the end of the file array
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// number is files.length - 1, so position 0 maps to the last file; with 5 files, positions
		// 0 to 4 read indexes 4 to 0.
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize=samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null, options);
			if (bitmap == null) {
				fileinputstream.close();
				// An unreadable file yields an empty ImageView without the cell size, padding or
				// background.
				return imageView;
			}
			// Called again here so a change to the shared sizeflags since construction is picked
			// up.
			setLayoutParams(); 

			Log.v(TAG,"file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);

			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);

			Log.v(TAG,"mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);

			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only when a new bitmap was made.
			if (bitmap != null && mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}
		return imageView;
	}
	public int getCount() {
		return files.length;
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Example: flag 3 decodes at 1/8 of each dimension and scales to 150x150. For a flag outside 1
	 * to 4, the sizes keep their previous values, which start at 0.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
		case 1:
			mwidth = 75;
			samplesize =10;
			break;
		case 2:
			mwidth = 100;
			samplesize =9;
			break;
		case 3:
			mwidth = 150;
			samplesize =8;
			break;	
		case 4:	
			mwidth = 600;
			samplesize =6;
			break;
		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
	}
	public ThumbAdapter01(Context context,File[] files,int width ) {
		this.files = files;
		this.context = context;
		this.width = width;
		// An empty array gives -1 here and a count of 0, so getView is never called; a null array
		// throws here.
		number = files.length - 1;
		setLayoutParams();
		}
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	private File[] files;
}
