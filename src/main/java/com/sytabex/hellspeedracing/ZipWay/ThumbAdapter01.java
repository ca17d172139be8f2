/*
 * Supplies the thumbnail grid. Each cell decodes one image file at a reduced sample size, scales
 * it to a fixed square chosen by screen size class, and shows it center-cropped in a cell a third
 * of the given width. Files are indexed from the end through number, so the grid lists the array
 * backwards. setLayoutParams must set mwidth and samplesize before decoding; it runs in the
 * constructor and again for each cell.
 */
package com.sytabex.hellspeedracing.ZipWay;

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

import com.sytabex.hellspeedracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{

	private Context context;
	private int width;
	private File[] files;
	private int mwidth;
	private int mheight;
	/**
	 * Decode sample size; it stays 0 until setLayoutParams matches a screen size class, and mwidth
	 * and mheight are set alongside it.
	 */
	private int samplesize = 0;
	/**
	 * Index of the last file. With 5 files it is 4, so position 0 shows files[4] and position 4
	 * shows files[0]. An empty array gives -1 with a count of 0, so getView is never asked for a
	 * cell.
	 */
	private int number;
	private String TAG="ThumbAdapter01";
	public ThumbAdapter01(Context context,File[ ] files,int width){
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

	/**
	 * Item and id are both just the position; the file is looked up only in getView.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new ImageView on every call without reusing convertView. A file that cannot be
	 * decoded yields an empty view.
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// Files are shown in reverse order
		File file=files[number-postion];
		ImageView imageView=new ImageView(context);
		try { 
            BitmapFactory.Options options = new BitmapFactory.Options(); 
            options.inJustDecodeBounds = false; 
            options.inSampleSize =samplesize;
            FileInputStream  fileinputstream=new  FileInputStream(file);
            
            Bitmap bitmap=BitmapFactory . decodeStream (fileinputstream , null , options);
            if (bitmap == null) {
            	fileinputstream.close();
            	return imageView;
            }
            setLayoutParams();
            Log.v(TAG, "file.getName() = "+postion+" "+file.getName()+" "+mwidth+" "+mheight);
            Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
            Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
            imageView.setImageBitmap(mbitmap);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
					width/3,width/3));
            imageView.setScaleType(ImageView.ScaleType. CENTER_CROP );              
            imageView.setBackgroundResource(R.drawable.paper_bg);
            imageView.setPadding(2, 2, 2, 2); 
           
            // createScaledBitmap can return the same bitmap when no scaling is needed, so the
            // source is recycled only when it is a different object.
            if (bitmap!=null && mbitmap!=bitmap && bitmap.isRecycled()==false)
            	bitmap.recycle();
            fileinputstream.close();
        } catch (FileNotFoundException e) { 
            e.printStackTrace(); 
        } catch (IOException e) {
        	 Log.v(TAG, "error = "+e.toString()); 
            e.printStackTrace(); 
        } 
 		return imageView;
	}
	/**
	 * Example: a normal screen gives sample size 9 and a 100 x 100 thumbnail. Larger size classes
	 * get smaller sample sizes and bigger squares, up to 600 for extra large.
	 */
	public void setLayoutParams()
	{		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){		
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
		mheight=mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}

}
