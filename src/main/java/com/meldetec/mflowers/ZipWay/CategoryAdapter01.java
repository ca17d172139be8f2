/*
 * Grid adapter over the cover JPEGs handed over by CategoryActivity01. Each cell shows a cover
 * decoded and stretched to a size chosen from MyDefinition_2.SCREEN.sizeflags, labelled with the
 * name of the matching album folder and its entry count. Decoding happens on every getView call
 * with no caching, while recycled cells reuse their ViewHolder so findViewById runs only once per
 * inflated cell.
 */
package com.meldetec.mflowers.ZipWay;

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

import com.meldetec.mflowers.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private Context context;
	private File[] files;
	private int width;

	private int mwidth;
	private int mheight;
	private int number;
	private int height;
	@SuppressWarnings("unused")
	private int samplesize = 0;
	private String TAG="CategoryAdapter01";
    public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 240:320 ratio; for example, a width of 480 gives 640.
		height=width*320/240;
		number=files.length - 1;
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
	 * Flags 1 to 4 map to widths 120, 180, 240 and 600, and the height is kept at a ratio of
	 * 240:320, so 240 gives 320. Any other flag keeps the previous width, which starts at zero.
	 */
	public void setLayoutParams()
	{		 
		 int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		 switch(sizeflags)
		 {
		   case 1:
			 mwidth=120;
			 samplesize = 10;
		   break;
		   case 2:
			 mwidth=180;
			 samplesize = 9;
			 break;
		   case 3:
			 mwidth=240;
			 samplesize = 8;
			 break;
		   case 4:
			 mwidth=600;
			 samplesize = 6;
			 break;
		   }
		 mheight=mwidth*320/240;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the grid supplies the layout params when it adds the
			// cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} else 
			holder = (ViewHolder) convertView.getTag();
		
		Bitmap bitmap = getElement(position);	
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		// Only single-album mode paints a black background behind the cover.
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{ holder.iv_img_cat.setBackgroundColor(Color.BLACK);}		
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = "+ position+"  getCategoryInfo(position) = "+getCategoryInfo(position));
		
		return convertView;
	}
	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	// Label is the album folder name with its picture count, or the index when no folder exists
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = "" + iIndex;
		// For example "/a/Red_Roses.jpg" with a folder "/a/Red_Roses" holding 12 entries gives
		// "Red Roses (12)". Subfolders are counted as entries. Without that folder the label is
		// just the index, such as "3".
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1)
		{
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			if (fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();			
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}
		return strCateInfo;
	}
	/**
	 * Decodes the file at full size, then stretches it to mwidth x mheight without keeping the
	 * aspect ratio. Returns null when the file cannot be opened or decoded.
	 */
	private Bitmap getElement(int iIndex)
	{
		// Runs on every call, so the cell size follows the current screen flag.
		setLayoutParams();
		File file=files[iIndex];
		Bitmap mbitmap=null;
		Bitmap bitmap=null;
		FileInputStream fileinputstream = null;
		try
		{			   
			fileinputstream = new FileInputStream(file);		   
			mbitmap= BitmapFactory.decodeStream(fileinputstream, null, null);					
		    if (mbitmap != null)
		    	bitmap=Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
	
			
		    fileinputstream.close();

    	}
	    catch (FileNotFoundException e) {
			    e.printStackTrace();
	    }
	    catch (IOException e)
	    {
			e.printStackTrace();
	    }			
		return bitmap;
	}
}
