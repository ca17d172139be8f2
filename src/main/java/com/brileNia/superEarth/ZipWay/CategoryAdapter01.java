/*
 * Supplies the category grid cells. Each cell shows one cover .JPG, scaled to a size chosen from
 * the shared screen-size flag, with a caption naming the folder that has the cover's name minus
 * its extension. getView reuses row views through ViewHolder but decodes the image from its file
 * on every call.
 */
package com.brileNia.superEarth.ZipWay;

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

import com.brileNia.superEarth.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private Context context;
	private File [] files = null;
	private int samplesize = 0;
	private int mwidth;
	private int mheight;
	private int number;
	private int width;
	private int height;
    private String TAG = "CategoryAdapter01";
	
	
    //在Adapter类中定义一个内部类ViewHolder。  
	public final class ViewHolder{  
		public ImageView iv_img_cat;
	    public TextView tv_txt_cat;
	}
	
	public CategoryAdapter01(Context context, File [] pics,int width) {
		this.files = pics;
		this.context = context;
		this.width = width;
	    // Uses a 4:3 height-to-width ratio, so a width of 240 gives a height of 320.
	    this.height = width*320/240;
	    number = files.length - 1;
	}
	
	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself as the item.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * sizeflags 1 to 4 choose the cell width, and the height follows at 320/240, so flag 3 gives
	 * 240 x 320; any other flag value keeps the previous sizes.
	 */
	public void setLayoutParams() {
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
		mheight = mwidth*320/240;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		 
		//在getView中创建用ItemView定义的layout。  
		if (convertView == null) {  
			holder = new ViewHolder();    	    
		    convertView = LayoutInflater.from(context).  
		            inflate(R.layout.mycategory_element, null);  
		    
		    holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
		    holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
		    convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();  
		}  
		
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		if(MyDefinition_2.ThumbImages.bSingleAlbum) {
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}
	
	private String getCategoryInfo(int iIndex) {
		// The fallback caption is just the index, e.g. "3".
		String strCateInfo = "" + iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			strFilePath = strFilePath.substring(0,iLast);
			File fFolder = new File(strFilePath);
			// For example, /x/Cars_Fast.jpg with a folder /x/Cars_Fast holding 12 entries gives
			// "Cars Fast (12)"; the count includes every entry in the folder.
			if (fFolder.isDirectory()) {
				File [] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName();
				strCateInfo = strCateInfo.replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}
		return strCateInfo;
	}
	
	private Bitmap getElement(int iIndex) {
		setLayoutParams();
		File file = files[iIndex];
		Bitmap bitmap = null;
		try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Decodes the file at full size with no sampling and then scales it; a file that
			// cannot be decoded leaves bitmap null, so the ImageView shows nothing.
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			fileinputstream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}
}
