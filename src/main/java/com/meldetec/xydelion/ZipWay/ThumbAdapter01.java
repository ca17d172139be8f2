/*
 * Turns the files of a folder into square thumbnail cells, listed in reverse array order. Each
 * getView call decodes a file downsampled and scales it to a square whose side setLayoutParams
 * picks from the global screen-size flag. The result goes into a new ImageView sized to a third of
 * the given width.
 */
package com.meldetec.xydelion.ZipWay;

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

import com.meldetec.xydelion.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;
	private int samplesize = 0;
	private int mheight;
	private int mwidth;
	private int width;
	private int number;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context ct, File[] filefolder, int w) {
		// A null folder listing becomes an empty array, so getCount is 0 and getView is never
		// called.
		files = filefolder != null ? filefolder : new File[0];
		context = ct;
		width = w;
		// Last index, which getView uses to reverse the order.
		number = files.length - 1;
		
		setLayoutParams();
	}
	

	public int getCount() {
		return files.length;
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks the thumbnail side and decode sample size for each size flag. For example, flag 3
	 * gives 150 px squares decoded at 1/8 per side; bigger flags get larger thumbnails and less
	 * downsampling.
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
		}	
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
		
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// files are shown in reverse order
		File file = files[number - position];
		ImageView imageview = new ImageView(context);
		 try {
		      	BitmapFactory.Options options = new BitmapFactory.Options();
		      	options.inJustDecodeBounds = false;
		      	options.inSampleSize = samplesize;
		      	FileInputStream fileinputstream = new FileInputStream(file);
	  	        Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
	  	        if (bitmap == null) {
	  	        	fileinputstream.close();
	  	        	// A file that cannot be decoded still yields an empty cell of the same size,
	  	        	// which keeps the grid even.
	  	        	imageview.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
	  	        	return imageview;
	  	        }
	  	        setLayoutParams();
	  	        Log.v(TAG, "file.getName() = " + position + " " + file.getName()+ " " + mwidth + " " + mheight);
	  	        Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
	  	        Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
	  	        
	  		    imageview.setImageBitmap(mbitmap);
	  		    // Each cell is width/3 square, so a 480 px width gives 160 px cells.
	  		    imageview.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
	  	        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
	  	        imageview.setBackgroundResource(R.drawable.paper_bg);
	  	        imageview.setPadding(2, 2, 2, 2);
	  	        // createScaledBitmap can return the source itself when the sizes match, so the
	  	        // decoded bitmap is recycled only when it is a separate object.
	  	        if( bitmap!=null && mbitmap != bitmap && !bitmap.isRecycled() ){
	  		    	bitmap.recycle();
	  	        }
	  	        fileinputstream.close();
		      } catch (FileNotFoundException e) {
		    	  e.printStackTrace();
		      } catch (IOException e) {
		    	  Log.v(TAG, "error = " + e.toString());
		    	  e.printStackTrace();
		      }
		
		return imageview;
	}

}
