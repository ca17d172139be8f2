/*
 * Supplies the category grid's cells. Each cell shows one JPG thumbnail scaled to a size chosen
 * from the shared screen-size flag, with a label built from the album folder beside that file.
 * getView calls getElement and getCategoryInfo for each position, and both index the same files
 * array passed in by the activity.
 */
package com.meldetec.rushracing.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.rushracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	
	private Context context;
	private File[] files;
	private int width, height;
	private int mwidth,mheight;
	private int samplesize=0;
	private int number;
	
	private String TAG = "CategoryAdapter01";

	/**
	 * height keeps a 3:4 ratio of width to height: a width of 480 gives 640.
	 */
	public CategoryAdapter01(Context context, File[] files, int width)
	{
		this.files = files;
		this.context = context;
		this.width   = width;
		this.height  = width * 320 / 240;
		this.number  = files.length - 1;
	}

	public int getCount()
	{
		return files.length;
	}

	public Object getItem(int position)
	{
		return position;
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Screen-size flags 1 to 4 select the thumbnail width, and height follows at 3:4, so flag 3
	 * gives 240×320. Any other flag leaves the width as it was.
	 */
	public void setLayoutParams() 
    {
        int sizeflags = MyDefinition_2.SCREEN.sizeflags;
        
        switch( sizeflags )
        {
        case 1 :
            mwidth     = 120;
            samplesize = 10;
        break;
        
        case 2 :
            mwidth     = 180;
            samplesize = 9; 
        break;
       
        case 3 :
            mwidth     = 240; 
            samplesize = 8;
        break;
        
        case 4  :
            mwidth     = 600;
            samplesize = 6;
        break;
        	
        }
 
        mheight = mwidth * 320/240; 
    }
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
        
		// Child views are inflated and looked up only for new cells; recycled cells reuse the
		// holder stored in their tag.
		if ( convertView == null )
		{
            convertView=LayoutInflater.from(context).inflate(R.layout.mycategory_element,null);
            holder = new ViewHolder(); 
            holder.iv_img_cat =(ImageView)convertView.findViewById(R.id.iv_img_cat);
            holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
            convertView.setTag(holder);
	    }
		else
		{
	        holder = (ViewHolder)convertView.getTag();
		}
	    
		 // The bitmap is decoded afresh on every getView; when the read fails the cell gets a null
		 // bitmap and shows no image.
		 Bitmap bitmap = getElement(position);
		 holder.iv_img_cat.setImageBitmap(bitmap);
		 if( MyDefinition_2.ThumbImages.bSingleAlbum == true )
	 	 {
	 		 holder.iv_img_cat.setBackgroundColor(0xff000000);
	 	 }
		 holder.tv_txt_cat.setText( getCategoryInfo(position) );
		 
		 Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position) );
		 
		return convertView;
	}
	
	public final class ViewHolder
	{
	    public ImageView iv_img_cat;
	    public TextView  tv_txt_cat;
	}
	
	/**
	 * The label falls back to the position number. For .../Sports_Cars.jpg with a folder
	 * .../Sports_Cars holding 12 entries, it becomes "Sports Cars (12)".
	 */
	private String getCategoryInfo( int iIndex )
	{	
		// the album folder sits next to its thumbnail, named like the file without extension
		String strCateInfo   = "" + iIndex;
		File   file          = files[ iIndex ];
		String strFilePath   = file.getAbsolutePath();
		int iLast            = strFilePath.lastIndexOf(".");
		
		if( iLast != -1) 
        {
            String strPath = strFilePath.substring( 0, iLast );
            File fFolder = new File( strPath );
            if( fFolder.isDirectory() )
            {
            	File[] fList = fFolder.listFiles();
            	strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
            }
            
        }
		
		return strCateInfo;
	}
	
	/**
	 * The image is decoded at full size, then scaled to exactly mwidth×mheight without keeping its
	 * own aspect ratio; open or read failures are logged and return null.
	 */
	private Bitmap getElement(int iIndex)
    {
        Bitmap bitmap = null;
        
        this.setLayoutParams();
        
        File f = files[iIndex];
        
        try
        {
        	FileInputStream      fileinputstream = new FileInputStream(f);
        	Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream,null,null);
        	if (mbitmap != null)
        		bitmap = Bitmap.createScaledBitmap(mbitmap,mwidth,mheight,false);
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
