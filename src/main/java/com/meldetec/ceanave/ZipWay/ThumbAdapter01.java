/*
 * Feeds a grid with one thumbnail per image file, listing the array in reverse order. Each cell
 * decodes its file with a sample size chosen from the screen size class. The result is scaled to a
 * square mwidth pixels wide and shown center-cropped in a cell one third of the given width
 * across.
 */
package com.meldetec.ceanave.ZipWay;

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

import com.meldetec.ceanave.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter 
{
	private int width;
	private Context context;
	private File files[];
	private int number = 0;
	private int samplesize = 0;
	private int mwidth;
	private int mheight;
	private String TAG = "ThumbAdapter01";
	 public ThumbAdapter01(Context c, File files[],int width)
	 {
	  this.files = files;
	  this.context = c;
	  this.width = width;
	  // Index of the last file; getView shows files[number - p] at position p. With 5 files,
	  // position 0 shows files[4] and position 4 shows files[0]; an empty array gives -1, but
	  // getCount is then 0.
	  number = files.length - 1;
	  setLayoutParams();
	  
	 }
	 
	 public int getCount() 
	 {
	  return files.length;
	 }

	 /**
	  * Returns the position itself rather than the file.
	  */
	 public Object getItem(int position)
	 {
	  return position;
	 }

	 public long getItemId(int position) 
	 {
	  return position;
	 }
	 
	 /* Set Layout Parameter by Image */
	public void setLayoutParams() {
			// get flags of screen size;

		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// For example, class 3 decodes at one eighth, so a 1200 by 1600 file comes out 150 by 200
		// before being squeezed to the 150 by 150 square.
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
		default:
			break;
		}
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}
	public View getView(int position, View convertView, ViewGroup parent)
	 {
	  File file = files[number - position];
	  
	  // A fresh view on each call, since convertView is not reused; an undecodable file yields
	  // this empty view.
	  ImageView imageView = new ImageView(context);
	 
	        try {
	   // load wallpaper and change to bitmap
	   //read to InputStream under the SDCard path.
		 BitmapFactory.Options options =new BitmapFactory.Options();
		 options.inJustDecodeBounds = false;
		 options.inSampleSize = samplesize;
	   FileInputStream fileinputstream=new FileInputStream(file);
	   Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
	   if (bitmap == null) {
			fileinputstream.close();
			return imageView;
	   }
	   
	   setLayoutParams();
	   
	   Log.v(TAG, "file.getName() = " 
			   + position + " " +file.getName() + " " + mwidth + " " + mheight);
	   Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
	   Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
	   imageView.setImageBitmap(mbitmap);
	   // Cells are a third of the width passed in, e.g. 160 by 160 for 480, and CENTER_CROP fills
	   // the cell from the square bitmap.
	   imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
	   imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	   imageView.setBackgroundResource(R.drawable.paper_bg);
	   imageView.setPadding(2, 2, 2, 2);
	   /**************reclaim bitmap**************/
	   if (bitmap != null && mbitmap != bitmap && bitmap.isRecycled() == false) {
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
