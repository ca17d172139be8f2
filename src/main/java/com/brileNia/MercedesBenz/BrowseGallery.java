/*
 * Shows the shared thumbnail list in a gallery widget and opens the picture the user taps
 * full-size in SeeActivity. The gallery opens at the "position" extra. A selection listener keeps
 * the centred index in myposition, and the set button's confirm dialog later reads that index in
 * initialize. initialize decodes the chosen resource again, scales it, installs it as the
 * wallpaper and recycles both bitmaps. The more button only launches an external view intent.
 */
package com.brileNia.MercedesBenz;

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

import com.brileNia.MercedesBenz.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

/**
 * 图库界面的功能和SeeActivity一致，可以当作SeeActivity看，
 * 主要是UI设计用图片切换代替了SeeActivity的手势滑动的效果
 *
 */
public class BrowseGallery extends Activity{
	
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Written only by the selection listener and read only by initialize, so the wallpaper always
	 * matches the picture that was last centred; stays 0 until the first selection callback.
	 */
	private int myposition = 0;//记录切换到的图片位置
	
	//存储图片数据源
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		
	    Intent it=getIntent();
	        //获得图片的位置
		int position = it.getIntExtra("position", 0);
		
		//初始化界面控件
		init();
		//初始化Adapter
		MyAdapter_2 galleryAdapter = new MyAdapter_2(
				BrowseGallery.this, images);
		//创建图片浏览控件
		MyGallery gallery = new MyGallery(BrowseGallery.this);
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels instead of leaving a
		// gap between them.
		gallery.setSpacing(-100);
		//添加适配器
		gallery.setAdapter(galleryAdapter);
		//设置用户浏览时进入的位置
		gallery.setSelection(position);
		//设置滑动监听器
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View v, int position,
					long id) {
				//记录位置
				myposition = position;			
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {//如果触屏则会到SeeActivity界面
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, 
						SeeActivity.class);
				// Sends the resource id rather than the position, because SeeActivity decodes the
				// id itself and does not know this list.
				int temp = (Integer)images.get(position);
				//传递intent值
				intent.putExtra("imageid", temp);
				//启动SeeActivity
				startActivity(intent);	
			}
		});
	}
	
	private void init(){
		set_btn = (Button)findViewById(R.id.set_btn);
		more_btn = (Button)findViewById(R.id.more_btn);		
	    // Each button gets half the screen width, so the pair fills one row; for example, a width
	    // of 480 gives 240 per button.
	    int width = (int)(MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	
	/**
	 * SetButton的监听器
	 *
	 */
	private class SetButtonListener implements View.OnClickListener{
		
		public void onClick(View v) {
			// The positive button runs initialize and the negative button does nothing but let the
			// dialog close, so the wallpaper only changes after an explicit yes.
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), 
			new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					initialize();
				} 
			}) 
			.setNegativeButton(getResources().getString(R.string.txt_no), 
			new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					return; 
				} 
			}) 
			.show();			
		}
		
	}
	
	/**
	 * MoreButton监听器：调用Android Market，搜索发布者的其他应用
	 * 
	 *
	 */
	private class MoreButtonListener implements View.OnClickListener{

		/**
		 * Hands a publisher search to whichever app handles a plain ACTION_VIEW web intent.
		 */
		public void onClick(View v) {
			String myName = "SamplePublisher";//在android market中显示的发布者名字
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://market.android.com/search?q=pub:"+ myName));
			startActivity(intent);
		}
		
	}
	
	private void initialize() {
		int imageid = (Integer)images.get(myposition);
		// Width is doubled and truncated, while height is rounded to the nearest pixel; with width
		// 320, height 480 and density 1.5 this gives 960 by 720 (720.5 cut down).
		int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int height = (int) ((MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density) + 0.5);
	    // Decodes the resource into a new bitmap owned by this method, separate from the one the
	    // gallery draws.
	    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
        Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+"\n"+width+" * "+height;
        try{
        	setWallpaper(mbitmap);//将获得的位图设置到手机背景上
        	// Sits after setWallpaper inside the try, so the size toast appears only when the
        	// wallpaper was actually set.
        	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        	
        }catch(IOException e)
        {
        	 // On failure the only trace is the stack trace, and the user gets no message.
        	 e.printStackTrace();
        }
        finally{
            // Runs whether or not setWallpaper failed, so both bitmaps are always recycled.
            if(bitmap != null && (!bitmap.isRecycled()))
            	bitmap.recycle();
            if(mbitmap != null && (!mbitmap.isRecycled()))
            	mbitmap.recycle();
        }
        
	}

}
