/*
 * Shows one image resource at its own pixel size and lets the user drag it around. The id arrives
 * as the "imageid" extra, which BrowseGallery's click handler sets. onCreate calls init, which
 * calls setImageLayout to decode the image into the bitmap field; onBackPressed releases that
 * bitmap. Each touch move goes to picMove, which keeps the last point and time in fields and
 * scrolls the view only for steps that are close in time and small. The set button confirms and
 * then applies a rescaled copy as wallpaper, while the more button only shows a toast.
 */
package com.meldetec.awaii;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class SeeActivity extends Activity{
	private Button  set_btn=null;
	private Button  more_btn=null;
	private int imageid;//图片的ID
	private ImageView imageview;
	private Bitmap bitmap;
	/**
	 * These hold the previous move point and are meaningful only once lLastTime is non-null.
	 */
	private float iLastX,iLastY;//屏幕触点的坐标
	/**
	 * While this is null no move has been recorded yet, so the first move only stores its point
	 * and time.
	 */
	private Long lLastTime=null;//时间
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01);//设置 mymain01的界面布局
        
        Intent intent=this.getIntent();//获取Intent
        // The id is used as a drawable resource id in both setImageLayout and initialize.
        imageid = intent.getIntExtra("imageid", 0);//获取int数据
        
        init();
    }
    /**
	 * 　　注册相应事件源的事件监听器，初始化设置
	 */
	private void init(){
		//屏幕宽度
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		set_btn = (Button) findViewById(R.id.set_btn01);//得到设置按钮的对象
		more_btn = (Button) findViewById(R.id.more_btn01);//得到更多按钮的对象
		set_btn.setWidth(btnwidth/2);//设置按钮的宽度
		more_btn.setWidth(btnwidth/2);//设置按钮的宽度
		set_btn.setOnClickListener(new SetButtonListener());//设置按钮注册监听器
		more_btn.setOnClickListener(new MoreButtonListener());//更多 注册监听器
		
		
		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();
	}
	
	
	
	private void setImageLayout(){
		
		// The bitmap is kept in a field so that onBackPressed can recycle it later.
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		// The view is sized to the bitmap's pixel dimensions, so the image is shown unscaled and
		// can then be scrolled.
		ViewGroup.LayoutParams layout = new LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
		imageview.setLayoutParams(layout);
		imageview.setImageBitmap(bitmap);
	}
	
	@Override
	public void onBackPressed() {
		// The decoded bitmap is released only on back, once the view no longer shows it.
		if(bitmap !=null && !bitmap.isRecycled()){//　如果bitmap没有被释放
			// The view is detached first so it never draws a bitmap that has been recycled.
			imageview.setImageBitmap(null);
			bitmap.recycle();//释放bitmap
		}
		super.onBackPressed();
	}
    
	/**
	 * 屏幕移动，随时间量移动的多少变化
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float X = event.getX();
		float Y = event.getY();
		try {
			// Only ACTION_MOVE is handled, and true is returned for every event, including down
			// and up.
			switch (event.getAction()) {			
			case MotionEvent.ACTION_MOVE:
				
				picMove(X, Y);//图片的移动
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 图片的移动
	 */
	private float maxMove= 1.0f; 
	private void picMove(float x, float y){
		Calendar cal= Calendar.getInstance();
		Date mydate= cal.getTime();
		Long lTime= mydate.getTime();//显示从January 1, 1970到现在的毫秒数
		// A move continues the drag only within 200 ms of the last recorded one. A move 300 ms
		// later just resets the reference point, and so does the first move after lLastTime is
		// set.
		if(lLastTime != null && (lTime - lLastTime) <= 200){//两次屏幕移动的时间小于200毫秒
			// The delta is negated for scrollBy: a finger moving right by 30 gives -30, and the
			// content follows the finger.
			float fMoveX= -(x - iLastX);
			float fMoveY= -(y - iLastY);
			iLastX= x;
			iLastY= y;
			lLastTime= lTime;
			int moveX= (int)(maxMove * fMoveX);
			int moveY= (int)(maxMove * fMoveY);
			// A step over 50 pixels on either axis is dropped, but the reference point has already
			// moved. For example, x going from 100 to 180 gives -80, which is skipped, and the
			// next step is then measured from 180.
			if(moveX <= 50 && moveX >= -50 && moveY <= 50 && moveY >= -50){
				imageview.scrollBy(moveX, moveY);//调整图片的位置 	
			}			
		}else{
			//记录此次移动的时间和坐标
			lLastTime= lTime;//时间
			iLastX= x;//屏幕触点的坐标
			iLastY= y;
		}
	}
	
    /**
	 *   设置壁纸按钮
	 *   设置壁纸，弹出对话框
	 */
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// settings alert dialog
			new AlertDialog.Builder(SeeActivity.this).setTitle(
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(
					android.R.drawable.ic_dialog_alert).setMessage(
					"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setPositiveButton( //yes设置壁纸
							"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only for the positive button; the negative button's handler
							// does nothing.
							initialize();//创建壁纸
						}
					}).setNegativeButton( //no不设置壁纸
							"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}		
	}
	
	/**
	 * 更多壁纸按钮
	 * <i>更多壁纸监听器,弹出提示</i>
	 * 
	 *
	 */
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}		
	}
	 
	/**
	 * 设置壁纸
	 */
	private void initialize(){
		int idsrc = this.imageid;//当前图片的id,以便下面转换成图片
		//计算出保存图片的大小
		int sw = (int) (MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2);
		int sh = (int) (MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		
		Bitmap bm = BitmapFactory.decodeResource(getResources(), idsrc);//读取图片资源
		// The image is stretched to sw by sh regardless of its aspect ratio.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bm,sw, sh, true);//根据原始图片生成适合手机的大小	
		String info = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n" + sw + " * " + sh;//把两个字符串合成一个字符串
		
		try{
    		setWallpaper(mbitmap);//设置壁纸
    		Toast.makeText(SeeActivity.this, info, Toast.LENGTH_LONG).show();//info字符串用Toast打印出来
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// This runs in finally, so both bitmaps are recycled even when setWallpaper threw.
			//防止出现内存溢出现象
			if(bm != null && !bm.isRecycled()){
				bm.recycle();
			}
			if(mbitmap != null && !mbitmap.isRecycled()){
				mbitmap.recycle();
			}
		}
	}
	
	
}
