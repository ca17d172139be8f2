/*
 * Supplies CategoryActivity01's grid with one cell for each file in the given array. Each cell
 * shows that image scaled to a size picked by the shared screen-size flag, with a caption taken
 * from the folder that has the file's base name. getView reuses inflated cells through a
 * ViewHolder tag but decodes the image again on every call.
 */
package com.brileNia.galaxyRaindrop.ZipWay;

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

import com.brileNia.galaxyRaindrop.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{

	private Context context;
	private File[] files;
	private int width,height;
	private int mwidth,mheight;
	private int number ; 
	private int samplesize=0;
	private String TAG ="CategoryAdapter01";
	/**
	 * The array must be non-null, since its length is read here. height keeps a 4:3 ratio, e.g.
	 * width 480 gives 640.
	 */
	public CategoryAdapter01(Context context,File[] files,int width) { 	
        this.files = files;   
        this.context = context;
        this.width = width;
  	    height = width*320/240;
  	    number = files.length - 1;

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
	  * Flags 1 to 4 pick a width of 120, 180, 240 or 600; any other flag keeps the previous width,
	  * which starts at 0. The height follows at 4:3, e.g. 180 gives 240.
	  */
	 public void setLayoutParams(){
		   switch (MyDefinition_2.SCREEN.sizeflags) {
		   case 1:
		    mwidth = 120;   
		    samplesize = 10;//设置图片取样比例为10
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
		// A recycled cell already carries its holder in the tag, so no inflation or lookups are
		// needed.
		if (convertView == null) {
			holder=new ViewHolder();  
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
	        holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);  
	        convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		Bitmap bitmap = getElement(position);
        holder.iv_img_cat.setImageBitmap(bitmap);
        // Single-album mode gives the cell a solid black background.
        if(MyDefinition_2.ThumbImages.bSingleAlbum){
        	holder.iv_img_cat.setBackgroundColor(0xff000000);
        }
        holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG,"getView position = "+ position +"  getCategoryInfo(position) = "+ getCategoryInfo(position) );

		return convertView;
	}
	/**
	 * The caption defaults to the index as text; when a folder with the file's base name exists it
	 * becomes that name with spaces for underscores plus the entry count, e.g. "/a/Blue_Sky.jpg"
	 * next to a folder with 12 entries gives "Blue Sky (12)".
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = "" + iIndex;
		File fFile;
		fFile = files[iIndex];
		String strFilePath = fFile.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast != -1)
		{
			strFilePath = strFilePath.substring(0,iLast);
			File fFolder = new File(strFilePath);
			if(fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ");
				strCateInfo += " (" + fList.length + ")";
			}			
		}
		return strCateInfo;
	}
	
	public final class ViewHolder{
		public ImageView iv_img_cat;
        public TextView tv_txt_cat;
	}
	
	/**
	 * Decodes the whole file and stretches it to mwidth by mheight without keeping its aspect
	 * ratio; a missing or undecodable file returns null, which leaves the cell's image empty.
	 */
	private Bitmap getElement(int iIndex){
		setLayoutParams();
		Bitmap mbitmap = null;
		File file = files[iIndex];
		Bitmap bitmap = null;
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null)
				bitmap  = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			fileinputstream.close();
			
		 }catch (FileNotFoundException e) 
		 {
			 e.printStackTrace();
		 }
		 catch (IOException e){
			 	e.printStackTrace();
		 }		
		return bitmap;
	}		

	
}
