/*
 * Adapter for the category grid: each file in the given array becomes one cell, showing the image
 * decoded from that file and a label taken from the folder of the same name. getView calls
 * getElement, which first refreshes the thumbnail size from the screen size flag, and then calls
 * getCategoryInfo; both index the same files array.
 */
package com.brileNia.car3D.ZipWay;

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

import com.brileNia.car3D.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 类别相册列表适配器
 */
public class CategoryAdapter01 extends BaseAdapter{
	private Context context;
	private File[] files;
	private int width;//图片的宽度
	private int height;//图片的高度
	private int mwidth;//图片的宽度
	private int mheight;//图片的高度
	private int number;//记录图片数量
	private int samplesize=0;
	private String TAG="CategoryAdapter01";
	
	public CategoryAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width=width;
		// Keeps a 3:4 ratio, so a width of 240 gives 320.
		this.height=width*320/240;
	
		number = files.length-1;
	}
	
	@Override
	public int getCount() {
		// One cell per file, so an empty array gives an empty grid.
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

	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		// Size flags 1 to 4 give thumbnail widths of 120, 180, 240 and 600.
		switch (sizeflags) {
		case 1:

			mwidth = 120;


			this.samplesize = 10;
			break;

		case 2:

			mwidth = 180;


			this.samplesize = 9;
			break;

		case 3:
			
			mwidth = 240;


			this.samplesize = 8;
			break;
		
		case 4:
			
			mwidth = 600;
			

			this.samplesize = 6;
			break;
		}
	
		// Height follows at 4:3 of the width, so 180 gives 240.
		mheight = mwidth * 320 / 240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Recycled cells reuse their ViewHolder from the view tag instead of looking the child
		// views up again.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(this.context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat=(ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat=(TextView)convertView.findViewById(R.id.tv_txt_cat);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// The image is read from disk again on every getView call, since nothing is cached.
		Bitmap bitmap = this.getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
			
		holder.tv_txt_cat.setText(this.getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}
	
	public final class ViewHolder{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	
	private String getCategoryInfo(int iIndex){
		// The position number is the label unless a same-named folder exists: "Red_Cars.JPG"
		// beside a Red_Cars folder holding 12 entries gives "Red Cars (12)". The count includes
		// subfolders.
		String strCateInfo="" + iIndex;
		
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast != -1)
		{
			strFilePath = strFilePath.substring(0, iLast);
			File fFolder = new File(strFilePath);
			if(fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}
		
		return strCateInfo;
	}
		
	/**
	 * 获取列表项的缩略图
	 * @param iIndex 索引
	 * @return Bitmap对象
	 */
	private Bitmap getElement(int iIndex){
		// Called on every lookup, so the current screen size flag always decides the size.
		this.setLayoutParams();
		
		File file = files[iIndex];
		Bitmap bitmap = null;
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decodes at full size, then stretches to mwidth by mheight without keeping the source
			// ratio. A failed decode or a read error returns null, and the cell shows no image.
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			fileinputstream.close();
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, this.mwidth, this.mheight, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;		
	}


}
