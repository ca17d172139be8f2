/*
 * Adapter that gives a GridView one square thumbnail per file, with the last file in the array
 * shown first. Each getView call creates a new ImageView, decodes the file subsampled by a factor
 * that depends on the global size flag, scales it to an mwidth-sided square and puts it in a cell
 * a third of the screen width across. Views are not reused, so every call decodes its file again.
 */
package com.meldetec.ccclouds.ZipWay;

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

import com.meldetec.ccclouds.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
	private File[] files; 
	private Context context;
	private int width;
	private int mwidth,mheight;
	private int samplesize = 0;
	private int number;
	private String TAG = "ThumbAdapter01";
	public ThumbAdapter01(Context context,File[] files,int width) { 
			

        	this.files = files;

        	this.context = context;
        	this.width = width;
        	// Index of the last file, used to reverse the order in getView; for an empty array it
        	// is -1, but getCount is then 0 and getView is not called.
        	number = files.length - 1;
        	setLayoutParams();

       
	}

	public int getCount() { 
        return files.length; 
	} 

	public Object getItem(int position) { 
        return position; 
	} 


	public long getItemId(int position) { 
        return position; 
	} 
	/**
	 * Size flags 1 to 4 give square sides of 75, 100, 150 and 600 px with decode divisors 10, 9, 8
	 * and 6. Any other flag leaves both fields as they were.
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
    	}
    	mheight = mwidth;
    	Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
    }

	public View getView(int position, View convertView, ViewGroup parent) { 


	        ImageView imageView = null;
	        // Items are shown newest first, so index from the end of the file list
	        File file = files[number-position];
	        imageView = new ImageView(context);

    		FileInputStream input = null;
    		try {
    			
        	      BitmapFactory.Options options = new BitmapFactory.Options();
        	      options.inJustDecodeBounds = false;
        	      // A divisor of 8 decodes a 1200x800 file as 150x100, which flag 3 then stretches
        	      // to 150x150.
        	      options.inSampleSize = samplesize;
        	      input = new FileInputStream(file);
        	       Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        	       setLayoutParams();
					Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
        	       if(bitmap!=null){
        	       Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
        	       Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
        	       imageView.setImageBitmap(mbitmap); 
        	       // createScaledBitmap may return the source itself when the size already
        	       // matches, so the source is recycled only when a new bitmap was made.
        	       if(mbitmap != bitmap && !bitmap.isRecycled()){
        	    	   bitmap.recycle();
        	    	   bitmap = null;
        	       }
        	       }
        	       // A cell side is a third of the width passed in, so a width of 480 gives
        	       // 160x160 cells; CENTER_CROP fills each cell with the square thumbnail.
        	       imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
        	       imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	       imageView.setBackgroundResource(R.drawable.paper_bg); 
        	       imageView.setPadding(2, 2, 2, 2);
        	       
        	      input.close(); 
        	       
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					Log.v(TAG, "error = "+e.toString()); 
					e.printStackTrace();
				}
	        

	        return imageView; 

	        
	} 
}
