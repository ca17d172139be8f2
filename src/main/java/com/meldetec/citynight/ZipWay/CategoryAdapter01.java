/*
 * Adapter for the category grid that gives one cell per file in the array. Each cell shows the
 * file decoded and scaled to a size picked from the screen size flag, with a caption taken from a
 * sibling folder that has the image's name without its extension. The image is decoded from disk
 * again on every getView call, and each call also re-reads the size flag.
 */
package com.meldetec.citynight.ZipWay;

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

import com.meldetec.citynight.R;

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
	private int samplesize=0;
	private String TAG="CategoryAdapter01";

	/**
	 * files must not be null. The height keeps a 240:320 ratio, e.g. a width of 240 gives 320.
	 */
	public CategoryAdapter01(Context context, File[] files,int width){
		this.files=files;
		this.context=context;
		this.width=width;
		this.height=width*320/240;
		this.number=files.length-1;
	}
	
	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, boxed as an Integer, not a file.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Picks the thumbnail width from the shared size flag; mheight keeps a 3:4 ratio, e.g. 180
	 * gives 240. A flag other than 1 to 4 keeps the previous mwidth, which is 0 on first use.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch(sizeflags){
		case 1:
			mwidth=120;
			samplesize=10;
			break;
		case 2:
			mwidth=180;
			samplesize=9;
			break;
		case 3:
			mwidth=240;
			samplesize=8;
			break;
		case 4:
			mwidth=600;
			samplesize=6;
			break;
		}
		mheight=mwidth*320/240;
	}
	/**
	 * View-holder pattern: a recycled convertView already holds its child views in its tag, so
	 * only new rows are inflated and looked up.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element,null);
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
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			holder.iv_img_cat.setBackgroundColor( 0xFF000000);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = "+ position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	/**
	 * For ".../Night_Lights.jpg" with a folder ".../Night_Lights" of 12 entries this returns
	 * "Night Lights (12)". With no dot in the path, or no such folder, it returns the index as
	 * text, e.g. "3".
	 */
	private String getCategoryInfo(int iIndex){
		String strCateInfo = "" + iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast==-1)
			return strCateInfo;
		String strPath =  strFilePath.substring(0, iLast);
		
		File f = new File(strPath);
		if (f.isDirectory())
		{
			File flist[] = f.listFiles();
			strCateInfo = f.getName().replaceAll("_", " ")+ " ("+((int)flist.length)+")";
		}
		return strCateInfo;
	}
	
	/**
	 * Decodes the whole file with no sampling, then scales it to mwidth by mheight. It returns
	 * null if the file is missing or can't be decoded, which leaves the cell without an image.
	 */
	private Bitmap getElement(int iIndex){
		setLayoutParams();
		File file = files[iIndex];
		Bitmap bitmap = null;
        try {

                FileInputStream fis = new FileInputStream(file);
                Bitmap mbitmap = BitmapFactory.decodeStream(fis, null, null);
                if (mbitmap != null)
                        bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
                fis.close();

        } catch(FileNotFoundException e) {
                e.printStackTrace();
        } catch(IOException e) {
                e.printStackTrace();
        }
		return bitmap;
	}

	/**
	 * Holds a cell's child views in its tag so reuse skips findViewById.
	 */
	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

}
