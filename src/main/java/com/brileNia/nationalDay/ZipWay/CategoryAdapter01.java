/*
 * Supplies grid cells for a fixed array of image files. Each cell shows the decoded image rescaled
 * to a size picked from the shared screen size flag, plus a label taken from the folder named like
 * the image without its extension. getView reuses inflated cells through ViewHolder tags and asks
 * getElement and getCategoryInfo for the same position.
 */
package com.brileNia.nationalDay.ZipWay;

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

import com.brileNia.nationalDay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	
	private Context context;
	private int width;
	private int height;
	private int mwidth;
	private int mheight;
	private File[] files;
	private int samplesize = 0;
	private int number;					//number 为 files 的最后一个下标
	private String TAG = "CategoryAdapter01";

	
	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		
		// Derived at a 240:320 ratio, so a width of 480 gives 640.
		height = width*320/240;
		
		// Last valid index; an empty array gives -1.
		number = files.length - 1;
		
	}

	@Override
	public int getCount() {
		
		return files.length;
	}

	@Override
	public Object getItem(int arg0) {
		
		// The position itself serves as the item; the File is never returned.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	//适应屏幕分辩率
	public void setLayoutParams() {
		// Maps sizeflags 1 to 4 to thumbnail widths of 120, 180, 240 and 600; any other flag keeps
		// the previous values. The height keeps a 3:4 shape, so 180 gives 240.
		int iFlag = MyDefinition_2.SCREEN.sizeflags;
		switch(iFlag) {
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
		mheight = mwidth *320 / 240;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Inflates only when no recycled cell is offered; a recycled cell carries its holder in
		// the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element,null);

			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);

			convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			Bitmap bitmap = getElement(position);
			holder.iv_img_cat.setImageBitmap(bitmap);
			// In single-album mode, black fills any area the image does not cover.
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
			    holder.iv_img_cat.setBackgroundColor(0xff000000);		//set bkg color to black
			holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
		
		}
	
	/**
	 * The label defaults to the position number. If the path has a dot and the path without its
	 * extension is a directory, the label becomes that folder's name with underscores turned into
	 * spaces, followed by its entry count. For example, a folder "National_Day" with 12 entries
	 * gives "National Day (12)".
	 */
	private String getCategoryInfo(int iIndex) {
		String strCateInfo = "" + iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast ==-1)
			return strCateInfo;
		String strPath = strFilePath.substring(0, iLast);
		File fFolder = new File(strPath);
		if(fFolder.isDirectory()) {
			File[] fList = fFolder.listFiles();
			
			strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + (fList.length) + ")";
		}
		return strCateInfo;
	}
	
	/**
	 * Decodes the whole file and then scales it without filtering to mwidth×mheight. It returns
	 * null when the file cannot be opened or decoded, and that null leaves the cell's image empty.
	 */
	private Bitmap getElement(int iIndex) {

		setLayoutParams();
		
		File file = files[iIndex];
		Bitmap bitmap = null;
		
		try {
			FileInputStream fileinputstream = 
				new FileInputStream(file);

			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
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
