/*
 * Shows the images in the small-image folder as a horizontal gallery of thumbnails with mirrored
 * reflections. The user can step through them, delete the selected or long-pressed image together
 * with its large copy, open the large copy, or set the image as the wallpaper. The field
 * image_name holds the current file name: the selection listener, the original button and the
 * delete handlers write it, and deletefile, initialize and the double-tap handler read it. Gallery
 * positions run opposite to the file array, so position p maps to index length - p - 1, clamped at
 * zero. Wallpaper decoding runs on a worker thread, which reports success through the static
 * handler created on the UI thread in onCreate.
 */
package com.WelmeTo;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.MyGallery.MyGallery;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.meldetec.awaii.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BrowseGallery extends Activity
{
    /**
     * Static so the worker thread started by setWallpaperFun can post to it; it is only assigned
     * at the end of onCreate, so it must be set before initialize runs.
     */
    protected static Handler handler = null;
    private AdView adView;
    private MyAdapter_2 adapter;
    private int end;
    private String image_name;
    private MyGallery myGallery;
    private File[] smfiles;
    private int start;
    /**
     * Chunk size used by getBytesbyIn for each read.
     */
    private int size = MyDefinition_2.Image.ByteSize;
    private Button set_btn = null;
    private Button delete_btn = null;
    private Button original_btn = null;
    private Button pre_btn = null;
    private Button next_btn = null;
    private String TAG = "BrowseGallery";
    private ProgressDialog setProcDialog = null;
    /**
     * The worker writes this and iWallHeight before it posts its message, so the success toast
     * shows the size just applied.
     */
    private int iWallWidth = 0;
    private int iWallHeight = 0;
    private boolean iflocal = true;
    /**
     * Time in milliseconds of the previous gallery tap, 0 until the first tap; MyDoubleClick
     * compares each new tap against it.
     */
    private long click = 0;
    /**
     * Gallery position to show; it starts from the "position" extra and is updated whenever a
     * selection or deletion changes it.
     */
    private int myposition = 0;
    /**
     * Position last reported by the selection listener; the previous and next buttons step from
     * this value.
     */
    private int getposition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brower);
        // Falls back to position 0 when the caller passes no "position" extra.
        myposition = getIntent().getIntExtra("position", 0);
        // init must run before the noImageSet call further down, because noImageSet uses the
        // buttons that init looks up.
        init();
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        //	Create the adView
        if (adView != null)
        {
            LinearLayout layout = (LinearLayout) findViewById(com.meldetec.awaii.R.id.adlayout);
            layout.addView(adView);
            adView.loadAd(new AdRequest());
        }
        smfiles = getSMPath();
        //获得图片资源
        adapter = new BrowseGallery.MyAdapter_2();
        //获得图片适配器
        myGallery = (MyGallery) findViewById(com.meldetec.awaii.R.id.gallery);
        myGallery.setFadingEdgeLength(0);
        // The negative spacing makes neighbouring items overlap by 100 pixels.
        myGallery.setSpacing(-100);
        myGallery.setAdapter(adapter);
        myGallery.setSelection(myposition);

        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                getposition = position;
                // Reversed index: with 5 files, position 0 reads index 4 and position 4 reads
                // index 0; the clamp moves any position past the end onto index 0.
                int number = smfiles.length - position - 1;
                number = number > 0 ? number : 0;
                image_name = smfiles[number].getName();
                myposition = position;
            }

            public void onNothingSelected(AdapterView<?> parent)
            {

            }

        });

        myGallery.setOnItemClickListener(new MyDoubleClick());
        myGallery.setOnItemLongClickListener(new MyItemLongClickListener());
        // An empty folder produces a notice and disables the action buttons. The adapter then reports zero items.
        if (smfiles.length <= 0)
        {
            noImageSet();
        }

        // Runs on the UI thread and, whatever the message, shows the success text followed by the
        // width * height stored by the last initialize call.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                String s = getResources().getString(com.meldetec.awaii.R.string.txt_set_success) + "\n" + iWallWidth + " * " + iWallHeight;
                Toast.makeText(BrowseGallery.this, s, Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    /*
     * 获得文件夹图片数组
     */
    private File[] getSMPath()
    {
        // listFiles returns every entry in the folder, in no guaranteed order; the gallery shows
        // them in reverse of that order.
        File file = new File(MyDefinition_2.SM_Dir);
        File[] files = file.listFiles();
        // listFiles() returns null when the folder does not exist yet
        return files != null ? files : new File[0];
    }

    /*
     * 从sdcard删除大图和小图文件
     */
    private void deletefile()
    {
        // Both the thumbnail and the large copy share the same file name, and each is removed only
        // if it is present.
        File file = new File(MyDefinition_2.SM_Dir + image_name);
        if (file.exists())
        {
            file.delete();
        }
        File largeFile = new File(MyDefinition_2.Large_Dir + image_name);
        if (largeFile.exists())
        {
            largeFile.delete();
        }
    }

    private void init()
    {
        set_btn = (Button) findViewById(com.meldetec.awaii.R.id.set_btn);
        delete_btn = (Button) findViewById(com.meldetec.awaii.R.id.delete_btn);
        original_btn = (Button) findViewById(com.meldetec.awaii.R.id.original_brower);
        pre_btn = (Button) findViewById(com.meldetec.awaii.R.id.brower_previous);
        next_btn = (Button) findViewById(com.meldetec.awaii.R.id.brower_next);

        // The three action buttons each take a third of the screen width, e.g. 480 gives 160 each.
        int width = (int) (MyDefinition_2.SCREEN.width / 3.0);
        set_btn.setWidth(width);
        delete_btn.setWidth(width);
        original_btn.setWidth(width);

        set_btn.setOnClickListener(new SetButtonListener());
        delete_btn.setOnClickListener(new DeleteButtonListener());
        original_btn.setOnClickListener(new OriginalButtonListener());
        pre_btn.setOnClickListener(new PreButtonListener());
        next_btn.setOnClickListener(new NextButtonListener());
    }

    public void setWallpaperFun()
    {
        // The indeterminate progress dialog stays up while the worker thread decodes, and the
        // worker dismisses it once initialize returns, including after an exception has been
        // caught.
        setProcDialog = ProgressDialog.show(BrowseGallery.this, getResources().getString(com.meldetec.awaii.R.string.txt_setWall_title),
                getResources().getString(com.meldetec.awaii.R.string.txt_setWall_body), true);
        new Thread(new Runnable(){
            public void run()
            {
                initialize();
                setProcDialog.dismiss();
            }
        }).start();
    }

    private void initialize()
    {
        // The target is twice the density-scaled screen width; the height is rounded to the
        // nearest pixel. For example, width 320, height 480 and density 1.5 give 960 by 720.
        int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
        int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
        // The large copy is preferred, and the thumbnail with the same name is used when no large
        // copy exists.
        File lg_file = new File(MyDefinition_2.Large_Dir + image_name);
        File sm_file = new File(MyDefinition_2.SM_Dir + image_name);
        try
        {
            FileInputStream input;
            if (lg_file.exists())
            {
                input = new FileInputStream(lg_file);
            }
            else
            {
                input = new FileInputStream(sm_file);
            }
            byte[] bytes = getBytesbyIn(input);
            Bitmap bitmap = null;
            // decodeByteArray returns null for data it cannot decode; the wallpaper is then left
            // unchanged and no success message is sent.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Bitmap mbitmap = null;
            if (bitmap != null)
            {
                mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                setWallpaper(mbitmap);
                // The size is stored before sendEmptyMessage so that the handler reads the new
                // values.
                iWallWidth = width;
                iWallHeight = height;
                handler.sendEmptyMessage(0);
            }
            // Both bitmaps are released once setWallpaper has returned.
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
            if (mbitmap != null && !mbitmap.isRecycled())
            {
                mbitmap.recycle();
            }
            input.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream into memory in chunks of size bytes. Only len bytes are appended each
     * time, so a short final read adds no leftover buffer bytes. An empty file yields an empty
     * array.
     */
    private byte[] getBytesbyIn(FileInputStream input) throws IOException
    {
        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        byte[] buffer = new byte[size];
        int len;
        while ((len = input.read(buffer, 0, size)) != -1)
        {
            boutput.write(buffer, 0, len);
        }
        byte[] bytes = boutput.toByteArray();
        boutput.close();
        return bytes;
    }

    private void noImageSet()
    {
        Toast.makeText(this, com.meldetec.awaii.R.string.no_resource, Toast.LENGTH_SHORT).show();
        // With no images the set, original and delete buttons ignore clicks, and the previous and
        // next buttons are removed from the layout.
        set_btn.setClickable(false);
        original_btn.setClickable(false);
        delete_btn.setClickable(false);
        next_btn.setVisibility(View.GONE);
        pre_btn.setVisibility(View.GONE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen and reports the key as handled; every other key goes to the
        // default handling.
        boolean bFlag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                finish();
                bFlag = true;
            }
            else
            {
                bFlag = super.onKeyDown(keyCode, event);
            }
        }
        else
            bFlag = super.onKeyDown(keyCode, event);

        return bFlag;
    }

    /**
     * Decodes at full resolution (inSampleSize 1), then scales to a fixed 320 by 200 without
     * filtering, so every gallery item starts from that size.
     */
    private Bitmap getBitmap(String filepath)
    {
        File file = new File(filepath);
        Bitmap bitmap = null;
        try
        {
            FileInputStream input = new FileInputStream(file);
            byte[] bytes = getBytesbyIn(input);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap != null)
            {
                bitmap = Bitmap.createScaledBitmap(bitmap, 320, 200, false);
            }
            input.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The result is null when the file cannot be opened, read or decoded.
        return bitmap;
    }

    /**
     * Builds a taller bitmap with the original on top and its bottom third flipped below it after
     * a 4-pixel gap, fading out. For a 320 by 200 input the reflection starts at row 133 and is 66
     * rows high, the result is 320 by 266, and the reflection is drawn from row 204.
     */
    private Bitmap getBitmapWithReflection(Bitmap originalImage)
    {
        final int reflectionGap = 4;//倒影间隙
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        System.out.println(width + " " + height);

        //绘制倒影变换后的图片 
        Matrix matrix = new Matrix();
        // A vertical scale of -1 mirrors the copied strip top to bottom when createBitmap applies
        // the matrix.
        matrix.preScale(1, -1);//翻转
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height * 2 / 3, width, height / 3, matrix, false);

        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);//绘制原始图片
        //Paint.setAntiAlias(boolean aa)――设置该属性为false，锯齿 
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);//绘制翻转图片

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        //线性渐变效果
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        /**Xfermode
         *  Xfermode 理论上讲是一个像素颜色（源颜色）怎样“画到”另一个像素颜色（目的颜色）上，也就是说如何根据源颜色和目标颜色产生新的颜色，这里有两个单词——源颜色（Src）和目的颜色（Dst）。
         *   目的颜色是指已经在Bitmap上的颜色，源颜色是你将要画上去的颜色。 */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //绘制渐变矩形
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);

        // The flipped strip was only needed for drawing; the returned bitmap does not depend on
        // it.
        if (!reflectionImage.isRecycled())
        {
            reflectionImage.recycle();
        }
        return bitmapWithReflection;
    }

    /**
     * Supplies one item per entry of smfiles, read at call time, so reloading smfiles and calling
     * notifyDataSetChanged updates the count; an item and its id are both just the position.
     */
    public class MyAdapter_2 extends BaseAdapter
    {

        int mGalleryItemBackground;

        private int mwidth;

        private int mheight;

        private Resources getResources()
        {
            return null;
        }

        @Override
        public int getCount()
        {
            return smfiles.length;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Chooses the item width from the screen size class, and the height keeps a 960 to 800
         * ratio, e.g. 460 gives 552. A size class not listed leaves mwidth unchanged, which is 0
         * on the first call.
         */
        public void setLayoutParams()
        {
            int sizeflags = MyDefinition_2.SCREEN.sizeflags;
            switch (sizeflags)
            {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    mwidth = 300;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    mwidth = 460;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    mwidth = 620;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    mwidth = 620;
                    break;
            }
            mheight = mwidth * 960 / 800;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView imageView = null;
            Bitmap bitmap = null;
            Bitmap bitmapref = null;
            setLayoutParams();
            // Same reversed mapping as the selection listener, so both name the same file for a
            // given position.
            int number = smfiles.length - position - 1;
            number = number > 0 ? number : 0;
            File file = smfiles[number];
            if (file.exists())
            {
                // Every call decodes the file from disk again and builds a new ImageView;
                // convertView is not reused. When the file no longer exists, null is returned.
                bitmap = getBitmap(file.getAbsoluteFile().toString());
                bitmapref = bitmap != null ? getBitmapWithReflection(bitmap) : null;
                imageView = new ImageView(BrowseGallery.this);
                imageView.setImageBitmap(bitmapref);
                imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
                // The plain thumbnail can be released here because the ImageView holds only the
                // reflected copy.
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
            }

            return imageView;
        }

        /**
         * The scale halves with each step away from the centre: offset 0 gives 1, offset 1 gives
         * 0.5 and offset 2 gives 0.25.
         */
        public float getScale(boolean focused, int offset)

        {
            return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
        }

    }

    private class OriginalButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            //获取序号
            int position = myGallery.getSelectedItemPosition();
            Log.v(TAG, "position = " + position);
            //获取选中位置
            int number = smfiles.length - position - 1;
            number = number > 0 ? number : 0;
            image_name = smfiles[number].getName();
            myposition = position;
            File file = new File(MyDefinition_2.Large_Dir + image_name);
            if (file.exists())
            {
                // SeeActivity receives iflocal, which is always true here, and the file name; it
                // opens only when the large copy exists.
                Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
                intent.putExtra("iflocal", iflocal);
                intent.putExtra("image_name", image_name);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(BrowseGallery.this, com.meldetec.awaii.R.string.no_largeimg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class DeleteButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            new AlertDialog.Builder(BrowseGallery.this).setTitle(getResources().getString(com.meldetec.awaii.R.string.notice)).setIcon(
                    android.R.drawable.ic_dialog_alert).setMessage(getResources().getString(com.meldetec.awaii.R.string.delimg)).setPositiveButton(
                    getResources().getString(com.meldetec.awaii.R.string.txt_yes), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The order matters: the files are deleted, the list is reloaded, and
                            // then the adapter is notified so that getCount sees the new length.
                            deletefile();
                            smfiles = getSMPath();
                            adapter.notifyDataSetChanged();
                            if (smfiles.length <= 0)
                            {
                                noImageSet();
                            }
                            else
                            {
                                // After a deletion, image_name is read again from whatever the
                                // gallery now selects, so later actions target a file that still
                                // exists.
                                myposition = myGallery.getSelectedItemPosition();
                                int number = smfiles.length - myposition - 1;
                                number = number > 0 ? number : 0;
                                image_name = smfiles[number].getName();
                                System.out.println(image_name);
                            }
                        }
                    }).setNegativeButton(getResources().getString(com.meldetec.awaii.R.string.txt_no), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            }).show();
        }
    }

    private class MoreButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Opens the category list and finishes this screen, so Back does not return here.
            Intent intent = new Intent().setClass(BrowseGallery.this, LVCategoryActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private class SetButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            new AlertDialog.Builder(BrowseGallery.this).setTitle(getResources().getString(com.meldetec.awaii.R.string.notice)).setIcon(
                    android.R.drawable.ic_dialog_alert).setMessage(getResources().getString(com.meldetec.awaii.R.string.setwpmsg)).setPositiveButton(
                    getResources().getString(com.meldetec.awaii.R.string.txt_yes), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            setWallpaperFun();
                        }
                    }).setNegativeButton(getResources().getString(com.meldetec.awaii.R.string.txt_no), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            }).show();
        }
    }

    private class NextButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Stops at the last position and shows a notice instead of moving past it.
            if (getposition != smfiles.length - 1)
            {
                myGallery.setSelection(++getposition);
            }
            else
            {
                Toast.makeText(BrowseGallery.this, com.meldetec.awaii.R.string.txt_lastimage_reached, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class PreButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Stops at position 0 and shows a notice instead of moving before it.
            if (getposition != 0)
            {
                myGallery.setSelection(--getposition);
            }
            else
            {
                Toast.makeText(BrowseGallery.this, com.meldetec.awaii.R.string.txt_firstimage_reached, Toast.LENGTH_LONG).show();
            }
        }
    }

    // 长按删除
    class MyItemLongClickListener implements AdapterView.OnItemLongClickListener
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The pressed item's name is captured now in a final local, so the confirmation
            // deletes that item even if the selection differs; image_name is overwritten only on
            // confirm.
            int pressed = smfiles.length - position - 1;
            final String pressed_name = smfiles[pressed > 0 ? pressed : 0].getName();
            new AlertDialog.Builder(BrowseGallery.this).setTitle(getResources().getString(com.meldetec.awaii.R.string.notice)).setIcon(
                    android.R.drawable.ic_dialog_alert).setMessage(getResources().getString(com.meldetec.awaii.R.string.delimg)).setPositiveButton(
                    getResources().getString(com.meldetec.awaii.R.string.txt_yes), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            image_name = pressed_name;
                            deletefile();
                            smfiles = getSMPath();
                            adapter.notifyDataSetChanged();
                            if (smfiles.length <= 0)
                            {
                                noImageSet();
                            }
                            else
                            {
                                myposition = myGallery.getSelectedItemPosition();
                                int number = smfiles.length - myposition - 1;
                                number = number > 0 ? number : 0;
                                image_name = smfiles[number].getName();
                                System.out.println(image_name);
                            }
                        }
                    }).setNegativeButton(getResources().getString(com.meldetec.awaii.R.string.txt_no), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            }).show();
            // Returning false tells the gallery the long press was not consumed.
            return false;
        }

    }

    // 双击显示大图
    class MyDoubleClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            // Two taps within 500 ms open the large image. Taps at 1000 and 1300 ms differ by 300
            // and open it, while a tap at 1600 after one at 1000 differs by 600 and only restarts
            // the timer. The file opened comes from image_name, not from the tapped position.
            long temp = System.currentTimeMillis();
            if (click == 0)
            {
                click = temp;
            }
            else if (temp - click < 500)
            {
                File file = new File(MyDefinition_2.Large_Dir + image_name);
                if (file.exists())
                {
                    Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
                    intent.putExtra("iflocal", iflocal);
                    intent.putExtra("image_name", image_name);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(BrowseGallery.this, com.meldetec.awaii.R.string.no_largeimg, Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                click = temp;
            }
        }

    }
}
