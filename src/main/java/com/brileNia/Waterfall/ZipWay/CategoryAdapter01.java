/*
 * Feeds the category grid from the array of cover files it is given. Each cell shows the cover,
 * fully decoded and then scaled to a size picked from MyDefinition_2.SCREEN.sizeflags. Under it is
 * a label made from the folder that shares the cover's name, with underscores turned to spaces and
 * the folder's entry count. Holders are reused, but covers are decoded again on every getView.
 */
package com.brileNia.Waterfall.ZipWay;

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

import com.brileNia.Waterfall.R;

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
	@SuppressWarnings("unused")
	private int number;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {
		super();
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 4:3 tall ratio, e.g. width 480 gives 640.
		height = width * 320 / 240;
		number = files.length - 1;
	}

	public int getCount() {

		return files.length;
	}

	/**
	 * Returns the boxed position, not the File.
	 */
	public Object getItem(int arg0) {

		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}

	// 根据屏幕尺寸设置每个item的大小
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
		mheight = mwidth * 320 / 240;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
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

		// Decoding runs on the calling thread for each bind; a failed decode leaves the ImageView
		// with a null bitmap.
		Bitmap bitmap = getElement(position);

		holder.iv_img_cat.setImageBitmap(bitmap);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		// 设置文件夹名称和个数
		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position
				+ "  getCategoryInfo(position) = "
				+ getCategoryInfo(position));
		return convertView;
	}

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

	/**
	 * Falls back to the index as text when the path has no dot or no same-named folder exists.
	 * "…/Sea_View.jpg" next to a folder "Sea_View" holding 12 entries gives "Sea View (12)";
	 * subfolders count as entries.
	 */
	private String getCategoryInfo(int iIndex) {
		String strCateInfo = "" + iIndex;

		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		// 去掉文件扩展名，得到同名文件夹路径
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
	 * Decodes the whole file with default options, then scales it to mwidth by mheight. It returns
	 * null if decoding fails or the file cannot be opened.
	 */
	private Bitmap getElement(int iIndex) {
		this.setLayoutParams();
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
