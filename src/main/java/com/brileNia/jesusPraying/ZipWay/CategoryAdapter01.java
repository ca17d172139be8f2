/*
 * Backs the cover grid: each cell shows one JPG from the given array, decoded and scaled to a size
 * picked from the shared sizeflags value. The cell's label comes from the folder beside the cover.
 * getView reuses recycled cells through the ViewHolder tag but decodes the image again on every
 * call.
 */
package com.brileNia.jesusPraying.ZipWay;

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

import com.brileNia.jesusPraying.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter
{
	private int width,height;
	private int mwidth,mheight ;
	private File[]files;
	private Context context;
	private int number;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";
	
	public CategoryAdapter01(Context context, File[] files,int width) 
	{
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 4:3 portrait ratio, e.g. a width of 480 gives 640.
		height = (width*320)/240; // height * 3/4 = width
		number = (files.length) - 1;
		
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
	
	/**
	 * sizeflags 1 to 4 pick cell widths of 120, 180, 240 and 600; mheight is width × 4/3, e.g. 240
	 * gives 320. Any other value leaves the fields as they were, and both start at 0.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags ;
		switch ( sizeflags ) 
		{
		case 1:
			mwidth = 120 ;
			samplesize = 10 ;
			break;
		case 2:
			mwidth = 180 ;
			samplesize = 9 ;
			break;
		case 3:
			mwidth = 240 ;
			samplesize = 8 ;
			break;
		case 4:
			mwidth = 600 ;
			samplesize = 6 ;
			break;
		}
		mheight = (mwidth*320)/240; 
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		
		if (convertView == null) 
		{
			holder = new ViewHolder();  
			convertView = LayoutInflater.from(context).inflate( R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);

			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
		{
			holder.iv_img_cat.setBackgroundColor( Color.BLACK ) ;
		}
		holder.tv_txt_cat.setText( getCategoryInfo(position) );
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	/**
	 * The label defaults to the index as text. When a folder exists at the cover's path without
	 * its extension, the label becomes the folder name with underscores as spaces plus its entry
	 * count, e.g. /x/Holy_Week.jpg with 12 entries in /x/Holy_Week gives "Holy Week (12)".
	 */
	private String getCategoryInfo( int iIndex )
	{
		String strCateInfo = "" + iIndex ;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".") ;
		if ( iLast != -1 )
		{
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			if ( fFolder.isDirectory() )
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")"  ;
			}
		}
		return strCateInfo ;
	}
	
	/**
	 * Decodes the whole file at full size, then scales it to the mwidth × mheight cell size that
	 * setLayoutParams sets just before.
	 */
	private Bitmap getElement( int iIndex)
	{
		Bitmap bitmap = null ;
		setLayoutParams();
		File file = files[iIndex];
		try 
		{
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if ( mbitmap != null )
			{
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight,false);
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

		// null when the file can't be opened or decoded; the cell's image is then cleared.
		return bitmap;
	}
	
	/**
	 * Cached in each cell's tag so a recycled cell skips the findViewById lookups.
	 */
	public final class ViewHolder{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
}
