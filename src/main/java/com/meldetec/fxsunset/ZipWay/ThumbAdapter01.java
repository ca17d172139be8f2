/*
 * Feeds the thumbnail grid one ImageView per file, taking the files in reverse array order. Each
 * call to getView decodes its file at a reduced sample size, scales it to a square whose side
 * depends on the screen size flag, and shows it in a cell one third of the grid width wide. Views
 * are built fresh on every call; convertView is not reused.
 */
package com.meldetec.fxsunset.ZipWay;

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

import com.meldetec.fxsunset.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private int number;
	private File[] files;
	private Context context;
	private int width ;
	private int mheight,mwidth;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context,File[] files,int width){
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file, so position 0 maps to it; an empty array gives -1 but also a
		// count of 0, so getView is not called.
		this.number = files.length -1;
		setLayoutParams();
	}
	@Override
	public int getCount() {
		return files.length;
	}
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the screen flag to thumbnail side and decode sample, e.g. flag 3 decodes at 1/8 per
	 * side and scales to 150x150. Other flags keep the previous values, initially 0.
	 */
	public void setLayoutParams(){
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
		        mwidth = 600;
		        samplesize = 6;
				break;
		}
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth );
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// files are shown newest first
		File file = files[number - position];
		imageView = new ImageView(context);
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			// An undecodable file yields a bare ImageView with no bitmap, background or layout
			// params.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			
			setLayoutParams();
			
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight );
			// The scaled thumbnail is square whatever the source shape: a 1600x1200 file decoded
			// at 1/8 gives 200x150, then 150x150.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth() );
			imageView.setImageBitmap(mbitmap);
			// Each cell is a third of the width passed in, and CENTER_CROP fills it without
			// distortion.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap may return the source itself when the sizes match; recycling only
			// a distinct source keeps the displayed bitmap usable.
			if(mbitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			fileinputstream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = "+e.toString() );
			
			e.printStackTrace();
		}	
		
		return imageView;
	}
	
}
