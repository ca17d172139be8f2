/*
 * Shows a horizontally scrolling gallery of the resource ids in
 * MyDefinition_2.ThumbImages.thumb_list, opening on the index passed in the "position" extra. The
 * selection listener keeps myposition current. The set button reads myposition after a
 * confirmation dialog, then decodes, scales and installs that image as wallpaper. Tapping an item
 * opens SeeActivity with that image's resource id in the "imageid" extra. The other button fires
 * an ACTION_VIEW intent for a market search.
 */
package com.meldetec.greenforest;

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

import com.meldetec.greenforest.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Written only by the selection listener; initialize reads it to choose which image becomes
	 * the wallpaper.
	 */
	private int myposition = 0; // 记录Gallery当前所处的位置
	/**
	 * Holds the same list object as the static field, and the adapter is built from it, so adapter
	 * positions index directly into it.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mybrower);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, so the gallery then opens on the first image.
		int position = intent.getIntExtra("position", 0);		
		
		//绘制图库主界面
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		new MyGallery(this);
		MyGallery myGallery = (MyGallery)findViewById(R.id.gallery);
		// 设置边缘处的渐变效果
		myGallery.setFadingEdgeLength(0); 
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving a
		// gap.
		myGallery.setSpacing(-100); // 设置图片间隙(item之间)
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);
		//OnItemSelected
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myposition = position;
			}
			@Override 
            public void onNothingSelected(AdapterView<?> parent){ 

            }
        });
		//OnItemClick
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				 //加载activity并传递图片id
				 Intent intent = new Intent().setClass(
						   BrowseGallery.this, SeeActivity.class);
						 // The clicked position is used as an index into images; the Integer is
						 // unboxed to the int resource id SeeActivity expects.
						 int temp = images.get(position);
						 intent.putExtra("imageid", temp);    //传递图片id
						 BrowseGallery.this.startActivity(intent); 				 
			 }
		 });
		
	}
	//绘制图库界面
	private void init(){
		//获取组件 
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		//显示设置
		int width = (int) (MyDefinition_2.SCREEN.width/2);
	    set_btn.setWidth(width);
	    more_btn.setWidth(width);
				
		//设置监听		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	//将当前图片设为壁纸
	private void initialize(){
		int resId = images.get(myposition);
		// The target is twice the density-scaled screen width by the density-scaled height,
		// rounded by adding 0.5; for 320 by 480 at density 1.5 this gives 960 by 720.
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int height = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);	
		//加载图片
		Bitmap bitmap = BitmapFactory.decodeResource(BrowseGallery.this.getResources(), resId);
		// Filtering is on, and the image is stretched to exactly width by height whatever its own
		// aspect ratio.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// The toast text ends with the chosen size, for example "960 * 720".
		String str = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
		// The recycling runs whether setWallpaper succeeds, throws IOException or throws anything
		// else.
		try {
			try {
				BrowseGallery.this.setWallpaper(mbitmap);
				Toast.makeText(BrowseGallery.this, str, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				// On IOException the error is only logged, and the toast is skipped because it
				// follows setWallpaper in the same try.
				e.printStackTrace();
			}
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && !mbitmap.isRecycled()) {
				mbitmap.recycle();				
			}			
		}		
	}
	
	//内部类：设置按钮事件监听
	private class SetButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			//询问是否设为壁纸
			new AlertDialog.Builder(BrowseGallery.this)
		       .setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
		       .setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	  // Only the positive button triggers the wallpaper change; the negative
		        	  // button just lets the dialog close.
		        	  BrowseGallery.this.initialize(); 
		          }
		       })
		       .setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		               // 取消
		           }
		       })
		       .show();	
		}
	}
	//内部类：更多按钮事件监听
    private class MoreButtonListener implements View.OnClickListener{
   		@Override
   		public void onClick(View v){
   			//发布者本人主页 
   			String CP_NAME="SamplePublisher";
   			// ACTION_VIEW with an http Uri lets the system choose which app opens the search.
   			Intent installIntent=new Intent("android.intent.action.VIEW");
   			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + CP_NAME));
   			BrowseGallery.this.startActivity(installIntent);	
   		}
    }
}
