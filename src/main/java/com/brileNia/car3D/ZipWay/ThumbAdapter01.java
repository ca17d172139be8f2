/*
 * Supplies one square thumbnail view per file for a grid, decoding each image from disk when its
 * cell is requested. The constructor stores the file array and the width used to size cells.
 * setLayoutParams picks a target thumbnail size and a decode sample size from the shared screen
 * size flag. getView shows the files last-first, decodes at the sample size, scales to the target
 * square and recycles the intermediate bitmap.
 */
package com.brileNia.car3D.ZipWay;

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

import com.brileNia.car3D.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private Context context;
	private File[] files;
	private int width,mwidth,mheight,number,samplesize = 0;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context,File[] files,int width){
		this.files = files;
		this.context = context;
		this.width = width;
		// number is the index of the last file; an empty array gives -1, but then getCount is 0
		// and getView is never called.
		number = files.length-1;
		setLayoutParams();
 	}
	
	public int getCount()
	{
		return files.length;
	}

	public Object getItem(int position)
	{
		// getItem returns the position itself, not the File.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	public void setLayoutParams(){
		// Any size flag other than 1 to 4 leaves mwidth and samplesize at their previous values,
		// which are 0 on first use.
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
		// Thumbnails are square, so the height always equals the width.
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		// files are shown in reverse order
		File file = files[number-position];
		ImageView imageView = null;  
		// A new ImageView is built on every call; convertView is not reused.
		imageView = new ImageView(context);  
		
		Bitmap bitmap = null;
		try {  
			BitmapFactory.Options options = new BitmapFactory.Options();   
			options.inJustDecodeBounds = false;  
			// The sample size shrinks each side by that factor before scaling; for example, 8
			// turns 1600x1200 into 200x150.
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);  
			bitmap =  BitmapFactory.decodeStream(fileinputstream, null, options);  
			if (bitmap == null) {
				fileinputstream.close();
				// If decoding fails, an empty ImageView is returned in place of a thumbnail.
				return (View) imageView;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);

      		Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap,mwidth , mheight, true);
      		Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());

      		imageView.setImageBitmap(mbitmap);
       		// Each cell is a third of the width passed in; for example, a width of 480 gives
       		// 160x160 cells.
       		imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3)); 
 			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg); 
 			imageView.setPadding(2,2,2,2);
 			// createScaledBitmap can return the source bitmap unchanged, so the source is recycled
 			// only when it differs from the scaled copy being displayed.
 			if(bitmap != null && bitmap != mbitmap && !bitmap.isRecycled())
	    	{
	    		bitmap.recycle();
	    	}
			fileinputstream.close();   
		} catch (FileNotFoundException e) {   
			e.printStackTrace();  
		} catch (IOException e) {   
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();  
		} 
 		return (View) imageView; 
		
 	}
}
