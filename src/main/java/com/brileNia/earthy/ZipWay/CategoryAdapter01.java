/*
 * Supplies the category grid's cells: each cell decodes one JPEG from the file array, scales it to
 * a size picked from the screen-size flag, and labels it with the name and entry count of the
 * folder named like the image, or with its position if there is no such folder. Cells are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.brileNia.earthy.ZipWay;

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

import com.brileNia.earthy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private File[] files;
	private Context context;
	private int width;
	private int height;
	private int number;
	private int mwidth;
	private int mheight;
	private int samplesize = 0;

	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context category_activity01, File[] fList, int w) 
	{
		this.files = fList;
		this.context = category_activity01;
		this.width = w;
		// A 4:3 portrait ratio, so w = 240 gives 320.
		this.height = w * 320 / 240;
		number = fList.length - 1;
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
	 * Maps screen-size flags 1 to 4 to a cell width, with height at 4:3; flag 3 gives 240 by 320.
	 * Any other flag keeps the previous mwidth.
	 */
	public void setLayoutParams() {
		int flags = MyDefinition_2.SCREEN.sizeflags;
		switch(flags) {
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
	
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
		// A recycled convertView already holds its ViewHolder, so it is inflated only once per
		// cell.
		if (convertView == null) {  
			holder = new ViewHolder();  
			
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);  
			
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			
			convertView.setTag(holder);  
		} else {  
			holder = (ViewHolder) convertView.getTag();  
		}  
		
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);  
		
		//单专辑方式用黑色背景
		if (MyDefinition_2.ThumbImages.bSingleAlbum){
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);  
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG,"getView" + " position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView; 
	}
	
	/**
	 * Decodes the whole file at full size and then scales it to mwidth by mheight; a missing or
	 * undecodable file returns null and leaves the cell image empty.
	 */
	private Bitmap getElement(int position) {
		setLayoutParams();
		
		Bitmap bitmap = null;
		File file = files[position];
		
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			bitmap = mbitmap == null ? null : Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			fileinputstream.close();
			
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;		
	}
	
	/**
	 * For "Sea_Shells.jpg" next to a folder "Sea_Shells" with 12 entries the label is "Sea Shells
	 * (12)"; with no dot in the path or no such folder, the label is the position number.
	 */
	private String getCategoryInfo(int i){
		String s = "" + i;
		File file = files[i];
		String CatePath = "";
		
		String strFilePath = file.getAbsolutePath();
		
		//有后缀名时取同名文件夹
		int iLastIndex = strFilePath.lastIndexOf(".");
		if (iLastIndex != -1){
			//去掉.JPG
			CatePath = strFilePath.substring(0,iLastIndex);
			File folder = new File(CatePath);
			if(folder.isDirectory()){
				File[] file_folder = folder.listFiles();
				//下划线调到空格
				s = folder.getName().replaceAll("_", " ")+" ("+file_folder.length+")";
			}
			
		}
		
		return s;
	}
	
	public final class ViewHolder{  
		public ImageView iv_img_cat;  
		public TextView tv_txt_cat;  
	}
}
