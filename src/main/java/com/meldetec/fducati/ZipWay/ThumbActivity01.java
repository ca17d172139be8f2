/*
 * Shows a portrait grid of the files in one folder and opens BrowseGallery01 at the tapped
 * position. The folder is built from the "part" intent extra and base paths in
 * MyDefinition_2.ThumbImages; onStart lists it, feeds the array to ThumbAdapter01, and the path
 * found there is passed on as "dirpath". The back key depends on bSingleAlbum: in single-album
 * mode it asks before quitting, with a rating prompt when the b_crate_on string is Y; otherwise it
 * just finishes.
 */
package com.meldetec.fducati.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.fducati.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity
{
   private String TAG   = "ThumbActivity01";

   private String part;

   private AdView adView;

   private TextView tv_title;

   private String dirpath;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.mythumb);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      Intent intent = this.getIntent();

      // The "part" extra names the folder and also forms the title, so it must be present.
      part = intent.getStringExtra("part");
      // The ad banner is added to the adslayout container and a request is loaded immediately.
      adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
               "YOUR_AD_UNIT_ID");
      if (adView != null)
      {
         RelativeLayout rl = (RelativeLayout) findViewById(R.id.adslayout);
         rl.addView(adView);
         adView.loadAd(new AdRequest());
      }

      tv_title = (TextView) findViewById(R.id.txt_grid_title);
      // Single-album mode shows the app name; otherwise the folder name with underscores shown as
      // spaces, so "Old_Cars" becomes "Old Cars".
      if (MyDefinition_2.ThumbImages.bSingleAlbum)
         tv_title.setText(getResources().getString(R.string.app_name));
      else
         tv_title.setText(part.replaceAll("_", " "));
   }

   /**
    * The adapter is rebuilt each time the activity becomes visible, so files added meanwhile
    * appear.
    */
   @Override
   protected void onStart()
   {
      int width = (int) MyDefinition_2.SCREEN.width;
      // getZipPath also sets dirpath, which the click listener below passes on, so it must run
      // first.
      File[] files = getZipPath();
      ThumbAdapter01 adapter = new ThumbAdapter01(this, files, width);
      GridView gridview = (GridView) findViewById(R.id.gridview);
      gridview.setAdapter(adapter);

      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {

         public void onItemClick(AdapterView<?> parent, View view,
                  int position, long id)
         {
            Intent intent = new Intent(ThumbActivity01.this,
                     BrowseGallery01.class);

            // This is the grid position; the adapter shows files in reverse, so position 0 is the
            // last entry listFiles returned.
            intent.putExtra("position", position);

            intent.putExtra("dirpath", dirpath);
            ThumbActivity01.this.startActivity(intent);
            // Finishing here means leaving the gallery does not return to this grid.
            ThumbActivity01.this.finish();
         }
      });
      super.onStart();
   }

   private File[] getZipPath()
   {
      // With ThumbSavePath "A/", zippath "B" and part "C", dirpath is "A/B" + separator + "C".
      dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
               + MyDefinition_2.ThumbImages.zippath + File.separator + part;
      File file = new File(dirpath);
      File files[] = file.listFiles();
      // listFiles returns null for a missing folder or read error; an empty array gives an empty
      // grid instead of a crash in the adapter.
      if (files == null)
         files = new File[0];

      Log.v(TAG, "getZipPath dirpath = " + dirpath);
      return files;
   }

   @Override
   protected void onDestroy()
   {
      if (adView != null) {
          adView.destroy();
      }
      super.onDestroy();
      // Empties the shared thumbnail list once this screen is destroyed.
      MyDefinition_2.ThumbImages.thumb_list.clear();
   }

   /**
    * Positive button just finishes; negative opens the store details page for this package with a
    * VIEW intent and then finishes.
    */
   public void quitSystem()
   {
      getPackageManager();
      final String packagename = getPackageName();

      new AlertDialog.Builder(this)
               .setTitle(getResources().getString(R.string.txt_cquit_title))
               .setMessage(getResources().getString(R.string.txt_crate))
               .setIcon(R.drawable.icon).setPositiveButton(
                        getResources().getString(R.string.btn_crate_quit),
                        new DialogInterface.OnClickListener()
                        {
                           public void onClick(DialogInterface dialog,
                                    int whichButton)
                           {
                              ThumbActivity01.this.finish();
                           }
                        }).setNegativeButton(
                        getResources().getString(R.string.btn_crate),
                        new DialogInterface.OnClickListener()
                        {
                           public void onClick(DialogInterface dialog,
                                    int whichButton)
                           {
                              Intent localIntent = new Intent(
                                       "android.intent.action.VIEW", Uri
                                                .parse("http://market.android.com/details?id="
                                                         + packagename
                                                         + "&feature=search_result"));
                              ThumbActivity01.this.startActivity(localIntent);
                              ThumbActivity01.this.finish();
                           }
                        }).show();
   }

   public void quitSystemNoRate()
   {
      new AlertDialog.Builder(this).setTitle(
               getResources().getString(R.string.txt_cquit_title)).setMessage(
               getResources().getString(R.string.txt_cquit_body)).setIcon(
               R.drawable.icon).setPositiveButton(
               getResources().getString(R.string.txt_yes),
               new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int whichButton)
                  {
                     ThumbActivity01.this.finish();
                  }
               }).setNegativeButton(
               getResources().getString(R.string.txt_no),
               new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int whichButton)
                  {

                  }
               }).show();
   }

   /**
    * The back key is always consumed with true, whichever branch runs; other keys go to the
    * default handling.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
         if (keyCode == KeyEvent.KEYCODE_BACK)
         {
            if (MyDefinition_2.ThumbImages.bSingleAlbum)
            {
               String isRate = getResources().getString(R.string.b_crate_on);
               // toUpperCase makes both "y" and "Y" turn on the rating prompt.
               if (isRate.toUpperCase().equals("Y"))
                  quitSystem();
               else
                  quitSystemNoRate();
            }
            else
               finish();
         }

         return true;
      }

      return super.onKeyDown(keyCode, event);
   }
}
