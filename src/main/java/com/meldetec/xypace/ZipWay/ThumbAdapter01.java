/*
 * Adapter that turns each image file into a square thumbnail cell, listing the files from last to
 * first. getView decodes a file downsampled by a screen-class factor and scales it to mwidth x
 * mheight. It then puts it in a new ImageView a third of the given width on each side. A new view
 * is built on every call; convertView is not reused.
 */
package com.meldetec.xypace.ZipWay;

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

import com.meldetec.xypace.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
	private File[] files;
	private Context context;
	private int width;
	private int mwidth;
	private int mheight;
	/**
	 * Index of the last file; with 5 files, position 0 shows files[4]. An empty array gives -1,
	 * but getCount is then 0, so getView is never called.
	 */
	private int number;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context, File[] files,int width)
	{
	   this.files = files;
	   this.context = context;
	   this.width = width;
	   
	   number = files.length-1;
	   setLayoutParams();
	}

	public int getCount() 
	{
		return files.length;
	}

	public Object getItem(int arg0) 
	{
		return arg0;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Picks the square thumbnail side and the decode sample size from the screen class: 1 gives 75
	 * px at 1/10, 2 gives 100 at 1/9, 3 gives 150 at 1/8, and 4 gives 600 at 1/6. Other values
	 * leave both unchanged.
	 */
	public void setLayoutParams()
    {
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch (sizeflags)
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
    	Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
     }

	
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		// files are shown in reverse order
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		try
		{
			    
			    BitmapFactory.Options options=new BitmapFactory.Options();   
			    options.inJustDecodeBounds = false;   
			    options.inSampleSize=samplesize;  
			    FileInputStream fileinputstream=new FileInputStream(file);   
			    Bitmap bitmap=BitmapFactory.decodeStream(fileinputstream, null, options);   
			    // A file that cannot be decoded gives an empty cell.
			    if (bitmap == null) {
			    	fileinputstream.close();
			    	return imageView;
			    }
	    		setLayoutParams();
			    Log.v(TAG, "file.getName() = "+position+" "+ file.getName()+" "+mwidth+" "+mheight);
				Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
				Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			    imageView.setImageBitmap(mbitmap);
			    // The cell is square at a third of the width; CENTER_CROP fills it with the square
			    // bitmap.
			    imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    imageView.setBackgroundResource(R.drawable.paper_bg);
			    imageView.setPadding(2, 2, 2, 2);
			    
			    // createScaledBitmap can return the source bitmap itself when the size already
			    // matches, so the source is recycled only when a separate copy was made.
			    if(mbitmap != bitmap && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}

			    fileinputstream.close();
		} 
		catch (FileNotFoundException e)
		{
				e.printStackTrace();
		}
		catch (IOException e) 
		{
				Log.v(TAG,"error = "+e.toString());
				e.printStackTrace();
		}
        return imageView;    
	}
	

}
