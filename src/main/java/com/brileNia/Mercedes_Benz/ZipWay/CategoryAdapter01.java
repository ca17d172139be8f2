/*
 * Grid adapter that shows, for each file in its array, a thumbnail decoded from that file and a
 * label taken from the folder beside it. Each getView call decodes the whole image from disk and
 * scales it to a size chosen from the shared screen-size flag, with no caching, so scrolling reads
 * the files again. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.brileNia.Mercedes_Benz.ZipWay;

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

import com.brileNia.Mercedes_Benz.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{	
	private int width;
	private File[] files;
	private Context context;
	private int height;
	private int number;
	
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	

	private String TAG = "CategoryAdapter01";
	/**
	 * files must be non-null; the height keeps a 240:320 ratio, e.g. a width of 480 gives 640.
	 */
	public CategoryAdapter01(Context context, File[] files, int width) {
		 this.files = files;
		 this.context = context;
		 this.width = width;
		 this.height = 320*width/240;
		 number = files.length - 1;
	}

	/**
	 * The count is the array length, and positions are array indexes, matching the activity's
	 * click handling.
	 */
	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Picks the thumbnail width from SCREEN.sizeflags and derives height = 320*mwidth/240, e.g.
	 * flag 3 gives 240 by 320; any other flag keeps the previous values.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags)
		{
		case 1:
			                mwidth = 120;
		                    samplesize = 10; break;
		case 2:
			                mwidth = 180; 
			                samplesize = 9; break;
		case 3:
			                mwidth = 240;
			                samplesize = 8;  break;
		case 4:
			                mwidth = 600;
			                samplesize = 6;  break;
		}
		mheight = 320*mwidth/240;
	}

	/**
	 * Inflates the row layout only when no recycled view is passed in; a recycled view carries its
	 * holder in its tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			 holder = new ViewHolder();  
			 convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element,    
					                   null);         
			 holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);  
			 holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);  
			 convertView.setTag(holder);    
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		} 	
		// Decoded on every call; the image view gets null when the file cannot be read or decoded.
		Bitmap mbitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(mbitmap);
		
		// Single-album mode puts the thumbnail on a black background.
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
			
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}

	 // Label is the folder next to the thumbnail (same name without extension) and its file count
	 private String getCategoryInfo(int iIndex) {
		 String strCateInfo = ""+iIndex;
		 File file = files[iIndex];
		 String strFilePath = file.getAbsolutePath();
		 int iLast = strFilePath.lastIndexOf(".");
		 if(iLast!= -1) {
			 strFilePath = strFilePath.substring(0, iLast);			 
			 File fFolder = new File(strFilePath);
			 if(fFolder.isDirectory()) {
				 File[] fList = fFolder.listFiles();
				 String strFolder = fFolder.getName().replaceAll("_", " ");
				 strCateInfo = strFolder + " (" + fList.length  + ")";				 
			 }			 		 
		 }	    
	    return strCateInfo;
	 }	

	 /**
	  * Holds a row's two child views so that recycled rows skip findViewById.
	  */
	 public final class ViewHolder {    
		 public ImageView iv_img_cat;
		 public TextView  tv_txt_cat;  
	 } 

	 /**
	  * Decodes the file at full size, then scales it to mwidth by mheight without filtering;
	  * returns null when the file is missing, unreadable or not an image.
	  */
	 private Bitmap getElement(int iIndex){	    	
		 // Recomputed on each call, so a changed screen flag takes effect on the next row.
		 setLayoutParams();
		 Bitmap bitmap = null;
		 File file = files[iIndex];	    
		 FileInputStream fileinputstream;
		
		 try {    	
		    fileinputstream = new FileInputStream(file);
		    Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
		    if (mbitmap != null)
		    	bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
		    fileinputstream.close();
			} 
		 catch (FileNotFoundException e) {
			 e.printStackTrace();
			} 
		 catch (IOException e) {
				e.printStackTrace();
		 }
		 return bitmap;
	 }	
}
