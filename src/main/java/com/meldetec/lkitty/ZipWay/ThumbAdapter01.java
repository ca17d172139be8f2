/*
 * Supplies the thumbnail grid: each cell decodes one image file from the given array, shrinks it
 * to a fixed square, and shows it newest-last-first. The size table is chosen from the shared
 * `SCREEN.sizeflags`. Cells are sized to a third of the width passed in by the caller. Each call
 * to `getView` builds a new `ImageView` and decodes the file again.
 */
package com.meldetec.lkitty.ZipWay;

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

import com.meldetec.lkitty.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private int samplesize = 0;
	private File[] files ;              
	private Context context;
	private int width;
	private int number;
	private int mwidth;
	private int mheight;
	private String TAG = "ThumbAdapter01";
	public ThumbAdapter01(Context context,File[] files ,int width) 
	{
		super();
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file; `getView` counts down from here, and an empty array gives -1
		// with a count of 0.
		number = files.length - 1;
		setLayoutParams();
	}
	public int getCount() {
		return files.length;
	}     
	/**
	 * Returns the position itself, not the `File`.
	 */
	public Object getItem(int position) {
		return position;
	}         
	public long getItemId(int position) {
		return position;
	}    
	/**
	 * Each flag pairs a target square size with a decode sample size; the flags 1–4 give 75, 100,
	 * 150 and 600 px. Other flags leave the previous values, which start as 0.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
		case 1 :
			mwidth = 75;
			samplesize = 10;
			break;
		case 2 :
			mwidth = 100;
			samplesize = 9;
			break;
		case 3 :
			mwidth = 150;
			samplesize = 8;
			break;
		case 4 :
			mwidth = 600;
			samplesize = 6;
			break;
		default :
			break;
		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
	}
	public View getView(int position, View convertView, ViewGroup parent) 
	{                         
		// files are shown in reverse order
		File file = files[number - position];
		ImageView imageview = new ImageView(context);
		try{
	    	BitmapFactory.Options opts = new BitmapFactory.Options();
	    	opts.inJustDecodeBounds = false;
		    // Decoding at a sample size of 6–10 keeps memory small before the exact resize below.
		    opts.inSampleSize = samplesize;
		    FileInputStream fileinputstream = new FileInputStream(file);
		    Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, opts); 
		    if(bitmap == null)
		    {
		    	fileinputstream.close();
		    	return imageview;
		    }
		    setLayoutParams();
		    Log.v(TAG,"file.getName() = " + position + " " +file.getName() + " " + mwidth + " " + mheight);
		    Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
		    Log.v(TAG,"mbitmap.getWidth() = " + mbitmap.getWidth());
			imageview.setImageBitmap(mbitmap);
			// Sets the cell to a square one third of the screen width; a width of 480 gives 160 by
			// 160, and `CENTER_CROP` fills it.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);
			// `createScaledBitmap` can return the same bitmap when no resize is needed, so the
			// sampled one is recycled only when a separate copy exists.
			if(mbitmap != bitmap && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG,"error = " + e.toString());
			e.printStackTrace();
		}
		return imageview;
	}  
}
