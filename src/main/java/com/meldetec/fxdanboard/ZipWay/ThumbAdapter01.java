/*
 * Supplies the thumbnail grid's cells from a file array shown in reverse order. Each getView call
 * decodes its file downsampled by a factor chosen from SCREEN.sizeflags, scales it to an mwidth
 * square and puts it in a new square ImageView a third of the given width wide. Cells are not
 * reused, so every call decodes from disk again.
 */
package com.meldetec.fxdanboard.ZipWay;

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

import com.meldetec.fxdanboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private Context context;  
    private int mwidth,mheight,width,number;  
    private int samplesize = 0;
    private File[] files;  
    private String TAG = "ThumbAdapter01";
    
	public ThumbAdapter01(Context context, File[] files, int width){
		// A null array, as listFiles gives for a missing folder, becomes empty so getCount is 0.
		this.files = files != null ? files : new File[0];
		this.context = context;
		this.width = width;
		// Index of the last file; getView reads files[number - position].
		this.number = this.files.length - 1;
		setLayoutParams();
	}
	
	@Override
	public int getCount() {
		return files.length;
	}



	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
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
		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = " + mwidth); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reverses the order: with 5 files, position 0 shows files[4] and position 4 shows
		// files[0].
		File file = files[number - position];  
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false; 
			opt.inSampleSize = samplesize; 
			
			FileInputStream fis = new FileInputStream(file);
			  
			Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opt);
			setLayoutParams();
			Log.v(TAG,"file.getName() = " + position + " "
					+ file.getName() + " " + mwidth + " " + mheight);
			if (bitmap != null) {
				// Scaled to mwidth square, e.g. 150 by 150 for sizeflags 3, whatever the file's
				// aspect ratio.
				Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
				Log.v(TAG,"mbitmap.getWidth() = " + mbitmap.getWidth());
				imageView.setImageBitmap(mbitmap);
				if (mbitmap != bitmap)
					bitmap.recycle();
			}
			// Cells are width/3 square, e.g. 160 for a width of 480, and CENTER_CROP fits the
			// scaled bitmap into them.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);	
			fis.close();	  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG,"error = " + e.toString());
			e.printStackTrace();
		}
		return imageView;
	}

}
