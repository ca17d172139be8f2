/*
 * Feeds the thumbnail grid: each cell decodes one file downsampled, scales it to a square sized by
 * the screen size class, and shows it in a square cell a third of the given width. Items and ids
 * are the positions themselves, and files are served in reverse array order. Every getView call
 * builds a new ImageView and decodes its file again.
 */
package com.meldetec.fducati.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldetec.fducati.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter
{
   private int mwidth;

   private int mheight;

   /**
    * Stays 0 for an unmatched size class, which the decoder treats as 1.
    */
   private int samplesize = 0;

   private int width;

   private File[] files;

   private Context context;
   
   private String         TAG    = "ThumbAdapter01";
   
   /**
    * Last array index, fixed at construction, so the array must not change afterwards; an empty
    * array gives -1, but getCount is then 0.
    */
   private int number;

   /**
    * files must not be null; ThumbActivity01 passes an empty array when the folder cannot be
    * listed.
    */
   public ThumbAdapter01(Context context, File[] files, int width)
   {

      this.files = files;
      this.context = context;
      this.width = width;
      number = files.length - 1;
      setLayoutParams();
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
      final int sizeflags = MyDefinition_2.SCREEN.sizeflags;
      switch (sizeflags)
      {
         case Configuration.SCREENLAYOUT_SIZE_SMALL:
            mwidth = 75;
            // The decoder rounds the sample size down to a power of 2, so 10 acts as 8: a 1000 by
            // 800 file decodes to 125 by 100.
            samplesize = 10;
            break;
         case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            mwidth = 100;
            samplesize = 9;
            break;
         case Configuration.SCREENLAYOUT_SIZE_LARGE:
            mwidth = 150;
            samplesize = 8;
            break;
         case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            mwidth = 600;
            samplesize = 6;
            break;
         default:
            break;
      }
      // Thumbnails are always square, mheight equal to mwidth.
      this.mheight = mwidth;
      Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
   }

   /**
    * Position maps to files[number - position]; with 5 files, position 0 shows files[4] and
    * position 4 shows files[0].
    */
   public View getView(int position, View convertView, ViewGroup parent)
   {
      // files are shown in reverse order
      File file = files[number - position];
      ImageView imageview = new ImageView(context);
      try
      {
         BitmapFactory.Options options = new BitmapFactory.Options();

         options.inJustDecodeBounds = false;

         options.inSampleSize = samplesize;
         FileInputStream fileinputstream = new FileInputStream(file);

         Bitmap bitmap = BitmapFactory
                  .decodeStream(fileinputstream, null, options);
         // An undecodable file still gets an empty cell of the normal size, keeping the grid
         // aligned.
         if (bitmap == null)
         {
            fileinputstream.close();
            imageview.setLayoutParams(new AbsListView.LayoutParams(width / 3,
                     width / 3));
            return imageview;
         }

         setLayoutParams();
         Log.v(TAG, "file.getName() = " + position + " "
                  + file.getName()
                  + " " + mwidth + " " + mheight);
         // Scaled to a square regardless of the source aspect ratio; CENTER_CROP then fills the
         // cell.
         Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight,
                  true);
         Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
         imageview.setImageBitmap(mbitmap);

         // A cell of a third of the width gives three per row, for example 240 pixels when width
         // is 720.
         imageview.setLayoutParams(new AbsListView.LayoutParams(width / 3,
                  width / 3));

         imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
         imageview.setBackgroundResource(R.drawable.paper_bg);

         imageview.setPadding(2, 2, 2, 2);
         // createScaledBitmap can return the source itself when no resize is needed, so the source
         // is recycled only when a new bitmap was made.
         if (mbitmap != bitmap && bitmap.isRecycled() == false)
            bitmap.recycle();
         fileinputstream.close();
      }
      catch (FileNotFoundException e)
      {

         e.printStackTrace();
      }
      catch (IOException e)
      {
         Log.v(TAG, "error = " + e.toString());
         e.printStackTrace();
      }

      return imageview;
   }

}
