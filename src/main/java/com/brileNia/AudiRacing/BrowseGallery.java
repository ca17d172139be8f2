/*
 * Shows a gallery of thumbnail resource ids from MyDefinition_2.ThumbImages.thumb_list and opens
 * it at the position passed in the launching intent. Each selection in the gallery updates
 * myposition, and a tap sends that item's resource id to SeeActivity. The set button asks for
 * confirmation; initialize then decodes the selected image, scales it to a size derived from
 * MyDefinition_2.SCREEN and installs it as wallpaper. The more button opens a store search. init
 * must run after setContentView because it looks up the buttons in that layout.
 */
package com.brileNia.AudiRacing;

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

import com.brileNia.AudiRacing.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity 
{
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Last position reported by the selection listener, and 0 until one arrives; initialize reads
	 * it, so the wallpaper comes from the selected item rather than the last tapped one.
	 */
	private int myposition = 0;
	/**
	 * Shared list of drawable resource ids; the adapter, the click handler and initialize all
	 * index it with gallery positions.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;
	
	    /** Called when the activity is first created. */
	    public void onCreate(Bundle savedInstanceState) 
        {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mybrower);

	        //获取浏览的图片位置
	        int position = getIntent().getIntExtra("position", 0);	    
	        
	        //初始化按钮
	        init();
	    	
	        //加载图片到适配器
	    	MyAdapter_2 adapter = new MyAdapter_2(this,images);
	    	
	    	//初始化画廊
	    	new MyGallery(this);
	    	
	    	//从布局中获取画廊
	    	MyGallery myGallery = (MyGallery) findViewById(R.id.gallery);
	    	
	    	//设定画廊属性
	    	myGallery.setFadingEdgeLength(0);        	
	    	// Negative spacing makes neighbouring items overlap by 100 pixels instead of sitting
	    	// apart.
	    	myGallery.setSpacing(-100);
	    	myGallery.setAdapter(adapter);
	    	
	    	//设置选中项,用于壁纸设定
	    	myGallery.setSelection(position);
	    	myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener (){

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				
					BrowseGallery.this.myposition = position;
					
				}

				public void onNothingSelected(AdapterView<?> parent) {
				
					
				}});
	    	
	   //设置点击图片查看大图
	    	myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener (){

	    		public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
	    		{
	    			
	    		    //将图片列表对应位置图片id保存入intent
		    		Intent intent = new Intent().setClass(BrowseGallery.this, SeeActivity.class);    		
		    	    // The resource id, not the position, goes to SeeActivity under "imageid",
		    	    // which is the key SeeActivity reads.
		    	    int temp = images.get(position);
		    	    intent.putExtra("imageid", temp);
		    	    
		    	    //启动SeeActivity显示单张图片
		    	    BrowseGallery.this.startActivity(intent);				
					
				}});
	    	
	    
	    }//End of onCreate
     
	    
	  //===============================================================================//
	  // 								区域: 用户界面 
	  //===============================================================================//
	    
	    private void init()
	    {
	    	//获取[设置按钮]和[其它按钮]	    	
	    	set_btn = (Button) findViewById(R.id.set_btn);
	    	more_btn = (Button) findViewById(R.id.more_btn);

	    	//设置按钮宽度
	    	int width = (int) (MyDefinition_2.SCREEN.width/2.0);
	    	// Each button gets half the screen width, truncated to an int; a width of 480 makes
	    	// both buttons 240 wide.
	    	set_btn.setWidth(width);
	    	more_btn.setWidth(width);
	    	
	    	//设置[设置按钮]监听器
	    	set_btn.setOnClickListener(new SetButtonListener());
	    	
	    	//设置【更多按钮】监听器
	    	more_btn.setOnClickListener(new MoreButtonListener());
	    	
	    }
	    

	    //[设置按钮]监听器
	    private class SetButtonListener implements View.OnClickListener
	    {
			public void onClick(View v) {
								
				//弹出对话框,确认是否应用该图片作为壁纸
				new AlertDialog.Builder(BrowseGallery.this)
				.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
				.setIcon(android.R.drawable.ic_dialog_alert)	
				.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
				.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) 
					{
						//设置为壁纸
						initialize();						
					}	
					
				})
				.setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which)
					{
						//Do nothing.
					}	
					
				}).show();				
			}		
	    }
	    
	    //[其它按钮]监听器
	    private class MoreButtonListener implements View.OnClickListener
	    {
			public void onClick(View v) 
			{
				//链接到相关网站
				String myName = "SamplePublisher";
				// Builds a view intent for a store search URI made from the publisher name, and
				// startActivity hands it to whichever app handles that URI.
				Intent installIntent = new Intent(Intent.ACTION_VIEW);   
				installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName));   
				startActivity(installIntent); 
				
			}		
   	
	    }  
	
	  //===============================================================================//
	  // 								区域: 设置壁纸
	  //===============================================================================//
	    
	    private void initialize() 
	    {
	    	//获取图片
	    	int imageid = images.get(myposition);	    	
	    	// Width is the screen width times density, doubled and truncated, while height is
	    	// rounded with +0.5: width 320, height 480 and density 1.5 give 960 by 720.
	    	int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density* 2.0);
	    	int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
	    	
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageid);
	    	// The scaled copy is held alongside the decoded source, and both are released in the
	    	// finally block.
	    	Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

	    	
			//作为桌面:	
	    	String setwpmsg1 = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + width + " * " + height;
	    	try{
	    		// The success toast comes after this call inside the try, so on IOException only
	    		// the stack trace is printed and the user sees no message.
	    		setWallpaper(mbitmap);
	    		// A duration of 1 is Toast.LENGTH_LONG.
	    		Toast.makeText(BrowseGallery.this, setwpmsg1, 1).show();
	    	}catch (IOException e) 
	    	{
				e.printStackTrace();
			}
	    	finally
	    	{ 		
	    		// This runs in finally, so the bitmaps are recycled whether or not setWallpaper
	    		// threw.
	    		if (bitmap!=null)
	    		{
	    			if (!bitmap.isRecycled())
	            	{
	            		bitmap.recycle();
	            	}	
	    		}
	    		if (mbitmap!=null)
	    		{
	    			// When the requested size equals the source size, createScaledBitmap can
	    			// return the source itself, which was just recycled above; this check keeps
	    			// recycle from running twice on that object.
	    			if (!mbitmap.isRecycled())
	            	{
	    				mbitmap.recycle();
	            	}	
	    		}
	    		
	        } 	    	
	    	
	    }
	   
}//End of BrowseGallery
