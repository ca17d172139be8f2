/*
 * Fills the grid with one cell per image file: each cell shows the decoded image scaled to a size
 * chosen from MyDefinition_2.SCREEN.sizeflags, plus a caption describing the folder of the same
 * name. getView reuses inflated cells through ViewHolder tags but decodes the file again on every
 * call, with no caching.
 */
package com.sytabex.christmas.ZipWay;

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

import com.sytabex.christmas.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{
	
	private File[] files;
	private Context context;
	private int width;
	private int height;
	private int mwidth;
	private int mheight;
	private int number;
	private int samplesize = 0;
	
	private String TAG = "CategoryAdapter01";

	/**
	 * files must not be null since its length is read here; the height is derived at a 240:320
	 * ratio, e.g. width 480 gives 640.
	 */
	public CategoryAdapter01(Context context,File[] files,int width){
		this.files = files;
		this.context = context;
		this.width = width;
		height = width * 320/240;
		number = files.length - 1;
	}
	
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
	 * Picks the cell image width per sizeflags and derives the height at 240:320, e.g. 180 gives
	 * 240. Any other sizeflags keeps the previous width, which is 0 before the first match, and
	 * Bitmap.createScaledBitmap rejects a zero size with an exception.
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
		default:
			break;
		}
		mheight = mwidth * 320/240;
	}
	
	/**
	 * Inflates and tags a cell only when the list has no view to recycle; otherwise the ViewHolder
	 * from the tag gives the child views without another lookup.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView
					.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView
					.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
			}
		else{
			holder = (ViewHolder)convertView.getTag();
			}
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
	    if(MyDefinition_2.ThumbImages.bSingleAlbum)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = "+position +"  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
		
   
	public final class ViewHolder{
		public ImageView iv_img_cat;
		public TextView  tv_txt_cat;
	}
		
	/**
	 * The caption falls back to the index as text, e.g. "3". If the path without its extension is
	 * a folder, the caption becomes the folder name with underscores as spaces plus its entry
	 * count, e.g. Snow_Day holding 12 entries gives Snow Day (12).
	 */
	private String getCategoryInfo(int iIndex) {
		String strCateInfo = "" + iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ")
						+ " (" + fList.length + ")";
			}
		}
		return strCateInfo;
	}
		
	/**
	 * Decodes the whole image at full size, then scales it; returns null when the file is missing
	 * or undecodable, leaving the cell's image empty. FileNotFoundException must be caught before
	 * IOException because it is a subclass.
	 */
	private Bitmap getElement(int iIndex){
		setLayoutParams();
		File file = files[iIndex];
		Bitmap bitmap = null;
		try{
			FileInputStream fi = new FileInputStream(file);
			Bitmap bm = BitmapFactory.decodeStream(fi,null,null);
			if (bm != null)
				bitmap = Bitmap.createScaledBitmap(bm, mwidth, mheight, false);
			fi.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
			}
		catch(IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}
}
