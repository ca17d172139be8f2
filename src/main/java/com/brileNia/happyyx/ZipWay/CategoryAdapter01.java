/*
 * Adapter that turns an array of image files into grid cells. Each cell decodes its file, scales
 * it to a size picked from the screen size flag, and is labelled with the matching folder's name
 * and entry count. getView reuses inflated rows through ViewHolder, then calls getElement and
 * getCategoryInfo for the position.
 */
package com.brileNia.happyyx.ZipWay;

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

import com.brileNia.happyyx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int height,width;
	private int number;
	
	public CategoryAdapter01(Context context, File[] files, int wid)
	{
		this.files = files;
		this.context = context;
		width=wid;
		// Height is 4:3 of the passed width, e.g. 480 gives 640.
		height=width*320/240;		
		number = files.length -1;
	}

	@Override
	public int getCount()
	{
		return files.length;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	private int mheight;
	private int mwidth;
	private int samplesize=0;
	/**
	 * Flags 1 to 4 pick the cell width, and the height is that width times 4/3, e.g. 180 gives
	 * 240. Any other flag leaves the previous values, starting at 0.
	 */
	public void setLayoutParams()
	   {
		   int flag = MyDefinition_2.SCREEN.sizeflags;
		   switch(flag)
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
		   mheight = mwidth*320/240;
	   }

	private String TAG ="CategoryAdapter01";
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} 
		else
			holder = (ViewHolder) convertView.getTag();
		// The image file is decoded again on every getView call; nothing is cached between calls.
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG , "getView position = "+position+"  getCategoryInfo(position) = "+ getCategoryInfo(position));
		return convertView;
	}

	/**
	 * Builds the label from the folder named like the image without its extension, e.g.
	 * /x/Sea_View.jpg with a Sea_View folder of 12 entries gives "Sea View (12)". If there is no
	 * such folder, the position number is used.
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo=iIndex+"";
		String strFilePath="";
		File file=files[iIndex];
		strFilePath=file.getAbsolutePath();
		int iLast=strFilePath.lastIndexOf(".");
		if(iLast!=-1)
		{
			strFilePath=strFilePath.substring(0, iLast);
			File fFolder=new File(strFilePath);
			if(fFolder.isDirectory())
			{
				File[] fList=fFolder.listFiles();
				strCateInfo=fFolder.getName().replaceAll("_", " ")+" ("+fList.length+")";
			}
		}
		return strCateInfo;
	}
	public final class ViewHolder 
	{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}

	/**
	 * Decodes the whole file at full size and then scales it to mwidth by mheight. Returns null
	 * when the file is missing or cannot be decoded.
	 */
	private Bitmap getElement(int iIndex)
	{
		setLayoutParams();
		File file = files[iIndex];
		Bitmap mbitmap = null;
		Bitmap bitmap = null;
		FileInputStream fileinputstream;
		try {
			fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth,
						mheight, false);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
