/*
 * Shows the image resources in MyDefinition_2.ThumbImages.thumb_list in a MyGallery, fed by
 * MyAdapter_2 and opened at the "position" extra from the launching intent. The gallery's
 * selection listener keeps myposition current. After a yes/no dialog, the set button reads
 * myposition, scales that image to a screen-derived size and installs it as the wallpaper. Tapping
 * an item starts SeeActivity with that item's resource id as "imageid", and the more button opens
 * a search URL through an ACTION_VIEW intent.
 */
package com.brileNia.happyyx;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brileNia.happyyx.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index into images of the gallery's current item; it stays 0 until the selection listener
	 * first fires, and initialize reads it when the wallpaper is set.
	 */
	private int myposition = 0;
	
	/**
	 * This is the same list object as thumb_list, so the adapter, the click handler and initialize
	 * all index one list with the gallery's positions.
	 */
	private List<Integer> images=MyDefinition_2.ThumbImages.thumb_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		
		init();
		
		MyAdapter_2 myad=new MyAdapter_2(this,images);
	
		MyGallery g=new MyGallery(this);
		g=(MyGallery)findViewById(R.id.gallery);
		
		//防止鏡頭邊緣出現漸淡的陰影效果
		g.setFadingEdgeLength(0); 
		//設置相冊間的間隔長度。負數表示重疊。
		g.setSpacing(-100); 
		//設置相冊的圖片來源
		g.setAdapter(myad); 
		//設置傳入的初始選中位置
		g.setSelection(position); 
		//註冊OnItemSelectedListener事件
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
 
		    //选项改变事件，当新的项目被选中时，触发该事件 
			public void onItemSelected(AdapterView<?> arg0, View view, int position,long id) { 
				myposition = position;
			}
			
			//未选中任何项目事件
			public void onNothingSelected(AdapterView<?> arg0) { }	
		}); 
		
		//註冊OnItemClickListener事件
		g.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
 
			//當選項被單擊的時候觸發該事件 
			public void onItemClick(AdapterView<?> parent, View v, int position, long id){ 
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Positions come from the adapter built on images, so the id sent matches the
				// tapped thumbnail; SeeActivity reads it back with a default of 0.
				int temp=images.get(position);
				intent.putExtra("imageid",temp);
				startActivity(intent);
			} 
		});
	}
	
	private void init(){
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);
		
		// Each button gets half the stored screen width so the pair fills one row; for example,
		// 480 gives 240 each, and the cast drops any fraction.
		int btnwidth = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(btnwidth);
		more_btn.setWidth(btnwidth);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	//縮放當前選中的圖片並設為壁紙
	private void initialize(){
		int drawable=images.get(myposition);
		// Twice the density-scaled width, truncated; with width 480, height 800 and density 1.5
		// this gives 1440, and the +0.5 on the next line rounds 1200.5 to a height of 1200.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		
		// The cast requires every entry in images to be a bitmap drawable; any other drawable type
		// throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable)this.getResources().getDrawable(drawable)).getBitmap();
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		String msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		// The toast shows only when setWallpaper succeeds. The scaled bitmap is recycled either
		// way; the cached resource bitmap is left to the gallery.
		try {
			setWallpaper(mbitmap);			
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// createScaledBitmap can return the source bitmap itself when the size already
			// matches, so the identity check keeps the resource's cached bitmap from being
			// recycled.
			if ((mbitmap != null) && (mbitmap != bitmap) && (!mbitmap.isRecycled()))
				mbitmap.recycle();
		}
	}
	
private class SetButtonListener implements View.OnClickListener{
		
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			})
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {      
                }
            })
			.show();
		}
	}
	
	private class MoreButtonListener implements View.OnClickListener{
		
		public void onClick(View v) {
			String myName = "SampleApps";
			
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
	}
}
