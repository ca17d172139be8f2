/*
 * Supplies the cells of the cover grid. Each cell shows the cover at files[position], decoded in
 * full and scaled to a size chosen from the screen size flag, under a label built from the folder
 * that shares the cover's name. getView reuses inflated cells through ViewHolder but decodes the
 * bitmap again on every call, on the calling thread.
 */
package com.meldetec.awaii.ZipWay;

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

import com.meldetec.awaii.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private int width, height,number;
	private File[] files;
	private Context context;
	private int mwidth, mheight,samplesize = 0;
	private String TAG = "CategoryAdapter01";


	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		this.height = width * 320 / 240;
		number = files.length - 1;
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
	 * Sets the cell bitmap size from sizeflags 1 to 4 (width 120, 180, 240 or 600, height 4/3 of
	 * that, so 240 gives 320); any other flag value leaves the earlier values in place.
	 */
	public void setLayoutParams() {

		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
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
		mheight = mwidth * 320 / 240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView
					.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView
					.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		// Black cell background only in single-album mode.
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(0xff000000);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}

	
	// Label is the matching folder's name and picture count, or the index
	private String getCategoryInfo(int iIndex)
    {
		

    	// Falls back to the position as text. When the cover path minus its extension is a folder,
    	// the label is that folder's name with underscores turned to spaces, plus its entry count:
    	// /a/Cute_Cats.jpg beside a folder /a/Cute_Cats with 12 entries gives Cute Cats (12). The
    	// count includes every entry, folders too.
    	String strCateInfo = "" + iIndex;
    	
    	
    	File file = files[iIndex];
    	String strFilePath = file.getAbsolutePath();
    	
    	int iLast = strFilePath.lastIndexOf(".");
    	if (iLast != -1)
    	{
    		String strPath = strFilePath.substring(0, iLast);
    		File fFolder = new File(strPath);
    		if (fFolder.isDirectory())
    		{
    			File[] fList = fFolder.listFiles();
    			strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length +")";
    		}
    	}
    	

    	return strCateInfo;
    }
	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
		
	}

	/**
	 * Decodes the cover at full resolution with no sampling, then scales it to mwidth by mheight;
	 * returns null when the file is missing or cannot be decoded, which leaves the cell's image
	 * empty.
	 */
	private Bitmap getElement(int iIndex) {
		setLayoutParams();
		File file = files[iIndex];
		Bitmap bitmapOrg = null;
		Bitmap bitmap = null;
		try {
            FileInputStream inputStream = new FileInputStream(file);  
            bitmapOrg = BitmapFactory.decodeStream(inputStream, null, null); 
            if (bitmapOrg != null) {
                bitmap = Bitmap.createScaledBitmap(bitmapOrg, mwidth,mheight, false);
            }
            inputStream.close(); 
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } 

		return bitmap;
}
	
}
