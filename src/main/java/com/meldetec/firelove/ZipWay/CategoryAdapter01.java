/*
 * Fills the cover grid: each cell shows one JPG file scaled to a size chosen from the screen size
 * flag, and a caption naming the folder that shares the file's name. getView inflates or reuses a
 * cell through ViewHolder, getElement decodes and scales the image, and getCategoryInfo builds the
 * caption. The order of files is the grid order.
 */
package com.meldetec.firelove.ZipWay;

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

import com.meldetec.firelove.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	
	
	    private Context context;
	    private int width;
	    private File[] files;
	    private int height;
	    private int number;
	    private int mheight;
		private int mwidth;
		private int samplesize = 0;
		private String TAG = "CategoryAdapter01";
	    
	    /**
	     * files must not be null, since its length is read here.
	     */
	    public CategoryAdapter01(Context context, File[] files,int width) {
	        this.files = files;
	        this.context = context;
	        this.width = width;
	        this.height = width*320/240;
	        this.number = files.length-1;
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
		 * Flags 1 to 4 pick the cell width and the height keeps a 240:320 ratio; flag 2 gives 180
		 * wide and 180*320/240 = 240 high. Any other flag leaves the previous values, which start
		 * at 0.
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
			mheight = mwidth * 320 /240;
		}
		public final class ViewHolder {
			public ImageView iv_img_cat;
			public TextView tv_txt_cat;
		}
		public View getView(int position, View convertView, ViewGroup parent){
			
			ViewHolder holder = null;  
        			
			// A recycled cell keeps its holder in the tag, so findViewById runs only when a cell
			// is first inflated.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
				holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
				holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Decoded from the file on the UI thread each time the cell is bound; nothing is
			// cached.
			Bitmap bitmap = getElement(position);
			
			holder.iv_img_cat.setImageBitmap(bitmap);
			
			// Single-album covers get a black background behind the image.
			if(MyDefinition_2.ThumbImages.bSingleAlbum==true)//单个原图，单独处理
			{
				holder.iv_img_cat.setBackgroundColor(Color.BLACK);
			}
			
			holder.tv_txt_cat.setText(this.getCategoryInfo(position));
		
			Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + this.getCategoryInfo(position));
	
			return convertView;
		}
		    
		/**
		 * "Summer_Beach.jpg" next to a folder "Summer_Beach" with 12 entries gives "Summer Beach
		 * (12)"; with no such folder the caption is just the position number.
		 */
		private String getCategoryInfo(int iIndex){
			
			String strCateInfo = ""+iIndex;
			
			File file = files[iIndex];
		
			String strFilePath = file.getAbsolutePath();
			
			int iLast = strFilePath.lastIndexOf(".");
			
			if(iLast!=-1){				
				String strPath = strFilePath.substring(0,iLast);			
				File fFolder = new File(strPath);
				
				if(fFolder.isDirectory()){
					
					File[] fList = fFolder.listFiles();
					strCateInfo = fFolder.getName().replaceAll("_", " ")+" ("+fList.length+")";
				}
				
			}
			
			return strCateInfo;
		}
		    
		/**
		 * Decodes the whole file with no sample size, then stretches it to mwidth by mheight
		 * regardless of its aspect; returns null when the file can't be read or decoded.
		 */
		private Bitmap getElement(int iIndex){
			
			setLayoutParams();//基于分辨率设置相关参数，
			
			File file = files[iIndex];
			
			Bitmap mbitmap = null;
			
			try {
				
				FileInputStream fileinputstream = new FileInputStream(file);
				
				Bitmap image = BitmapFactory.decodeStream(fileinputstream, null, null);
				
				if (image != null) {
					mbitmap = Bitmap.createScaledBitmap(image, mwidth, mheight, false);
				}
			
				fileinputstream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return mbitmap;
		}
}
