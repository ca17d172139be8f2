/*
 * Grid adapter that turns each file into a square thumbnail view. The constructor stores the array
 * and its last index, and setLayoutParams picks the thumbnail side and decode sample size from the
 * shared screen size flag. getView decodes a file downsampled, scales it to that square and places
 * it in a cell a third of the given width wide.
 */
package com.brileNia.supRCar.ZipWay;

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

import com.brileNia.supRCar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
	private Context context;
	private int number;
	private int width;
	private int mwidth;
	private int mheight;
	private File[] files;
	
	private int samplesize = 0; 
	
	private String TAG = "ThumbAdapter01";

	public ThumbAdapter01(Context context,File[] files,int width)
	{
		this.files 		= files;
		this.context 	= context;
		this.width		= width;
		// With 5 files number is 4, so position 0 shows files[4] and position 4 shows files[0]. An
		// empty array gives -1, but getCount is then 0, so getView is not called.
		number = files.length-1;
		setLayoutParams();
	}

	
	@Override
	public int getCount() 
	{
	 	return files.length;
	}
	
	@Override
	public Object getItem(int position) 
	{
		// The item is the position itself, not the file.
		return position;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}

    /**
     * Larger flags get a larger side and a smaller sample size; the height always equals the
     * width, and flags outside 1 to 4 keep the earlier values.
     */
    public void setLayoutParams()
    {
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{
    		case 1:
    			mwidth 		= 75;
    			samplesize 	= 10;
    			break;
    		case 2:
    			mwidth 		= 100;
    			samplesize 	= 9;
    			break;
    		case 3:
    			mwidth 		= 150;
    			samplesize 	= 8;
    			break;
    		case 4: 
    			mwidth 		= 600;
    			samplesize 	= 6;
    			break;  			
    	}
    	mheight = mwidth;
    	Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView,ViewGroup parent)
	{		
		// Files are shown in reverse order
		File file = files[number-position];		
		// A new view is made on every call; convertView is not reused.
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;

			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			// A file that does not decode yields a bare ImageView with no layout params or image.
			if (bitmap == null) {
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight); 
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);

			Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth()); 
			imageView.setImageBitmap(mbitmap);
			
			// A width of 480 gives 160 x 160 cells, and CENTER_CROP fills each cell from the
			// scaled bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			
			// createScaledBitmap can return the same object when the size already matches, and
			// recycling it then would free the displayed image.
			if(mbitmap != bitmap && !bitmap.isRecycled())
				bitmap.recycle();
			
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
