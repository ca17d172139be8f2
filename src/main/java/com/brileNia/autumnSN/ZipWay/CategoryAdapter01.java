/*
 * Supplies the category grid. Each cell shows one JPG, decoded and scaled to a size picked by
 * screen size class, with a label taken from the folder beside it that shares its name. getView
 * reuses cells through ViewHolder but decodes the image again each time a cell is bound.
 */
package com.brileNia.autumnSN.ZipWay;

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

import com.brileNia.autumnSN.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private Context context;
	private File files[];
	private int width, height;
	// 这个参数是跟显示大小，分成四档
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01"; 
	
	private int mheight;
	private int mwidth;

	/**
	 * files must not be null, since its length is read here. CategoryActivity01 passes the
	 * getZipPath array, which is never null.
	 */
	public CategoryAdapter01(Context c, File files[], int mwidth) {
		this.files = files;
		this.context = c;
		this.width = mwidth;
		// 下面是显示图片的高度
		this.height = mwidth * 320 / 240;
		number = files.length - 1;
	}

	public int getCount() {
		return files.length;
	}

	private int number;

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	// 宽度随着屏幕分辨率的变换
	public void setLayoutParams() {
		// Size classes 1 to 4 give widths of 120, 180, 240 and 600 px, and any other value keeps
		// the previous size. The height is a third taller, so a width of 240 gives 320.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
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
		// 下面是显示图片的高度
		mheight = mwidth * 320 / 240;
	}
	

    public final class ViewHolder { 
        public ImageView iv_img_cat; 
        public TextView tv_txt_cat; 
	} 
    
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if(convertView == null) 
		{ 
		    holder = new ViewHolder();             
		    convertView = LayoutInflater.from(context).inflate( R.layout.mycategory_element , null); 
		    holder.iv_img_cat = (ImageView)convertView.findViewById( R.id.iv_img_cat ); 
		    holder.tv_txt_cat = (TextView)convertView.findViewById( R.id.tv_txt_cat ); 
		    convertView.setTag(holder); 
		} else { 
		    holder = (ViewHolder)convertView.getTag(); 
		}
		
		Bitmap bitmap = getElement(position);
		
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		return convertView;
	}
	
	// 获得一个文件项的名称和图片数
	private String getCategoryInfo(int iIndex) {
		// Falls back to the index as text. /p/Autumn_Leaves.jpg next to a folder /p/Autumn_Leaves
		// with 12 entries gives "Autumn Leaves (12)".
		String strCateInfo = iIndex + "";
		File file = files[iIndex];		
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			String strPath = strFilePath.substring(0, iLast);
			File fFolder = new File(strPath);
			
			if(fFolder.isDirectory())
			{				
				File[] fList = fFolder.listFiles();
				
				strCateInfo = fFolder.getName().replaceAll("_", " ")+ " ("+fList.length +")";			
			}
		}
		return strCateInfo;
	}	
	
	private Bitmap getElement(int iIndex) {
		// Refreshes mwidth and mheight from the current size class before scaling.
		setLayoutParams();
		final File file = files[iIndex];
		Bitmap bitmap = null;
		try {
			
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream,null,null);
					
			if (mbitmap != null) {
				// Scales the whole decoded image to exactly mwidth by mheight without filtering. A
				// file that fails to open or decode gives null, so the cell shows no image.
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
