/*
 * Grid adapter that turns each cover file into a cell holding a decoded, resized bitmap and a
 * caption. The caption comes from the folder whose path is the cover's path without its extension,
 * and the bitmap size depends on MyDefinition_2.SCREEN.sizeflags. Each bitmap is read from storage
 * inside getView, on the calling thread, every time a cell is bound.
 */
package com.meldetec.utterfly.ZipWay;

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

import com.meldetec.utterfly.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private Context  context;
    private File[] files;
    private int width, height, number;
    private String TAG = "CategoryAdapter01";
	/**
	 * Holds a cell's child views in the cell's tag, so a recycled cell skips findViewById.
	 */
	public final class ViewHolder {		 
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;	
	}

	public CategoryAdapter01(Context context, File[] fs,int wd) {
		this.files = fs;
		this.context = context;
		this.width = wd;
		// 4:3 portrait ratio, e.g. a width of 480 gives 640.
		this.height = wd*320/240;
		number = files.length-1;
	}

	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, boxed, instead of a data object.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}
	
	private int mwidth, mheight; 
	private int samplesize = 0;
	
	/**
	 * Picks the cell bitmap width per size flag and derives a 4:3 height: 120→160, 180→240,
	 * 240→320, 600→800. A flag outside 1–4 leaves the previous values in place.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags){
		
		case 1:
			mwidth = 120;
			samplesize = 10;
			break;
		case 2:
			mwidth = 180;
			samplesize = 9;
			break;
		case 3:
			mwidth = 240;
			samplesize = 8;
			break;
		case 4:
			mwidth = 600;
			samplesize = 6;
			break;
		}
		
		mheight = mwidth * 320/240;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;  
         if (convertView == null) {  
            
                 holder = new ViewHolder();    
                 convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);  
                 holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
                 holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
                 convertView.setTag(holder);    
                 
             
         } else {  
                 holder = (ViewHolder) convertView.getTag();  
         }          
		 
		Bitmap wp = getElement(position);
		holder.iv_img_cat.setImageBitmap(wp);
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		  
		  holder.tv_txt_cat.setText(getCategoryInfo(position));		
		  Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	
	/**
	 * Falls back to the index as text. For /x/Sea_Side.jpg next to a folder /x/Sea_Side holding 12
	 * entries, it gives "Sea Side (12)". The count includes subfolders.
	 */
	private String getCategoryInfo(int iIndex){
		
		String strCateInfo = "" + iIndex;
		
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast != -1){
			strFilePath = strFilePath.substring(0,iLast);
			File fFolder = new File(strFilePath);
			if(fFolder.isDirectory() == true){
				File[] fList = fFolder.listFiles();
				strCateInfo =  fFolder.getName().replaceAll("_"," ") +" ("+fList.length +")";
			}			
		}		
		
		return strCateInfo;		
	}
	
 


	/**
	 * Decodes the full image, then scales it to mwidth×mheight without filtering. It returns null
	 * when the file can't be opened or decoded, which leaves the ImageView empty.
	 */
	private Bitmap getElement(int index) {
		setLayoutParams();
		Bitmap btp_source = null;
		Bitmap btp = null;
		 
		File file = files[index];
		       try { 		    	
		    	   FileInputStream iFileStream = new FileInputStream(file);
		    	   btp_source = BitmapFactory.decodeStream(iFileStream,null, null);
                    if (btp_source != null) {
                        btp = Bitmap.createScaledBitmap(btp_source, mwidth, mheight, false);
                    }
		            iFileStream.close();		         
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return btp;		 		
	}
}
