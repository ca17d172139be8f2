/*
 * Tests SeeActivity01, the full picture view opened with a "filepath" extra. setUp clears the SD
 * card and the static lists, sets sizeflags to 3 after Host.defaultScreen, starts the server, and
 * opens a picture put in Temp_Dir. The 480 px bitmap height checked below is expected under those
 * settings.
 */
package com.meldetec.awaii.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.WelmeTo.LVCategoryActivity;
import com.meldetec.awaii.R;

import host.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class SeeActivity01Test {
	private WallpaperServer server;
	private SeeActivity01 see;
	private ImageView image;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		CategoryActivity01.pinfolist = new ArrayList<PictureInfo>();
		CategoryActivity01.info_list = new PictureInfoList();
		Host.defaultScreen();
		MyDefinition_2.SCREEN.sizeflags = 3;
		server = Host.startServer();
		File picture = Host.putPicture("red.jpg", MyDefinition_2.Temp_Dir);
		Intent intent = new Intent().putExtra("filepath", picture.getAbsolutePath());
		see = Robolectric.buildActivity(SeeActivity01.class, intent).setup().get();
		image = (ImageView) see.findViewById(R.id.see_image);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.clearSdcard();
	}

	/**
	 * Sends a single ACTION_MOVE at (x, y); the activity pans the image by the difference from the
	 * previous move.
	 */
	private void move(float x, float y) {
		see.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
	}

	@Test
	public void showsThePictureAndADragPansIt() {
		assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

		// From (100,100) to (130,120) the finger moves 30 right and 20 down. The image scrolls by
		// the negated step, to (-30, -20).
		move(100, 100);
		move(130, 120);
		assertEquals(-30, image.getScrollX());
		assertEquals(-20, image.getScrollY());
		// A step over 50 px is dropped.
		move(200, 120);
		assertEquals(-30, image.getScrollX());
	}

	@Test
	public void setWallpaperAndMore() {
		see.findViewById(R.id.set_btn01).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Wallpaper set\n640 * 470", Host.toast());
		assertEquals(470, shadowOf(WallpaperManager.getInstance(see))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());

		// More fetches the online categories, so Host.nextStarted waits for the start.
		see.findViewById(R.id.more_btn01).performClick();
		Intent categories = Host.nextStarted(see);
		assertEquals(LVCategoryActivity.class.getName(), categories.getComponent().getClassName());
	}

	@Test
	public void aPictureThatDoesNotDecodeIsNotReportedAsSet() throws Exception {
		// A file holding plain text, which no image decoder accepts.
		File broken = new File(MyDefinition_2.Temp_Dir, "broken.jpg");
		try (FileOutputStream out = new FileOutputStream(broken)) {
			out.write("not a picture".getBytes());
		}
		Intent intent = new Intent().putExtra("filepath", broken.getAbsolutePath());
		SeeActivity01 brokenSee = Robolectric.buildActivity(SeeActivity01.class, intent).setup().get();

		brokenSee.findViewById(R.id.set_btn01).performClick();
		// The toast record is reset after the set click but before the confirm, so any toast read
		// later comes from the confirm.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the latest dialog is no longer showing, taken here as the end of the set
		// attempt, then expects no toast.
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
