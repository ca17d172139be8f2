/*
 * Drives BrowseGallery under Robolectric on an sdcard that setUp fills with two saved thumbnails.
 * The tests cover stepping, setting the wallpaper, deleting by button and by long press, opening
 * the large copy, and the empty state. Activities are opened through open, buttons pressed through
 * click and confirmations accepted through confirm. Pictures are referred to through shown, whose
 * index is the gallery position.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseGalleryTest {
	private BrowseGallery browse;
	private Gallery gallery;
	/** The gallery shows the saved folder last file first. */
	private File[] shown;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		Host.defaultScreen();
		Host.putPicture("red.jpg", MyDefinition_2.SM_Dir);
		Host.putPicture("blue.jpg", MyDefinition_2.SM_Dir);
		File[] files = new File(MyDefinition_2.SM_Dir).listFiles();
		// listFiles gives the folder's order, so the gallery's position 0 is files[1] and position
		// 1 is files[0]. The tests never rely on which name comes first.
		shown = new File[] { files[1], files[0] };
	}

	@After
	public void tearDown() throws Exception {
		Host.clearSdcard();
	}

	private void open() {
		browse = Robolectric.buildActivity(BrowseGallery.class).setup().get();
		gallery = (Gallery) browse.findViewById(R.id.gallery);
		// The condition given to Host.runUntil is that the gallery has a selected child view.
		Host.runUntil(() -> gallery.getSelectedView() != null);
	}

	private void click(int id) {
		// The toast is cleared first so that a click showing no toast reads as null, as the second
		// step of the first test checks.
		ShadowToast.reset();
		browse.findViewById(id).performClick();
		Host.runUntil(() -> true);
	}

	private void confirm() {
		// The latest dialog is the confirmation opened by the set or delete action, and the
		// positive button accepts it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void previousAndNextStopAtTheFirstAndLastPicture() {
		open();
		// With two pictures, previous at position 0 and next at position 1 only warn, while next
		// at 0 moves to 1 with no toast.
		click(R.id.brower_previous);
		assertEquals("This is the first picture", ShadowToast.getTextOfLatestToast());

		click(R.id.brower_next);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertNull(ShadowToast.getTextOfLatestToast());

		click(R.id.brower_next);
		assertEquals("This is the last picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperAsksThenSetsTheScaledPicture() {
		open();
		click(R.id.set_btn);
		confirm();

		// 640 * 470 follows from Host.defaultScreen and is the same size that MiddlePicture sets.
		assertEquals("Wallpaper set\n640 * 470", Host.toast());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(browse))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(640, wallpaper.getWidth());
		assertEquals(470, wallpaper.getHeight());
	}

	@Test
	public void deletingRemovesBothCopiesAndTheLastOneTurnsTheButtonsOff() throws Exception {
		// Only the picture at position 0 gets a large copy, so the test can check that deleting it
		// removes both files.
		Host.putPicture(shown[0].getName(), MyDefinition_2.Large_Dir);
		open();
		click(R.id.delete_btn);
		confirm();
		Host.runUntil(() -> true);

		assertFalse(shown[0].exists());
		assertFalse(new File(MyDefinition_2.Large_Dir, shown[0].getName()).exists());
		assertEquals(1, gallery.getCount());

		// The long press deletes too.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getSelectedView(), 0, 0);
		confirm();
		Host.runUntil(() -> true);

		// After the first delete, the one item left at position 0 was shown[1].
		assertFalse(shown[1].exists());
		assertEquals(0, gallery.getCount());
		assertEquals("No saved pictures", ShadowToast.getTextOfLatestToast());
		// With nothing left, the actions that need a picture are made unclickable and next is
		// hidden.
		assertFalse(browse.findViewById(R.id.set_btn).isClickable());
		assertFalse(browse.findViewById(R.id.delete_btn).isClickable());
		assertEquals(View.GONE, browse.findViewById(R.id.brower_next).getVisibility());
	}

	@Test
	public void aLongPressDeletesThePressedPictureNotTheSelectedOne() {
		open();
		// The view at position 1 is pressed while position 0 stays selected.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getChildAt(1), 1, 1);
		confirm();
		Host.runUntil(() -> true);

		assertTrue(shown[0].exists());
		assertFalse(shown[1].exists());
	}

	@Test
	public void originalOpensTheLargeCopyOrSaysThereIsNone() throws Exception {
		Host.putPicture(shown[0].getName(), MyDefinition_2.Large_Dir);
		open();
		click(R.id.original_brower);
		Intent see = shadowOf(browse).getNextStartedActivity();
		assertEquals(SeeActivity.class.getName(), see.getComponent().getClassName());
		assertEquals(shown[0].getName(), see.getStringExtra("image_name"));
		// BrowseGallery marks the request as local with the iflocal extra.
		assertTrue(see.getBooleanExtra("iflocal", false));

		SeeActivity large = Host.open(see);
		ImageView image = (ImageView) large.findViewById(R.id.large_image);
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// A double tap opens it as well.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		assertNotNull(shadowOf(browse).getNextStartedActivity());

		// Position 1 has no large copy, so original starts nothing and only warns.
		click(R.id.brower_next);
		click(R.id.original_brower);
		assertNull(shadowOf(browse).getNextStartedActivity());
		assertEquals("No large copy of this picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyFolderSaysThereIsNothingSaved() throws Exception {
		// setUp already put two thumbnails, so the sdcard is cleared again before the activity
		// reads it.
		Host.clearSdcard();
		open();

		assertEquals(0, gallery.getCount());
		assertEquals("No saved pictures", ShadowToast.getTextOfLatestToast());
		assertFalse(browse.findViewById(R.id.original_brower).isClickable());
	}
}
