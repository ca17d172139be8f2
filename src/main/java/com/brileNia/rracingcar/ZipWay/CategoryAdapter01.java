/*
 * Adapter for the category grid. Each cell shows one image file, decoded and scaled to a size
 * picked from the screen-size flag, with a label taken from the matching album folder. Every
 * getView decodes its file from disk again; only the cell views are reused, through ViewHolder.
 */
package com.brileNia.rracingcar.ZipWay;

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

import com.brileNia.rracingcar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private Context context;

	private File[] files;

	private  int width;
	private  int height;
	private  int mwidth;
	private  int mheight;
	private  int samplesize = 0;
	private String TAG = "CategoryAdapter01"; 

	private int  number;

	/**
	 * files must not be null, because its length is read here and in getCount.
	 */
	public CategoryAdapter01(Context context,
			File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		// Keeps a 240:320 ratio; a width of 240 gives 320.
		this.height = this.width * 320 / 240;
		this.number = files.length - 1;
	}

	public int getCount() {
		return files.length;
	}

	
	/**
	 * Returns the position itself, not a file.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}
	
	
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Picks the thumbnail width from the shared size flag and derives the height at 320/240; for
	 * example, flag 3 gives 240 × 320 and flag 4 gives 600 × 800. Any other flag keeps the
	 * previous values.
	 */
	public void setLayoutParams() {
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1: 
			mwidth = 120;
			samplesize = 10; 
			break ;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in its tag gives its children without another findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
		
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
			
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap bitmap = getElement(position);
	
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + 
				  "  getCategoryInfo(position) = " +  getCategoryInfo(position));
		
		return convertView;
	}

	/**
	 * The label defaults to the index as text. If a folder exists with the file's path minus its
	 * extension, the label becomes that folder's name with underscores turned into spaces, plus
	 * its entry count: "Red_Cars" with 12 entries gives "Red Cars (12)".
	 */
	private String getCategoryInfo(int iIndex){
		
		File f ;
		String strCateInfo;
		
		String strCateName = String.valueOf(iIndex);
		f = files[iIndex];
		String strFilePath = f.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast!=-1){
			strFilePath = strFilePath.substring(0, iLast);
			
			File fFolder = new File(strFilePath);
			if(fFolder.isDirectory()){
				File[]  fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ");
				strCateName = strCateInfo + " (" + fList.length + ")";
			}
		}
		return strCateName;
	}

	/**
	 * Decodes the file at full size and then scales it to mwidth × mheight without keeping the
	 * aspect ratio; the result is null when the file is missing, unreadable or not an image.
	 */
	private Bitmap getElement(int iIndex) {
		
		setLayoutParams();
	
		File file = files[iIndex];
		FileInputStream fileinputstream = null;
		Bitmap mbitmap = null;
		Bitmap tpbitmap = null;
		
		try {
			
			fileinputstream = new FileInputStream(file);
			
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);

			if (mbitmap != null)
				tpbitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			fileinputstream.close();
			
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return tpbitmap;
	}

	 public final class ViewHolder{  
	    	public ImageView iv_img_cat;  
	    	public TextView tv_txt_cat;  
	    } 
	
	
	
	
}
