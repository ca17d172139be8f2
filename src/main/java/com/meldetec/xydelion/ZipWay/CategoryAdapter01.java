/*
 * Supplies grid cells for a list of JPG cover files. Each cell decodes its file, scales it to a
 * size chosen by the screen-size flag, and labels it with the matching folder's name and entry
 * count. Cell views are reused through ViewHolder tags, but bitmaps are decoded again on every
 * getView.
 */
package com.meldetec.xydelion.ZipWay;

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

import com.meldetec.xydelion.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter
{
	private int width;
	private int height;
	
	private File[] files;
	private Context context;
	private int number;
	
	private int mwidth;
	private int mheight;
	private int samplesize=0;
	
	private String TAG="CategoryAdapter01";
	
	public CategoryAdapter01(Context context, File[] files,int width)
	{
		
		this.files=files;
		this.context=context;
		this.width=width;
		// A 3:4 portrait ratio, e.g. width 480 gives 640.
		this.height=(width*320)/240;
		number=files.length-1;
	}
	
	@Override
	public int getCount()
	{		
		return files.length;
	}

	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setLayoutParams()
	{
		// Flags 1 to 4 give widths 120, 180, 240 and 600; any other value leaves mwidth as it was.
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags)
		{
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
			
		default:  
			break;
		}		
		
		// Same 3:4 ratio, e.g. 240 wide becomes 320 high.
		mheight=mwidth*320/240;		
	}

	public View getView(int position, View view, ViewGroup parent)
	{				
		ViewHolder holder = null;
		
		// A null view means a new cell must be inflated; otherwise the holder stored in its tag
		// saves the findViewById lookups.
		if (view == null)
		{
			holder = new ViewHolder();

			// 通过LayoutInflater将mycategory_element xml文件解释出来
			view = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);

			holder.iv_img_cat = (ImageView) view.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) view.findViewById(R.id.tv_txt_cat);
			
	        view.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) view.getTag();
		}
		
		Bitmap bitmap=getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		// 单相册模式下图片背景设为黑色
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
        Log.v(TAG,"getView position = "+position +"  getCategoryInfo(position) = "+getCategoryInfo(position));

		return view;
	}

	/**
	 * 获得大相册的名字，以及里面图片张数
	 * @param iIndex
	 * @return
	 */
	private String getCategoryInfo(int iIndex)
	{
		// Falls back to the index as text when no same-named folder exists beside the file.
		String strCateInfo=iIndex+"";
		
		File file=files[iIndex];
		String strFilePath=file.getAbsolutePath();
		
		int iLast=strFilePath.lastIndexOf(".");
		if(iLast!=-1)
		{
			strFilePath=strFilePath.substring(0, iLast);
			
			File fFolder=new File(strFilePath);
			
			if(fFolder.isDirectory())
			{
				File []fList=fFolder.listFiles();
				
				// "Sea_View.jpg" with a folder "Sea_View" of 12 entries gives "Sea View (12)";
				// subfolders count as entries too.
				strCateInfo=fFolder.getName().replaceAll("_"," ")+" ("+fList.length+")";
			}
		}
		
		return strCateInfo;
	}
	
	/**
	 * 获得小相册的bitmap
	 * @param iIndex
	 * @return
	 */
	private Bitmap getElement(int iIndex)
	{
		Bitmap bitmap=null;
		
		// Recomputed on each call so the size follows the current screen flag.
		setLayoutParams();
		
		File file=files[iIndex];
		
		try 
		{
			FileInputStream fileinputstream=new FileInputStream(file);
		
			// Decodes at full resolution; a null result leaves the cell without an image.
			Bitmap mbitmap=BitmapFactory.decodeStream(fileinputstream,null,null);
					
			if(mbitmap!=null)
			{
				bitmap=Bitmap.createScaledBitmap(mbitmap,mwidth,mheight,false);
			}
			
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
		
		return bitmap;
	}
	
	public final class ViewHolder
	{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;		
	}
}
