/*
 * Runs MiddlePicture against a WallpaperServer that Host starts for each test. One test downloads
 * a picture the server has, saves it and sets it as wallpaper; the other asks for one it lacks.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.meldetec.awaii.R;

import host.Host;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class MiddlePictureTest {
	private WallpaperServer server;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		// savePicture opens its files with FileOutputStream, which creates no folders, so SM_Dir
		// must exist first.
		new File(MyDefinition_2.SM_Dir).mkdirs();
		Host.defaultScreen();
		server = Host.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.clearSdcard();
	}

	private MiddlePicture open(String name) {
		MiddlePicture picture = Robolectric
				.buildActivity(MiddlePicture.class, new Intent().putExtra("name", name)).setup().get();
		// Success enables Save and shows no toast, while failure shows a toast and enables
		// nothing, so this condition ends the wait either way.
		Host.runUntil(() -> picture.findViewById(R.id.middle_save).isEnabled()
				|| ShadowToast.getTextOfLatestToast() != null);
		return picture;
	}

	@Test
	public void showsThePictureThenSavesItForLocalAndSetsItAsWallpaper() {
		MiddlePicture picture = open("red.jpg");
		ImageView image = (ImageView) picture.findViewById(R.id.middle_image);
		assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

		picture.findViewById(R.id.middle_save).performClick();
		// The large copy is written as downloaded, and the small one is scaled to exactly sm_width
		// x sm_height.
		assertTrue(new File(MyDefinition_2.Large_Dir + "red.jpg").isFile());
		Bitmap small = BitmapFactory.decodeFile(MyDefinition_2.SM_Dir + "red.jpg");
		assertEquals(MyDefinition_2.sm_width, small.getWidth());
		assertEquals(MyDefinition_2.sm_height, small.getHeight());
		assertEquals("Picture saved", Host.toast());

		picture.findViewById(R.id.middle_set).performClick();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(picture))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		// 640 is twice the default screen's width times density, as in BrowseGalleryTest.
		assertEquals(640, wallpaper.getWidth());
		assertEquals("Wallpaper set\n640 * 470", Host.toast());
	}

	@Test
	public void aFailedDownloadWarnsAndLeavesSaveAndSetOff() {
		// The download of missing.jpg fails, so onPostExecute warns and returns before enabling
		// the buttons.
		MiddlePicture picture = open("missing.jpg");

		assertEquals("The picture could not be downloaded", Host.toast());
		assertFalse(picture.findViewById(R.id.middle_save).isEnabled());
		assertFalse(picture.findViewById(R.id.middle_set).isEnabled());
	}
}
