/*
 * Turns an array of image files into square thumbnail cells, each a third of the given width, with
 * the last file first. setLayoutParams picks the decode sample size and the scaled bitmap size
 * from the screen size flag. getView decodes, scales and places each file into a new ImageView on
 * every call, without reusing convertView.
 */
package com.meldetec.xyylove.ZipWay;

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

import com.meldetec.xyylove.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {

	private Context context;
	private File[] files;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private int width;
	private int number;
	private String TAG = "ThumbAdapter01";
	public ThumbAdapter01(Context context, File[] files,int width)
	{
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file, used to reverse the order; it is -1 for an empty array, where
		// getCount is 0.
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
	
	/**
	 * Screen size flags 1 to 4 give thumbnails of 75, 100, 150 and 600 pixels with sample sizes
	 * 10, 9, 8 and 6; other flags leave both values unchanged. Thumbnails are always square.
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
		default:
			break;
		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// files are shown in reverse order
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		try {
			  BitmapFactory.Options options=new BitmapFactory.Options();      
		      options.inJustDecodeBounds = false;
		      options.inSampleSize = samplesize;        		       
			  FileInputStream fileinputstream = new FileInputStream(file); 
		      Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
		      // A file that does not decode yields an empty ImageView without layout params.
		      if (bitmap == null) {
		      	fileinputstream.close();
		      	return imageView;
		      }
		      setLayoutParams();
		      Log.v(TAG,"file.getName() = " + position + " " + file.getName() + " " + mwidth + " " + mheight);
		      Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true );
		      Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			  imageView.setImageBitmap(mbitmap); 
			  // The cell is a third of the width, so a width of 480 gives 160 x 160 cells, and
			  // CENTER_CROP fills each cell with the thumbnail.
			  imageView.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
			  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			  imageView.setBackgroundResource(R.drawable.paper_bg);
			  imageView.setPadding(2,2, 2, 2);
			  // The source is recycled only when scaling produced a new bitmap, since
			  // createScaledBitmap can return the source itself.
			  if (mbitmap != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			  }
			  fileinputstream.close();
		      } catch (FileNotFoundException e) {
		      e.printStackTrace();
		      }catch (IOException e) {
			  Log.v(TAG,"error = " + e.toString());
		      e.printStackTrace();
		      }			     
		return imageView;
	}
	
}
