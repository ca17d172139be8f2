/*
 * Tests CategoryActivity01, the album list started with the "part" intent that Host.startAlbum
 * returns. setUp clears the SD card, resets the activity's static lists and starts the server. It
 * keeps the ActivityController so a test can drive the activity through later lifecycle steps.
 * With a single album the screen opens BrowseGallery01 at once, so most tests first drain that
 * start with getNextStartedActivity before checking what a click starts.
 */
package com.meldetec.awaii.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.WelmeTo.ThumbActivity;
import com.meldetec.awaii.R;

import host.Host;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivity01Test {
	private WallpaperServer server;
	private ActivityController<CategoryActivity01> controller;
	private CategoryActivity01 albums;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		CategoryActivity01.pinfolist = new ArrayList<PictureInfo>();
		CategoryActivity01.info_list = new PictureInfoList();
		server = Host.startServer();
		controller = Robolectric.buildActivity(CategoryActivity01.class, Host.startAlbum()).setup();
		albums = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.clearSdcard();
	}

	@Test
	public void theSingleAlbumOpensAtOnceAndItsCoverShowsOnReturn() {
		Intent browse = shadowOf(albums).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), browse.getComponent().getClassName());
		String album = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + "/Awaii";
		assertEquals(album, browse.getStringExtra("dirpath"));
		GridView grid = (GridView) albums.findViewById(R.id.gridview);
		// While it hands off to the one album, the grid stays invisible.
		assertEquals(View.INVISIBLE, grid.getVisibility());

		// Leaving and coming back runs the stop, restart and resume path. After queued loading has
		// put a child in the grid, it must be visible with one cell: the album cover labelled with
		// its name and picture count, "Awaii (4)".
		controller.pause().stop().restart().start().resume();
		Host.runUntil(() -> grid.getChildCount() > 0);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getCount());
		assertEquals("Awaii (4)", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_txt_cat)).getText());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(album, shadowOf(albums).getNextStartedActivity().getStringExtra("dirpath"));
	}

	@Test
	public void aMissingAlbumFolderGivesAnEmptyScreen() {
		shadowOf(albums).getNextStartedActivity();
		// A "part" path with no folder behind it must start nothing and leave the grid with zero
		// items.
		Intent missing = new Intent().putExtra("part", Host.SDCARD + "/nothing");
		CategoryActivity01 empty = Robolectric.buildActivity(CategoryActivity01.class, missing).setup().get();

		assertEquals(null, shadowOf(empty).getNextStartedActivity());
		assertEquals(0, ((GridView) empty.findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void savedOpensTheSavedPicturesOnlyWhenThereAreSome() throws Exception {
		albums.findViewById(R.id.save_btn).performClick();
		// runUntil lets the click's queued work run before the toast is read.
		Host.runUntil(() -> true);
		assertEquals("No saved pictures yet", ShadowToast.getTextOfLatestToast());

		Host.putPicture("red.jpg", MyDefinition_2.SM_Dir);
		// Drains the earlier start so the next read sees only the intent from the Saved click.
		shadowOf(albums).getNextStartedActivity();
		albums.findViewById(R.id.save_btn).performClick();
		assertEquals(ThumbActivity.class.getName(),
				shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreWithAnUnreachableIndexWarns() {
		// Stopping the server before the click makes the index unreachable. More must then toast
		// "No network connection" and start nothing.
		server.stop();
		shadowOf(albums).getNextStartedActivity();
		albums.findViewById(R.id.more_btn).performClick();

		assertEquals("No network connection", Host.toast());
		assertEquals(null, shadowOf(albums).getNextStartedActivity());
	}

	@Test
	public void backAsksToRateAndRateOpensTheMarketPage() {
		shadowOf(albums).getNextStartedActivity();
		assertTrue(albums.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you like this album? Rate it in the market.", shadowOf(dialog).getMessage());

		// Here the negative button is the rate choice. It opens the market details page and the
		// screen finishes.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.runUntil(() -> true);
		Intent market = shadowOf(albums).getNextStartedActivity();
		assertEquals("http://market.android.com/details?id=com.meldetec.awaii&feature=search_result",
				market.getDataString());
		assertTrue(albums.isFinishing());
	}
}
