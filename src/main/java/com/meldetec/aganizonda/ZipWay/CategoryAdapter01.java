/*
 * Supplies one grid cell per image file: a thumbnail decoded from the file and scaled to a size
 * chosen by the screen size class, plus a label built from the folder that shares the image's base
 * name. Each getView call decodes the full image again and then scales it; nothing is cached.
 */
package com.meldetec.aganizonda.ZipWay;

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

import com.meldetec.aganizonda.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int width, height;
	private int mwidth;
	private int mheight;
	private int number;
	private int samplesize = 0;
	
	public CategoryAdapter01(Context c, File[] files, int width) {
		this.files = files;
		context = c;
		this.width = width;
		// Portrait 3:4, so a width of 240 gives 320.
		height = width * 320 / 240;
		number = files.length - 1;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the file.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Chooses the thumbnail width for size classes 1 through 4. Any other flag leaves mwidth
	 * unchanged, so it stays 0 if it was never set.
	 */
	public void setLayoutParams() {
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// thumbnail width per screen size class
		switch( sizeflags ) {
			case 1 :
				mwidth = 120;
				samplesize = 10;
				break;
			case 2 :
				mwidth = 180;
				samplesize = 9;
				break;
			case 3 :
				mwidth = 240;
				samplesize = 8;
				break;
			case 4 :
				mwidth = 600;
				samplesize = 6;
				break;
		}

		// For example, 180 wide gives 240 high.
		mheight = mwidth * 320 / 240;
		
	}
	
	private String TAG = "CategoryAdapter01";
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// Inflates and caches child views only for a new cell; recycled cells reuse their holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat  = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		Bitmap bitmap = getElement(position);
		
		holder.iv_img_cat.setImageBitmap(bitmap);
		if( MyDefinition_2.ThumbImages.bSingleAlbum )
			holder.iv_img_cat.setBackgroundColor(Color.BLACK);
		
		holder.tv_txt_cat.setText( getCategoryInfo(position) );

		Log.v(TAG, "getView position = "+position + "  getCategoryInfo(position) = " + getCategoryInfo(position) );
		
		return convertView;	
	}

    public final class ViewHolder {
    	
    	public ImageView iv_img_cat;
    	public TextView tv_txt_cat;
    }	
    
    /**
     * Falls back to the index as text. When a folder named like the image exists, the label is the
     * folder name with underscores turned into spaces, followed by its entry count, so
     * "Blue_Sky.jpg" beside a folder of 12 entries gives "Blue Sky (12)".
     */
    private String getCategoryInfo(int iIndex) {
    	String strCateInfo = "" + iIndex;
		
    	File file = files[iIndex];
    	String strFilePath = file.getAbsolutePath();
    	
		int iLast = strFilePath.lastIndexOf(".");
		if( iLast != -1 ) {
			// folder named like the image, without the extension
			String strPath = strFilePath.substring(0, iLast );
			File fFolder = new File(strPath);
			if( fFolder.isDirectory() ) {
				File fList[] = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ");
				strCateInfo  += (" (" + fList.length + ")");
			}
		} 	
		
    	return strCateInfo;
    }	
    
    /**
     * Decodes at full resolution (no options) and then scales to mwidth by mheight. Returns null
     * when the file is missing, cannot be read, or does not decode.
     */
    private Bitmap getElement(int iIndex) {
		   
		setLayoutParams();
		
	    File file = files[iIndex];
	    Bitmap originalImage = null;
	    
	    try {

	     	FileInputStream fileinputstream = new FileInputStream(file);
         	Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
         	if (mbitmap != null)
         		originalImage = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
	    	fileinputstream.close();
	    		    		    	 
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
	    }
	    
	    return originalImage;
	}
   
}
