/*
 * Displays one image file at a reduced decode size with finger-drag scrolling, can set that file
 * as the wallpaper, and can fetch and parse a remote XML index before opening LVCategoryActivity.
 * onCreate reads the file path from the launching intent, and init picks a decode sample size from
 * the screen size class before decoding the file into the ImageView. Background work (the
 * wallpaper thread and ImageLoadTask) reports results by posting an arg1 code through sendMessge
 * to the handler, so toasts, progress views and navigation run on the main thread. The parsed list
 * is held in static fields of CategoryActivity01, which are shared with other screens.
 */
package com.meldetec.fducati.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.meldetec.fducati.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SeeActivity01 extends Activity
{
   /**
    * Null until the first move event; picMove compares it with the current time to decide whether
    * the stored touch point is recent enough to scroll from.
    */
   private Long   lLastTime  = null;

   /**
    * Touch point of the previous move event, used with iLastY as the anchor for the next scroll
    * step.
    */
   private float  iLastX;

   private float  iLastY;

   private String filepath;

   private File   file;

   /**
    * Set by setLayoutParams and left at 0 for an unmatched size class; BitmapFactory treats any
    * value below 1 as 1, so the image is then decoded full size.
    */
   private int    samplesize;

   /**
    * Pixel size of the last wallpaper set by initialize, read by the SET_WALL toast.
    */
   private int    iWallWidth  = 0;

   private int    iWallHeight = 0;

   private Button set_btn;

   private Button more_btn;

   private Bitmap bitmap;

   private ImageView imageview;

   private String TAG = "SeeActivity01";

   /**
    * Codes travel in Message.arg1, not Message.what, so they must stay distinct from each other.
    */
   public static final int SET_WALL        = 1;

   public static final int NO_NETWORK      = 2;

   public static final int NO_SAVED        = 3;

   public static final int PARSER_START    = 4;

   public static final int PARSER_FINISH   = 5;

   private ProgressDialog   setProcDialog = null;

   private ProgressBar progressBar;
   
   private TextView    txtProgress;

   /**
    * Built in a field initializer, so it binds to the looper of the thread that constructs the
    * activity, which is the main thread; this is why background code may post to it.
    */
   Handler                  handler       = new Handler()
                                          {

                                             @Override
                                             public void handleMessage(
                                                      Message msg)
                                             {
                                                super.handleMessage(msg);
                                                switch (msg.arg1)
                                                {
                                                   case SET_WALL:
                                                   {
                                                      // For a 1440 by 1200 wallpaper the toast reads the
                                                      // success text, a newline, then "1440 * 1200".
                                                      String infotext = getResources().getString(R.string.txt_set_success)
                                                               + "\n"
                                                               + iWallWidth
                                                               + " * "
                                                               + iWallHeight;

                                                      Toast.makeText(
                                                               SeeActivity01.this,
                                                               infotext,
                                                               Toast.LENGTH_LONG)
                                                               .show();
                                                   }
                                                      break;
                                                   case NO_NETWORK:
                                                   {
                                                      Toast
                                                               .makeText(
                                                                        SeeActivity01.this,
                                                                        R.string.no_network,
                                                                        0)
                                                               .show();
                                                   }
                                                      break;
                                                   case NO_SAVED:
                                                   {
                                                      Toast
                                                               .makeText(
                                                                        SeeActivity01.this,
                                                                        R.string.txt_no_saved,
                                                                        0)
                                                               .show();
                                                   }
                                                      break;
                                                   case PARSER_START:
                                                   {
                                                     showProgress();
                                                   }
                                                      break;
                                                   case PARSER_FINISH:
                                                   {
                                                      dismissProgress();
                                                      // The list is empty when nothing was parsed. It can
                                                      // also be non-empty from an earlier fetch, because
                                                      // ImageLoadTask skips parsing when info_list already
                                                      // has entries and still posts PARSER_FINISH.
                                                      if (CategoryActivity01.pinfolist.size() > 0)
                                                      {
                                                         Intent listIntent = new Intent()
                                                                  .setClass(
                                                                           SeeActivity01.this,
                                                                           LVCategoryActivity.class);
                                                         // info_list is refreshed from pinfolist before being
                                                         // attached, so the list screen receives the latest
                                                         // parse result.
                                                         CategoryActivity01.info_list
                                                                  .setList(CategoryActivity01.pinfolist);
                                                         listIntent
                                                                  .putExtra(
                                                                           "info_list",
                                                                           CategoryActivity01.info_list);
                                                         SeeActivity01.this
                                                                  .startActivity(listIntent);
                                                         SeeActivity01.this
                                                                  .overridePendingTransition(
                                                                           android.R.anim.fade_in,
                                                                           android.R.anim.fade_out);
                                                      }
                                                      else
                                                      {
                                                         Toast
                                                               .makeText(
                                                                        SeeActivity01.this,
                                                                        R.string.no_network,
                                                                        0)
                                                               .show();
                                                      }
                                                   }
                                                      break;
                                                   default:
                                                      break;
                                                }
                                             }
                                          };

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.mymain01);

      // The "filepath" extra is required; new File throws NullPointerException if it is missing.
      Intent intent = this.getIntent();

      filepath = intent.getStringExtra("filepath");
      file = new File(filepath);
      init();
   }

   private void init()
   {
      // Must run before setImageLayout, which decodes with the samplesize chosen here.
      setLayoutParams();
      // Each of the two buttons gets half the screen width, so together they span the row.
      int btnwidth = (int) MyDefinition_2.SCREEN.width;
      set_btn = (Button) findViewById(R.id.set_btn01);
      more_btn = (Button) findViewById(R.id.more_btn01);

      set_btn.setWidth(btnwidth / 2);
      more_btn.setWidth(btnwidth / 2);

      set_btn.setOnClickListener(new SetButtonListener());
      more_btn.setOnClickListener(new MoreButtonListener());
      
      imageview = (ImageView) findViewById(R.id.see_image);
      progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
      txtProgress = (TextView) findViewById(R.id.txt_progress);

      // Progress views start hidden and only appear when PARSER_START arrives.
      dismissProgress();

      setImageLayout();
   }
   
   private void dismissProgress()
   {
      progressBar.setVisibility(android.view.View.GONE);
      txtProgress.setVisibility(android.view.View.GONE);
   }

   private void showProgress()
   {
      progressBar.setVisibility(android.view.View.VISIBLE);
      txtProgress.setVisibility(android.view.View.VISIBLE);
      txtProgress.setText("0%");
   }

   private void setImageLayout()
   {

      try
      {
         BitmapFactory.Options options = new BitmapFactory.Options();

         // False requests a full pixel decode rather than a bounds-only measurement.
         options.inJustDecodeBounds = false;

         // With samplesize 2, a 1600 by 1200 file decodes to 800 by 600, using a quarter of the
         // memory.
         options.inSampleSize = samplesize;
         FileInputStream fileinputstream = new FileInputStream(file);
         bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
         fileinputstream.close();
      }
      catch (FileNotFoundException e)
      {

         e.printStackTrace();
      }
      catch (IOException e)
      {

         e.printStackTrace();
      }

      // A missing or undecodable file leaves the ImageView empty and its layout unchanged.
      if (bitmap == null)
      {
         return;
      }

      // The view is sized to the bitmap's own pixel size rather than the screen, so a larger image
      // overflows and picMove can scroll across it.
      ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(),
               bitmap.getHeight());
      Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
      Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
      imageview.setLayoutParams(params);

      imageview.setImageBitmap(bitmap);
   }

   /**
    * Only ACTION_MOVE is handled, but every event is consumed with true so the activity keeps
    * receiving the move stream after the down event.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      float x = event.getX();
      float y = event.getY();
      try
      {
         switch (event.getAction())
         {
            case MotionEvent.ACTION_MOVE:
               picMove(x, y);
               break;
         }
      }
      catch (Exception e)
      {

         e.printStackTrace();
      }

      return true;
   }

   private void picMove(float x, float y)
   {
      float maxMove = 1;

      Calendar cal = Calendar.getInstance();

      Date mydate = cal.getTime();

      Long lTime = mydate.getTime();

      // A move counts only if the previous event came within 200 ms; otherwise the point just
      // becomes the new anchor. Example: previous (100,100) at t=1000, now (130,90) at t=1100
      // gives dx=-30, dy=10 and scrollBy(-30,10).
      if (lLastTime != null && lTime - lLastTime <= 200)
      {
         // Negated because scrollBy shifts the viewport, so the finger's motion must be reversed
         // for the content to follow the finger.
         float dx = -(x - iLastX);
         float dy = -(y - iLastY);
         iLastX = x;
         iLastY = y;
         lLastTime = lTime;

         int idx = (int) (maxMove * dx);
         int idy = (int) (maxMove * dy);
         // Steps larger than 50 pixels on either axis are dropped, but the anchor was already
         // moved above, so the next step measures from the new point.
         if (idx <= 50 && idx >= -50 && idy <= 50 && idy >= -50)
         {
            imageview.scrollBy(idx, idy);
         }
      }
      else
      {
         lLastTime = lTime;
         iLastX = x;
         iLastY = y;
      }
   }

   private void initialize()
   {
      // Example: SCREEN.width 480, height 800 and density 1.5 give width 480*1.5*2 = 1440 and
      // height 800*1.5+0.5 = 1200.5, truncated to 1200; the width is doubled and the height
      // rounded to nearest.
      int width = (int) ((MyDefinition_2.SCREEN.width)
               * (MyDefinition_2.SCREEN.density) * 2);
      int height = (int) ((MyDefinition_2.SCREEN.height)
               * (MyDefinition_2.SCREEN.density) + 0.5);

      try
      {
         FileInputStream fileinputstream = new FileInputStream(file);
         // Decoded at full resolution, unlike setImageLayout, because the result is rescaled to
         // the wallpaper size.
         Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
         // On decode failure the method returns without posting any message, so no toast appears.
         if (bitmap == null)
         {
            fileinputstream.close();
            return;
         }

         Bitmap mbitmap = Bitmap
                  .createScaledBitmap(bitmap, width, height, true);

         // setWallpaper can throw IOException, which skips the message and recycling below and
         // lands in the catch.
         setWallpaper(mbitmap);
         iWallWidth = width;
         iWallHeight = height;
         // The size fields are written before the message is posted, because the handler builds
         // its toast from them.
         sendMessge(SET_WALL);
         // Both bitmaps are recycled after the wallpaper is set.
         if (bitmap != null && bitmap.isRecycled() == false)
         {
            bitmap.recycle();
         }
         if (mbitmap != null && mbitmap.isRecycled() == false)
         {
            mbitmap.recycle();
         }
         fileinputstream.close();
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
    * The dialog is shown on the calling thread while decoding and scaling run on a new thread,
    * keeping the UI responsive during the slow work.
    */
   public void setWallpaperFun()
   {

      setProcDialog = ProgressDialog.show(this, getResources().getString(
               R.string.txt_setWall_title), getResources().getString(
               R.string.txt_setWall_body), true);
      new Thread(new Runnable()
      {
         public void run()
         {
            initialize();
            // Reached whether initialize succeeded or returned early, so the dialog always closes
            // once the work ends.
            setProcDialog.dismiss();
         }
      }).start();
   }

   public void setLayoutParams()
   {
      // Only the four screen layout size classes are matched; any other value leaves samplesize as
      // it was.
      final int sizeflags = MyDefinition_2.SCREEN.sizeflags;
      switch (sizeflags)
      {
         case Configuration.SCREENLAYOUT_SIZE_SMALL:
            samplesize = 2;
            break;
         case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            samplesize = 2;
            break;
         case Configuration.SCREENLAYOUT_SIZE_LARGE:
            samplesize = 1;
            break;
         case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            samplesize = 1;
            break;
         default:
            break;
      }
   }

   private class SetButtonListener implements View.OnClickListener
   {

      public void onClick(View v)
      {
         // Wallpaper setting needs confirmation; the negative button's empty handler just lets the
         // dialog close.
         new AlertDialog.Builder(SeeActivity01.this).setTitle(
                  getResources().getString(R.string.notice)).setIcon(
                  android.R.drawable.ic_dialog_alert).setMessage(
                  getResources().getString(R.string.setwpmsg)).setPositiveButton(
                  getResources().getString(R.string.txt_yes),
                  new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {
                        setWallpaperFun();
                     }
                  }).setNegativeButton(
                  getResources().getString(R.string.txt_no),
                  new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {

                     }
                  }).show();
      }
   }

   private class MoreButtonListener implements View.OnClickListener
   {

      public void onClick(View v)
      {
         // A fresh task each click, since an AsyncTask instance can be executed only once.
         new ImageLoadTask().execute();
      }
   }

   public class ImageLoadTask extends AsyncTask<Void, Void, Void>
   {

      @Override
      protected Void doInBackground(Void... params)
      {
         // Parsing happens only when connected and the shared list is still empty; otherwise the
         // existing list is reused.
         if (JudgeNetwork())
         {
            Log.v(TAG, "info_list.list.size() = "
                     + CategoryActivity01.info_list.list.size());
            if (CategoryActivity01.info_list.list.size() == 0)
            {
               sendMessge(PARSER_START);
               xmlparser();
            }
         }
         else
         {
            sendMessge(NO_NETWORK);
         }

         return null;
      }

      @Override
      protected void onProgressUpdate(Void... values)
      {
         super.onProgressUpdate(values);
      }

      @Override
      protected void onPostExecute(Void result)
      {
         super.onPostExecute(result);
         // Runs on the main thread after doInBackground returns, and posts PARSER_FINISH on every
         // path.
         sendMessge(PARSER_FINISH);

      }

      @Override
      protected void onPreExecute()
      {
         super.onPreExecute();
      }

   }

   /**
    * Besides returning the result, records it in MyDefinition_2.StateJudge.no_network for other
    * code to read.
    */
   private boolean JudgeNetwork()
   {
      ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
      boolean result = true;
      if (networkinfo != null && networkinfo.isAvailable()
               && networkinfo.isConnected())
      {
         MyDefinition_2.StateJudge.no_network = false;
         result = true;
      }
      else
      {
         MyDefinition_2.StateJudge.no_network = true;
         result = false;
      }

      return result;
   }

   private void sendMessge(int arg)
   {
      // obtainMessage takes a pooled Message already targeted at this handler.
      Message msg = handler.obtainMessage();
      msg.arg1 = arg;
      handler.sendMessage(msg);
   }

   private void xmlparser()
   {

      try
      {

         String index_url = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
         Log.v(TAG, "index_url = " + index_url);
         URL imageUrl = new URL(index_url);

         HttpURLConnection conn = (HttpURLConnection) imageUrl
                  .openConnection();

         // Only the connect phase is limited, to 6 seconds; reading has no timeout set here.
         conn.setConnectTimeout(6000);

         // getResponseCode sends the request and waits for the status line.
         int re_code = conn.getResponseCode();
         if (re_code == 200)
         {
            System.out.println(conn.getContentLength());

            InputStream input = conn.getInputStream();
            MySAXParser p = new MySAXParser();
            p.parse(input);
            // Replaces the shared static list with the parse result, which the handler reads on
            // PARSER_FINISH.
            CategoryActivity01.pinfolist = p.getResult();
            Log.v(TAG, "" + CategoryActivity01.pinfolist.size());
            input.close();
         }
         else
         {
            // A non-200 response posts PARSER_FINISH straight away.
            sendMessge(PARSER_FINISH);
         }
         conn.disconnect();
      }
      catch (ParserConfigurationException e)
      {
         e.printStackTrace();
         sendMessge(PARSER_FINISH);
      }
      catch (SAXException e)
      {
         e.printStackTrace();
         sendMessge(PARSER_FINISH);
      }
      catch (IOException e)
      {
         e.printStackTrace();
         sendMessge(PARSER_FINISH);
      }
   }
}
