/*
 * Grid adapter that turns each cover JPG into a scaled thumbnail with a caption. getView decodes
 * the file on every call through getElement, which first calls setLayoutParams to pick the target
 * size from the screen size class. The caption comes from the sibling folder named after the cover
 * minus its extension: underscores become spaces and the entry count is added in parentheses.
 * Without such a folder, the caption is the position number.
 */
package com.meldetec.fxdanboard.ZipWay;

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

import com.meldetec.fxdanboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private int width;
	private int height;
	private int mwidth;
	private int mheight;
	private Context context;
	private File[] files;
	private int number;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	/**
	 * The height keeps a 240:320 ratio, so a width of 480 gives 640; number is the last valid
	 * index.
	 */
	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		this.height = (width * 320 / 240);
		this.number = (files.length - 1);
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
	 * Maps sizeflags 1 to 4 to thumbnail widths of 120, 180, 240 and 600; the height follows
	 * 240:320, so 240 gives 320. Any other flag leaves the previous values in place.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			this.mwidth = 120;
			this.samplesize = 10;
			break;
		case 2:
			this.mwidth = 180;
			this.samplesize = 9;
			break;
		case 3:
			this.mwidth = 240;
			this.samplesize = 8;
			break;
		case 4:
			this.mwidth = 600;
			this.samplesize = 6;
			break;
		}
		this.mheight = (mwidth * 320 / 240);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder spares findViewById on recycled rows; the bitmap itself is not cached and is
		// decoded again on each call.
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

		Bitmap bitmap = this.getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(this.getCategoryInfo(position));
		Log.v(TAG, "getView position = " + position
				+ "  getCategoryInfo(position) = "
				+ this.getCategoryInfo(position));
		return convertView;
	}

	/**
	 * Example: for "/x/Cats_And_Dogs.jpg", if the folder "/x/Cats_And_Dogs" holds 12 entries, the
	 * result is "Cats And Dogs (12)".
	 */
	private String getCategoryInfo(int iIndex) {
		final String sBracketLeft = " (";
		final String sBracketRight = ")";

		String strCateInfo = "" + iIndex;
		File f = files[iIndex];
		String strFilePath = f.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ")
						+ sBracketLeft + fList.length + sBracketRight;
			}
		}
		return strCateInfo;
	}

	/**
	 * Decodes the full image with no options, then scales it to mwidth by mheight. Returns null
	 * when the file cannot be opened or decoded, and the ImageView then shows nothing.
	 */
	private Bitmap getElement(int iIndex) {

		this.setLayoutParams();

		File file = files[iIndex];
		FileInputStream fileinputstream = null;
		Bitmap mbitmap = null;
		Bitmap bitmap = null;

		try {
			fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, this.mwidth,
						this.mheight, false);

			fileinputstream.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Holds a row's two child views and is stored as that row's tag.
	 */
	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

}
