/*
 * Feeds the category grid with one cell per file, showing the decoded JPG scaled to a size chosen
 * by the screen-size flag and a caption taken from the folder of the same name. getView reuses
 * inflated cells through ViewHolder tags, but reads and decodes the file again on every call.
 */
package com.meldetec.fxmotoracing.ZipWay;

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

import com.meldetec.fxmotoracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
		
		private Context context;
		private File[] files;
		private int width;
		private int height;
		private int number;
		private int mwidth;
		private int mheight;
		private int samplesize=0;
		private String TAG="CategoryAdapter01";
		
		
		/**
		 * The width from the caller is kept and a 4:3 height is computed (480 gives 640), while
		 * getElement draws at mwidth and mheight from setLayoutParams.
		 */
		public CategoryAdapter01(Context context, File[] files, int mwidth) {
			super();
			this.files = files;
			this.context = context;
			
			this.width = mwidth;
			this.height = mwidth * 320 / 240;
			this.number = files.length - 1;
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
		
		public void setLayoutParams()
		{
			// Flags 1 to 4 give widths 120, 180, 240 and 600; any other flag keeps the earlier
			// values.
			int sizeflags=MyDefinition_2.SCREEN.sizeflags;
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
				default:
					break;
			}
			// Height is width times 4/3, so 180 gives 240.
			mheight=mwidth*320/240;
		}

		public View getView(final int position, View view, ViewGroup parent) 
		{
			ViewHolder holder;
		
			if(view==null)
			{
				holder=new ViewHolder();
			
				view=LayoutInflater.from(context).inflate(R.layout.mycategory_element,null);
				holder.iv_img_cat=(ImageView)view.findViewById(R.id.iv_img_cat);
				holder.tv_txt_cat=(TextView)view.findViewById(R.id.tv_txt_cat);
				view.setTag(holder);
			}
			else
				holder=(ViewHolder)view.getTag();		
			
			Bitmap bitmap=this.getElement(position);
			
			
						
			holder.iv_img_cat.setImageBitmap(bitmap);
			//单相册模式下增加相应的背景
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
              {
		   		   holder.iv_img_cat.setBackgroundColor(Color.BLACK);
              }
			holder.tv_txt_cat.setText(getCategoryInfo(position));
			
		    Log.v(TAG,"getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position) );

			return view;
		}

		//得到相应文件夹的名字
		private String getCategoryInfo(int iIndex)
		{
			// Defaults to the index as text; when the extension-free path is a directory,
			// "Sport_Bikes.jpg" beside a folder "Sport_Bikes" with 12 entries gives "Sport Bikes
			// (12)".
			String strCateInfo="" + iIndex;
			File file=files[iIndex];
			
			String strFilePath = file.getAbsolutePath();
		    int iLast=strFilePath.lastIndexOf(".");
			if(iLast != -1)
			{
			  strFilePath = strFilePath.substring(0, iLast);
			  
			  File fFolder = new File(strFilePath);
			  if(fFolder.isDirectory())
			  {
				  File[] fList = fFolder.listFiles();
				  strCateInfo = fFolder.getName().replaceAll("_", " ") + 
				  				" (" + fList.length + ")";
			  }
			}
			return strCateInfo;
		}
		
		
	//得到相应的位图对象
		private Bitmap getElement(int iIndex)
		{
			// Sizes are recomputed on each call, so a changed screen flag takes effect on the next
			// cell drawn.
			setLayoutParams();
			Bitmap mb = null;
			File file=files[iIndex];
			try {
				FileInputStream fileinputstream = new FileInputStream(file);
				Bitmap temp_bitmap = BitmapFactory.decodeStream(fileinputstream, null,null);
				// A file that fails to decode yields null, leaving the ImageView without an image.
				mb = temp_bitmap == null ? null : Bitmap.createScaledBitmap(temp_bitmap,mwidth,mheight,false);
				
				fileinputstream.close();
			}
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			return mb;
			
		}
		public final class ViewHolder 
		{
			//文件夹的图片
			public ImageView iv_img_cat;
			
			//文件夹的名字
			public TextView tv_txt_cat;
		}	
}
