/*
 * Supplies grid cells for the cover files chosen by CategoryActivity01, each made of an image
 * scaled from the file and a caption. getView reuses inflated views through ViewHolder, then
 * decodes the cover in getElement and builds the caption in getCategoryInfo. Nothing is cached, so
 * every call reads the file again, and the thumbnail size follows the shared
 * MyDefinition_2.SCREEN.sizeflags.
 */
package com.brileNia.rushracing.ZipWay;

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

import com.brileNia.rushracing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{
  
	private Context context;
	private int width;
	private int mwidth;
	private int mheight;
	private File[] files;
	private int height,number;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";

	public CategoryAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width = width;
		// Height keeps a 240:320 ratio, so width 480 gives 640; files must not be null, since its
		// length is read here.
		this.height = width * 320 / 240;
		number = files.length - 1;
	}

	@Override
	public int getCount()
	{
		return files.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the File.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Maps sizeflags 1 to 4 to a thumbnail width and sets the height to width*320/240, so 180
	 * gives 240; any other flag keeps the previous mwidth, which starts at 0.
	 */
	public void setLayoutParams(){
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
		}
		mheight = mwidth * 320 / 240;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled cell already carries its ViewHolder as its tag, so only new cells are
		// inflated and searched.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat=(ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat=(TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		
		Bitmap bitmap = getElement(position);
		holder.iv_img_cat.setImageBitmap(bitmap);
		
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			// Single-album mode puts an opaque black background behind the image.
			holder.iv_img_cat.setBackgroundColor( 0xFF000000 ); 
		}
		
		holder.tv_txt_cat.setText( getCategoryInfo(position) );
		
		
		Log.v(TAG, "getView position = "+position+"  getCategoryInfo(position) = " + getCategoryInfo(position) );
		
		return convertView;
	}

   
	/**
	 * The caption defaults to the index. When a folder exists that is named like the cover without
	 * its extension, the caption becomes that folder's name with underscores as spaces plus its
	 * entry count, so Fast_Cars.jpg beside a Fast_Cars folder of 12 entries gives "Fast Cars
	 * (12)".
	 */
	private String getCategoryInfo(int iIndex){   //得到文件夹的名字
		String strCateInfo = iIndex + "";
		
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast!=-1){
			String strPath = strFilePath.substring(0,iLast);
			
		    File fFolder = new File(strPath);
		    
		    if (fFolder.isDirectory()){
		    	
		    	File[] fList = fFolder.listFiles();
		    	strCateInfo = fFolder.getName().replaceAll("_", " ")+" ("+fList.length+")";           // 含下划线的文件名替换掉
		    	
		    }
		}
		return strCateInfo;
	}
	
	

	/**
	 * Decodes the whole file at full size, then scales it to mwidth by mheight without filtering;
	 * a file that fails to open or decode gives null, which leaves the cell's image empty.
	 */
	private Bitmap getElement(int iIndex){   //获取缩略图
		setLayoutParams();
		File file = files[iIndex];
		Bitmap mbitmap;
		Bitmap bitmap = null;
		try{
			FileInputStream fileinputstream = new FileInputStream(file);
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
			if (mbitmap != null) {
				bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
			fileinputstream.close();
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}
	public final class ViewHolder {
		
		public ImageView iv_img_cat;      // ImageView control

		public TextView tv_txt_cat;       // TextView control
	}
	
}
