/*
 * Grid adapter that shows one scaled thumbnail per JPG file, in the order of the array it is
 * given. Each thumbnail is labelled from the folder next to that file that has the same name
 * without its extension. The thumbnail size comes from the screen size flag in MyDefinition_2, and
 * each item and id is just its position.
 */
package com.meldetec.ccclouds.ZipWay;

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

import com.meldetec.ccclouds.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/*****************************************************************************
 * 这是Grid的适配器
 *****************************************************************************/
public class CategoryAdapter01 extends BaseAdapter {

	private int width, height;
	private File[] files;
	private Context context;

	private int number;
	private int mwidth, mheight, samplesize = 0;

	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {
		super();
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 240:320 portrait ratio, e.g. width 480 gives 640.
		this.height = width * 320 / 240;
		this.number = files.length - 1;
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

	/**
	 * Screen flags 1 to 4 pick the thumbnail width, and the height keeps the 240:320 ratio, e.g.
	 * 180 gives 240; any other flag leaves mwidth as it was.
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

		final ViewHolder holder;

		// Recycled cells reuse the holder stored in the view's tag instead of looking up the child
		// views again.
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

		// The file is decoded again on every call, with no caching between calls.
		Bitmap bitmap = getElement(position);

		holder.iv_img_cat.setImageBitmap(bitmap);

		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}

		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position
				+ "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}

	/**
	 * Falls back to the position as text; e.g. /a/Cats_And_Dogs.jpg beside a folder
	 * /a/Cats_And_Dogs holding 12 entries gives "Cats And Dogs (12)".
	 */
	private String getCategoryInfo(int iIndex) {
		String strCateInfo = "" + iIndex;

		File file = files[iIndex];

		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			strFilePath = strFilePath.substring(0, iLast);

			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				// The count covers every entry in the folder, not just images.
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " ("
						+ fList.length + ")";
			}
		}
		return strCateInfo;
	}

	/*****************************************************************************
	 * 获取图片
	 *****************************************************************************/
	private Bitmap getElement(int iIndex) {

		// Decodes the whole file at full size, then scales it to mwidth by mheight; a missing file
		// or undecodable data leaves the result null and the cell without an image.
		setLayoutParams();
		Bitmap bitmap = null;
		File file = files[iIndex];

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

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
}
