/*
 * Tests BrowseGallery and SeeActivity, which show pictures by drawable resource id. setUp puts two
 * ids into the static ThumbImages.thumb_list that BrowseGallery shows. tearDown empties that list
 * again, because being static it would otherwise grow with every test. The wallpaper checks read
 * both the toast text and the bitmap stored by Robolectric's WallpaperManager shadow.
 */
package com.meldetec.awaii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery over drawable ids that the host hands in through ThumbImages.thumb_list. */
@RunWith(RobolectricTestRunner.class)
public class DrawableGalleryTest {

	@Before
	public void setUp() {
		Host.defaultScreen();
		MyDefinition_2.ThumbImages.thumb_list.add(R.drawable.btn_local);
		MyDefinition_2.ThumbImages.thumb_list.add(R.drawable.btn_online);
	}

	@After
	public void tearDown() {
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Clicks a set-wallpaper button, confirms the dialog it opens, then lets queued work run. The
	 * toast record is reset first so the following check sees only this click's toast.
	 */
	private static void setWallpaper(View button) {
		ShadowToast.reset();
		button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> true);
	}

	@Test
	public void galleryShowsTheIdsSetsWallpaperAndOpensThePictureAndTheMarket() {
		BrowseGallery browse = Robolectric.buildActivity(BrowseGallery.class).setup().get();
		Gallery gallery = (Gallery) browse.findViewById(R.id.gallery);
		assertEquals(2, gallery.getCount());

		// The toast must end with the size, and the stored system wallpaper must be 640 px wide.
		setWallpaper(browse.findViewById(R.id.set_btn));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\n640 * 470"));
		assertEquals(640, shadowOf(WallpaperManager.getInstance(browse))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		// The picture's own drawable stays usable: the screen draws and the wallpaper sets again.
		gallery.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// Setting a second time after drawing the gallery must give the same size toast.
		setWallpaper(browse.findViewById(R.id.set_btn));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\n640 * 470"));

		browse.findViewById(R.id.more_btn).performClick();
		assertEquals("http://market.android.com/search?q=pub:ExamplePublisher",
				shadowOf(browse).getNextStartedActivity().getDataString());

		// The click passes position 1, so SeeActivity must get the second id, btn_online, even
		// though the view handed in is child 0.
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);
		Intent see = shadowOf(browse).getNextStartedActivity();
		assertEquals(SeeActivity.class.getName(), see.getComponent().getClassName());
		assertEquals(R.drawable.btn_online, see.getIntExtra("imageid", 0));
	}

	@Test
	public void pictureShowsTheDrawablePansSetsWallpaperAndMoreOnlyTells() {
		// SeeActivity takes its picture as the "imageid" extra; btn_share must be laid out 64 px
		// wide.
		Intent intent = new Intent().putExtra("imageid", R.drawable.btn_share);
		SeeActivity see = Robolectric.buildActivity(SeeActivity.class, intent).setup().get();
		View image = see.findViewById(R.id.see_image);
		assertEquals(64, image.getLayoutParams().width);

		// From (50,50) to (40,70) the finger moves 10 left and 20 down. The image scrolls the
		// opposite way, to scrollX 10 and scrollY -20.
		see.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50, 50, 0));
		see.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 40, 70, 0));
		assertEquals(10, image.getScrollX());
		assertEquals(-20, image.getScrollY());

		setWallpaper(see.findViewById(R.id.set_btn01));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\n640 * 470"));
		assertEquals(470, shadowOf(WallpaperManager.getInstance(see))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());

		// Resetting the toast record makes the check read only the More button's toast, whose text
		// ends in an ellipsis.
		ShadowToast.reset();
		see.findViewById(R.id.more_btn01).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("..."));
	}
}
