/*
 * Shows the thumbnail resources from MyDefinition_2.ThumbImages.thumb_list in a gallery, opening
 * on the index passed as the "position" extra. A selection listener keeps the centred index in
 * myposition, and the set button later reads that index. Clicking an item opens SeeActivity with
 * that item's resource ID. The set button asks for confirmation, then decodes, scales and applies
 * the image as wallpaper. The more button opens an ACTION_VIEW search page.
 */
package com.brileNia.earthy;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brileNia.earthy.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
    private Button set_btn=null;
    private Button more_btn=null;
    /**
     * Index of the selected gallery item. It stays 0 until the selection listener reports one, and
     * initialize reads it to choose the wallpaper.
     */
    private int myposition = 0;
    /**
     * The same list goes to the adapter, so every gallery position indexes straight into it.
     */
    private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);        
        Intent intent = getIntent();
        // With no extra this defaults to 0, so the gallery opens on the first image.
        int position = intent.getIntExtra("position", 0);
        init();

        MyAdapter_2 adapter = new MyAdapter_2(this, images);
        MyGallery myGallery = new MyGallery(this);
        myGallery = (MyGallery) findViewById(R.id.gallery);
        myGallery.setFadingEdgeLength(0);
        // A negative spacing makes neighbouring items overlap by 100 pixels.
        myGallery.setSpacing(-100);
        myGallery.setAdapter(adapter);
        myGallery.setSelection(position);
        myGallery.setOnItemSelectedListener(    
                new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
                    {
                        // Records the centred item so the set button acts on it, not on the last
                        // clicked item.
                        myposition = position;
                    }
                    public void onNothingSelected(AdapterView<?> parent)
                    {
                    }
                });

        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            // The clicked position is turned into a drawable resource ID here, so SeeActivity
            // receives an ID and not an index.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //create Intent for SeeActivity class
                Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
                //obtain image ID regarding to the clicked postion
                int temp = images.get(position);

                //put the image ID into the intent
                intent.putExtra("imageid",temp);
                //open the single image screen
                startActivity(intent);
            }
        });
    }

    //initialize the parameters
    private void init(){
        set_btn=(Button)findViewById(R.id.set_btn);
        more_btn=(Button)findViewById(R.id.more_btn);
        // Each button gets half the screen width; for a width of 480, both buttons are 240.
        int partition = (int)(MyDefinition_2.SCREEN.width / 2.0);
        set_btn.setWidth(partition);
        more_btn.setWidth(partition);
        set_btn.setOnClickListener(new SetButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
    }


    // handler for set button
    private class SetButtonListener implements View.OnClickListener{
        /**
         * The wallpaper changes only after the positive button; the negative button just closes
         * the dialog.
         */
        public void onClick(View v) {
            new AlertDialog.Builder(BrowseGallery.this)
            .setTitle(getResources().getString(R.string.notice))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(getResources().getString(R.string.setwpmsg))
            .setPositiveButton(getResources().getString(R.string.txt_yes), 
                    new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    //click 'yes',then set wall paper
                    initialize();
                }
            }).setNegativeButton(getResources().getString(R.string.txt_no),
                    new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    //click'no'
                }
            }).show();                                  
        }                      
    }     

    //the handler for more button
    private class MoreButtonListener implements View.OnClickListener{
        public void onClick(View v) {
            String myName = "ExamplePublisher";
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
            startActivity(installIntent);	
        }
    }

    /**
     * Decodes the resource at myposition, scales it to the wallpaper size, applies it, then frees
     * both bitmaps.
     */
    private void initialize(){
        //get image ID by postion
        int image_id = images.get(myposition);
        // The width is twice the density-scaled screen width: a width of 480 at density 1.5 gives
        // 1440.
        int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
        // Adding 0.5 before truncating rounds to the nearest pixel: 800 × 1.5 + 0.5 = 1200.5,
        // which becomes 1200.
        int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
        //get bitmap by ID
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), image_id);
        //scale the bitmap to the wallpaper size
        Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // The fixed text is followed by a line break and the computed size, for example "1440 *
        // 1200".
        String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height ;
        try {
            // An IOException is only logged, and no toast is shown.
            setWallpaper(mbitmap);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Runs whether or not setWallpaper threw. The null and isRecycled checks stop a bitmap
            // from being recycled twice when scaling returns the source object itself.
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();                         
            }
            if(mbitmap != null && !mbitmap.isRecycled()){
                mbitmap.recycle();                         
            }
        }
    }




}
