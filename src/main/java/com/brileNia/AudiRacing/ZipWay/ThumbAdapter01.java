/*
 * Feeds a grid with one square thumbnail per file, decoding each image from disk when its cell is
 * requested. The shared screen-size flag sets both the decode sample size and the square side the
 * bitmap is scaled to. The cell size is a third of the width the caller passes. Files are shown in
 * the reverse of their array order.
 */
package com.brileNia.AudiRacing.ZipWay;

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

import com.brileNia.AudiRacing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private File[] files;
	private Context context;
	private int width;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private int number;
	private String TAG = "ThumbAdapter01";
	public ThumbAdapter01(Context context,File[] files,int width) {
		this.files = files;
		this.context=context;
		this.width=width;
		// Index of the last file; getView counts down from it, so with 5 files position 0 shows
		// files[4] and position 4 shows files[0]. With no files it is -1, but getCount is then 0,
		// so getView is not called.
		number = files.length-1;
		setLayoutParams();
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		// Items are identified by position only; the adapter keeps no per-item objects.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setLayoutParams(){
		int flag = MyDefinition_2.SCREEN.sizeflags;
		// Larger flags get a bigger target side and a smaller sample size; an unknown flag leaves
		// mwidth and samplesize at 0.
		switch (flag) {
		case 1:
			mwidth = 75;
			samplesize=10;
			break;
		case 2:
			mwidth = 100;
			samplesize=9;
			break;
		case 3:
			mwidth = 150;
			samplesize=8;
			break;
		case 4:
			mwidth = 600;
			samplesize=6;
			break;
		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = "+mwidth);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		//显示图片的配置
		File file = files[number-position];
		// A new ImageView is made on every call; convertView is not reused.
		ImageView imageView = new ImageView(context);
		try{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds=false;
			// Subsampling first keeps decode memory small: with flag 3 a 1200-pixel side decodes
			// to 150 pixels and is then scaled to exactly 150 x 150.
			o.inSampleSize=samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,o);
			// A file that does not decode yields a bare ImageView with no image and no layout
			// params.
			if(bitmap == null){
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();
			Log.v(TAG,"file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth,mheight, true);
			Log.v(TAG,"mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			// The cell is a width/3 square, and CENTER_CROP fills it from the scaled bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the same object when the size already matches, so the
			// source is recycled only if a new bitmap was made.
			if(mbitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			Log.v(TAG,"error = "+e.toString());
			e.printStackTrace();
		}
		return imageView;
	}
}
