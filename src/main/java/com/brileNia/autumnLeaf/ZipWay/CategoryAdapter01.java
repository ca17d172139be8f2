/*
 * Supplies grid cells for CategoryActivity01, where each position maps to one JPG cover in the
 * files array. The cover is decoded from disk and scaled to a size chosen by screen class. Its
 * caption comes from the folder that shares the image's name. Bitmaps are decoded again on every
 * getView call, with nothing cached.
 */
package com.brileNia.autumnLeaf.ZipWay;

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

import com.brileNia.autumnLeaf.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{

	private Context context;
	private int number;
	private File[] files;
	private int width,height;
	private int mwidth,mheight;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";
	public  CategoryAdapter01(Context context,File[] files,int w) {
		this.files = files;
		this.context = context;
		width = w;
		// Keeps a 240:320 ratio, e.g. w 480 gives height 640.
		height = width * 320 /240;
		number = files.length - 1;
	}
	public int getCount() {
		return files.length;
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}	
	public void setLayoutParams() {
		// Maps sizeflags 1 to 4 to a thumbnail width, e.g. 3 gives 240 by 320; any other value
		// keeps the previous mwidth.
		int s = MyDefinition_2.SCREEN.sizeflags;
		switch(s)
		{

			case 1:{mwidth = 120;samplesize = 10;break;}
			case 2:{mwidth = 180;samplesize = 9;break;}
			case 3:{mwidth = 240;samplesize = 8;break;}
			case 4:{mwidth = 600;samplesize = 6;break;}
		}
		
		mheight = mwidth * 320 / 240;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps its ViewHolder in the tag, so findViewById runs only for newly
		// inflated cells.
		if (convertView == null) {	
			holder = new ViewHolder();											
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
            holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);	
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Bitmap bitmap = getElement(position);
				
		holder.iv_img_cat.setImageBitmap(bitmap);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	private String getCategoryInfo(int iIndex)
	{
		// Defaults to the index as text. If the cover path without its extension is a directory,
		// the caption becomes that folder's name with underscores turned into spaces, plus its
		// entry count, e.g. Red_Maple with 12 entries shows "Red Maple (12)".
		String strCateInfo = ""+iIndex;
    	File file = files[iIndex];
    	String strFilePath = file.getAbsolutePath();
    	int iLast = strFilePath.lastIndexOf(".");
    	if(iLast!=-1)
    	{
    		strFilePath = strFilePath.substring(0,iLast);
    		File fFolder = new File(strFilePath);
    		if(fFolder.isDirectory())
    		{
    			File[] fList = fFolder.listFiles();
    			strCateInfo = fFolder.getName().replaceAll("_", " ")+ " ("+fList.length+")";

    		}
    	}

		
		return strCateInfo;
	}
	private Bitmap getElement(int iIndex)
	{

		// Decodes the full image, then scales it to mwidth by mheight without filtering; a missing
		// file or failed decode leaves the cell's image null.
		setLayoutParams();
		File file = files[iIndex];
		Bitmap mbitmap = null;
		Bitmap bitmap = null;
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream,null,null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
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
            public TextView tv_txt_cat;
        }
	
}
