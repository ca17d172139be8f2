/*
 * Supplies a GridView with one ImageView per file, in reverse array order. Each view decodes its
 * file at a reduced sample size and scales it to a square whose side depends on the screen size
 * flag. It then sizes the cell to a third of the width given to the constructor. A new view is
 * built on every call, and convertView is ignored.
 */
package com.meldetec.irework.ZipWay;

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

import com.meldetec.irework.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
   private File[] files;
   private Context context;
   private int width;
   /**
    * The decode factor and thumbnail side are picked by setLayoutParams. mheight always equals
    * mwidth, so thumbnails are square.
    */
   private int samplesize = 0;
   private int mwidth;
   private int mheight;
   private int number;
   private String TAG = "ThumbAdapter01";
   
   public ThumbAdapter01(Context c, File[] paths, int w) {
      files = paths;
      context = c;
      width = w;
		// Last index, used to map positions in reverse. With 5 files it is 4, so position 0 shows
		// files[4] and position 4 shows files[0].
		number = files.length - 1;
		setLayoutParams();
   }
   
   public int getCount() {
      return files.length;
   }
   
   /**
    * Returns the position itself rather than the file.
    */
   public Object getItem(int position) {
      return position;
   }
   
   public long getItemId(int position) {
      return position;
   }
   // 把图片进行缩放
	public void setLayoutParams() {
		// Flag 1 gives 75 px at factor 10, flag 2 gives 100 px at 9, flag 3 gives 150 px at 8, and
		// flag 4 gives 600 px at 6. Any other flag keeps the earlier values.
		int sizeflags = MyDefinition_2.SCREEN.sizeflags;
		switch (sizeflags) {
		case 1:
			mwidth = 75;
			samplesize = 10;
			break;
		case 2:
			mwidth = 100;
			samplesize = 9;
			break;
		case 3:
			mwidth = 150;
			samplesize = 8;
			break;
		case 4:
			mwidth = 600;
			samplesize = 6;
			break;
		}
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);

	}

   public View getView(int position, View convertView, ViewGroup parent) {
	   // 倒序显示文件
	   File file = files[number - position]; 
      ImageView imageView = new ImageView(context);
      try {
			BitmapFactory.Options bOptions = new BitmapFactory.Options();
			bOptions.inJustDecodeBounds = false;
			bOptions.inSampleSize = samplesize; // 图片长宽方向缩小倍数
			// 获得 InputStream
			FileInputStream fi = new FileInputStream(file);
			Bitmap tbitmap = BitmapFactory.decodeStream(fi, null, bOptions);
			// A file that can't be decoded yields a blank ImageView without layout params.
			if (tbitmap == null) {
				fi.close();
				return imageView;
			}
			setLayoutParams();
			Log.v(TAG, "file.getName() = " + (position) + " " + file.getName()+ " " + mwidth + " " + mheight );
			// 根据最大值，缩小获放大至合适的尺寸
			Bitmap mbitmap = Bitmap.createScaledBitmap(tbitmap, mwidth,
					mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth() );
		
			imageView.setImageBitmap(mbitmap);
			// Cells are a third of the given width square, for example 160 px for width 480, and
			// CENTER_CROP fills them.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			 // createScaledBitmap may return the same object when the size already matches, so the
			 // source is freed only when it is a separate bitmap.
			 if (tbitmap != mbitmap && !tbitmap.isRecycled()) {
				 tbitmap.recycle();
			        }
			fi.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}

      return imageView;
   }
   
}
