/*
 * Supplies the category grid: one cell per image file, showing the image scaled to a fixed size
 * and a caption taken from the folder named after that image. getView reuses cell views through
 * ViewHolder. It then calls getElement, which sets the target size through setLayoutParams before
 * decoding, and getCategoryInfo, which looks on disk for the matching folder.
 */
package com.brileNia.magicNight.ZipWay;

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

import com.brileNia.magicNight.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter 
{

	private File[] files;
	private Context context;
	private int width;
	private int height;
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context c, File[] files01, int wid) 
	{
		files = files01;
		context = c;
		width = wid;
		// Height keeps a 240:320 ratio; for example, a width of 480 gives 640.
		height = wid * 320 / 240;
		number = files.length - 1;
	}

	public int getCount() 
	{
		return files.length;
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			mwidth =120;
			samplesize = 10;
			break;
		case 2:
			mwidth =180;
			samplesize = 9;
			break;
		case 3:
			mwidth =240;
			samplesize = 8;
			break;
		case 4:
			mwidth =600;
			samplesize = 6;
			break;
		default:
			break;
		}
		// Example: sizeflags 3 gives 240 by 320. A value outside 1 to 4 keeps the earlier mwidth,
		// which stays 0 until a known flag has been seen.
		mheight = mwidth * 320 / 240;
	}
	/**
	 * 缓存列表子控件，使窗体退出重载时优化刷新速度，不必再更新iamageview
	 */
	public final class ViewHolder
	{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		// A recycled cell already carries its ViewHolder in the tag, so findViewById runs only
		// when a cell is first inflated.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			/*图形获取*/
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			/*说明获取*/
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		}
		else
		{
            holder = (ViewHolder)convertView.getTag();
		}
		
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}

		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}

	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = iIndex + "";
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		// Example: ".../Night_Sky.jpg" maps to the folder ".../Night_Sky". If that is a directory
		// with 12 entries, the caption is "Night Sky (12)"; otherwise the caption stays the index,
		// such as "3".
		if (iLast != -1)
		{
			strFilePath = strFilePath.substring(0, iLast);
			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}

		return strCateInfo;
	}
	
	private Bitmap getElement(int iIndex)
	{
		// 生成缩略图
		Bitmap bitmap = null;
		setLayoutParams();
		File file = files[iIndex];
		try 
		{
			// The whole file is decoded and then scaled to mwidth by mheight without filtering. A
			// file that fails to decode leaves the cell with a null bitmap.
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream,
					null, null);
			if (mbitmap != null)
			{
				bitmap = Bitmap.createScaledBitmap(mbitmap,mwidth, mheight,
						false);
			}
			fileinputstream.close();

		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
}
