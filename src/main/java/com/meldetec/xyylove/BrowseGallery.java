/*
 * Shows the thumbnail resource ids from MyDefinition_2.ThumbImages.thumb_list in a MyGallery, with
 * two buttons under it, and opens SeeActivity with the resource id of a clicked item. The
 * selection listener keeps myposition current. The set button's confirmation dialog then calls
 * initialize, which decodes the resource at myposition, scales it to a size taken from
 * MyDefinition_2.SCREEN and sets it as the wallpaper. The other button opens a market search page
 * through an ACTION_VIEW intent. The adapter, the click handler and initialize all read the same
 * images list, so a gallery position is used directly as an index into it.
 */
package com.meldetec.xyylove;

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

import com.meldetec.xyylove.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
	private Button set_btn=null;
	private Button more_btn=null;
	/**
	 * Index of the selected gallery item, which initialize sets as wallpaper. It stays 0 until the
	 * selection listener first fires.
	 */
	private int myposition = 0;
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
    /** 在开始画面之前调用的事件*/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);
        // Starting item chosen by the caller, or 0 when the extra is absent. It is used only for
        // setSelection and does not change myposition.
        int position = this.getIntent().getIntExtra("position", 0);
        init();
        MyAdapter_2 adapter = new MyAdapter_2(BrowseGallery.this,images);
 		new MyGallery(this);
 		MyGallery myGallery = (MyGallery) findViewById(R.id.gallery);
 		myGallery.setFadingEdgeLength(0);
 		// A negative spacing makes neighbouring items overlap by 100 pixels instead of being
 		// separated.
 		myGallery.setSpacing(-100);
 		myGallery.setAdapter(adapter);
 		myGallery.setSelection(position);
 		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
 			@Override
 			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
 				// Selection changes are the only place myposition is written, so the set button
 				// always acts on the item last reported here.
 				myposition = position;
 			}
 			@Override
 			public void onNothingSelected(AdapterView<?> parent) {
 			}
 		});
 		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
 				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
 				// Uses the clicked position, which can differ from the selected one, and passes
 				// the resource id rather than the index.
 				int temp = images.get(postion);
 				intent.putExtra("imageid", temp);
 				startActivity(intent);
 			}
 		});
    }
    private void init(){
    	set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		// Each button gets half the screen width so the two share one row.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width/2);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
    }
    private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
					//对话框标题
					.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
					//对话框图标
					.setIcon(android.R.drawable.ic_dialog_alert)
					//对话框消息
					.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
					//确定按钮
					.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							initialize();
						}
					})
					//取消按钮
					.setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {}
					})
					//显示对话框
					.show();
			 	}
	}
    private class MoreButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String myName = "ExampleStudio";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			//开发者ID
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
    }
    //设置这个照片为壁纸的事件
	private void initialize() {
        // Reads the selected resource id from the same list the adapter shows.
        int id=images.get(myposition);
        // The width is twice the density-scaled screen width, truncated, while the height is
        // rounded by adding 0.5. For example, a 480 by 800 screen at density 1.5 gives 1440 and
        // 1200.
        int width = (int)((MyDefinition_2.SCREEN.width) * MyDefinition_2.SCREEN.density*2); //取得屏幕宽和高
        int height = (int)(MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
        
        Bitmap bitmap1=BitmapFactory.decodeResource(this.getResources(), id);
        Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap1, width, height, true);
        String tempstr="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        // The toast shows the target size after the message, for example 1440 * 1200.
        tempstr+="\n"+width+" * "+height;
        try{
        	setWallpaper(mbitmap);
        	Toast.makeText(BrowseGallery.this,tempstr, Toast.LENGTH_LONG)
        	.show();
            }  catch (IOException e)  {
            e.printStackTrace();
            }finally{
            	// Runs after success and after an IOException alike, so both bitmaps are always
            	// recycled.
            	if (bitmap1 != null && !bitmap1.isRecycled()) {
            		bitmap1.recycle();
            	}
            	if (mbitmap != null && !mbitmap.isRecycled()) {
            		mbitmap.recycle();
            	}
            }
}
}
