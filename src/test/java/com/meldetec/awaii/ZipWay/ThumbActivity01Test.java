/*
 * Tests ThumbActivity01, the thumbnail grid for the album named by the "part" extra. setUp clears
 * the SD card, unpacks the album through Host.startAlbum, and opens the grid on Awaii. The second
 * test adds a fifth picture and then builds a new activity, because the one from setUp has already
 * read the folder.
 */
package com.meldetec.awaii.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldetec.awaii.R;

import host.Host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ThumbActivity01Test {
	private ThumbActivity01 thumbs;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		Host.startAlbum();
		thumbs = Robolectric.buildActivity(ThumbActivity01.class, new Intent().putExtra("part", "Awaii"))
				.setup().get();
	}

	@After
	public void tearDown() throws Exception {
		Host.clearSdcard();
	}

	@Test
	public void showsTheAlbumsPicturesAndATapBrowsesFromThatOne() {
		GridView grid = (GridView) thumbs.findViewById(R.id.gridview);
		// Four unpacked pictures give four cells. A tap on cell 2 must start BrowseGallery01 at
		// position 2 over the full album path and close the grid.
		assertEquals(4, grid.getChildCount());

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent browse = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), browse.getComponent().getClassName());
		assertEquals(2, browse.getIntExtra("position", -1));
		assertEquals(MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + "/Awaii",
				browse.getStringExtra("dirpath"));
		assertTrue(thumbs.isFinishing());
	}

	@Test
	public void aPictureAlreadyAtTheThumbnailSizeKeepsItsBitmap() throws Exception {
		// 900 px at the normal screen's sample size of 9 decodes to the 100 px thumbnail itself.
		File album = new File(MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath, "Awaii");
		// Writes a 900 x 900 JPEG into the album folder as its fifth picture.
		try (FileOutputStream out = new FileOutputStream(new File(album, "5.jpg"))) {
			Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		thumbs = Robolectric.buildActivity(ThumbActivity01.class, new Intent().putExtra("part", "Awaii"))
				.setup().get();
		GridView grid = (GridView) thumbs.findViewById(R.id.gridview);
		assertEquals(5, grid.getChildCount());
		// Each of the five cells must still hold a bitmap that has not been recycled.
		for (int i = 0; i < 5; i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			assertFalse(((BitmapDrawable) cell.getDrawable()).getBitmap().isRecycled());
		}
	}

	@Test
	public void backAsksToRateAndQuitCloses() {
		// Back opens a dialog titled Quit; its positive button closes the screen once queued work
		// has run.
		thumbs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> true);
		assertTrue(thumbs.isFinishing());
	}
}
