/*
 * Supplies the category grid's cells: each position shows the JPG at that index, decoded and
 * scaled to a width chosen from the screen size flag, with a caption taken from a folder named
 * like the image. setLayoutParams recomputes the sizes before each decode, and no bitmaps are
 * cached, so every getView call reads the file again.
 */
package com.meldetec.irework.ZipWay;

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

import com.meldetec.irework.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter 
{
    private File[] files;
    private Context context;
    private int number;
    private int width;
    private int height;
    private int mwidth;
    private int mheight;
    private int samplesize = 0;
    private String TAG = CategoryAdapter01.class.getSimpleName();
    
    public CategoryAdapter01(Context c, File[] list, int w)
    {
    	this.files = list;
    	this.context = c;
    	this.width = w;
    	// Height keeps a 4:3 portrait ratio, for example a width of 240 gives 320.
    	this.height = w * 320/240;
    	this.number = list.length - 1;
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
	
	public void setLayoutParams()
	{
        // Flags 1 to 4 pick widths of 120, 180, 240 and 600; any other value leaves the previous
        // sizes in place.
        switch(MyDefinition_2.SCREEN.sizeflags)
        {
	        case 1:
	        {	        	
	            mwidth = 120;
	            samplesize = 10;
	        }
        	break;
	        case 2:
	        {	        	
            	mwidth = 180;
	            samplesize = 9;
	        }
        	break;
	        case 3:
	        {
            	mwidth = 240;
	            samplesize = 8;
	        }
        	break;
	        case 4:
	        {
        		mwidth = 600;
	            samplesize = 6;
	        }
        	break;
       }
       // Height is width times 4/3, so 180 gives 240 and 600 gives 800.
       mheight = (int) mwidth*320/240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// Recycled rows reuse the holder stored in the view's tag, avoiding repeated findViewById
		// lookups.
		if (convertView == null) 
		{
			holder = new ViewHolder();			
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}		
		
		Bitmap bitmap = getElement(position);
        holder.iv_img_cat.setImageBitmap(bitmap);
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
	
	private String getCategoryInfo(int iIndex)
	{
		// The caption falls back to the position number; if "/a/Spring_Flowers.jpg" has a sibling
		// directory "/a/Spring_Flowers" with 12 entries, the caption becomes "Spring Flowers
		// (12)".
		String strCateInfo = iIndex + "";

		File f = files[iIndex];
		String strPath = f.getAbsolutePath();
		int iLast = strPath.lastIndexOf(".");
		if (iLast != -1)
		{
		    strPath = strPath.substring(0, iLast);
		    File fFolder =new File(strPath);
		    if (fFolder.isDirectory())
		    {
		    	File[] fList = null;
		    	fList = fFolder.listFiles();
		    	strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
		    }
		}
		
		return strCateInfo;
	}
	
	private Bitmap getElement(int iIndex)
	{
		Bitmap bitmap = null;
		setLayoutParams();
		
		File f = files[iIndex];
    	try 
    	{
    		FileInputStream is = new FileInputStream(f); 
    		// The full image is decoded and then scaled to mwidth by mheight; a failed decode or
    		// read error leaves the result null, so the cell shows no image.
    		Bitmap mbitmap = BitmapFactory.decodeStream(is, null, null);
    		is.close();
    		if (mbitmap != null)
    		{
    			bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
    		}
		} catch (FileNotFoundException e) 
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
