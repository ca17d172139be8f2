/*
 * Supplies the cells of ThumbActivity01's grid: each cell decodes one file with downsampling,
 * scales it to a square and shows it in a square cell one third of the given width wide. Files
 * appear in reverse array order, and the thumbnail size and sample size come from the shared
 * screen size flag through setLayoutParams.
 */
package com.meldetec.mborghini.ZipWay;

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

import com.meldetec.mborghini.R;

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
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file, used to reverse the order; with no files it is -1 and getCount
		// returns 0, so getView is never called.
		number = files.length - 1;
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
	 * Flags 1 to 4 give thumbnails of 75, 100, 150 or 600 pixels and decode sample sizes of 10, 9,
	 * 8 or 6; any other value leaves both at 0.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// files are shown in reverse order
		File file = files[number-position];
		ImageView imageView = new ImageView(context);
		try {
		    BitmapFactory.Options options = new BitmapFactory.Options(); 
		    options.inJustDecodeBounds = false;
		    // For flag 3, a 1600 by 1200 image decodes at about 200 by 150 and is then scaled to
		    // 150 by 150 without keeping its aspect ratio; CENTER_CROP then fills the width/3
		    // cell.
		    options.inSampleSize = samplesize; 
		    FileInputStream fileinputstream = new FileInputStream(file);
		    Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
		    if (bitmap == null) {
		    	fileinputstream.close();
		    	return imageView;
		    }
		    setLayoutParams();
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
		    Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth,mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only when a new bitmap was made.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}          
		return imageView;
	}
}
