/*
 * Feeds the category grid with one cell per image file. Each cell shows the decoded image scaled
 * to a size picked from MyDefinition_2.SCREEN.sizeflags and a label built from the matching album
 * folder. getView reuses inflated cells through a ViewHolder stored as the view's tag. It calls
 * getElement, which resets the size fields through setLayoutParams before every decode.
 */
package com.sytabex.hellspeedracing.ZipWay;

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

import com.sytabex.hellspeedracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter 
{
	private  int width   = 0;
	private  int height  = 0;
	
	private  int number  = 0;
	private  Context context;
	private  File[] files;
	private  int mwidth;
	private  int mheight;
	private  int samplesize = 0;
	private String TAG = "CategoryAdapter01";
	
	public CategoryAdapter01(Context c, File[] list, int w)
	{
		this.files   = list;
		this.context = c;
		this.width   = w;
		
		// The height keeps a 240:320 ratio, so a width of 480 gives 640.
		height = width * 320/240;
		number = list.length - 1;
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
	 * Maps sizeflags 1 to 4 onto cell widths of 120, 180, 240 and 600. The heights follow at 3:4:
	 * 160, 240, 320 and 800. Any other flag keeps the previous values.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{
    	    case 1:
    	    	mwidth     = 120;
    	    	samplesize = 10;
    	    	break;
    	    case 2:
    	    	mwidth     = 180;
    	    	samplesize = 9;
    	    	break;
    	    case 3:
    	    	mwidth     = 240;
      	    	samplesize = 8;
      	    	break;
    	    case 4:
    	    	mwidth     = 600;
      	    	samplesize = 6;
     	    	break;

    	}
    	
    	mheight = mwidth*320/240;
	}	
    public final class ViewHolder
    {		
    	public ImageView iv_img_cat;
    	public TextView  tv_txt_cat;
    }	
	
	@Override
	public View getView(int position, 
			View convertView, ViewGroup parent)
	{
		 ViewHolder holder = null;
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
        	holder.iv_img_cat.setBackgroundColor(Color.BLACK);
        holder.tv_txt_cat.setText(getCategoryInfo(position));
        
        Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	
	/**
	 * Finds the folder named like the image minus its extension. For "Fast_Cars.jpg" next to a
	 * folder "Fast_Cars" holding 12 entries, it gives "Fast Cars (12)". Without such a folder it
	 * falls back to the position number as text.
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = "" + iIndex;
		
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast!=-1)
		{
			strFilePath =strFilePath.substring(0,iLast);
			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}
		return strCateInfo;
	}

	/**
	 * Decodes the whole file, then scales it to mwidth by mheight. The result is null when the
	 * file is missing, unreadable or not decodable, which leaves the cell's image empty.
	 */
	private  Bitmap getElement(int iIndex)
	{
		
		setLayoutParams();
		
		File file = files[iIndex];
		Bitmap myBitmap = null;
		try
		{
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap  = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				myBitmap  = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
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
		
	    return myBitmap;
	}

}
