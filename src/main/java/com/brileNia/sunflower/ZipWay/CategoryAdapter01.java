/*
 * Turns each cover file into a grid cell: a bitmap decoded from the file and scaled, plus a
 * caption taken from the folder that shares the file's name. getView reuses recycled cells through
 * ViewHolder. getElement calls setLayoutParams first, so the bitmap size follows the current
 * screen-size flag.
 */
package com.brileNia.sunflower.ZipWay;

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

import com.brileNia.sunflower.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{
	
	private int samplesize = 0;
	private File[] files;
	private int number ;	
	private String TAG = "CategoryAdapter01";
	private int width;
	private int height ;	
	private int mwidth;
	private int mheight;
	private Context context;
	


	public CategoryAdapter01(Context context, File[] files,int width) {
		this.files=files;
		this.context=context;  
		this.width=width;
		this.height=width*320/240;
		number = files.length-1;			
	}
	
	@Override
	public int getCount() {
		return (files.length);
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Picks the cell image width from the screen-size flag and sets the height to 4:3 of it, e.g.
	 * flag 2 gives 180 x 240. An unknown flag keeps the size from the previous call.
	 */
	public void setLayoutParams() {
		int flag = ( int ) MyDefinition_2.SCREEN.sizeflags;
		switch (flag) {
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
		mheight = mwidth*320/240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated only when no recycled view is passed in; the holder stored as its
		// tag saves repeated findViewById calls.
		if(convertView == null){
			holder = new ViewHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);	//存入convertView属性中
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		Bitmap bm = getElement(position) ;
		holder.iv_img_cat.setImageBitmap(bm);
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = "+ getCategoryInfo(position) );
		return convertView;
	}
	
	/**
	 * Falls back to the position as text. If a folder named like the file without its extension
	 * exists, the caption becomes that folder's name with underscores turned into spaces, plus its
	 * entry count; e.g. Red_Roses with 12 entries gives Red Roses (12).
	 */
	private String getCategoryInfo( int iIndex ) {
		String strCateInfo = iIndex + "";
		File file = files[iIndex] ;
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if( iLast != -1 ) {
			String strPath = strFilePath.substring(0,iLast);
			File fFolder = new File ( strPath );
			if ( fFolder.isDirectory() ) {
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			} // if
		} // if
		return strCateInfo ;
	
	} // getCategoryInfo( int )

	/**
	 * Decodes the whole image and then scales it to mwidth x mheight. A file that cannot be opened
	 * or decoded yields null, which leaves the ImageView empty.
	 */
	private Bitmap getElement(int iIndex) {
		setLayoutParams();
		File file = files[iIndex];		
		Bitmap bitmap = null;
			try {

				FileInputStream is= new FileInputStream(file);
				Bitmap  mbitmap  = BitmapFactory.decodeStream(is, null, null);
				if (mbitmap != null)
					bitmap = Bitmap.createScaledBitmap(mbitmap, (mwidth), (mheight), false);				
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			return bitmap;
	}
	
	public final class ViewHolder{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
}
