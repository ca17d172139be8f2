/*
 * Adapter that fills the thumbnail grid from a File array, showing the files in reverse order.
 * getView builds a new ImageView on each call. It decodes the file with a subsampling factor,
 * scales the result to a square of mwidth pixels, and lays it out as a square cell one third of
 * the given width. Both the size and the factor come from MyDefinition_2.SCREEN.sizeflags.
 */
package com.brileNia.RacingCar.ZipWay;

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

import com.brileNia.RacingCar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter{
		
		private Context context;
		private File[] files;//文件夹中的文件
		private int width;
		private int mwidth;
		private int mheight;
		private int samplesize = 0;
		private String TAG = "ThumbAdapter01";
		/**
		 * Index of the last file; it is -1 for an empty array, where getCount is 0 so getView is
		 * never asked for a cell.
		 */
		private int number;//最后一个文件的下标
		
		public ThumbAdapter01(Context context,File[] files,int width) {
				this.files = files;
				this.context = context;
				this.width = width;
				// files must not be null, because its length is read here.
				number = files.length-1;
				setLayoutParams();
		}

		@Override
		public int getCount() {
				return files.length;
		}

		@Override
		public Object getItem(int position) {
				// Returns the position itself, not the File.
				return position;
		}

		@Override
		public long getItemId(int position) {
				return position;
		}
		/**
		 * sizeflags 1 to 4 give thumbnail sizes 75, 100, 150 and 600 with factors 10, 9, 8 and 6;
		 * other values keep the previous size, so mwidth stays 0 and createScaledBitmap in getView
		 * throws for a zero size.
		 */
		public void setLayoutParams(){
			int sizeflags = MyDefinition_2.SCREEN.sizeflags;
			switch(sizeflags){
			case 1:
				mwidth = 75;
				samplesize = 10;
				break;
			case 2:
				mwidth = 100;
				samplesize = 9;// 取样
				break;
			case 3:
				mwidth = 150;
				samplesize = 8;
				break;
			case 4:
				mwidth = 600;
				samplesize = 6;//samplesize 数字越大，图片质量越低
				break;
			}
			mheight = mwidth;
			Log.v(TAG, "setLayoutParams mwidth = "+mwidth);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// files are shown in reverse order
				File file = files[number-position];
				ImageView imageview = new ImageView(context);
				try {
		               BitmapFactory.Options options = new BitmapFactory.Options();
		               options.inJustDecodeBounds = false;//inJustDecodeBounds设为true时，表示对图片进行解析,在返回bitmap为null时，设置了inJustDecodeBounds标志，但是可以读取到图像大小相关信息（长，宽）
		               options.inSampleSize = samplesize;
		               
		               FileInputStream fileinputstream = new FileInputStream(file);
		               Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,options);
		               // An undecodable file gets an empty, unsized ImageView.
		               if (bitmap == null) {
		                     fileinputstream.close();
		                     return imageview;
		               }
		               setLayoutParams();
		               Log.v(TAG, "file.getName() = "+position+" "+file.getName()+" "+mwidth+" "+mheight);
		               // With factor 8, a 2400x2400 image decodes to 300x300 and is then scaled to
		               // 150x150 for sizeflags 3.
		               Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,mwidth,mheight,true);//此处放大或缩小,复制指定尺寸的图像
		               Log.v(TAG, "mbitmap.getWidth() = "+mbitmap.getWidth());
		               imageview.setImageBitmap(mbitmap);
		               // Each cell is a square of width/3, and the thumbnail is center-cropped
		               // into it.
		               imageview.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));
		               imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		               /**添加图片背景样式*/
		               imageview.setBackgroundResource(R.drawable.paper_bg);
		               imageview.setPadding(2, 2, 2, 2);
		               // The decoded bitmap is recycled only when createScaledBitmap returned a
		               // different object.
		               if (null != bitmap && bitmap != mbitmap && !bitmap.isRecycled()) {
		                     bitmap.recycle();
		               }
		               fileinputstream.close();
				} catch (FileNotFoundException e) {
						e.printStackTrace();
				} catch (IOException e) {
						Log.v(TAG, "error = "+e.toString());
						e.printStackTrace();
				}
				return imageview;
		}
		

}
