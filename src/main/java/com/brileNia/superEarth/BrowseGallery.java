/*
 * Shows the thumbnail resources in MyDefinition_2.ThumbImages.thumb_list in an overlapping
 * MyGallery, starting at the index passed in the "position" extra. Selecting an item stores its
 * index in myposition. Clicking an item opens SeeActivity with that item's resource id. The set
 * button asks for confirmation and then scales the last selected image to a wallpaper size and
 * applies it. The more button opens a search address through a VIEW intent.
 */
package com.brileNia.superEarth;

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

import com.brileNia.superEarth.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

//页面浏览
public class BrowseGallery extends Activity {

	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Index of the last selected gallery item. It starts at 0, and initialize reads it, so the
	 * wallpaper follows the selection, not the last click.
	 */
	private int myposition = 0;
	/**
	 * Gallery positions index straight into this list, both for the click handler and for
	 * initialize.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);
		// 获取传过来的位置信息
		int position = getIntent().getIntExtra("position", 0);
		
		//初始化控件
		init();
		MyAdapter_2 adapter = new MyAdapter_2(this,images);
		MyGallery myGallery = new MyGallery(this); // 得到自定义的gallery组件
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes each item overlap its neighbours by 100 pixels.
		myGallery.setSpacing(-100); //重叠100个像素
		myGallery.setAdapter(adapter); //设置适配器
        
		//设置初始位置
		myGallery.setSelection(position);
		
        //设置事件监听器
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Without this record, the set button would always use index 0.
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				//选中的时候记录下当前位置
				myposition = position;
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		//进入详细浏览
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
					// Passes the drawable id under "imageid"; SeeActivity reads that extra with a
					// default of 0.
					int temp = images.get(position);
					intent.putExtra("imageid", temp);
					startActivity(intent);
			}
		});
  
	}

	//初始化控件
	private void init(){
		
	    set_btn = (Button)findViewById(R.id.set_btn);
	    more_btn = (Button)findViewById(R.id.more_btn);
	    // Each button gets half the screen width, so a width of 480 gives 240 each.
	    int width = (int) (MyDefinition_2.SCREEN.width/2.0);
	    set_btn.setWidth(width);
	    more_btn.setWidth(width);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	//点击 set_btn 的事件
	private class SetButtonListener implements View.OnClickListener{
        public void onClick(View v) {
        	
        	// Only the positive button does work, calling initialize; the negative button just
        	// closes the dialog.
        	AlertDialog.Builder builder = new AlertDialog.Builder(BrowseGallery.this);
        	builder
        	.setTitle(getResources().getString(R.string.notice))
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setMessage(getResources().getString(R.string.setwpmsg))
        	.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			})
        	.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
        }
	}
	
	//点击 more_btn 的事件
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			
			String myName = "ExamplePublisher";
			Intent installIntent = new Intent("android.intent.action.VIEW");
			// The query is built by appending myName after "pub:".
			Uri uri = Uri.parse("http://market.android.com/search?q=pub:"+ myName);
			installIntent.setData(uri);
			startActivity(installIntent);
		}
	}
	
	//设置壁纸
	private void initialize(){

    	int imageid = images.get(myposition);
    	// The width is twice the screen width in pixels and is truncated, while the height adds
    	// 0.5 to round. With a 480×800 screen at density 1.5, that gives 1440 by 1200.
    	int width = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
    	int height = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(imageid);
		Bitmap mcbitmap = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap = Bitmap.createScaledBitmap(mcbitmap,width, height, true);
		String tmpstr = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
    	try {

    		// setWallpaper may throw IOException, which is only printed; the toast with the size
    		// is shown only on success.
    		setWallpaper(mbitmap);
    		Toast.makeText(this, tmpstr, Toast.LENGTH_LONG).show();
    		
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			
			// Both bitmaps are recycled whether or not setting succeeded. The isRecycled check on
			// the second bitmap avoids a second recycle if createScaledBitmap returned the same
			// object.
			if(mcbitmap != null && !mcbitmap.isRecycled()){
				mcbitmap.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}    
    	
	}
	
}
