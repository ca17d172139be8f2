/*
 * Supplies the grid cells for the JPG list. Each cell shows the image stretched to a fixed size
 * chosen by the shared screen-size flag. Its label comes from the folder that shares the image's
 * base name. getView reuses inflated cells through ViewHolder tags, but it decodes the file from
 * disk again on every call.
 */
package com.meldetec.greenforest.ZipWay;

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

import com.meldetec.greenforest.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {	
    /** The parent context */
    private Context context; 
    private int width;	//图片设置宽度
    private int height;	//图片设置高度
    private int mwidth; //gallery每个图片的实际显示宽度
    private int mheight;    //gallery每个图片的实际显示高     
    private int number;	//从files开始索引当前文件
    private int samplesize=0;
    private String TAG="CategoryAdapter01";
    private File[] files;
    /** Simple Constructor saving the 'parent' context. 构造函数保存'parent'上下文。*/
    public CategoryAdapter01(Context c, File[] files, int width) {
        this.files = files;
    	this.context = c;
        this.width = width;
        // Keeps a 3:4 width-to-height ratio, e.g. width 480 gives height 640.
        this.height = width * 320/240;
        // Index of the last file in the array.
        this.number = files.length - 1;
    }
    
    /** Returns the amount of images we have defined. 返回我们拥有的图片的数量已经定义。*/
    public int getCount() {
        return files.length;
    }
    
    /* Use the array-Positions as unique IDs */
    public Object getItem(int position) {
        return position;
    }
    
    public long getItemId(int position) {
        return position;
    }
	/**
	 * Maps screen-size flags 1 to 4 to cell widths 120, 180, 240 and 600. Any other flag keeps the
	 * previous width, which starts at 0. The height is the width times 320/240, e.g. 180 gives
	 * 240.
	 */
	public void setLayoutParams()
	{
		int sizeflags=(int)MyDefinition_2.SCREEN.sizeflags;
	    switch(sizeflags)
	    {
		  	case 1:
		  		mwidth=120;
		  		samplesize=10;
		  		break;
		  	case 2:
			    	mwidth=180;
		  		samplesize=9;
		  		break;
			case 3:
		  		mwidth=240;
		  		samplesize=8;
		  	
		  		break;
		  	case 4:
		  		mwidth=600;	
		  		samplesize=6;
		  		break;
	    }
	    mheight=mwidth*320/240;		    	
	}
    
    
    /**
     * The holder pattern saves findViewById on recycled cells, while the bitmap and label are
     * still rebuilt for the position on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder holder = null;
    	if(convertView == null){
    	holder = new ViewHolder();
    	convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
	    holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
	    holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
	    convertView.setTag(holder);
    	}
    	else{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	Bitmap bitmap = getElement(position);    	
    	holder.iv_img_cat.setImageBitmap(bitmap);
    	if(MyDefinition_2.ThumbImages.bSingleAlbum)//选择单个ZIP包解压到文件夹后进入的时，也不要加透明背景
    		holder.iv_img_cat.setBackgroundColor(Color.BLACK);
    	holder.tv_txt_cat.setText(getCategoryInfo(position));
    	Log.v(TAG, "getView position = "+position + "  getCategoryInfo(position) = "+getCategoryInfo(position) );
    	return convertView;
    }
    public final class ViewHolder{
    	public ImageView iv_img_cat;
    	public TextView tv_txt_cat;
    }
    
    /**
     * Falls back to the position as text. A better label comes only when the path has a dot and a
     * directory of the same base name exists: Blue_Sky.jpg next to a folder Blue_Sky holding 12
     * entries gives Blue Sky (12).
     */
    private String getCategoryInfo(int iIndex)
    {
    	String strCateInfo=""+iIndex;
    	File file = files[iIndex];
    	String strFilePath=file.getAbsolutePath();

    	
    	//去掉文件扩展名，得到同名文件夹路径
    	int iLast=strFilePath.lastIndexOf(".");
		if(iLast!=-1)
		{
			strFilePath=strFilePath.substring(0, iLast);
		}
		else
			return strCateInfo;

		File fFolder=new File(strFilePath);
		if(fFolder.isDirectory())
		{
			File[] fList=fFolder.listFiles();
			strCateInfo=fFolder.getName().replaceAll("_", " ") + " (" + fList.length +")";
		}    	
		
		return strCateInfo;
    }
    /**
     * Recomputes the cell size first, so the current screen flag applies to every cell. The image
     * is decoded at full size, then stretched to mwidth by mheight without keeping its aspect. A
     * missing or undecodable file returns null, and the ImageView is left without an image.
     */
    private Bitmap getElement(int iIndex)
    {
    	setLayoutParams();
    	File file = files[iIndex];
        FileInputStream fileinputstream = null;
      	
        Bitmap bitmap = null;
		try {  
			  fileinputstream = new FileInputStream(file);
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
}
