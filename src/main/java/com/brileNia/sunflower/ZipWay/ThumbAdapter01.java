/*
 * Supplies one square ImageView per file to a grid, walking the file array in reverse order. Each
 * getView call decodes its file from disk with a downsampling factor and thumbnail size chosen
 * from the screen size flag, scales it to a square and places it in a cell a third of the given
 * width wide; views are never reused.
 */
package com.brileNia.sunflower.ZipWay;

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

import com.brileNia.sunflower.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
	private Context context;
	private File[] files;
	private int width;
	private int samplesize = 0;
	private int mwidth;
	private int mheight;
	/**
	 * Index of the last file; getView reads files[number - position], so position 0 is the last
	 * array entry. For an empty array it is -1 and getCount is 0.
	 */
	private int number;

	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context c, File[] thumb, int width)
	{
		this.files = thumb;
		context = c;
		this.width = width;
		number = files.length - 1;
		setLayoutParams();
	}

	public int getCount() 
	{
		return files.length;
	}
    
    public Object getItem(int position)
    {
    	return position;
    }
    
    public long getItemId(int position) 
    {
        return position;
    }
    
    /**
     * Flags 1..4 select thumbnail edges 75, 100, 150 and 600 with sample sizes 10, 9, 8 and 6; any
     * other flag keeps the previous values, initially 0.
     */
    public void setLayoutParams()
    {
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{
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
	
    /**
     * Builds a new ImageView on every call and ignores convertView. For a missing or undecodable
     * file it returns a bare ImageView with no bitmap or layout params.
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// newest file first
    	File file = files[number-position];
    	ImageView imageview = new ImageView(context);
    	try
    	{
    		
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		opts.inJustDecodeBounds = false;
    		opts.inSampleSize = samplesize;
    		FileInputStream inputstream = new FileInputStream(file);
    		Bitmap bitmap = BitmapFactory.decodeStream(inputstream, null, opts);
    		if(bitmap == null)
    		{
    			inputstream.close();
    			return imageview;
    		}
    		setLayoutParams();
    		Log.v(TAG, "file.getName() = " + position +" " 
							+ file.getName() + " " + mwidth + " " + mheight);
    		// Scales to an mwidth square whatever the aspect ratio; with flag 3 a 1200x900 file
    		// decodes at one eighth to about 150x112, then stretches to 150x150.
    		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
    		Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
    		imageview.setImageBitmap(mbitmap);
    		// The cell is a width/3 square, 160x160 for width 480, and CENTER_CROP fits the bitmap
    		// into it.
    		imageview.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));  
    		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		imageview.setBackgroundResource(R.drawable.paper_bg);
    		imageview.setPadding(2, 2, 2, 2);
    		// The source is recycled only when scaling produced a new bitmap, since
    		// createScaledBitmap can return the source itself when its size already matches.
    		if(mbitmap != bitmap && !bitmap.isRecycled())
    			bitmap.recycle();
    		inputstream.close();
    	}
    	catch(FileNotFoundException e)
    	{
    		e.printStackTrace();
    	}
    	catch(IOException e)
    	{
    		Log.v(TAG, "error = " + e.toString());
    		e.printStackTrace();
    	}
    	return imageview;
    }
}
