/*
 * Turns each image file into a square, center-cropped thumbnail cell for a grid, listing the files
 * in reverse order so the last file comes first. The thumbnail's pixel size and the decode sample
 * factor are chosen from the shared screen size class, and each cell is a third of the width
 * passed in.
 */
package com.brileNia.autumnLeaf.ZipWay;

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

import com.brileNia.autumnLeaf.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private File[] files;
	private Context context;
	/**
	 * Index of the last file, or -1 for an empty array; in that case getCount is 0 and getView is
	 * never asked for a cell.
	 */
	private int number;
	private int width;
	private int mwidth,mheight;
	private int samplesize = 0; 
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context c,File[] name,int width){
		files = name;
		context = c;
		this.width = width;
		number = files.length - 1;
		setLayoutParams();
	}
	

	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself rather than a file.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
 
	/**
	 * Smaller screens get a smaller square thumbnail and a larger sample factor; a normal screen,
	 * for example, gives 100x100 at samplesize 9. mheight always equals mwidth.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {  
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
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = "+ mwidth);
	} 
	
	/**
	 * Builds a new ImageView on every call rather than reusing v. It decodes at samplesize, scales
	 * to mwidth by mheight, and lays the cell out as a width/3 square with center crop: for width
	 * 480, a 100x100 normal-screen thumbnail fills a 160x160 cell. An unreadable or undecodable
	 * file yields an empty cell.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		// files are shown newest (last) first
		File file =files[number - position];
		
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
        	setLayoutParams();
        	Log.v(TAG,"file.getName() = " + position + " " + file.getName()+ " " + mwidth + " " + mheight);
        	Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
        	
        	Log.v(TAG,"mbitmap.getWidth() = " + mbitmap.getWidth());
        	
        	imageView.setImageBitmap(mbitmap);

            imageView.setLayoutParams(new AbsListView.LayoutParams(width/3,
            		width/3));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            imageView.setBackgroundResource(R.drawable.paper_bg);
            imageView.setPadding(2,2,2,2);
            
            // The source is recycled only when createScaledBitmap returned a new bitmap; for an
            // equal size it returns the source itself, which the view now shows.
            if(mbitmap != bitmap && !bitmap.isRecycled()){
        		bitmap.recycle();
            }
            fileinputstream.close();
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	Log.v(TAG,"error = " + e.toString());
        	e.printStackTrace();
        }
        return imageView;
	}
}
