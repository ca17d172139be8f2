/*
 * Supplies the grid cells for a set of image files, one cell per file, with items identified only
 * by their position. Each call builds a new ImageView and decodes the file again with a reduced
 * sample size. The result is scaled to a fixed square chosen by the screen size flag and shown in
 * a square cell one third of the given width. Positions map to the file array in reverse order.
 */
package com.meldetec.firelove.ZipWay;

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

import com.meldetec.firelove.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01  extends BaseAdapter{
	private File[] files;
	private int width;
	private Context context;
	/**
	 * Last index of the array; with no files it is -1, but getCount is then 0 and getView isn't
	 * called.
	 */
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize=0;
	private String TAG="ThumbAdapter01";
	public ThumbAdapter01(Context context,File[] files,int width){
		this.files=files;
		this.context=context;
		this.width=width;
		this.number=files.length-1;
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
	 * Flags 1 to 4 give a thumbnail edge of 75, 100, 150 or 600 px and a sample size of 10, 9, 8
	 * or 6; the thumbnail is always square.
	 */
	public void setLayoutParams(){
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			mwidth=75;
			samplesize=10;
			break;
		case 2:
			mwidth=100;
			samplesize=9;
			break;
		case 3:
			mwidth=150;
			samplesize=8;
			break;
		case 4:
			mwidth=600;
			samplesize=6;
			break;
		default:
			break;
		}
		mheight=mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageview;
		Bitmap mbitmap;
		// newest file first
		File file=files[number-position];
		// convertView is not reused, so every call creates a view and decodes the file again.
		imageview=new ImageView(context);
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=false;
			options.inSampleSize=samplesize;
			FileInputStream fileinputstream=new FileInputStream(file);
			Bitmap bitmap=BitmapFactory.decodeStream(fileinputstream,null,options);
			if(bitmap==null){
				fileinputstream.close();
				// An undecodable file yields a blank ImageView with no layout params or
				// background.
				return imageview;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
			mbitmap=Bitmap.createScaledBitmap(bitmap, mwidth, mheight,true);
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			imageview.setImageBitmap(mbitmap);
			// The cell is one third of the width, for example 160x160 for a width of 480, and
			// CENTER_CROP fills it with the square bitmap.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is recycled only when it differs.
			if(mbitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e){
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}
		return imageview;
	}
	

}
