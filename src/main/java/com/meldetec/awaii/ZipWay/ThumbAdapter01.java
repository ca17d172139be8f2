/*
 * Feeds a grid with square thumbnails decoded from an array of image files, showing the last file
 * first. The constructor fixes the file array and the thumbnail size. getView decodes each file on
 * demand with a sample-size divisor, scales it to the thumbnail square and wraps it in a new
 * ImageView sized to a third of the given width.
 */
package com.meldetec.awaii.ZipWay;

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

import com.meldetec.awaii.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 列表适配器
 */

public class ThumbAdapter01 extends BaseAdapter {

	private Context context;
	//适配规则由mwidth和mheight决定，传入的是本机宽
	private int width;
	//缩略图尺寸和压缩比例
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	//最后一个文件的下标,用于倒序显示
	private int number;
	private File[] files;
    private String TAG = "ThumbAdapter01";
    
	public ThumbAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width = width;
		// With five files, number is 4, so position 0 shows files[4] and position 4 shows
		// files[0]; an empty array gives -1 and a count of 0, so no cell is requested.
		number = files.length - 1;
		setLayoutParams();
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
	 * Screen classes 1 to 4 map to thumbnail squares of 75, 100, 150 and 600 pixels, decoded with
	 * divisors 10, 9, 8 and 6.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 0x01:
			mwidth = 75;
			samplesize = 10;
			break;
		case 0x02:
			mwidth = 100;
			samplesize = 9;
			break;
		case 0x03:
			mwidth = 150;
			samplesize = 8;
			break;
		case 0x04:
			mwidth = 600;
			samplesize = 6;
			break;
		}
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		File file = files[number - position];

		// A new view is made for each call and convertView is not reused; a file that fails to
		// decode gives an empty view with default layout.
		ImageView imageView = new ImageView(context);
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if(bitmap == null){
				fileinputstream.close();
				return imageView;
			}

			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// Each cell is a square a third of the given width, and CENTER_CROP fills it from the
			// mwidth thumbnail.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);

			// A picture already at the thumbnail size is returned as is by the scaler, and the
			// view still shows it.
			if(mbitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}

			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}

		return imageView;
	}

}
