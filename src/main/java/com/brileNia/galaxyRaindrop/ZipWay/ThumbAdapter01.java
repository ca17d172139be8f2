/*
 * Supplies grid cells, one per file in the given array, in reverse array order. Each call builds a
 * new ImageView, decodes the file with downsampling, scales it to a square thumbnail whose side
 * comes from the shared screen size flag and lays it out in a square of one third of the given
 * width. Views are not reused, so every cell shown decodes its file again.
 */
package com.brileNia.galaxyRaindrop.ZipWay;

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

import com.brileNia.galaxyRaindrop.R;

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
	private int number;
	/**
	 * Stays 0 when the size flag matches no case; BitmapFactory treats that as 1, meaning no
	 * downsampling.
	 */
	private int samplesize = 0;
	
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file; getView reads files[number - position], so with 5 files cell 0
		// shows files[4] and cell 4 shows files[0].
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

	// choose thumbnail size and sample size by the screen size flag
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
		default:
			break;
		}	
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File file = files[(number - position)];
		ImageView imageView = new ImageView(context);		
		try {
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			sBitmapOptions.inJustDecodeBounds = false;			
			sBitmapOptions.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, sBitmapOptions);	
			// Called again on each cell so the size follows the shared flag's current value.
			setLayoutParams();
			// An undecodable file yields an empty, unsized ImageView rather than an error.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			Log.v(TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());			
			imageView.setImageBitmap(mbitmap);
			// Cells are width / 3 square, so 720 gives 240 px cells; CENTER_CROP fills the cell
			// from the mwidth-square bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return its source unchanged when no scaling is needed, so the
			// source is recycled only when it is a different object from the bitmap on screen.
			if (bitmap != mbitmap && bitmap.isRecycled() == false) bitmap.recycle();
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
