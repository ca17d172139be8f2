/*
 * Shows a horizontally scrolling gallery of the drawable ids in
 * MyDefinition_2.ThumbImages.thumb_list, starting at the position passed in the launching intent.
 * Selecting an item stores its index in myposition, and tapping an item opens SeeActivity with
 * that item's resource id as the "imageid" extra. The set button asks for confirmation and then
 * sets a scaled copy of the image at myposition as the wallpaper. The more button opens a
 * publisher search through ACTION_VIEW.
 */
package com.meldetec.fducati;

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

import com.meldetec.fducati.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity{
	
	private Button set_btn=null;
	private Button more_btn=null;
	/**
	 * Index of the gallery item most recently reported as selected, which initialize reads to pick
	 * the wallpaper image; it starts at 0 and only onItemSelected changes it.
	 */
	private int myposition=0;
	/**
	 * The adapter and both click paths index this same list, so a gallery position is also a list
	 * index.
	 */
	private List<Integer> images=MyDefinition_2.ThumbImages.thumb_list;
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mybrower);
	    
	    // Defaults to 0 when the caller passes no position.
	    int position = getIntent().getIntExtra("position", 0);//获得点击的图片位置
	    
	    init();
	    
	    MyAdapter_2 adapter = new MyAdapter_2(BrowseGallery.this,images);
		//创建Gallery
		MyGallery myGallery = new MyGallery(this);
	    myGallery = (MyGallery)findViewById(R.id.gallery);
	    myGallery.setFadingEdgeLength(0);//没有边缘
	    // Negative spacing makes neighbouring items overlap by 100 pixels.
	    myGallery.setSpacing(-100);
	    myGallery.setAdapter(adapter);
	    myGallery.setSelection(position);//设置Gallery焦点的位置
	    myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, 
					View view, int position, long id) {
				myposition=position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    });
	    // 点击图片后打开该图片的查看页面
	    myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, 
					View view, int position, long id) {
				Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// Passes the resource id rather than the position, so SeeActivity can decode the
				// image without access to this list.
				int temp=images.get(position);
				intent.putExtra("imageid",temp); 
				startActivity(intent);
			}
	    });
	}
	
	//*初始化变量
	private void init(){
		set_btn=(Button) findViewById(R.id.set_btn);
		more_btn=(Button) findViewById(R.id.more_btn);
		// Each button takes half the screen width (e.g. 320 gives 160), so the two share one row;
		// the int cast truncates odd widths.
		int width=(int) (MyDefinition_2.SCREEN.width/2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);
		
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}

	//*设置按钮事件
	private class SetButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.setwpmsg))
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
				// Only the positive button changes the wallpaper; the negative one just closes the
				// dialog.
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

	//*更多按钮事件
	private class MoreButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			//在市场中搜索该发布者的应用
			String myName = "SamplePublisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// ACTION_VIEW lets the system choose which installed app handles the search URL.
			installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName)); 
			startActivity(installIntent);
		}
	}
	
	//*设置壁纸
	private void initialize() {
		int imageId=images.get(myposition);
		
		//壁纸宽度取屏幕宽度的两倍
		int width=(int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		// Height is rounded to nearest by the +0.5, while width is truncated; e.g. width 320,
		// height 480 and density 1.5 give 960 * 720.
		int height=(int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);
		// Scaling ignores the source aspect ratio, so the image is stretched to exactly width by
		// height; true turns on filtering.
		Bitmap mbitmap=Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		String string="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;

		//更换壁纸
		try {
			// Failure is only logged; the recycling in finally still runs.
			setWallpaper(mbitmap);
			Toast.makeText(BrowseGallery.this,string,Toast.LENGTH_LONG).show();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both bitmaps are recycled whether or not setWallpaper threw, and the isRecycled
			// checks avoid recycling one object twice, as when createScaledBitmap returns the
			// source itself.
			if ((bitmap != null)&&(!bitmap.isRecycled())) { 
            	bitmap.recycle(); 
            } 
			if ((mbitmap != null)&&(!mbitmap.isRecycled())) { 
            	mbitmap.recycle(); 
            } 
		}
	}

}
