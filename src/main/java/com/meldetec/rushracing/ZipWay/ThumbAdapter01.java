/*
 * Supplies the thumbnail cells for ThumbActivity01's grid, one per file, in the reverse of the
 * array order. For each position getView decodes the file at a reduced sample size and scales it
 * to a square whose side setLayoutParams picks from the screen size flag. It then places the
 * result in a square cell one third of the given width wide. Nothing is cached, so every getView
 * call decodes its file again.
 */
package com.meldetec.rushracing.ZipWay;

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

import com.meldetec.rushracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private File[] files;
	private int width;
	private int mheight;
	private int mwidth;
	private Context context;
	private int samplesize = 0;
	private int number;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context con,File[] files,int width) {
		this.files = files;
		context = con;
		this.width = width;
		// Index of the last file, used by getView to reverse the order: with 5 files, position 0
		// shows files[4] and position 4 shows files[0]. For an empty array it is -1, but getCount
		// is then 0, so getView is not called.
		number = files.length-1;
		setLayoutParams();
	}
	
	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	////////////////setLayoutParams///////////////////////////////////
	public void setLayoutParams() {
		// Thumbnail side and decode sample size per size flag are 75/10, 100/9, 150/8 and 600/6
		// for flags 1 to 4. Thumbnails are always square because mheight copies mwidth.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)  {   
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
	////////////////////////////////////////////////////////////////
	@Override 
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		// files are shown in reverse order
		File file = files[number-position];
		Bitmap mbitmap;
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = samplesize;
           
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			// An undecodable file still yields a cell, but as a bare ImageView without the bitmap,
			// size or background set below.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			
            setLayoutParams();
            Log.v(TAG, "file.getName() = "+position+" "+file.getName()+ " " + mwidth +" " + mheight);
			// Scaled to an exact square, so non-square images lose their aspect ratio before
			// CENTER_CROP fits them into the cell; e.g. flag 3 with width 480 puts a 150 x 150
			// bitmap in a 160 x 160 cell.
			mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			
			// createScaledBitmap can return its input when the size already matches, so the source
			// is recycled only when a new bitmap was made.
			if(mbitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}
		
		return imageView;
	}


}
