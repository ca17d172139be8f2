/*
 * Shows the thumbnail list from MyDefinition_2.ThumbImages in a MyGallery and tracks which entry
 * is selected. Tapping an entry opens that image in SeeActivity; the set button sets the selected
 * image as wallpaper. The selection listener writes myposition and initialize later reads it, so
 * the wallpaper follows the latest selection rather than the last tap. The two bottom buttons each
 * take half the screen width: one asks for confirmation in a dialog before calling initialize, the
 * other opens a market search through a viewer activity.
 */
package com.brileNia.jesusPraying;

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

import com.brileNia.jesusPraying.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn=null;//设置图片
	private Button more_btn=null;//更多铃声
	/**
	 * Index into images that initialize reads. Only the gallery's selection listener writes it.
	 */
	private int myposition=0;//当前浏览位置
	private List<Integer> images=MyDefinition_2.ThumbImages.thumb_list;//总图片资源list
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		//取得传送的位置
		int position=getIntent().getIntExtra("position", 0);
		
		//初始化按钮
		init();
		
		MyAdapter_2 adapter=new MyAdapter_2(this, images);
		MyGallery g=new MyGallery(this);
		g=(MyGallery)findViewById(R.id.gallery);
		g.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 pixels, so entries sit closer
		// together than their own widths.
		g.setSpacing(-100);
		g.setAdapter(adapter);
		// Opens on the index the caller passed as "position", or on the first item when no extra
		// was sent.
		g.setSelection(position);
		
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the selected index so the wallpaper action picks the same entry from
				// images.
				myposition=position;			
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {			
			}		
		});
		
		//绑定一个监听器，功能是点击gallery展开图片
		g.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The resource id, not the index, is passed on, because SeeActivity decodes it
				// directly with BitmapFactory.
				int temp=images.get(position);
				intent.putExtra("imageid", temp);				
				startActivity(intent);	
			}		
		});			
	}//end oncreat
	
	//按钮初始化按钮
	private void init(){
		set_btn=(Button)findViewById(R.id.set_btn);
		more_btn=(Button)findViewById(R.id.more_btn);
		// Each button gets half the screen width, truncated to int. For example, a width of 480
		// gives 240, so the two buttons sit side by side across the screen.
		int width=(int)(MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);		
		set_btn.setOnClickListener(new SetButtonListener());//设置图片按钮
		more_btn.setOnClickListener(new MoreButtonListener());//更多图片按钮
	}
	/**
	 * 初始化按钮监听器
	 */
	
	// 设置手机壁纸按钮监听器
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
					.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
					.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {											
											// Only the positive button sets the wallpaper; the
											// negative one just closes the dialog.
											initialize();	
										}
									}).setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {										
								}							
								
							}).show();	
		}// end onClick
	}// end SetButtonListener

	// 查看更多图片
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String myName="ExampleStudio";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// The publisher search opens in whatever activity handles ACTION_VIEW for this URI. If
			// none is installed, startActivity throws ActivityNotFoundException.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"+myName));
			startActivity(installIntent);
		}
	}// end MoreButtonListener
	
	/**
	 * 设置手机壁纸方法
	 */
	private void initialize() {
        int id=images.get(myposition);
        // The width is doubled after applying density. For example, a width of 480 with density
        // 1.5 gives 1440, so the wallpaper is twice as wide as the computed screen width.
        int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);//实际宽度
        // Adding 0.5 before the truncating cast rounds the height. For example, 800 × 1.5 + 0.5 =
        // 1200.5, which becomes 1200.
        int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);//实际高度
        
		// Every id in images must be a decodable bitmap resource; decodeResource returns null for
		// any other type. The decoded bitmap is a private copy, so recycling it below is safe.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
		Bitmap mbitmap=Bitmap.createScaledBitmap(bmp, width, height, true);
			
		String sinfo="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try {
			this.setWallpaper(mbitmap);
			// The toast with the scaled size appears only when setWallpaper returned without
			// throwing; an IOException only prints a stack trace.
			Toast.makeText(this,sinfo, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Runs whether or not setWallpaper threw. The isRecycled checks keep a bitmap shared by
			// bmp and mbitmap from being recycled twice.
			if(bmp!=null &&!bmp.isRecycled()){//释放本地资源变量
				bmp.recycle();
			}
			if(mbitmap!=null &&!mbitmap.isRecycled()){//释放缩放图片变量
				mbitmap.recycle();
			}
		}
	}

}
