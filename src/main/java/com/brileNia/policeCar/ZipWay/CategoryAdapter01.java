/*
 * Adapter for the category grid: each cell shows one JPG, decoded in full and then scaled to a
 * width picked from MyDefinition_2.SCREEN.sizeflags at a 240:320 ratio, and a label taken from the
 * folder that shares the file's path without its extension. Positions map straight to indices of
 * the files array given to the constructor.
 */
package com.brileNia.policeCar.ZipWay;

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

import com.brileNia.policeCar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private Context context;
	private File[] files;
	private int height, width;
	private int number;
	private int  mheight, mwidth; 
	private int samplesize=0;
	private  String TAG="CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		height = width * 320 / 240;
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
	 * Sizes come from the shared screen flag, e.g. flag 3 gives 240 by 320. Any other value keeps
	 * the previous sizes, which start at 0.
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
		default:
			break;
		}
		mheight = mwidth*320/240;
		
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled cell reuses the views cached in its tag instead of inflating the layout
		// again.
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
		
		// In single-album mode the image gets a black background.
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));

		return convertView;
	}

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

	/**
	 * @description : 获取相应类别信息，例如：相扑(5)
	 * @param iIndex
	 * @return
	 */
	private String getCategoryInfo(int iIndex) {
		// Falls back to the bare index as the label. When the path without its extension is a
		// directory, the label is its name with underscores as spaces plus its entry count, e.g.
		// Police_Cars.jpg next to a folder Police_Cars holding 5 entries gives "Police Cars (5)".
		String strCateInfo = iIndex + "";
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			String strPath = strFilePath.substring(0, iLast);
			// strPath示例：/sdcard/simpleGallery/200845807292331
			File fFolder = new File(strPath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " ("
						+ fList.length + ")";
			}
		}
		return strCateInfo;
	}

	private Bitmap getElement(int iIndex) {

		// Sizes are recomputed on each call, so they follow the current value of the shared screen
		// flag.
		setLayoutParams();

		File file = this.files[iIndex];
		Bitmap mbitmap = null;

		try {
			
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decoded at full resolution with no options and scaled afterwards; a file that is not
			// an image decodes to null, and the cell then shows no picture. I/O errors are printed
			// and also give null.
			mbitmap = BitmapFactory.decodeStream(fileinputstream,
					null, null);
			if (mbitmap != null) {
				mbitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mbitmap;

	}

}
