/*
 * Supplies the grid cells for album covers: each cell shows one cover image scaled to a size
 * chosen by MyDefinition_2.SCREEN.sizeflags, with a caption taken from the folder named like the
 * cover. Positions map directly to indices in the files array that CategoryActivity01 passes in.
 */
package com.meldetec.xdskull.ZipWay;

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

import com.meldetec.xdskull.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private int mwidth, mheight;
	private Context context;
	private File[] files;

	private int number;
	private int width, height;
	private int samplesize = 0;

	private String TAG = "CategoryAdapter01";

	/**
	 * Here x is the thumbnail width and height keeps a 240:320 ratio, for example x = 480 gives
	 * 640.
	 */
	public CategoryAdapter01(Context context, File[] patterns, int x) {

		this.files = patterns;
		this.context = context;
		width = x;
		height = x * 320 / 240;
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

	/**
	 * Picks the cover size from the screen size flag; flag 3 gives 240 by 240 * 320 / 240 = 320.
	 * Any other flag value leaves the earlier sizes in place.
	 */
	public void setLayoutParams() {
		int flags = MyDefinition_2.SCREEN.sizeflags;

		switch (flags) {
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
	 * Cells are recycled via a ViewHolder kept in the view tag, but the cover bitmap is decoded
	 * again on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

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
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;

	}

	/**
	 * The caption defaults to the position number. When a folder with the cover's name minus its
	 * extension exists, as with "Cats_Dogs.jpg" next to a folder "Cats_Dogs" holding 12 entries,
	 * the caption becomes "Cats Dogs (12)".
	 */
	private String getCategoryInfo(int iIndex) {
		String strCateInfo = iIndex + "";
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");

		if (iLast == -1) {
			return strCateInfo;
		}

		String strPath = strFilePath.substring(0, iLast);
		File fFolder = new File(strPath);
		if (fFolder.isDirectory() == true) {
			File[] fList = fFolder.listFiles();
			strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
		}
		return strCateInfo;
	}

	private Bitmap getElement(int iIndex) {
		setLayoutParams();

		File file = files[iIndex];
		FileInputStream fileinputstream;
		Bitmap mbitmap;
		Bitmap bitmap = null;
		try {
			fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			// The full image is decoded without sampling and then scaled to mwidth by mheight; a
			// failed decode or a missing file returns null.
			bitmap = mbitmap == null ? null : Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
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
