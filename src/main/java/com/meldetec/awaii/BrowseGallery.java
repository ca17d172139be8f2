/*
 * Shows a horizontal gallery of image resource ids taken from
 * MyDefinition_2.ThumbImages.thumb_list, starting at the position passed in the launching intent.
 * The selection listener stores the focused index in myposition, and clicking an item opens
 * SeeActivity with that item's id. Two buttons, each half the screen wide, sit below the gallery.
 * The set button asks for confirmation and then decodes, scales and applies the focused image as
 * the wallpaper. The more button opens a search through whatever activity handles ACTION_VIEW.
 */
package com.meldetec.awaii;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.MyGallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery  extends Activity {
    private Button set_btn = null;
    private Button more_btn = null;
    /**
     * Only the selection listener writes this and initialize() reads it, so it stays 0 until the
     * gallery reports a selection.
     */
    private int myposition = 0;//gallery的焦点
    private List<Integer> images;//定义ｉｄ的集合
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrower);//设置一个我们自己的布局
        
        Intent intent=this.getIntent();//获取Intent
        // A missing extra gives 0, so the gallery then opens on its first item.
        int position = intent.getIntExtra("position", 0);//获取int数据
        
        images = MyDefinition_2.ThumbImages.thumb_list;//定义多媒体的ID数组。在MyDefinition_2里定义
        // init() looks the buttons up in the inflated layout, so it must run after setContentView.
        init();
        
        //创建自定义的gallery适配器
        MyAdapter_2 adapter = new MyAdapter_2(this, images); 
        //创建自定义的gallery对象
        MyGallery gallery = (MyGallery) findViewById(R.id.gallery);
        
        gallery.setFadingEdgeLength(0);//设置gallery视图的渐变色的宽度为0
		gallery.setSpacing(-100);//设定gallery对象中各个view的间距;如果是负值则出现重叠 
		gallery.setAdapter(adapter);//gallery绑定自定义适配器
		gallery.setSelection(position);//定位当前gallery焦点的子控件
		
		//为被选子控件注册事件监听器
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			/**
			 * 被选中时发生
			 */
			@Override 
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { 
				myposition = position;//gallery焦点
			} 	
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
		
		//为子控件gallery注册点击监听器
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);//创建Intent对象
				// The clicked position indexes the same list handed to the adapter, so the id sent
				// on matches the image shown.
				int  temp = images.get(position);//获取被点击的ID
				intent.putExtra("imageid",temp);//图片的ID
				startActivity(intent);//用startActivity打开新的activity
			}			
		});
	}
    /**
	 * 　　注册相应事件源的事件监听器，初始化设置
	 */
    private void init(){
    	set_btn = (Button) findViewById(R.id.set_btn);//得到设置按钮的对象
		more_btn = (Button) findViewById(R.id.more_btn);//得到更多按钮的对象
		// The cast truncates, so a width of 480 gives 240 per button and a width of 481 also gives
		// 240.
		int f = (int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(f);//设置按钮的宽度
		more_btn.setWidth(f);
		set_btn.setOnClickListener(new SetButtonListener());//设置按钮注册监听器
		more_btn.setOnClickListener(new MoreButtonListener());//更多 注册监听器 
    }
    
    private void initialize(){
		// The applied image follows the last selection reported, not the last item clicked.
		int idsrc = images.get(myposition);//从数组里得到id,以便下面转换成图片
		//计算出保存图片的大小
		int sw = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int sh = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		
		Bitmap bm = BitmapFactory.decodeResource(getResources(), idsrc);//读取图片资源
		// The image is stretched to exactly sw by sh, without keeping its aspect ratio.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bm,sw, sh, true);//根据原始图片生成适合手机的大小	
		// The toast text ends with the target size on its own line, such as "960 * 720".
		String info = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + sw + " * " + sh;//把两个字符串合成一个字符串
		
		try{
    		setWallpaper(mbitmap);//设置壁纸
    		Toast.makeText(BrowseGallery.this, info, Toast.LENGTH_LONG).show();//info字符串用Toast打印出来
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// This runs in finally, so both bitmaps are recycled whether or not setWallpaper threw
			// and must not be drawn again.
			//防止出现内存溢出现象
			if(bm != null && !bm.isRecycled()){
				bm.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}
    
    /**
	 *  设置壁纸按钮   监听器
	 *  设置壁纸，弹出对话框
	 *
	 */
    private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) { //处理事件
			// settings alert dialog
			new AlertDialog.Builder(BrowseGallery.this).setTitle(
					BrowseGallery.this.getResources().getString(
							R.string.notice)).setIcon(
					android.R.drawable.ic_dialog_alert).setMessage(
					BrowseGallery.this.getResources().getString(
							R.string.setwpmsg)).setPositiveButton( //yes设置壁纸
					BrowseGallery.this.getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only for the positive button; the negative button's handler is
							// empty, so that choice just closes the dialog.
							initialize();//创建壁纸
						}
					}).setNegativeButton( //no不设置壁纸
							BrowseGallery.this.getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}		
	}
    
    /**
	 *   更多壁纸按钮<br/>
	 *   <i>更多壁纸监听器,直接转到应用市场</i>
	 *   
	 *
	 */
    private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) { //处理事件
			
			String packagename = "ExamplePublisher";//发布者名称
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The publisher name goes into a pub: search query, and the system resolves which
			// activity opens it.
			Uri content_url = Uri.parse("http://market.android.com/search?q=pub:" + packagename);
			intent.setData(content_url);
			BrowseGallery.this.startActivity(intent);//打开应用的开发者列表
		}		
	}
    
    
}
