package com.meldetec.awaii.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.ObviDor_2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.meldetec.awaii.R;

import host.Host;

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
		assertEquals(4, grid.getChildCount());

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent browse = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), browse.getComponent().getClassName());
		assertEquals(2, browse.getIntExtra("position", -1));
		assertEquals(ObviDor_2.ThumbImages.ThumbSavePath + ObviDor_2.ThumbImages.zippath + "/Awaii",
				browse.getStringExtra("dirpath"));
		assertTrue(thumbs.isFinishing());
	}

	@Test
	public void backAsksToRateAndQuitCloses() {
		thumbs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> true);
		assertTrue(thumbs.isFinishing());
	}
}
