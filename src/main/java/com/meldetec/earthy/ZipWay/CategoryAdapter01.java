/*
 * Feeds the category grid with one cell per cover file. Each cell shows a thumbnail resized by the
 * screen-size flag and a caption built from the folder named after the cover. getView reuses
 * inflated cells through ViewHolder and decodes the bitmap synchronously on every call.
 */
package com.meldetec.earthy.ZipWay;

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

import com.meldetec.earthy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;


public class CategoryAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width,height;
	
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


	private int number;
	
	private int mwidth,mheight;
	
	/**
	 * files must be non-null because getCount and this constructor read its length. Height keeps a
	 * 240:320 ratio, so a width of 480 gives 640.
	 */
	public CategoryAdapter01(Context context, File[] files, int width){
		this.files=files;
		this.context=context;
		this.width=width;
		this.height=width*320/240;
		number=files.length-1;
		
		}
	
	
	private int samplesize=0;
	
	/**
	 * Example: flag 1 gives 840/7 = 120, so mheight = 120*320/240 = 160; flag 4 gives 600 and then
	 * 800. Other flag values leave mwidth as it was, 0 at first.
	 */
	public void setLayoutParams(){
		
		int sizeflags=MyDefinition_2.SCREEN.sizeflags;
		
		switch(sizeflags){
		    case 1:
		    	mwidth=840/7;
		    	samplesize=10;
		    	break;
			case 2:
		    	mwidth=1080/6;
		    	samplesize=9;
		    	break;
		    case 3:
		    	mwidth=1440/6;
		    	samplesize=8;
		    	break;
		    case 4:
		    	mwidth=1800/3;
		    	samplesize=6;
		    	break;
		}

	   mheight=mwidth*320/240;

}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A cell is inflated only when no recycled view is offered; otherwise its cached holder
		// saves the findViewById lookups.
		ViewHolder holder=null;  
		
		if(convertView==null)  
		{  
			holder=new ViewHolder();   
			convertView=LayoutInflater.from(context).inflate(R.layout.mycategory_element,null);   
			holder.iv_img_cat=(ImageView)convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat=(TextView)convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);   
		}else{  
			holder=(ViewHolder)convertView.getTag();   
		}
				
		
		// A null result clears the ImageView, so a recycled cell never keeps a previous cover.
		Bitmap bitmap =getElement(position);
					
		holder.iv_img_cat.setImageBitmap(bitmap);
		if(MyDefinition_2.ThumbImages.bSingleAlbum){
			// Single-album mode puts the cover on an opaque black background.
			holder.iv_img_cat.setBackgroundColor(0xFF000000);
		}
		
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		Log.v(TAG, "getView position = "+position+"  getCategoryInfo(position) = "+getCategoryInfo(position));
		return convertView;
	}


	public final class ViewHolder{  
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
		}
	
	private String TAG="CategoryAdapter01";
	
	// album name and picture count, taken from the folder named like the cover image
	private String getCategoryInfo(int iIndex){
		// The caption falls back to the position number when the cover has no extension or no
		// matching folder exists.
		String strCateInfo=""+iIndex;
		File file = files[iIndex];    
		
		String strFilePath=file.getAbsolutePath();
		int iLast=strFilePath.lastIndexOf(".");
		if(iLast!=-1){
			strFilePath=strFilePath.substring(0, iLast);			
		
			File fFolder=new File(strFilePath);
			if(fFolder.isDirectory()){
				File[] fList=fFolder.listFiles();
				// Example: cover /a/Blue_Sky.jpg and a folder /a/Blue_Sky holding 12 entries give
				// "Blue Sky (12)".
				strCateInfo=fFolder.getName().replaceAll("_", " ")+" ("+fList.length+")";
			}
		}

		
		return strCateInfo;
	}
	
	/**
	 * Decodes the whole file without subsampling, then stretches it to mwidth x mheight, ignoring
	 * its own aspect ratio. It returns null when the file is missing or cannot be decoded.
	 */
	private Bitmap getElement(int iIndex) {

		
		// Sizes are recomputed on every call, so a change in the screen flag is picked up without
		// building a new adapter.
		setLayoutParams();
				
		
		File file = files[iIndex];
		Bitmap originalImage=null;
		
		try {
            FileInputStream fileinputstream=new FileInputStream(file);

			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream,
                    null, null);
			
			if(mbitmap!=null){
				originalImage=Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
			}
        	
			fileinputstream.close();

           
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		

		return originalImage;
	}

}
