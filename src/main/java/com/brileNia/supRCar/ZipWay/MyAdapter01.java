/*
 * Builds the views of a Gallery from an array of image files, showing them in reverse order. Each
 * view is the image decoded with a sample size picked by the screen size flag and scaled to
 * 320×200. Below it, a vertically flipped copy of the image's bottom third fades out under a
 * gradient. getScale gives the size factor for an item at a given distance from the centre.
 */
package com.brileNia.supRCar.ZipWay;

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

public class MyAdapter01 extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;
    private File[] files;
    private int mwidth;
    private int number;
    private int mheight;
    private int samplesize;
    private String TAG = "MyAdapter01";

    public MyAdapter01(Context c, File[] files) {
        mContext = c;
        this.files = files;
        // Highest index; getView maps position 0 to the last file, so the gallery lists files back
        // to front.
        number = files.length - 1;
    }

    private Resources getResources() {
        return null;
    }

    public int getCount() {
        return files.length;
    }

    public Object getItem(int position) {
        Log.v(TAG, "getItem  position = " + position);
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setLayoutParams() {

        // Flags 1 to 4 choose the view width and decode sample size; any other flag keeps the
        // previous values, which start at 0.
        int sizeflags =  MyDefinition_2.SCREEN.sizeflags;
        switch (sizeflags) {
        case 1:
            mwidth = 300;
            samplesize = 2;
            break;
        case 2:
            mwidth = 460;
            samplesize = 2;

            break;
        case 3:
            mwidth = 620;
            samplesize = 1;

            break;
        case 4:
            mwidth = 620;
            samplesize = 1;
            break;

        default:
            break;
        }

        // Height is 6/5 of the width: 460 becomes 552, and 620 becomes 744.
        mheight = mwidth * 960 / 800;
    }// setLayoutParams()

    public View getView(int position, View convertView, ViewGroup parent) {
        setLayoutParams();
        File file = files[number - position];
        Bitmap originalImage = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;

            // A sample size of 2 decodes at half width and half height, and 1 decodes at full
            // size.
            options.inSampleSize = samplesize;
            FileInputStream fileinputstream = new FileInputStream(file);
            Bitmap temp = BitmapFactory.decodeStream(fileinputstream, null, options);
            if (temp != null) {
                // Whatever was decoded is then forced to 320×200, so the reflection math below
                // always sees those dimensions.
                originalImage = Bitmap.createScaledBitmap(temp, 320, 200, false);
            }
            fileinputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An unreadable or undecodable file still gets an empty view of the normal size, so the
        // gallery keeps its item count.
        if (originalImage == null) {
            ImageView emptyView = new ImageView(mContext);
            emptyView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
            return emptyView;
        }

        int width = originalImage.getWidth();

        int height = originalImage.getHeight();

        Matrix matrix = new Matrix();

        matrix.preScale(1, -1);

        // With height 200 this takes rows 133 to 198 (66 rows) and flips them vertically with the
        // preScale(1, -1) matrix.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height * 2 / 3, width, height / 3, matrix, false);

        // The canvas is the image plus a third of its height: 200 + 66 = 266 rows.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 3, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);

        canvas.drawBitmap(originalImage, 0, 0, null);

        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);

        // The reflection starts 4 pixels below the image, leaving a gap.
        canvas.drawBitmap(reflectionImage, 0, height + 4, null);

        Paint paint = new Paint();

        paint.setAntiAlias(false);

        // Alpha runs from 0x70 at the image's bottom edge to 0 at the end; the colour channels do
        // not matter for DST_IN.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);

        paint.setShader(shader);

        // DST_IN keeps what is already drawn, scaled by the gradient's alpha, so the reflection
        // fades toward the bottom.
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));

        // The rectangle sets the area the fading gradient is applied to
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);

        ImageView imageView = new ImageView(mContext);

        imageView.setImageBitmap(bitmapWithReflection);

        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        System.out.println(mwidth + "  " + mheight);

        // Both source bitmaps have already been drawn into bitmapWithReflection, which is the only
        // one the view holds, so they can be freed here.
        if (originalImage != null && !originalImage.isRecycled()) {
            originalImage.recycle();
        }
        if (reflectionImage != null && !reflectionImage.isRecycled()) {
            reflectionImage.recycle();
        }

        return imageView;

    }

    public float getScale(boolean focused, int offset) {

        // Halves for each step away from the centre: offset 0 gives 1, offset 1 gives 0.5, and
        // offset -2 gives 0.25.
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));

    }
}
