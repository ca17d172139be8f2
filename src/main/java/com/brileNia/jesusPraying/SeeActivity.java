/*
 * Shows one image resource, whose id arrives as the "imageid" extra, at its full decoded pixel
 * size. The user can drag the image by touch or set it as wallpaper after a confirm dialog.
 * onCreate reads the id before calling init, which sizes and wires the buttons and then decodes
 * the bitmap into the image view. The bitmap field is kept so onBackPressed can recycle it. Touch
 * moves go through picMove, which uses lLastTime, iLastX and iLastY as a running anchor to turn
 * finger motion into scroll steps.
 */
package com.brileNia.jesusPraying;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

public class SeeActivity extends Activity {
	private ImageView imageview;// 大的图片视图
	private Button set_btn = null;// 设置壁纸按钮
	private Button more_btn = null;// 更多按钮

	/**
	 * Null until the first move event; picMove treats null like a stale timestamp and only records
	 * the anchor.
	 */
	private Long lLastTime = null;// 时间
	private float iLastX;// 横坐标
	private float iLastY;// 纵坐标
	private int imageid;// 图片id
	private Bitmap bitmap;// 资源图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);

		// 获取当前传送图片的id
		Intent intent = getIntent();
		// Falls back to 0 when the caller sent no "imageid" extra.
		imageid = intent.getIntExtra("imageid", 0);

		init();
	}

	private void init() {
		// The screen width is truncated to int and then halved per button with integer division.
		// For example, an odd width of 481 gives each button 240.
		int btnwidth = (int) MyDefinition_2.SCREEN.width;
		// 初始化按钮
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setWidth(btnwidth / 2);
		more_btn.setWidth(btnwidth / 2);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());

		// 创建图片
		imageview = (ImageView) findViewById(R.id.see_image);
		setImageLayout();

	}

	/**
	 * 创建图片，设置布局大小
	 */
	private void setImageLayout() {

		// The view is sized to the decoded bitmap's own pixel width and height rather than to the
		// screen, and the same bitmap is kept in the field for later recycling.
		bitmap = BitmapFactory.decodeResource(getResources(), imageid);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		imageview.setLayoutParams(params);
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * 手机返回键,释放变量
	 */
	@Override
	public void onBackPressed() {
		// The view is cleared first so it no longer draws from the bitmap that is recycled next.
		imageview.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		};
		super.onBackPressed();
	}

	/**
	 * 触屏方法，可以移动图片
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();// 横坐标
		float y = event.getY();// 纵坐标
		try {
			// Only ACTION_MOVE does anything, because down and up are ignored. A new drag's anchor
			// is therefore set by its first move event after a pause of more than 200 ms.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);// 移动图片
				break;
			default:
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes every touch event, including one whose handling printed an
		// exception.
		return true;
	}

	/**
	 * 移动图片控制方法
	 */
	private void picMove(float x, float y) {
		// 获得当前时间
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();

		// 如果满足时间的就会触发移动
		float fTimeInterval = 1.0f;
		// A gap of more than 200 ms since the last move starts a new drag: the point becomes the
		// anchor and nothing scrolls.
		if (lLastTime == null || (lTime - lLastTime) > 200) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
		} else {
			// The deltas are negated because a positive scrollBy value moves the view's content
			// the opposite way. For example, a finger moving from x 100 to x 130 gives -30, and
			// scrolling by -30 shifts the picture 30 pixels right, with the finger.
			float fMoveX = -(x - iLastX);
			float fMoveY = -(y - iLastY);
			iLastX = x;
			iLastY = y;
			lLastTime = lTime;
			// fTimeInterval is 1.0, so each step equals the delta truncated to int.
			int idX = (int) (fTimeInterval * fMoveX);
			int idY = (int) (fTimeInterval * fMoveY);
			// A jump of more than 50 pixels on either axis between two moves is dropped. The
			// anchor has already moved to the new point, so the next small move scrolls normally.
			if (idX > 50 || idX < -50 || idY > 50 || idY < -50) {
				;
			} else {
				imageview.scrollBy(idX, idY);
			}
		}
	}

	/**
	 * 初始化按钮监听器
	 */

	// 设置手机壁纸按钮监听器
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(SeeActivity.this)
					.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// initialize decodes imageid again rather than reusing the
									// displayed bitmap, so it recycles only its own copies while
									// the view keeps showing its bitmap.
									initialize();
								}
							}).setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}

							}).show();
		}// end onClick

	}// end SetButtonListener

	// 查看更多图片
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT)
					.show();
		}
	}// end MoreButtonListener

	/**
	 * 设置手机壁纸方法
	 */
	private void initialize() {
        // Uses the same sizing as the gallery screen: twice the width times density, and the
        // height times density rounded to the nearest pixel.
        int width=(int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);//实际宽度
        int height=(int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density+0.5);//实际高度	
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		Bitmap mbitmap=Bitmap.createScaledBitmap(bmp, width, height, true);
			
		String sinfo="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try {
			// The toast with the size appears only after setWallpaper returns; an IOException
			// leaves only a printed stack trace.
			this.setWallpaper(mbitmap);
			Toast.makeText(this,sinfo, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both bitmaps are recycled whether or not setWallpaper threw.
			if(bmp!=null &&!bmp.isRecycled()){//释放本地资源变量
				bmp.recycle();
			}
			if(mbitmap!=null &&!mbitmap.isRecycled()){//释放缩放图片变量
				mbitmap.recycle();
			}
		}
	}

}
