/*
 * Supplies grid cells for the cover files that CategoryActivity01 lists. Each cell shows the .jpg
 * scaled to a size chosen from the screen size flag, plus a label taken from the album folder
 * beside it. getView reuses cell views through ViewHolder tags, then calls getElement for the
 * picture and getCategoryInfo for the text, so each picture is decoded again on every call.
 */
package com.meldetec.lkitty.ZipWay;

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

import com.meldetec.lkitty.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
    private int mwidth;
    private int mheight;
    private File[] files;
    private Context context;
    private int width;
    private int height;
    private int number;
    private String TAG = "CategoryAdapter01";

    public CategoryAdapter01(Context context, @SuppressWarnings("hiding") File[] files, int width) {
        this.files = files;
        this.context = context;
        this.width = width;
        // Keeps a 3:4 width-to-height ratio; for example, width 480 gives 480*320/240 = 640.
        this.height = width * 320 / 240;
        this.number = files.length - 1;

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

    private int samplesize = 0;

    /**
     * Picks the thumbnail width from MyDefinition_2.SCREEN.sizeflags 1 to 4 (120, 180, 240 or 600)
     * and sets the height at 3:4; for example, 180 gives 180*320/240 = 240. Any other flag keeps
     * the width left by the previous call.
     */
    public void setLayoutParams() {
        int sizeflags = MyDefinition_2.SCREEN.sizeflags;
        switch (sizeflags) {
        case 1:
            this.mwidth = 120;
            samplesize = 10;
            break;
        case 2:
            this.mwidth = 180;
            samplesize = 9;
            break;
        case 3:
            this.mwidth = 240;
            samplesize = 8;
            break;
        case 4:
            this.mwidth = 600;
            samplesize = 6;
            break;
        }
        this.mheight = mwidth * 320 / 240;
    }

    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryAdapter01.ViewHolder holder;
        // Inflates and tags a new cell only when the grid offers no view to reuse.
        if (convertView == null) {
            holder = new CategoryAdapter01.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
            holder.iv_img_cat = (ImageView)convertView.findViewById(R.id.iv_img_cat);
            holder.tv_txt_cat = (TextView)convertView.findViewById(R.id.tv_txt_cat);
            convertView.setTag(holder);
        } else {
            holder = (CategoryAdapter01.ViewHolder) convertView.getTag();
        }
        
        Bitmap bitmap = getElement(position);
        
        holder.iv_img_cat.setImageBitmap(bitmap);
        // Single-album mode paints a black backdrop behind the picture.
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
            (holder.iv_img_cat).setBackgroundColor(Color.BLACK);
        holder.tv_txt_cat.setText(getCategoryInfo(position));

        Log.v(this.TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
        return convertView;
    }
    
    /**
     * The label defaults to the index as text. When a folder exists with the cover's path minus
     * its extension, the label becomes that folder's name with underscores turned into spaces plus
     * its entry count. Example: Red_Cats.jpg beside a folder of 12 files gives "Red Cats (12)".
     */
    private String getCategoryInfo(int iIndex) {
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
    /**
     * Decodes the whole file at full size and then scales it to mwidth by mheight. A missing file
     * or an image that cannot be decoded returns null, which leaves the ImageView empty.
     */
    private Bitmap getElement(int iIndex) {
        setLayoutParams();
        File file = files[iIndex];
        Bitmap bitmap = null;
        try {
            FileInputStream fileinputstream = new FileInputStream(file);
            Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null, null);
            if (mbitmap != null)
                bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);
            fileinputstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Holds a cell's two child views so that reused cells skip findViewById.
     */
    public final class ViewHolder {
        public ImageView iv_img_cat;
        public TextView tv_txt_cat;
    }

}
