/*
 * Adapts the array of .JPG files from CategoryActivity01 into grid cells. Each cell decodes its
 * file in full on every getView call, scales it to a width chosen from the screen size flag at a
 * 240:320 ratio, and labels it with the matching same-named folder and that folder's entry count.
 * A ViewHolder tag on each inflated cell saves repeated child lookups when the grid recycles
 * views.
 */
package com.brileNia.skyBS.ZipWay;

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

import com.brileNia.skyBS.R;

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
	


public CategoryAdapter01(Context context, File[] files, int width) {
    this.files = files;
    this.context = context;
    this.width = width;
    // Uses a 240:320 portrait ratio, so a width of 240 gives a height of 320.
    this.height = width * 320 /240;
    number = files.length - 1;
}

	public int getCount() {

		return files.length;
	}

	public Object getItem(int arg0) {

		// Returns the position itself, boxed, rather than the file.
		return arg0;
	}

	public long getItemId(int position) {

		return position;
	}

	private String TAG = CategoryAdapter01.class.getSimpleName();
	private int mwidth ;
	private int mheight;
	private int samplesize = 0;
	/**
	 * Maps sizeflags 1 to 4 to cell widths, and the height follows at 320/240. For example, 180
	 * gives 240. Any other flag leaves mwidth as it was, which is 0 before the first match.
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
		default :
			break;
		}
		mheight = mwidth * 320 /240;
		
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new cell is inflated only when no recycled view is offered; otherwise the holder is
		// read back from the tag.
		if (convertView == null) {	
			holder=new ViewHolder();  
     
                  convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null); 
                  holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);  
                  holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
                  
                  convertView.setTag(holder); 
		} else {  
            holder=(ViewHolder)convertView.getTag();  
		}  
       

		
        // Decodes the image on the calling thread each time the cell is bound. A null result
        // clears the ImageView.
        Bitmap bitmap = getElement(position);
        holder.iv_img_cat.setImageBitmap(bitmap);
        if (MyDefinition_2.ThumbImages.bSingleAlbum)
        {
        	holder.iv_img_cat.setBackgroundColor(Color.BLACK);
        }
        holder.tv_txt_cat.setText(getCategoryInfo(position));
        Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " +  getCategoryInfo(position));
        
		return convertView;
    }
	/**
	 * 获得目录信息：专辑名称及图片个数
	 * @param iIndex
	 * @return
	 */
	private String getCategoryInfo(int iIndex)
	{
		// Falls back to the index as text. For "/x/Sunset_Beach.jpg" with a directory
		// "/x/Sunset_Beach" holding 12 entries, the label is "Sunset Beach (12)". Every entry in
		// the folder is counted, not only images.
		String strCateInfo = "" + iIndex;
		File file = files[iIndex];
		String strFilePath = file.getAbsolutePath();
		int iLast = strFilePath.lastIndexOf(".");
		if (iLast != -1) {
			strFilePath = strFilePath.substring(0, iLast);
			File fFolder = new File(strFilePath);
			if (fFolder.isDirectory()) {
				File[] fList = fFolder.listFiles();
				strCateInfo = fFolder.getName().replaceAll("_", " ") + " (" + fList.length + ")";
			}
		}
		return strCateInfo;
	}
    private Bitmap getElement(int iIndex)
    {
    	// Recomputed on each call, so a change to sizeflags takes effect on the next bind.
    	setLayoutParams();
        
        File file = files[iIndex];
        Bitmap bitmap = null;
        try
        {
           FileInputStream fileinputstream = new FileInputStream(file);
           // Decodes at full resolution with no sampling options and then scales to mwidth by
           // mheight. A stream that cannot be decoded leaves bitmap null.
           Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
           if (mbitmap != null) {
               bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
           }
           fileinputstream.close();
        }
        catch(FileNotFoundException e) {     
           e.printStackTrace();
       } catch (IOException e) {
           e.printStackTrace();
       }
       return bitmap;
    }
	/**
	 * Caches the two child views of a cell so rebinding skips findViewById.
	 */
	public final class ViewHolder{  

	

		public ImageView iv_img_cat;  
		public TextView tv_txt_cat;  
		
	} 
}
