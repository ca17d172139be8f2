/*
 * Supplies the cells of CategoryActivity01's cover grid, one cell per cover file. getView reuses
 * cells through ViewHolder and fills each one from two helpers: getElement decodes the cover and
 * scales it to a size chosen from MyDefinition_2.SCREEN.sizeflags, and getCategoryInfo builds the
 * caption from the folder whose path matches the cover's path without its extension.
 */
package com.sytabex.year.ZipWay;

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

import com.sytabex.year.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private Context context 			= null;
	private File[] files 				= null;
	private int number				= 0;
	private int width 				= 0;
	private int height				= 0;
	private int mwidth				= 0;
	private int mheight				= 0;
	private int samplesize			= 0;
	private String TAG = "CategoryAdapter01";
	
	public CategoryAdapter01(Context context, File[] files, int width) {
		super();
		this.files = files;
		this.context = context;
		this.width = width;
		// A 3:4 cell height; for example, width 480 gives 480*320/240 = 640.
		this.height = width*320/240;
		this.number = this.files.length-1;
	}
	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, not the file.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Picks the thumbnail width for the screen class and derives a 3:4 height; for example,
	 * sizeflags 3 gives 240 x 320. A value outside 1 to 4 leaves mwidth unchanged, which is 0
	 * before any match.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 1:
			mwidth        = 120;
			samplesize    = 10;
			break;
		case 2:
			mwidth        = 180;
			samplesize    = 9;
			break;
		case 3:
			mwidth       = 240;
			samplesize   = 8;
			break;
		case 4:
			mwidth       = 600;
			samplesize   = 6;
			break;
		}
		mheight = mwidth*320/240;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a new cell only when there is no recycled view to reuse; a reused cell gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	
	  Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		// In single-album mode the image sits on an opaque black background.
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			holder.iv_img_cat.setBackgroundColor(0xFF000000);
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
	    Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position)); 
		return convertView;
	}

	/**
	 * Example: cover ".../Sea_View.jpg" leads to the folder ".../Sea_View", and if that is a
	 * directory with 12 entries the caption is "Sea View (12)". Without a matching directory or a
	 * dot in the path, the caption is just the position number.
	 */
	private String getCategoryInfo(int iIndex){
		String strCateInfo = ""+iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		
		int iLast = strFilePath.lastIndexOf(".");
		
		if (iLast!=-1){
			strFilePath = strFilePath.substring(0,iLast);
			
			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory()){
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ")+" ("+fList.length+")";
			}	
		}
		
		return strCateInfo;
	}
	
	/**
	 * Decodes the whole cover file and scales it to mwidth x mheight. A missing, unreadable or
	 * undecodable file returns null, which leaves the cell's image empty.
	 */
	private Bitmap getElement(int iIndex) {
		setLayoutParams();
		Bitmap bitmap=null;
		File file = files[iIndex];
		try {
		FileInputStream fileinputstream = new FileInputStream(file);
		Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
		bitmap = (mbitmap == null) ? null : Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
		fileinputstream.close();
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}
  
	return bitmap;
	}
	
	

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView  tv_txt_cat;
	}

}
