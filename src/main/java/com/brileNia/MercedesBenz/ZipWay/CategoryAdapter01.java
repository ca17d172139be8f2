/*
 * Grid adapter that turns each .JPG cover file into a scaled bitmap with a caption. getView reuses
 * row views through ViewHolder and decodes the file at its position on every call. It labels each
 * cover with the name of the folder at the cover's path without its extension, plus that folder's
 * entry count. Thumbnail size is read from the shared screen-size flag before each decode.
 */
package com.brileNia.MercedesBenz.ZipWay;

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

import com.brileNia.MercedesBenz.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter
{
	private Context context;
	private File[] files;
	private int width, height;
	private int number;
	private int mwidth,mheight;
	private int samplesize= 0;
	private String TAG = "CategoryAdapter01";
	
	public CategoryAdapter01(Context context, File[] file,int width)
	{
		this.files = file;
		this.context = context;
		this.width = width;
		// Keeps a 3:4 ratio: width 240 gives height 320.
		this.height = width * 320 / 240;
		this.number = files.length - 1;
	}
	
	@Override
	public int getCount()
	{
		// One cell per cover file; an empty array gives an empty grid.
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
	
	/**
	 * Maps sizeflags 1 to 4 to thumbnail widths; any other value keeps the previous mwidth, which
	 * is 0 before any match.
	 */
	public void setLayoutParams() {
		int sizeflags =  MyDefinition_2.SCREEN.sizeflags;

		switch(sizeflags) {
		case 1:
			mwidth = 120;
			samplesize =10;
			break;
			
		case 2:
			mwidth = 180;
			samplesize =9;
			break;
			
		case 3:
			mwidth = 240;
			samplesize =8;
			break;
		case 4:
			mwidth = 600;
			samplesize =6;
			break;
		default:
            break;
		}
		// For example, flag 3 gives 240 × 320 and flag 4 gives 600 × 800.
		mheight = mwidth * 320/240;
		
	}
	
	public final class ViewHolder
	{ 
		public ImageView iv_img_cat; 
		public TextView tv_txt_cat; 

	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder holder; 
		
		
		// Inflates only when no recycled view is offered; otherwise the holder is read back from
		// the view's tag.
		if (convertView == null)
		{ 
			holder = new ViewHolder(); 
			
		
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null); 
		
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);

		} else { 
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Nothing is cached, so every scroll back to a cell decodes its file again.
		Bitmap bitmap = getElement(position);	
		holder.iv_img_cat.setImageBitmap(bitmap);
		if( MyDefinition_2.ThumbImages.bSingleAlbum )
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		holder.tv_txt_cat.setText( getCategoryInfo( position ) );
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position) );
		return convertView;		
	}
	
	/**
	 * 得到文件夹名称和包含预览的个数
	 */
	private String getCategoryInfo(int iIndex)
	{
		// Falls back to the index as text when the cover has no extension or no matching folder.
		// For example, /x/red_cars.jpg next to a folder /x/red_cars holding 12 entries gives "red
		// cars (12)".
		String strCateInfo = "" + iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if( iLast != -1 )
		{
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			
			if( fFolder.isDirectory() )
			{
				File[] fList = fFolder.listFiles();
				
				strCateInfo = fFolder.getName().replaceAll("_", " ") + 
					" (" + fList.length + ")";
			}
		}

		return strCateInfo;
	}
	
	private Bitmap getElement(int iIndex)
	{
		// Refreshes mwidth and mheight before each decode.
		setLayoutParams();
		
		Bitmap mbitmap;
		Bitmap bitmap = null;
		File file = files[iIndex];
		
		try
		{
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decodes at full size; a file that cannot be decoded leaves bitmap null, which clears
			// the cell's image.
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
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


}
