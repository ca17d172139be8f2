/*
 * Shows a horizontal gallery of images taken from the shared thumbnail id list and lets the user
 * act on the current one. The selection listener keeps myposition in step with the selected item.
 * The set button's confirm dialog uses that index to decode, scale and install the image as
 * wallpaper. Tapping an item instead opens SeeActivity with that item's resource id, and the more
 * button opens a store search page. init must run after setContentView, because it looks up the
 * buttons in the inflated layout.
 */
package com.brileNia.autumnSN;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brileNia.autumnSN.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	    private Button set_btn = null;
	    private Button more_btn = null;
                    
	    /**
	     * Index of the item the gallery last reported as selected, starting at 0; initialize reads
	     * it, so the wallpaper is whatever is selected when the dialog is confirmed.
	     */
	    private int myposition = 0;
	    
	    /**
	     * Drawable resource ids, also handed to the adapter; gallery index i maps to images.get(i)
	     * both for clicks and for the wallpaper.
	     */
	    private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
                    
		@Override
		public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    
	         setContentView(R.layout.mybrower);
		    
		    Intent intent = getIntent();               
	      // Index to show first; 0 when the caller sent no extra.
	      int position = intent.getIntExtra("position", 0);
	                   
	      init();
	                   
	      MyAdapter_2 adapter = new MyAdapter_2(this, images);
	      new MyGallery(this);
	      
	      MyGallery mygallery = (MyGallery)findViewById(R.id.gallery);
	      mygallery.setFadingEdgeLength(0);
	      // Negative spacing makes neighbouring items overlap by 100 pixels.
	      mygallery.setSpacing(-100);
	      mygallery.setAdapter(adapter);
	      mygallery.setSelection(position);
	      mygallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {						//滑动监听器
                  @Override
                  public void onItemSelected(AdapterView<?> parent,
                          View view, int position, long id) {
                	  // This parameter shadows the position read from the intent; only the field
                	  // keeps the latest selection.
                	  myposition = position;
                  }

                  @Override
                  public void onNothingSelected(AdapterView<?> parent) {
                  }
	       });
	       
	       mygallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){	//图像点击响应

	           @Override
	           public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	               Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
	               // The resource id, not the index, is passed on, so SeeActivity does not need
	               // the list.
	               int temp = images.get(position);
	               intent.putExtra("imageid", temp);
	               
	                          startActivity(intent);
	           }
	               
	       });   
		}
               
		private void init(){
          set_btn = (Button)findViewById(R.id.set_btn);
          more_btn = (Button)findViewById(R.id.more_btn);
                                              
          // Each button gets half the screen width, truncated; for example, a width of 481 gives
          // 240 for each button.
          final int width = (int)(MyDefinition_2.SCREEN.width/2.0);
          
          set_btn.setWidth(width);
          more_btn.setWidth(width);
                       
                           set_btn.setOnClickListener(new SetButtonListener());
                           more_btn.setOnClickListener(new MoreButtonListener());
		   }
                   
                   private class SetButtonListener implements View.OnClickListener {
                           public void onClick(View v) {
                	               // Asks before changing the wallpaper; only the positive button
                	               // calls initialize, and the negative one just closes the
                	               // dialog.
                	               Dialog dialog = new AlertDialog.Builder(BrowseGallery.this)
                  .setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
                  .setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes),new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              initialize();  
                          }
                          })
                  
                  .setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no),new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                          }
                  })
                          .create();
                                           dialog.show();
                           }
                   }
                   
                   private void initialize() {
                       int id = images.get(myposition);
                       
                       // Target width is twice the screen width scaled by density and truncated,
                       // e.g. 320 at density 1.5 gives 960; the height adds 0.5 before truncating,
                       // so 480 at 1.5 gives 720.5 and becomes 720.
                       int mwidth = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
                       int mheight = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5); 
                       
                       // A copy of its own, so recycling it leaves the gallery's cached drawable intact.
                       Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), id);
                       // The image is stretched to exactly mwidth by mheight, so its aspect ratio
                       // is not kept.
                       Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
                      
                       // The toast text ends with a newline and the chosen size, e.g. 960 * 720.
                       String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + mwidth + " * " + mheight;
                       try {
                               //设置图片
                               setWallpaper(mbitmap);
                               // Sits after setWallpaper inside the try, so it is shown only when
                               // no IOException was thrown.
                               Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                       } catch (IOException e) {
                               e.printStackTrace();
                       }
                       finally{  
                         // The recycling runs whether or not setWallpaper succeeded.
                               //回收图片
                               if(bitmap!=null && !bitmap.isRecycled()){      
                                   bitmap.recycle(); 
                               }
                               if(mbitmap!=null && !mbitmap.isRecycled()){      
                                   mbitmap.recycle(); 
                               }
                       }
               }
                   
                   private class MoreButtonListener implements View.OnClickListener {
                           public void onClick(View v) {
                                     String myName = "ExampleStudio";
                                     Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                     // Builds a store search URL from the publisher name;
                                     // startActivity throws ActivityNotFoundException if nothing
                                     // on the device handles ACTION_VIEW for it.
                                     installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
                                     BrowseGallery.this.startActivity(installIntent);
                           }
                   }
}
