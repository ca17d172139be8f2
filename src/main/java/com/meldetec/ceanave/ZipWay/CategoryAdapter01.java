/*
 * Feeds the category grid one cell per file in the array it is given. Each cell shows that file
 * decoded and scaled to a thumbnail size picked from the screen-size flag, and a label built from
 * a folder beside the file that has the same name minus its extension.
 */
package com.meldetec.ceanave.ZipWay;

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

import com.meldetec.ceanave.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	
	private int width;
	private int height;
	private int mwidth;
	private int mheight;
	private int samplesize=0;
	private String TAG="CategoryAdapter01";
	private File[] files;
	private int number;
	private Context context;
	
	public CategoryAdapter01(Context context,File[] files,int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 240:320 proportion, e.g. width 240 gives height 320.
		height = width * 320 /240;
		number = files.length -1;
	}
	

	@Override
	public int getCount() {
		return files.length;
		
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Maps sizeflags 1–4 to thumbnail widths; other values leave mwidth as it was. Height keeps
	 * 240:320, e.g. flag 2 gives 180 × 240.
	 */
	public void setLayoutParams(){
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			mwidth = 120;
			samplesize=10;
			break;
		case 2:
			mwidth = 180;
			samplesize=9;
			break;
		case 3:
			mwidth = 240;
			samplesize=8;
			break;
		case 4:
			mwidth = 600;
			samplesize=6;
			break;
		default:
			break;
		}
		mheight = mwidth*320/240;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		/*
		 * 加载布局，得到View对象
		 */
		if (convertView==null) {
			holder = new ViewHolder();
			/* 填充布局 */
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			/* Image Cat 图片显示 */
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			
			/* TextView 文件名显示 */
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		/*
		 * 设置显示的图片
		 */
		Bitmap bitmap = getElement(position);
		
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		if (MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		
		
		/*
		 * 设置文件夹名
		 */
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = "+position+"  getCategoryInfo(position) = "+getCategoryInfo(position));
		
		return convertView;
	}
	
	/**
	 * E.g. /a/Sea_View.jpg maps to folder /a/Sea_View; if that is a directory with 12 entries the
	 * label is "Sea View (12)", otherwise the label is just the position number.
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = "" + iIndex;
		
		File file=files[iIndex];
		String strFilePath = file.getAbsolutePath();
		
		/* 得到文件夹的路径 */
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1)
		{
			strFilePath = strFilePath.substring(0, iLast);
			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory() == false)
			{
				return strCateInfo;
			}
			File[] fList = fFolder.listFiles();
			strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
		}
		else
		{
			strCateInfo = "" + iIndex;
		}
		return strCateInfo;
	}
	
	
	/**
	 * Decodes the whole file with no sampling, then scales it to mwidth × mheight; a decode or I/O
	 * failure returns null, leaving the ImageView empty.
	 */
	private Bitmap getElement(int index) {
		
		
		setLayoutParams();
		File file=files[index];
		Bitmap bitmap = null;
	
		FileInputStream fileinputstream;
		Bitmap b;
		try {
			fileinputstream = new FileInputStream(file);
			b = BitmapFactory.decodeStream(fileinputstream, null,null);
			bitmap = (b == null) ? null : Bitmap.createScaledBitmap(b, mwidth, mheight, false);		
			fileinputstream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
	
		return bitmap;
	}
	
	public final class ViewHolder{
		/** 图片显示控件*/
		public ImageView iv_img_cat;
		
		/** 文字说明控件*/
		public TextView tv_txt_cat;
	}

}
