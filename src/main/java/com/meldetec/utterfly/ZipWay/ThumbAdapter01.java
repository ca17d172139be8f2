/*
 * Feeds the thumbnail grid with one ImageView per file, in reverse order of the array it is given.
 * Each view decodes its file downsampled by a factor chosen from the screen size flag, scales it
 * to a square, and sizes it to a third of the given width. A new view is built and decoded on
 * every getView call.
 */
package com.meldetec.utterfly.ZipWay;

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

import com.meldetec.utterfly.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{

	private File[] files;
	private Context context;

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
		
		// The index of the last file; getView maps position 0 to it. An empty array gives -1, but
		// getCount is then 0.
		number = files.length -1;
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
	 * Flag 1 gives 75 px and sample 10, flag 2 gives 100 and 9, flag 3 gives 150 and 8, and flag 4
	 * gives 600 and 6. Other flags leave both values unchanged, and the height always equals the
	 * width.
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
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		File file = files[number - position];
		
		// If the file cannot be opened or decoded, this ImageView is returned with no image.
		ImageView imageView = new ImageView(context);
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}

			this.setLayoutParams();
			
			Log.v(TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
			
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,
					mwidth,
					mheight,
					true);

			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			
			imageView.setImageBitmap(mbitmap);
			// The cell is a square of a third of the width, so a width of 480 gives 160 px cells;
			// center crop fills it from the square bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));	//设置组件大小
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	//设置图像缩放方式
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);									//设置填充的空间大小
	
			// createScaledBitmap can return the source itself when no scaling is needed, so the
			// source is recycled only when it is a different object.
			if (bitmap != mbitmap && !bitmap.isRecycled()) {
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
