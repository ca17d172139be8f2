/*
 * Turns each image file into a square thumbnail view for a grid and shows the array in reverse
 * order. The constructor records the files and the cell width. setLayoutParams picks the thumbnail
 * side and decode sample rate from MyDefinition_2.SCREEN.sizeflags. getView decodes at that sample
 * rate, scales to that square and places the result in a cell one third of the given width.
 */
package com.brileNia.superEarth.ZipWay;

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

import com.brileNia.superEarth.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	  private Context context;
      private File[]  files;
      private int mwidth, mheight;
      private int samplesize=0;
      private int width;
      private int number;
      
      private String TAG = "ThumbAdapter01";

      public ThumbAdapter01(Context c,File fileArray[],int wid) {
          files =fileArray;
          context = c;
          width = wid;
          
          // Last index. getView reads files[number - position], so with 5 files position 0 shows
          // files[4]; an empty array gives getCount 0, so getView is never called.
          number = files.length -1;
          setLayoutParams();
          
      }

      public int getCount() {
          return files.length;
      }

      /**
       * Returns the position itself, not a File.
       */
      public Object getItem(int position) {
          return position;
      }

	public long getItemId(int position) {
          return position;
      }

	public void setLayoutParams() {
	
           
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;

		switch (sizeflags){
		// For flag 3, a 2400x1600 image decodes at 1/8 to 300x200 and is then scaled to 150x150,
		// so the aspect ratio is not kept.
		case 1: mwidth = 75;	samplesize = 10; break;
		case 2: mwidth = 100;	samplesize = 9; break;
		case 3: mwidth = 150;	samplesize = 8; break;
		case 4: mwidth = 600;	samplesize = 6;	break;		

		}
        mheight = mwidth;
        
        Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
          
		 
		  File file = files[number - position];
          // Each call builds a new view; if decoding fails, that view is returned empty.
          ImageView imageView = new ImageView(context);
         
          try {
        	  
        	    BitmapFactory.Options options = new BitmapFactory.Options();
    	    	options.inJustDecodeBounds=false;
    	    	options.inSampleSize = this.samplesize;
  
    	        FileInputStream fileinputstream =   new FileInputStream(file);
    	        
    	        Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
    	        if (bitmap == null) {
    	        	fileinputstream.close();
    	        	return imageView;
    	        }
    	        
    	        setLayoutParams();
    	        Log.v(TAG, "file.getName() = "+ position + " " + file.getName() +" "+ mwidth +" "+ mheight);
    	        
    		    Bitmap mbitmap  = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
    		    Log.v(TAG, "mbitmap.getWidth() = "+ mbitmap.getWidth());
    		   
      	        imageView.setImageBitmap(mbitmap);
      	        
      	        // The cell is a square one third of the width passed to the constructor, and
      	        // CENTER_CROP fills it.
      	        imageView.setLayoutParams(new AbsListView.LayoutParams((int)width/3,(int)width/3));
      	          
      	        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      	        imageView.setBackgroundResource(R.drawable.paper_bg);
      	        
      	        imageView.setPadding(2, 2, 2, 2);
      	        
      	        // createScaledBitmap can return the source itself when the size already matches,
      	        // so the decoded bitmap is recycled only when it is a different object.
      	        if (mbitmap != bitmap && !bitmap.isRecycled()) {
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
