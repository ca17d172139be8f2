/*
 * Supplies grid cells that each show one image file, decoded at a strong reduction, scaled to a
 * square and drawn in a square cell a third of the screen width wide. Files appear in reverse
 * array order, and every call builds a new ImageView without reusing convertView.
 */
package com.brileNia.rracingcar.ZipWay;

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

import com.brileNia.rracingcar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *   为图片设置缩略图
 */

public class ThumbAdapter01 extends BaseAdapter {
	private File[] files;
	private Context context;
	private int width,mwidth,mheight;
	private int samplesize=0;
	private String TAG = "ThumbAdapter01";
	/**
	 * Index of the last file; getView counts down from it.
	 */
	private int number;

	public ThumbAdapter01(Context context,File[] files,int width) {
		super();
		this.files	=	files;
		this.context = context;
		this.width= width;
		number = files.length-1;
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
	 * The screen size flag picks the square target side and the decode reduction; for example,
	 * flag 3 gives a 150 by 150 bitmap from a source decoded at sample size 8.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
			case 1:
				mwidth = 75;
				samplesize	=	10;
				break;
			case 2:
				mwidth = 100;
				samplesize	=	9; 
				break;
			case 3:
				mwidth = 150;
				samplesize	=	8; 
				break;
			case 4:
				mwidth = 600;
				samplesize	=	6;
				break;
		}
		
		mheight	=	mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reverse order: with 5 files, position 0 shows files[4] and position 4 shows files[0].
		File file	=files[number-position];

		ImageView imageView = new ImageView(context);
		try{		
			BitmapFactory.Options options	= new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize	  = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			// A file that does not decode yields a blank ImageView with no layout params.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();		
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);   
			// The cell side is a third of the screen width, e.g. 160 px for a width of 480;
			// CENTER_CROP fills the cell from the square bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3)); 
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// the scaled bitmap may be the source itself when sizes already match
			if (bitmap != null && bitmap != mbitmap && !bitmap.isRecycled())  { 
	            bitmap.recycle(); 
	            bitmap = null; 
	        }
			fileinputstream.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}
		return imageView;
	}
}
