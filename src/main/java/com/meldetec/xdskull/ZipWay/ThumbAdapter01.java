/*
 * Supplies grid cells for an array of image files. Each file is decoded at a reduced sample size,
 * scaled to a square whose side depends on the shared screen size flag, and shown centre-cropped
 * in a cell one third of the given width across. Files appear in reverse array order.
 */
package com.meldetec.xdskull.ZipWay;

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

import com.meldetec.xdskull.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	
	private File[] files;
	private Context context;
	private int width;
	private int mwidth, mheight;
	private int number;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	
	/*	@describe 为适配器的属性赋值 .
	*	@param context .
	*/
	public ThumbAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width = width;
		// Index of the last file; getView counts down from it, so position 0 shows files[length -
		// 1]. An empty array makes this -1, but getCount is then 0.
		number = files.length -1;
		setLayoutParams();
	}
	
	public int getCount() {
		return this.files.length;
	}

	/**
	 * Returns the position itself, not the file.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Picks the thumbnail side and sample size from the flag: flag 3 gives a 150 x 150 thumbnail
	 * from an image read at one eighth of each side.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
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
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		    File file = files[number - position];
	    	ImageView imageView = new ImageView(this.context);
	    	Bitmap mbitmap;
	    	try {
		    	BitmapFactory.Options options = new BitmapFactory.Options();   
		    	options.inJustDecodeBounds = false;
		    	options.inSampleSize = samplesize;
		    	
				FileInputStream fileinputstream = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
				// An undecodable file yields an empty cell.
				if (bitmap == null) {
					fileinputstream.close();
					return imageView;
				}
				
				setLayoutParams();
				
				Log.v(TAG, "file.getName() = " + position
						+ " " + file.getName() 
						+ " " + mwidth + " " + mheight);
				mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
				Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
				imageView.setImageBitmap(mbitmap);
				
				// Cells are width/3 square: with width 480, each cell is 160 x 160 and the
				// thumbnail is cropped to fill it.
				imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));	
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	
				imageView.setBackgroundResource(R.drawable.paper_bg);
				imageView.setPadding(2,2,2,2);
				
				// createScaledBitmap may return the source itself when the sizes already match, so
				// the source is recycled only when it is a different object.
				if (bitmap != mbitmap && !bitmap.isRecycled() )
		        {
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
