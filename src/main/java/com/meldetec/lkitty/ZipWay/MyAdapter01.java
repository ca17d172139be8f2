/*
 * Supplies gallery items from a folder of images in reverse array order, each drawn as the picture
 * with a fading mirror image below it. getView decodes a file with a sample size chosen from the
 * screen size flag, scales it to 320 by 200 and builds the reflection on a canvas. It then wraps
 * the result in an ImageView sized by setLayoutParams. getScale returns a factor that halves with
 * each unit of offset.
 */
package com.meldetec.lkitty.ZipWay;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class MyAdapter01 extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;
    private int mwidth;
    private int mheight;
    private File[] files;
    private int number;
    private String TAG = "MyAdapter01";

    public MyAdapter01(Context c, @SuppressWarnings("hiding") File[] files) {
        mContext = c;
        this.files = files;
        // Highest index; getView counts down from it, so position 0 shows the last file.
        this.number = files.length - 1;

    }

    private Resources getResources() {
        return null;
    }

    public int getCount() {
        return files.length;
    }

    public Object getItem(int position) {
        Log.v(this.TAG, "getItem  position = " + position);
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private int samplesize;

    /**
     * Sizes each gallery item from MyDefinition_2.SCREEN.sizeflags 1 to 4: widths 300, 460, 620
     * and 620, with decode sample sizes 2, 2, 1 and 1. The height is width*960/800, so 460 gives
     * 552. Other flags keep the previous values.
     */
    public void setLayoutParams() {
        int sizeflags = MyDefinition_2.SCREEN.sizeflags;
        switch (sizeflags) {
        case 1:
            this.mwidth = 300;
            samplesize = 2;
            break;
        case 2:
            this.mwidth = 460;
            this.samplesize = 2;
            break;
        case 3:
            this.mwidth = 620;
            this.samplesize = 1;
            break;
        case 4:
            this.mwidth = 620;
            this.samplesize = 1;
            break;
        }
        this.mheight = mwidth * 960 / 800;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        this.setLayoutParams();

        // Reverse order: with 5 files, position 0 maps to files[4] and position 4 maps to
        // files[0].
        File file = files[number - position];

        Bitmap originalImage = null;
        try {
            BitmapFactory.Options boundsoptions = new BitmapFactory.Options();

            // Decodes full pixels, not only bounds, shrinking each side by samplesize before the
            // fixed 320 by 200 scale.
            boundsoptions.inJustDecodeBounds = false;
            boundsoptions.inSampleSize = samplesize;
            FileInputStream fileinputstream = new FileInputStream(file);
            Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null,
                    boundsoptions);
            if (mbitmap != null)
                originalImage = Bitmap.createScaledBitmap(mbitmap, 320, 200   , false);
            fileinputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final int reflectionGap = 4;
        // A missing or undecodable file still yields an item of the usual size, so gallery spacing
        // stays even.
        if (originalImage == null) {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // Takes the bottom third of the image flipped upside down. For the 320 by 200 image this
        // starts at row 2*200/3 = 133 and is 200/3 = 66 rows tall.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                2 * height / 3, width, height / 3, matrix, false);
        // Leaves room for the original plus one third, 200 + 66 = 266 rows. A new ARGB_8888 bitmap
        // starts transparent, so the 4-pixel gap stays clear.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
                (height + height / 3), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // Alpha runs from 0x70 at the bottom of the original down to 0 at the bottom edge. With
        // DST_IN the rectangle keeps the pixels already drawn and multiplies their alpha by this
        // gradient, so the reflection fades out downward.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),
                0, bitmapWithReflection.getHeight() + reflectionGap,
                0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width,
                bitmapWithReflection.getHeight() + reflectionGap, paint);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth+"  "+mheight );

        // These can be recycled because their pixels are already drawn into bitmapWithReflection,
        // which the ImageView keeps.
        if (originalImage != null && !originalImage.isRecycled())
            originalImage.recycle();
        if (reflectionImage != null && !reflectionImage.isRecycled())
            reflectionImage.recycle();

        return imageView;

    }

    /**
     * Returns 1 / 2^|offset|: offset 0 gives 1, offset 1 or -1 gives 0.5, and offset 2 gives 0.25.
     */
    public float getScale(boolean focused, int offset) {
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

}
