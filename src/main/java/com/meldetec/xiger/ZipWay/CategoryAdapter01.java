/*
 * Supplies the category grid with one cell per file, holding that image decoded and scaled to a
 * size chosen from MyDefinition_2.SCREEN.sizeflags, plus a caption from the folder that shares the
 * image's name. getView decodes on every call, on the calling thread, and reuses cell layouts
 * through ViewHolder tags.
 */
package com.meldetec.xiger.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.xiger.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {


	private Context context;
	private int width;
	private int height;
	private File[] files;
	private int number;

	private int mwidth;
	private int mheight;
	private int samplesize=0;
	
	private String TAG = "CategoryAdapter01" ;
	
	


	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;

		this.width = width;

		// Integer math at a 4:3 height-to-width ratio, e.g. 240 gives 320.
		this.height = width * 320/ 240;

		this.number = files.length - 1;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	/**
	 * Returns the position itself, not the File.
	 */
	@Override
	public Object getItem(int arg0) {

		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * sizeflags 1 to 4 give widths 120, 180, 240 and 600; height keeps the 4:3 ratio, e.g. 180
	 * gives 240. Any other flag leaves the previous values, which are 0 before the first match.
	 */
	public void setLayoutParams(){
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags){
		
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
		mheight =  mwidth *320 / 240;
		
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		ViewHolder holder = null;
		
		// A new cell is inflated only when there is no recycled view; a recycled one keeps its
		// holder in the tag.
		if (convertView == null) {
			
			holder = new ViewHolder();  
			
		convertView = LayoutInflater.from(context).inflate(
					R.layout.mycategory_element, null);
		  holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
		  holder.tv_txt_cat =   (TextView)convertView.findViewById(R.id.tv_txt_cat);
          
		  convertView.setTag(holder);  
		}else {  
            holder = (ViewHolder)convertView.getTag();
        }
		
		
		
		Bitmap bitmap = this.getElement(position);

		holder.iv_img_cat.setImageBitmap(bitmap);
		// Single-album mode puts a black background behind the image.
		if(MyDefinition_2.ThumbImages.bSingleAlbum == true){
			holder.iv_img_cat.setBackgroundColor(0xff000000);
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));

		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}
	
	/**
	 * Starts with the position number as the caption; if a folder named like the file minus its
	 * extension exists, it becomes the folder name with underscores as spaces plus its entry
	 * count, e.g. Cats_Big.jpg with 12 entries in Cats_Big gives "Cats Big (12)".
	 */
	private String getCategoryInfo(int iIndex){
		String strCateInfo ="" + iIndex;
		
		//目标文件 
		 File file = this.files[iIndex];
		 
		 //目标文件名称
		 String strFilePath = file.getAbsolutePath();
		 int iLast = strFilePath.lastIndexOf(".");
		 if( iLast != -1){
			 
			 //文件夹路径
			 strFilePath = strFilePath.substring(0, iLast);
			
			 //读取文件列表
			 File fFolder = new File(strFilePath);
			 if( fFolder.isDirectory()){
				 
				 //文件列表
				 File[] fList = fFolder.listFiles();
				 //目录信息
				 strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")" ;
				 
			 }
		 }
		return strCateInfo;
	}

	/**
	 * Recomputes the target size, decodes the whole file, then scales it; a missing or undecodable
	 * file returns null, leaving the cell's image empty.
	 */
	private Bitmap getElement(int iIndex) {
		
		this.setLayoutParams();
		
		File file = files[iIndex];

		Bitmap bitmap = null;

		try {

			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			
			if (mbitmap != null)
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);

			fileinputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
    public final class ViewHolder{  
        public ImageView iv_img_cat;  
        public TextView  tv_txt_cat;
        
    }  
}
