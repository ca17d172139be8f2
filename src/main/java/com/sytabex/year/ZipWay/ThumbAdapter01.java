/*
 * Supplies grid cells for an array of image files, shown in reverse array order. Each call to
 * getView decodes its file with a sample size, then scales it to a square whose side depends on
 * the screen size class. The result goes into a new square ImageView one third of the given width.
 * The size-class table in setLayoutParams supplies both the sample size and the thumbnail side.
 */
package com.sytabex.year.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytabex.year.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private File[] files;
	private Context context;
	private int width, mwidth, mheight;
	/**
	 * Index of the last file, used to reverse positions. It is -1 for an empty array, where
	 * getCount is 0.
	 */
	private int number;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
		
	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		
		number = files.length-1;
		setLayoutParams();

	}

	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself rather than the file.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The thumbnail side and sample size grow together: 75 and 10 for small, 100 and 9 for normal,
	 * 150 and 8 for large, 600 and 6 for xlarge. The height always equals the width.
	 */
	public void setLayoutParams(){
		switch (MyDefinition_2.SCREEN.sizeflags) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				mwidth = 75;
				samplesize = 10;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				mwidth = 100;
				samplesize = 9;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				mwidth = 150;
				samplesize = 8;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				mwidth = 600;
				samplesize = 6;
				break;
		}
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}
	
	/**
	 * With 5 files, number is 4, so position 0 shows files[4] and position 4 shows files[0]. A new
	 * ImageView is built on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are shown in reverse order of the directory listing
		File file = files[number-position];
	
		ImageView imageView = new ImageView(context);

		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			
		    FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			// An undecodable file yields an empty cell.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			
			setLayoutParams();
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+ mwidth+" "+mheight );
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
		
			imageView.setImageBitmap(mbitmap);
			// Each cell is a square of a third of the width; a 480 px width gives 160x160 cells,
			// and CENTER_CROP fills them.
			imageView.setLayoutParams(new AbsListView.LayoutParams( width/3,
					width/3 ) );
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			
			// The decoded original is freed only when scaling produced a separate bitmap, so the
			// bitmap being displayed is never recycled.
			if(mbitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			
			fileinputstream.close();		
			
		} catch(FileNotFoundException e ){
			e.printStackTrace();
		} catch(IOException e){
			Log.v(TAG, "error = "+ e.toString());
			e.printStackTrace();
		}
		
		return imageView;
	}
}
