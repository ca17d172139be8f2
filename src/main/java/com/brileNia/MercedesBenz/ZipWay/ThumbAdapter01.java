/*
 * Feeds a grid with one new ImageView per file, in reverse array order. Each file is decoded at a
 * coarse sample size, scaled to a square mwidth on a side, and shown in a square cell a third of
 * the screen width wide, cropped to fill.
 */
package com.brileNia.MercedesBenz.ZipWay;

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

import com.brileNia.MercedesBenz.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	
	private Context context;
	private File[] files;
	private int number;
	private int width;
	private int mwidth,mheight;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context,File[] files,int width){
		
		this.files = files != null ? files : new File[0];
		this.context = context;
		this.width = width;
		// Index of the last file; -1 when empty, but getCount is then 0 so getView never runs.
		this.number = this.files.length - 1;
		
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
	
	/**
	 * Flags 1 to 4 give thumbnails of 75, 100, 150 and 600 pixels decoded at sample sizes 10, 9, 8
	 * and 6.
	 */
	public void setLayoutParams(){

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap,mbitmap;
		
		// With 5 files number is 4, so position 0 shows files[4] and position 1 shows files[3].
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			// An undecodable file gets an empty ImageView without layout params.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}

			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName()+ " " + mwidth + " "+mheight);
			mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// A 480-pixel-wide screen gives 160 by 160 cells, whatever mwidth is.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);

			imageView.setPadding(2, 2, 2, 2);
			
			// createScaledBitmap can return its input when the size already matches, so the source
			// is recycled only when a new bitmap was made.
			if( mbitmap != bitmap && !bitmap.isRecycled()){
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
