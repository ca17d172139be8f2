/*
 * Tests BrowseGallery01, the gallery over an unpacked album folder. setUp first clears the SD card
 * and replaces CategoryActivity01's static pinfolist and info_list with empty ones, so nothing
 * from another test is reused. It then starts the server, unpacks the album through
 * Host.startAlbum, and opens the gallery at position 0 on the Awaii folder. Finally it waits until
 * the gallery has a selected view before any test taps. The folder listing is kept in files so a
 * tap's "filepath" can be compared with it.
 */
package com.meldetec.awaii.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.Gallery;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.meldetec.awaii.R;

import host.Host;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseGallery01Test {
	private WallpaperServer server;
	private BrowseGallery01 browse;
	private Gallery gallery;
	private File[] files;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		CategoryActivity01.pinfolist = new ArrayList<PictureInfo>();
		CategoryActivity01.info_list = new PictureInfoList();
		server = Host.startServer();
		Host.startAlbum();
		String album = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath + "/Awaii";
		files = new File(album).listFiles();
		Intent intent = new Intent().putExtra("position", 0).putExtra("dirpath", album);
		browse = Robolectric.buildActivity(BrowseGallery01.class, intent).setup().get();
		gallery = (Gallery) browse.findViewById(R.id.gallery);
		// Without this wait the first click could run before the gallery has laid out a selection.
		Host.runUntil(() -> gallery.getSelectedView() != null);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.clearSdcard();
	}

	/**
	 * Resets the toast record, clicks the view and runs queued work. A null toast afterwards
	 * therefore means the click showed none.
	 */
	private void click(int id) {
		ShadowToast.reset();
		browse.findViewById(id).performClick();
		Host.runUntil(() -> true);
	}

	@Test
	public void stepsToEitherEndAndATapOpensTheSelectedPicture() {
		// At position 0, Previous only warns. Two Next taps reach position 2 with no toast. A
		// third reaches position 3, the last of the album's four pictures, and warns.
		click(R.id.mybrower_previous);
		assertEquals("This is the first picture", ShadowToast.getTextOfLatestToast());
		click(R.id.mybrower_next);
		click(R.id.mybrower_next);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		click(R.id.mybrower_next);
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals("This is the last picture", ShadowToast.getTextOfLatestToast());

		click(R.id.mybrower_previous);
		// After one Previous the selection is at 2. With four files listed in reverse, position 2
		// maps to index 4 - 1 - 2 = 1, so SeeActivity01 gets files[1].
		gallery.performItemClick(gallery.getSelectedView(), 2, 2);
		Intent see = shadowOf(browse).getNextStartedActivity();
		assertEquals(SeeActivity01.class.getName(), see.getComponent().getClassName());
		// The gallery shows the folder last file first.
		assertEquals(files[1].getAbsolutePath(), see.getStringExtra("filepath"));
	}

	@Test
	public void setWallpaperAsksThenSetsTheScaledPicture() {
		Host.defaultScreen();
		// The click only opens a confirm dialog; the wallpaper is set and the toast shown after
		// its positive button.
		click(R.id.set_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertEquals("Wallpaper set\n640 * 470", Host.toast());
		assertEquals(640, shadowOf(WallpaperManager.getInstance(browse))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	@Test
	public void savedAndMoreOpenTheSavedPicturesAndTheOnlineCategories() throws Exception {
		// With SM_Dir empty, Saved only toasts. Once a picture is put there, the same button opens
		// ThumbActivity.
		click(R.id.save_btn);
		assertEquals("No saved pictures yet", ShadowToast.getTextOfLatestToast());
		Host.putPicture("red.jpg", MyDefinition_2.SM_Dir);
		click(R.id.save_btn);
		assertEquals(ThumbActivity.class.getName(),
				shadowOf(browse).getNextStartedActivity().getComponent().getClassName());

		// More fetches the online index, so Host.nextStarted waits for the start. The categories
		// screen must get a list whose first entry is Sky.
		click(R.id.more_btn);
		Intent categories = Host.nextStarted(browse);
		assertEquals(LVCategoryActivity.class.getName(), categories.getComponent().getClassName());
		PictureInfoList info_list = (PictureInfoList) categories.getSerializableExtra("info_list");
		assertEquals("Sky", info_list.getList().get(0).getName());
	}
}
