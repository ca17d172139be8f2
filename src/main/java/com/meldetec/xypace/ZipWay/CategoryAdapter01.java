/*
 * Supplies the grid cells for CategoryActivity01. Each position shows the .jpg at that index,
 * scaled to a size chosen by the screen-size class. Its label names the matching folder with its
 * entry count. The view holder caches a cell's image and text views on recycled views, but the
 * image is decoded again on every getView.
 */
package com.meldetec.xypace.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Configuration;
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

import com.meldetec.xypace.R;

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
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context c, File[] file, int w) {
		files = file;
		context = c;
		width = w;
		height = width * 320 / 240;
		number = files.length - 1;
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int arg0) {
		// Returns the position itself, not the file.
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

	// set Layout parameters
	public void setLayoutParams() {
		// The size class comes from the shared definitions; a value matching no case keeps the
		// previous mwidth.
		int screenlayout = MyDefinition_2.SCREEN.sizeflags;
		switch (screenlayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			mwidth = 120;
			samplesize = 10;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			mwidth = 180;
			samplesize = 9;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			mwidth = 240;
			samplesize = 8;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			mwidth = 600;
			samplesize = 6;
			break;
		}
		// Height is width × 4/3; for normal screens 180 gives 240.
		mheight = mwidth * 320 / 240;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled view; otherwise it reuses the holder stored in
		// the view's tag.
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

		// Decodes and scales on every call, whether or not the view was recycled.
		Bitmap btmap = getElement(position);

		holder.iv_img_cat.setImageBitmap(btmap);

		if (MyDefinition_2.ThumbImages.bSingleAlbum)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);

		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = "
				+ getCategoryInfo(position));

		return convertView;
	}

	// zip file category info for showing
	private String getCategoryInfo(int iIndex) {
		// Falls back to the index as text when no matching folder exists.
		String strCateInfo = "" + iIndex;

		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		// "/x/Cute_Cats.jpg" maps to the folder "/x/Cute_Cats"; with 12 entries the label reads
		// "Cute Cats (12)".
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			strFilePath = strFilePath.substring(0, iLast);
			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName();
				strCateInfo = strCateInfo.replaceAll("_", " ")
						+ " (" + fList.length + ")";
			}
		}

		return strCateInfo;
	}

	// decode the image file and scale it to the thumbnail size
	private Bitmap getElement(int pos) {
		setLayoutParams();
		Bitmap bmp = null;
		File file = files[pos];
		try {
			FileInputStream file_stream = new FileInputStream(file);
			// Decodes the full image without sampling, then scales it to mwidth × mheight; an
			// undecodable file leaves the image empty.
			Bitmap source = BitmapFactory.decodeStream(file_stream, null, null);

			if (source != null)
				bmp = Bitmap.createScaledBitmap(source, mwidth,
						mheight, false);
			file_stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}
}
