/*
 * Backs ThumbActivity01's grid: each cell decodes one image file with heavy subsampling, scales it
 * to a square whose side depends on the screen size flag, and shows it in a cell one third of the
 * screen width across. Files appear in reverse array order through number. Views are not reused:
 * every getView call builds a new ImageView and decodes its file again.
 */
package com.brileNia.jesusPraying.ZipWay;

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

import com.brileNia.jesusPraying.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
	private File[] files;
	private Context context;
	private int width;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private String TAG = "ThumbAdapter01";
	private int number;
	public ThumbAdapter01(Context context, File[] files, int width) 
	{
		// A null array becomes an empty one, so getCount returns 0 and getView is never called.
		this.files = files != null ? files : new File[0];
		this.context = context;
		this.width = width;
		// Index of the last file; getView maps position p to files[number - p], so with 5 files
		// position 0 shows files[4].
		this.number = this.files.length - 1;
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
		return position;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Flags 1 to 4 give a square side of 75, 100, 150 or 600 px and sample sizes 10, 9, 8 or 6;
	 * any other flag leaves the previous values.
	 */
	public void setLayoutParams()
	{
		int m_flags = MyDefinition_2.SCREEN.sizeflags;
		switch(m_flags)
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		File file = files[this.number - position];
		ImageView imageview = new ImageView(context);
		try 
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			// With samplesize 8 a 1200 x 1600 file decodes to 150 x 200, which is then scaled to
			// the square side.
			opt.inSampleSize = samplesize;
			FileInputStream fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opt);
			// An undecodable file yields a blank ImageView without layout params or background.
			if(bitmap == null)
			{
				fis.close();
				return imageview;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position +" " +  file.getName() + " " + mwidth + " " + mheight);
			Bitmap mbitmap =  Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageview.setImageBitmap(mbitmap);
			// The cell is a square a third of the screen width, cropped centrally, independent of
			// the bitmap's own size.
			imageview.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setBackgroundResource(R.drawable.paper_bg);
			imageview.setPadding(2, 2, 2, 2);
			
			// createScaledBitmap can return the source itself when the size already matches, so
			// the source is freed only when a new bitmap was made.
			if(mbitmap != bitmap && !bitmap.isRecycled())
			{
				bitmap.recycle();//回收没用的bitmap
			}
			fis.close();
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.v(TAG, "error = "+e.toString());
			e.printStackTrace();
		}
		
		return imageview;
	}


}
