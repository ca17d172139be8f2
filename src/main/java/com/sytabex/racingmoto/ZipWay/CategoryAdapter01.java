/*
 * Grid adapter that shows one scaled cover image per file with a caption. Each getView call
 * decodes the file from disk and scales it to a size picked by the screen size flag. The caption
 * is the name and entry count of the directory that has the file's path minus its extension.
 * getItem and getItemId both return the position.
 */
package com.sytabex.racingmoto.ZipWay;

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

import com.sytabex.racingmoto.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private int width, height;
	private File[] files;
	private Context context;
	private int number;
	private int mwidth,mheight,samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {

		this.files = files;
		this.context = context;
		this.width = width;
		this.height = width*320/240;
		this.number = files.length - 1;

	}

	@Override
	public int getCount() {

		return files.length;
	}

	@Override
	public Object getItem(int arg0) {

		return arg0;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Maps the screen flag to a thumbnail size at a 3:4 ratio: 1 gives 120x160, 2 gives 180x240, 3
	 * gives 240x320, 4 gives 600x800. Any other flag keeps the previous mwidth, which starts at 0.
	 */
	public void setLayoutParams(){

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
		default:
			break;
		}
		mheight = mwidth*320/240;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflates a row only when no recycled view is offered; otherwise it reuses the ViewHolder
		// stored in the tag, which saves the findViewById lookups.
		if (convertView == null) {
			holder = new  ViewHolder();

			convertView  = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);

			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);

		// Single-album mode puts the image on an opaque black background.
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			holder.iv_img_cat.setBackgroundColor(0xff000000);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG,"getView position = "+position + "  getCategoryInfo(position) = "+getCategoryInfo(position) );

		return convertView;
	}

	public final class ViewHolder {

		public ImageView iv_img_cat;
		public TextView tv_txt_cat;

	}


	/**
	 * Falls back to the index as text. For example, "/x/Red_Bikes.jpg" next to a directory
	 * "/x/Red_Bikes" with 12 entries gives "Red Bikes (12)"; entries of every kind are counted.
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = ""+iIndex;

		File file = files[iIndex];

		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		
		if (iLast!=-1)
		{
			String strPath = strFilePath.substring(0,iLast);
			File fFolder = new File(strPath);
			
			if (fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName ().replaceAll("_", " ") + " ("+fList.length+")";
				
			}
			
		}
		
		
		
		
		return strCateInfo;
	}

	/**
	 * Decodes the whole file without sampling and then scales it to mwidth x mheight. It returns
	 * null when the file is missing or cannot be decoded, which leaves the ImageView empty.
	 */
	private Bitmap getElement(int iIndex)
	{

		setLayoutParams();

		File file = files[iIndex];

		Bitmap bitmap = null;

		try {
			FileInputStream  s = new FileInputStream(file);

			Bitmap mbitmap = BitmapFactory.decodeStream(s,null,null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);

			s.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		return bitmap;

	}

}
