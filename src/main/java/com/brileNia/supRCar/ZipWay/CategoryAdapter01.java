/*
 * Supplies grid cells for an array of image files: each cell shows the image decoded from disk and
 * scaled to a size chosen by the screen size flag, with a caption. The caption comes from a folder
 * named like the image without its extension, if such a folder exists. Every getView decodes its
 * file again on the calling thread; only the cell views are reused through ViewHolder.
 */
package com.brileNia.supRCar.ZipWay;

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

import com.brileNia.supRCar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private Context context;
	private File[] files;
	private int width;
	private int mwidth;
	private int mheight;
	private int height;
	private int number;

	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) {

		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 3:4 aspect ratio; a width of 480 gives a height of 640.
		this.height = width * 320 / 240;
		// Reading files.length here means a null array fails in the constructor.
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

	public void setLayoutParams() {

		// Flags 1 to 4 choose the thumbnail width; any other flag keeps the previous values, which
		// start at 0.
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

		// Same 3:4 ratio as the constructor: 180 wide gives 240 high.
		mheight = mwidth * 320 / 240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and looks up the child views once per recycled view; later calls read them back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(com.brileNia.supRCar.R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(com.brileNia.supRCar.R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(com.brileNia.supRCar.R.id.tv_txt_cat);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Bitmap bitmap = getElement(position);

		holder.iv_img_cat.setImageBitmap(bitmap);

		if (MyDefinition_2.ThumbImages.bSingleAlbum)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);

		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));

		return convertView;
	}

	// Label for an entry: the matching folder's name with its file count, or the index if there is none
	private String getCategoryInfo(int iIndex) {

		// The fallback caption is the bare index, such as "3".
		String strCateInfo = iIndex + "";

		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();

		// e.g. /MY/abc.jpg
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			// 1.
			String strPath = strFilePath.substring(0, iLast);

			// 2.
			File fFolder = new File(strPath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				// Underscores become spaces and the folder's entry count is appended, so folder
				// "fast_cars" with 5 entries gives "fast cars (5)".
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}

		}

		return strCateInfo;

	}

	private Bitmap getElement(int iIndex) {

		// Recomputed on every call so the size follows the current value of the shared sizeflags.
		setLayoutParams();

		File file = files[iIndex];

		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decodes the full-size image, then resizes it to mwidth×mheight without filtering; a
			// file that cannot be decoded yields null, and the cell shows no image.
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap == null) {
				fileinputstream.close();
				return null;
			}
			Bitmap bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			fileinputstream.close();
			return bitmap;
		} catch (FileNotFoundException e)

		{
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public final class ViewHolder {

		public ImageView iv_img_cat;

		public TextView tv_txt_cat;
	}

}// class
