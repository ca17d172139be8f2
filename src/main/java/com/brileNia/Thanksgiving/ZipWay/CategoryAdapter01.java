/*
 * Supplies one grid cell per file in the array. Each cell decodes its image, scales it to a size
 * picked from the shared screen-size flag, and labels it with the name and entry count of the
 * folder that has the file's name without its extension; if there is no such folder, the label is
 * the index.
 */
package com.brileNia.Thanksgiving.ZipWay;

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

import com.brileNia.Thanksgiving.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {

	private File[] files;
	private Context context;
	private int height;
	private int width;
	private int number;
	private int samplesize=0;
	private String TAG="CategoryAdapter01";
	private int mwidth;
	private int mheight;

	public CategoryAdapter01(Context context, File[] fileList, int width) {
		this.files = fileList;
		this.context = context;
		this.width=width;
		this.height=width*320/240;
		this.number=fileList.length-1;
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
	 * Flags 1 to 4 give widths 120, 180, 240 and 600, and the height is width*320/240, so 180
	 * gives 240. Any other flag keeps the previous width, which is 0 before the first match.
	 */
	public void setLayoutParams()
	{
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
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
		mheight=mwidth*320/240;
	}
	
	
	/**
	 * Kept in the view's tag so that recycled cells skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public ImageView iv_img_cat ;
		public TextView tv_txt_cat ;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null ;
		
		if(convertView == null)
		{
			holder = new ViewHolder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat) ;
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder)convertView.getTag() ;
		}

		// The image is decoded again on every call, including for recycled cells.
		Bitmap bitmap = getElement(position) ;
		holder.iv_img_cat.setImageBitmap(bitmap) ;
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			holder.iv_img_cat.setBackgroundColor(Color.BLACK) ;			
		}
		holder.tv_txt_cat.setText(getCategoryInfo(position)) ;
		Log.v(TAG,"getView position = "+position +"  getCategoryInfo(position) = "+getCategoryInfo(position)) ;
		return convertView;
	}
	
	/**
	 * For "/x/Fall_Colors.jpg" next to a folder "/x/Fall_Colors" that holds 12 entries, this gives
	 * "Fall Colors (12)". Without such a folder it gives the index, such as "3".
	 */
	private String getCategoryInfo(int iIndex)
	{
		String strCateInfo = ""+iIndex ;
		File file = files[iIndex] ;
		String strFilePath = file.getAbsolutePath() ;
		int iLast = strFilePath.lastIndexOf(".") ;
		if(iLast != -1)
		{
			String strPath = strFilePath.substring(0, iLast) ;
			File fFolder = new File(strPath) ;

			if(fFolder.isDirectory())
			{
				File[] fList = fFolder.listFiles() ;
				strCateInfo= fFolder.getName().replaceAll("_", " ")+" ("+fList.length+")" ;
				
			}
		}
		
		return strCateInfo ;
	}
	
	/**
	 * Decodes the whole file, then scales it without filtering to the size set by setLayoutParams.
	 * It returns null if the file is missing or cannot be decoded, which leaves the ImageView
	 * empty.
	 */
	private Bitmap getElement(int iIndex)
	{
		setLayoutParams() ;
		File file = files[iIndex];
		Bitmap mbitmap =null;
		Bitmap bitmap =null;
		try {
				FileInputStream fileinputstream = new FileInputStream(file);
				mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
				if (mbitmap != null)
					bitmap=Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
	            fileinputstream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap ;
	}
	
	
	
	
}
