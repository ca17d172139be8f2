/*
 * Supplies the thumbnail grid with one freshly created ImageView per file, in reverse file order.
 * Each getView decodes its file downsampled by a sample size from the screen size class, scales it
 * to a square edge from the same class, and sizes the cell to a third of the window width.
 */
package com.meldetec.aganizonda.ZipWay;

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

import com.meldetec.aganizonda.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/*
 * This class is for the grid thumb-view
 */
public class ThumbAdapter01 extends BaseAdapter {

	private Context context;
	private File files[];
	/**
	 * number is the last file index and maps positions in reverse: with 5 files, position 0 shows
	 * files[4].
	 */
	private int width, number;
	private int mwidth,mheight;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";


	public ThumbAdapter01(Context mcontext, File[] myfiles, int mwindowwidth)
	{	
		files = myfiles;
		context = mcontext; 
		width = mwindowwidth;
		number = files.length - 1;
		setLayoutParams();
	}


	@Override
	public int getCount()
	{
		return files.length;
	}


	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}


	/**
	 * Flag 1 gives 75px at 1/10, flag 2 gives 100px at 1/9, flag 3 gives 150px at 1/8, and flag 4
	 * gives 600px at 1/6. Other flags leave the previous values.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags)
		{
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
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}
	
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent)
	{
		// convertView is ignored; a new ImageView is built on every call.
		File file = files[number - position];
		ImageView imageView = new ImageView(context);
		Bitmap bitmap;
		try
		{
			BitmapFactory.Options map_options = new BitmapFactory.Options();
			map_options.inJustDecodeBounds = false;    
			map_options.inSampleSize = samplesize;  // width，hight设为原来的1/samplesize    
			FileInputStream fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, map_options);
			if (bitmap == null)
			{
				fileinputstream.close();
				return imageView;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position + " " + file.getName() + " " + mwidth + " "
			+ mheight);
			// The thumbnail is always square, so non-square images are stretched.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);  
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);

			// Each cell is a square a third of the window wide; a 480px window gives 160px cells.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2,2,2,2);

			// createScaledBitmap can return the source bitmap when the sizes already match, so it
			// is recycled only when distinct.
			if (bitmap != mbitmap && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			fileinputstream.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace(); 
		}
		catch (IOException e1)
		{
			Log.v(TAG, "error = " + e1.toString());
			e1.printStackTrace();
		}
		// After a failed decode this is a blank ImageView without the cell sizing or background.
		return imageView;
	}
}
