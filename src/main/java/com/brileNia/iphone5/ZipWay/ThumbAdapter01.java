/*
 * Adapter that turns each file in a folder into a square thumbnail cell, one third of the screen
 * width on each side, listed in reverse file order. The screen-size flag sets both the decode
 * sample size and the size the thumbnail is scaled to. Each call to getView decodes its file again
 * from disk.
 */
package com.brileNia.iphone5.ZipWay;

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

import com.brileNia.iphone5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private int number;
	private Context context;
	private File[] files;
	private int samplesize = 0;
	private int mheight, mwidth;
	private int width;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file, used to reverse the order. An empty array gives -1, but then
		// getCount is 0 and getView is never called.
		number = files.length - 1;
		setLayoutParams();
	}

	/** 获取数量 */
	public int getCount() {
		return files.length;
	}

	/** 获取Item的位置 */
	public Object getItem(int position) {
		// Returns the position itself, not the file, so callers must map positions to files
		// themselves.
		return position;
	}

	/** 返回ID */
	public long getItemId(int position) {
		return position;
	}

	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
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
			// Larger screen classes decode at a higher resolution: flag 1 keeps about a tenth of
			// each side and scales to 75 pixels, while flag 4 keeps about a sixth and scales to
			// 600.
			mwidth = 600;
			samplesize = 6;
			break;
		default:
			break;
		}
		// Thumbnails are always square.
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	/** 读取指定位置的View */
	public View getView(int position, View convertView, ViewGroup parent) {
		// files are shown in reverse order
		File file = files[number - position];
		// A new ImageView is made on every call and convertView is not reused.
		ImageView imageview = new ImageView(context);
		try {
			FileInputStream fileinputstream;
			Bitmap bitmap;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if (bitmap == null) {
				fileinputstream.close();
				// An undecodable file gives an empty cell with default layout parameters.
				return imageview;
			}
			setLayoutParams();
			Log.v(TAG,"file.getName() = " + position + " " +file.getName()+" "+mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
					true);
			Log.v(TAG,"mbitmap.getWidth() = " + mbitmap.getWidth());
			imageview.setImageBitmap(mbitmap);
			// The cell is sized to a third of the width passed in, matching a three-column grid,
			// and CENTER_CROP fills it with the square bitmap.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);
			// The source bitmap is recycled only when scaling made a new one, because
			// createScaledBitmap can return the source itself when the size already matches.
			if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG,"error = " + e.toString());
			e.printStackTrace();
		}
		return imageview;
	}
}
