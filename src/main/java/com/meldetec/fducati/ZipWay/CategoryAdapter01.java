/*
 * Grid adapter that shows one cover per image file and a label for each. Each cover is decoded and
 * scaled to a size picked from the shared screen size flag. The label names the album folder that
 * shares the cover's base name. Positions map directly to the files array, the same array
 * CategoryActivity01 indexes when a cell is tapped.
 */
package com.meldetec.fducati.ZipWay;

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

import com.meldetec.fducati.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{

	private int width;
	private int mwidth;
	private int mheight;
	private int height;
	private int samplesize = 0;
	private File [] files;
	private Context context;
	private String TAG = "CategoryAdapter01";
	
	private int number;
	
	/**
	 * height is four thirds of the width, e.g. w = 480 gives 640.
	 */
	public CategoryAdapter01(Context ctx,File [] lists,int w) {		
		
		files = lists;
		context = ctx;
		width = w;	
		height = w * 320 / 240;
		number = files.length - 1;
	}
	
	@Override
	public int getCount() {

		return files.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself; no file object is exposed.
		return arg0;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	
	/**
	 * Picks the cover width per flag and keeps a 3:4 width-to-height shape, e.g. flag 2 gives 180
	 * x 240; any other flag keeps the previous width.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch (sizeflags) 
		{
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

	public final class ViewHolder{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
	
		ViewHolder holder = null;
		// Reuses recycled cells through the ViewHolder tag, so findViewById runs only when a cell
		// is first inflated.
		if(convertView == null){
			holder=new ViewHolder();  
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder)convertView.getTag();
		}
		// The cover is decoded again on every call; a null bitmap leaves the image view empty.
		Bitmap photo = getElement(position);
		holder.iv_img_cat.setImageBitmap(photo);
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}
	
	// label is the matching album folder's name and its file count, or the index if there is none
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = "" + iIndex;
		File f = files[iIndex];
		String strFilePath = f.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast != -1)
		{
			strFilePath = strFilePath.substring(0, iLast);
			File fFolder = new File(strFilePath);
			if(fFolder.isDirectory() == true)
			{
				File [] fList = fFolder.listFiles();
				// Example: /x/Red_Cars.jpg with folder /x/Red_Cars holding 12 entries gives "Red
				// Cars (12)"; the count includes every entry, subfolders too.
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}
		return strCateInfo;
	}
	/**
	 * Decodes the whole file, then scales it to the current mwidth x mheight. Returns null if the
	 * file cannot be opened or decoded.
	 */
	private Bitmap getElement(int iIndex)
	{
		setLayoutParams();
		Bitmap photo = null;
		File file = files[iIndex];
		
		try {			
			FileInputStream fis = new FileInputStream(file);
			Bitmap mphoto = BitmapFactory.decodeStream(fis,null,null);
			if (mphoto != null)
				photo = Bitmap.createScaledBitmap(mphoto, mwidth, mheight, false);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return photo;
	}
}
