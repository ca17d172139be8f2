/*
 * Feeds the category grid. Each cell shows a cover JPG scaled to a size picked from
 * MyDefinition_2.SCREEN.sizeflags, with a caption taken from the folder named like the cover
 * without its extension. Positions index the files array directly, so it must be the same array
 * the activity uses to open folders.
 */
package com.meldetec.mborghini.ZipWay;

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

import com.meldetec.mborghini.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width;
	private int height;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private int number;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 3:4 width-to-height ratio, for example a width of 480 gives a height of 640.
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
	 * Picks the cell width for size flags 1 to 4 and keeps a 3:4 ratio, for example 240 gives 320;
	 * any other flag keeps the earlier values.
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

	/**
	 * Cached through setTag so a recycled cell skips the findViewById lookups.
	 */
	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView
					.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView
					.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Decodes the file again on every call, on the UI thread.
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}

		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = " + position
				+ "  getCategoryInfo(position) = "
				+ getCategoryInfo(position));

		return convertView;
	}

	/**
	 * For example /x/Sports_Cars.JPG with a folder /x/Sports_Cars holding 12 entries gives "Sports
	 * Cars (12)"; with no such folder the caption is the position number.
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
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " ("
						+ fList.length + ")";
			}
		}

		return strCateInfo;
	}

	/**
	 * Decodes the full image and stretches it to mwidth by mheight without keeping its aspect
	 * ratio; it returns null when the file is missing or cannot be decoded.
	 */
	private Bitmap getElement(int iIndex) {

		setLayoutParams();
		File file = files[iIndex];

		Bitmap bitmap = null;

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null,
					null);
			if (mbitmap != null) {
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return bitmap;
	}
}
