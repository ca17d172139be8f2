/*
 * Feeds the category grid: one cell per JPG cover, showing the decoded image at a fixed size
 * chosen by the global screen-size flag and a caption drawn from the folder of the same name.
 * Cells are reused through a ViewHolder kept in the view's tag, but the cover image is decoded
 * again on each getView call.
 */
package com.brileNia.iphone5.ZipWay;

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

import com.brileNia.iphone5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter{
	private String TAG = "CategoryAdapter01";
	private Context context;
	private File[] files;
    private int samplesize = 0;
    private int mheight;
    private int mwidth;
    private int width;
    private int height;
	private int number;
	
	public final class ViewHolder{
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
	
	/**
	 * files must not be null, since its length is read here and in getCount.
	 */
	public CategoryAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width = width;
        this.height = width * 320 / 240;
		number = files.length - 1;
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
     * Maps screen-size flags 1 to 4 to a cover width and keeps a 240:320 portrait ratio, so flag 3
     * gives 240 by 320 and flag 4 gives 600 by 800; any other flag leaves the previous size in
     * place.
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
        mheight = mwidth * 320 / 240;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A recycled cell already carries its ViewHolder, so the inflate and findViewById calls
		// run only for new cells.
		if (convertView == null) {
			  holder = new ViewHolder();
			  convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);

			  holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
			  holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);

			  convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		
	    Bitmap bitmap = getElement(position);
	    holder.iv_img_cat.setImageBitmap(bitmap);
	    if(MyDefinition_2.ThumbImages.bSingleAlbum){
	    	holder.iv_img_cat.setBackgroundColor(Color.BLACK);
	    }
	    holder.tv_txt_cat.setText(getCategoryInfo(position));
	    
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}


    /**
     * Captions the cover with its matching folder when one exists: "/x/Sunset_Beach.jpg" beside a
     * "/x/Sunset_Beach" folder of 12 entries gives "Sunset Beach (12)". Otherwise the caption is
     * just the position, such as "3".
     */
    private String getCategoryInfo(int iIndex)
    {
    	String strCateInfo = iIndex + "";
    	File file = files[iIndex];
    	String strFilePath = file.getAbsolutePath();
    	
		int iLast = strFilePath.lastIndexOf(".");
		if(iLast != -1)
		{
			String strPath = strFilePath.substring(0, iLast);
			
			File fFolder = new File(strPath);
			if(fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length +")";
			}
		}
    	
    	return strCateInfo;
    }
	
	/**
	 * Decodes the whole file at full resolution, then scales to the size from setLayoutParams. It
	 * returns null when the file is missing or cannot be decoded, and setImageBitmap(null) then
	 * leaves the cell blank.
	 */
	private Bitmap getElement(int iIndex) {
		this.setLayoutParams();
	    File file = files[iIndex];
	    Bitmap bitmap = null;
	    try {
	    	FileInputStream fileinputstream = null;
	        fileinputstream = new FileInputStream(file);
	        Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
	        if (mbitmap != null) {
	            bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
	        }
	        fileinputstream.close();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bitmap;
	}

}
