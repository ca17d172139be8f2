/*
 * Supplies grid cells for an array of cover JPEGs: each cell shows the decoded cover, scaled to a
 * size picked from MyDefinition_2.SCREEN.sizeflags, and a label built from the album folder that
 * shares the cover's base name. Positions map directly to array indexes, which is what lets
 * CategoryActivity01 open the album a cell shows. Every getView call decodes the image from disk
 * again.
 */
package com.meldetec.happyyx.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.happyyx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	
	private File[] files;
	private int height;
	private Context context;
	private int width;
	private int number;
	private int mheight;
	private int samplesize = 0;
	private int mwidth;
	private String TAG = "CategoryAdapter01";
	
	public CategoryAdapter01(Context context, File[] files, int width) {		
		this.files = files;
		this.context = context;
		this.width = width; 
		// Keeps a 3:4 width-to-height ratio, e.g. width 240 gives height 320.
		height = width * 320 / 240;
		number = this.files.length - 1;
		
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
	 * Picks the cell bitmap width from sizeflags 1 to 4 and derives the height, e.g. 180 gives
	 * 180*320/240 = 240. Any other flag leaves mwidth and mheight as they were.
	 */
	public void setLayoutParams() 
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags)
		{		
		case 1:{ mwidth = 120;samplesize = 10; } break;
		case 2:{ mwidth = 180;samplesize = 9; } break;
		case 3:{ mwidth = 240;samplesize = 8; } break;
		case 4:{ mwidth = 600;samplesize = 6; } break;
		} 				
		mheight = mwidth*320/240;  		
		
	}

		

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		
		// Reuses the holder stored in a recycled view so the child lookups run only once per
		// inflated view.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView
					.findViewById(R.id.iv_img_cat);			
			holder.tv_txt_cat = (TextView) convertView
					.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
			
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		    final Bitmap bitmap = this.getElement(position);			 
		    holder.iv_img_cat.setImageBitmap(bitmap);	
		    
		    // In single-album mode the image sits on a black background.
		    if (MyDefinition_2.ThumbImages.bSingleAlbum) 
			{
		    	holder.iv_img_cat.setBackgroundColor(Color.BLACK);
			}
		    	    
		   holder.tv_txt_cat.setText(getCategoryInfo(position));
		   Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}



	public final class ViewHolder 
	{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	

	
	/**
	 * Builds the label from the album folder: for /x/Summer_Beach.jpg with a folder
	 * /x/Summer_Beach holding 12 entries, it gives "Summer Beach (12)". With no such folder, the
	 * label is just the position number.
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = "" + iIndex;
		
		File f2 = files[iIndex];
		String strFilePath = f2.getAbsolutePath();
		
		// label is the matching album folder's name and its file count
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1)
		{
			String strPath = strFilePath.substring(0, iLast);
			 
			File fFolder = new File(strPath);
			if (fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				
				strCateInfo =fFolder.getName();
				strCateInfo = strCateInfo.replaceAll("_", " ");  
				strCateInfo +=" (" + fList.length + ")";
				
			}
		}
		
		return strCateInfo;
	}
	


	/**
	 * Decodes the full image and then scales it to mwidth by mheight. It returns null when the
	 * file cannot be opened or decoded, which leaves the cell's image empty.
	 */
	private Bitmap getElement(int iIndex) 
	{   				
		setLayoutParams();
    	final File file =  files[iIndex];
		Bitmap bitmap = null;
		Bitmap mbitmap = null;
		try 
		{
			
			final FileInputStream fileinputstream = new FileInputStream(file);
			
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null); 
			
			if (mbitmap != null)
			{
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
			
			fileinputstream.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		catch (IOException e) 
		{
			e.printStackTrace();
		}		
		
		return bitmap;
	}

	
}
