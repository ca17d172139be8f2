/*
 * Feeds the category grid with one cell per cover file passed in by CategoryActivity01. Each cell
 * decodes its cover from disk and stretches it to a size picked from
 * MyDefinition_2.SCREEN.sizeflags. Its caption comes from the folder named after the cover.
 * Bitmaps are decoded again on every getView call, with nothing cached.
 */
package com.brileNia.RacingCar.ZipWay;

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

import com.brileNia.RacingCar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{
	private Context context;
	private File[] files;
	private int width,height;
	private int mwidth,mheight;
	private int samplesize = 0;
	private int number;
	private String TAG = "CategoryAdapter01";
	public CategoryAdapter01(Context context,File[] files,int width){
		this.files = files;
		this.context = context;
		this.width = width;
		this.height = width * 320/240;
		this.number = files.length -1;
	}
	public int getCount() {
		return files.length;
	}

	public Object getItem(int arg0) {
		return arg0;
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Maps sizeflags 1 to 4 to cell widths 120, 180, 240 and 600 pixels, with height = width *
	 * 4/3, for example 180 gives 240; any other value leaves mwidth unchanged, which is 0 until a
	 * listed value has been seen.
	 */
	public void setLayoutParams(){
    	int sizeflags = MyDefinition_2.SCREEN.sizeflags;
    	switch(sizeflags){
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
    	mheight = mwidth * 320/240;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
        // Reuses the recycled cell and its cached child views when the grid passes one in,
        // inflating only new cells.
        if (convertView == null) {
            holder = new ViewHolder();              
            convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
            holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
            holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
	    
	    // May be null when the file cannot be decoded, which leaves the image blank.
	    Bitmap bitmap = getElement(position);
	    
	    holder.iv_img_cat.setImageBitmap(bitmap);
	    
	    if(MyDefinition_2.ThumbImages.bSingleAlbum){
	    	holder.iv_img_cat.setBackgroundColor(Color.BLACK);
	    }
	   
	    holder.tv_txt_cat.setText(getCategoryInfo(position));
	    
	    Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
	    
	    return convertView;
	}
	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	/**
	 * Example: for "/x/Sports_Cars.jpg" with a folder "/x/Sports_Cars" holding 12 entries, this
	 * gives "Sports Cars (12)"; without such a folder the caption is just the position as text.
	 */
	private String getCategoryInfo(int iIndex){
		String strCateInfo=""+iIndex;
		
		File file = files[iIndex];
        
        String strFilePath=file.getAbsolutePath();

        int iLast=strFilePath.lastIndexOf(".");
        
        if(iLast!=-1){
        	String strPath=strFilePath.substring(0, iLast);
            
            File fFolder=new File(strPath);
            
            if(fFolder.isDirectory()){
            	File[] fList=fFolder.listFiles();
            	strCateInfo=fFolder.getName().replaceAll("_", " ") +" ("+ fList.length + ")";
            }
        }  
		
        return strCateInfo;
	}
    /**
     * Decodes the whole file at full size, then stretches it to exactly mwidth by mheight,
     * ignoring its aspect ratio; it returns null when decoding fails or the file cannot be opened
     * or closed.
     */
    private Bitmap getElement(int iIndex){
    	setLayoutParams();
    	
        File file = files[iIndex];
        Bitmap mbitmap = null,bitmap = null;
        try{
        	FileInputStream fileinputstream = new FileInputStream(file);
        	mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
        	fileinputstream.close();
        	if(mbitmap != null){
        		bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
        	}
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
		return bitmap;
    }
}
