/*
 * Supplies grid cells, each a newly built square ImageView holding a thumbnail decoded from one
 * file, with files shown in reverse order. setLayoutParams chooses the decode sample size and the
 * thumbnail edge from the screen size flag. Each cell is one third of the width passed in, with
 * the thumbnail centre-cropped inside it.
 */
package com.sytabex.christmas.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytabex.christmas.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 本地文件显示用的类
 *
 */
public class ThumbAdapter01 extends BaseAdapter{

	private Context context;
	private int width;
	private int samplesize = 0;
	private File[] files;
	private int number;
	private int mwidth;
	private int mheight;
	private String TAG = "ThumbAdapter01";
	
	public ThumbAdapter01(Context context, File[] files, int width){
		this.files = files;
		this.context = context;
		this.width = width;
		// Last index, used to map positions in reverse; an empty array gives -1, but getCount is
		// then 0 so getView is not called.
		number = files.length - 1;
		setLayoutParams();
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
	
	public void setLayoutParams(){
		
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		
		// For example, flag 3 decodes each side at 1/8 and then scales to 150x150. Flags outside
		// 1–4 leave the previous values unchanged.
		switch(sizeflags){
			case 1:
				this.mwidth = 75;
				samplesize = 10;
				break;
			case 2:
				this.mwidth = 100;
				samplesize = 9;
				break;
			case 3:
				this.mwidth = 150;
				samplesize = 8;
				break;
			case 4:
				this.mwidth = 600;
				samplesize = 6;
				break;
			default:
				break;
		}
		
		// Thumbnails are square.
		this.mheight = mwidth;
		
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
		
	} 	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 倒序显示文件
		File file = files[number - position];
		
		// convertView is ignored, so every call builds a new view and decodes the file again.
		ImageView imageView = new ImageView(context);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = samplesize;
			FileInputStream fileinputstream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
			if(bitmap == null){
				fileinputstream.close();
				// An undecodable file yields an empty ImageView with no layout params set.
				return imageView;
			}
			
			setLayoutParams();
			
			Log.v(TAG, "file.getName() = " +position+" "+file.getName() + " " + mwidth+" "+mheight);
			
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);  
			
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			
			imageView.setImageBitmap(mbitmap);
			// Cells are width/3 square, e.g. 160 px for a width of 480, and CENTER_CROP fills them
			// without distortion.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// createScaledBitmap may return the source bitmap itself, so it is recycled only when
			// it is a separate object that is not on screen.
			if(mbitmap != bitmap && bitmap.isRecycled() == false){
				bitmap.recycle();   //回收图片所占的内存
			}
	
			fileinputstream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}
		return imageView;
	}

}
