/*
 * Grid adapter that builds one square ImageView per file, decoding each image downsampled and then
 * scaled to a thumbnail edge chosen from the screen size flag. Files are shown in reverse array
 * order, so the last file comes first. A new view is made on each getView call and convertView is
 * not reused.
 */
package com.brileNia.autumnSN.ZipWay;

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

import com.brileNia.autumnSN.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	
	private int width;
	private File []files;
	private int mwidth,mheight;
	private Context context;
	private int number;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context,File[] files,int width){
		
		this.files = files;
		this.context =context;
		this.width =width;
		// Index of the last file; getView maps position p to files[number - p], e.g. with 5 files
		// position 0 shows files[4].
		number = files.length-1;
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
	/**
	 * Maps the four screen levels to thumbnail edge and decode sample: 75/10, 100/9, 150/8, 600/6;
	 * other flags leave both unchanged.
	 */
	public void setLayoutParams(){
		
		//解析度的旗標，共4個等級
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

		}
		mheight = mwidth;
		Log.v(TAG,"setLayoutParams mwidth = "+mwidth);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// At level 3, sample 8 turns a 1600x1200 image into 200x150, which is then stretched to
		// 150x150, so non-square images lose their aspect ratio.
		File file = files[number-position];
		ImageView imageview = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
			
			setLayoutParams();
			Log.v(TAG,"file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
			Bitmap mbitmap = null;
			if (bitmap != null) {
				mbitmap= Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
				Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
				imageview.setImageBitmap(mbitmap);
			}
			// The cell is a third of the width passed in, whatever the thumbnail size, and
			// CENTER_CROP fits the thumbnail into it.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);
			// The decoded source is recycled only when createScaledBitmap made a new bitmap; if it
			// returned the same object, that object is the one now shown.
			if (bitmap != null && mbitmap != bitmap && !bitmap.isRecycled()) { 
				bitmap.recycle();
			}
			
			fileinputstream.close();
		}  catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}
		return imageview;
	}

}
