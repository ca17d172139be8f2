/*
 * Grid adapter that shows each image file as a thumbnail with a label. The thumbnail is decoded
 * from disk and scaled to a size chosen by MyDefinition_2.SCREEN.sizeflags. The label comes from
 * the folder beside the image with the same name. Rows are recycled through ViewHolder, but every
 * getView call decodes its image again.
 */
package com.meldetec.xyylove.ZipWay;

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

import com.meldetec.xyylove.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter
{
	private Context context;
	private File[] files;
	private int width;
	private int height;
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize=0;
	private String TAG="CategoryAdapter01";
	
	public CategoryAdapter01(Context context,File[] files,int width) 
	{
		this.files=files;
		this.context=context;
		this.width=width;
		// 240:320 portrait ratio; for example, a width of 480 gives 640.
		this.height=width*320/240;
		number=files.length-1;
	}
	public int getCount() 
	{
		return files.length;
	}
	
	public Object getItem(int arg0) 
	{
		return arg0;
	}
	public long getItemId(int position) 
	{
		return position;
	}
	/**
	 * Picks the thumbnail width from sizeflags 1 to 4 (120, 180, 240 or 600) and sets height at a
	 * 240:320 ratio, so 240 gives 320. Any other flag keeps the previous width.
	 */
	public void setLayoutParams()
    {
    	int sizeflags=MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags)
    	{
    	case 1:
    		mwidth=120;
    		samplesize=10;
    		break;
    	case 2:
    		mwidth=180;
    		samplesize=9;
    		break;
    	case 3:
    		mwidth=240;
    		samplesize=8;
    		break;
    	case 4:
    		mwidth=600;
    		samplesize=6;
    		break;
    	}
    	mheight=mwidth*320/240;
    }
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if(convertView==null)
		{
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
				holder.iv_img_cat=(ImageView)convertView.findViewById(R.id.iv_img_cat);
				holder.tv_txt_cat=(TextView)convertView.findViewById(R.id.tv_txt_cat);
				convertView.setTag(holder);
		}
		else
		{
				holder=(ViewHolder)convertView.getTag();
		}
		Bitmap bitmap=getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		// Single-album mode puts a black background behind the image.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG,"getView position = "+position+"  getCategoryInfo(position) = "+getCategoryInfo(position));
		return convertView;
	}
	 // Label from the folder named like the image (without extension) and its file count
	 private String getCategoryInfo(int iIndex)
	 {
		 // Falls back to the position number when the path has no dot or the matching folder is
		 // absent. For example, cats_and_dogs.jpg beside a 12-entry folder cats_and_dogs gives
		 // "cats and dogs (12)"; the count covers every entry, folders included.
		 String strCateInfo = ""+iIndex;
		 File file = files[iIndex];
		 String strFilePath = file.getAbsolutePath();
		 int iLast = strFilePath.lastIndexOf(".");
		 if (iLast!=-1)
		 {
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			if (fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length+")";
			}
		 }
		 return strCateInfo;
	 }
	 /**
	  * Decodes the full image and scales it to mwidth by mheight without filtering. It returns
	  * null when the file cannot be opened or decoded, which leaves the ImageView empty.
	  */
	 private Bitmap getElement(int iIndex)
	 {
		 setLayoutParams();
		 File file=files[iIndex];
		 Bitmap bitmap=null;
		 try
		 {
			 FileInputStream fileinputstream=new FileInputStream(file);
			 Bitmap mbitmap=BitmapFactory.decodeStream(fileinputstream, null, null);
			 if (mbitmap != null)
			 	bitmap=Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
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
	 public final class ViewHolder
	 {
		 public ImageView iv_img_cat;
		 public TextView tv_txt_cat;	
	 }
}
