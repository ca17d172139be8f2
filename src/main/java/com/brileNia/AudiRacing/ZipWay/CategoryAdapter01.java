/*
 * Grid adapter that turns each cover file into a cell with a stretched thumbnail and a caption.
 * getView decodes the whole file on every call and scales it to a size chosen from
 * MyDefinition_2.SCREEN.sizeflags. The caption comes from the folder whose path is the cover's
 * path without its extension. Positions index files directly, so they match the array the activity
 * indexes when a cell is tapped.
 */
package com.brileNia.AudiRacing.ZipWay;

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

import com.brileNia.AudiRacing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter 
{
	private Context context;
	private File[] files;
	private int width,height,number;
	private int mwidth,mheight;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width) 
	{
		this.files = files;
		this.context = context;
		this.width = width;
		// Uses a 4:3 height ratio, so a width of 480 gives 480 * 320 / 240 = 640.
		this.height = width * 320 / 240;
		this.number=files.length-1;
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
	// 初始化图片大小、缩放的比例
	public void setLayoutParams()
	{
		switch (MyDefinition_2.SCREEN.sizeflags)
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
    	default:
    		break;
		}			
		mheight=mwidth*320/240;
	
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// 重用已存在的View对象，这样可以提升性能
		ViewHolder holder = null;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			// 只有当convertView为null的时候才初始化布局文件
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			holder.iv_img_cat =  
			(ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView
					.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		}
		else
		{
			// 取出holder
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		// In single-album mode the image gets an opaque black backdrop behind it.
		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
		{
			holder.iv_img_cat.setBackgroundColor(0xFF000000);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	
	/**
	 * Falls back to the position as text. When the path without its extension is a directory, the
	 * caption becomes that folder's name with underscores turned into spaces, followed by its
	 * entry count. For example, Red_Cars holding 12 files gives "Red Cars (12)".
	 */
	private String getCategoryInfo( int iIndex )
	{
		String strCateInfo = "" + iIndex ;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
	    int iLast = strFilePath.lastIndexOf(".");
		if ( iLast != -1 )
		{
			String strPath = strFilePath.substring(0,iLast); 
			File fFolder = new File(strPath);
			if ( fFolder.isDirectory() )//is a folder
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" +fList.length + ")";
			}
										
		}
		return strCateInfo;
	}
	/**
	 * Decodes the full file with no sampling, then stretches it to mwidth by mheight without
	 * filtering, ignoring the aspect ratio. A missing or undecodable file returns null, which
	 * leaves the ImageView empty.
	 */
	private Bitmap getElement(int iIndex)
	{    
		setLayoutParams();
       	File file = files[iIndex];
       	Bitmap b=null;
       	try 
       	{
    		FileInputStream fileinputstream = new FileInputStream(file);
    		Bitmap bb = BitmapFactory.decodeStream(fileinputstream, null,null);
    	    if (bb != null)
    	    	b = Bitmap.createScaledBitmap(bb, mwidth, mheight, false);
			fileinputstream.close();
		} 
       	catch (FileNotFoundException e) 
	    {
			e.printStackTrace();
		}
       	catch (IOException e) 
	    {
			e.printStackTrace();
		}
		return b;

	}

	/**
	 * Caches the cell's two child views in the row's tag so that reused rows skip findViewById.
	 */
	public final class ViewHolder 
	{
			public ImageView iv_img_cat;
			public TextView tv_txt_cat;
	}
}
