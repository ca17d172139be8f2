/*
 * Supplies the cells of the category grid from the array of JPG files given by CategoryActivity01,
 * one cell per file, with the position used directly as the array index. Each cell shows the image
 * decoded in full and scaled to a size chosen from the global screen size flag, plus a caption
 * taken from the folder that shares the image's name.
 */
package com.meldetec.fxsunset.ZipWay;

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

import com.meldetec.fxsunset.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;
	private int width;
	private int height;
	private int number;
	private int mheight;
	private int mwidth;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Portrait 4:3 from the given width, for example 480 becomes 640.
		this.height = width * 320 / 240;
		this.number = files.length - 1;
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
	 * Picks the cell image size from the screen size flag, with height kept at 4:3 of width: flag
	 * 3 gives 240 x 320 and flag 4 gives 600 x 800. Any other flag leaves the previous values,
	 * which start at 0.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags) {
		case 1:
			mwidth = (int)(120); 
			samplesize = 10;
			break;
		case 2:
			mwidth = (int)(180); 
			samplesize = 9;
			break;
		case 3:
			mwidth = (int)(240); 
			samplesize = 8;
			break;
		case 4:
			mwidth = (int)(600); 
			samplesize = 6;
			break;
		default:
			
			break;
		}
		mheight = (int)(mwidth * 320 / 240);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuses a recycled cell's holder to avoid repeated findViewById calls, but the bitmap is
		// decoded again on every call because nothing is cached.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap bitmap = getElement(position);
	    holder.iv_img_cat.setImageBitmap(bitmap);
	    if (MyDefinition_2.ThumbImages.bSingleAlbum) {
	    	holder.iv_img_cat.setBackgroundColor(Color.BLACK);
	    }
	    holder.tv_txt_cat.setText(getCategoryInfo(position));
	    Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}

	/**
	 * Example: for ".../Sunset_Beach.jpg" with a folder ".../Sunset_Beach" holding 12 entries, the
	 * caption is "Sunset Beach (12)". Without such a folder the caption is just the position
	 * number.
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
			  strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		} 
		return strCateInfo;
	}
	
	/**
	 * Decodes the whole file without sampling and then scales it to the size from setLayoutParams.
	 * It returns null when decoding fails or the file can't be read, which leaves the ImageView
	 * empty.
	 */
	private Bitmap getElement(int iIndex) {
		setLayoutParams();
		File file = files[iIndex];
		FileInputStream fileinputstream;
		Bitmap bitmap = null;

		try {
			fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			fileinputstream.close();
			if (mbitmap != null) {
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

}
