/*
 * Checks the saved-pictures grid built from the files in MyDefinition_2.SM_Dir. The SD card area
 * is cleared before and after each test, so only the pictures a test puts there are listed.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.content.Intent;
import android.widget.GridView;

import com.meldetec.awaii.R;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
	}

	@After
	public void tearDown() throws Exception {
		Host.clearSdcard();
	}

	@Test
	public void showsEverySavedPictureAndOpensTheGalleryAtTheOneTapped() throws Exception {
		// Three saved pictures give three cells. Tapping cell 2 must pass position 2, so
		// BrowseGallery opens at that picture.
		Host.putPicture("red.jpg", MyDefinition_2.SM_Dir);
		Host.putPicture("blue.jpg", MyDefinition_2.SM_Dir);
		Host.putPicture("green.jpg", MyDefinition_2.SM_Dir);
		ThumbActivity thumbs = Robolectric.buildActivity(ThumbActivity.class).setup().get();
		GridView grid = (GridView) thumbs.findViewById(R.id.gridview);

		assertEquals(3, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent next = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(BrowseGallery.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("position", -1));
	}

	@Test
	public void anEmptyOrMissingFolderShowsAnEmptyGrid() {
		// Nothing is put in SM_Dir after clearing, so the grid's adapter must report zero items
		// instead of failing on the empty or absent folder.
		ThumbActivity thumbs = Robolectric.buildActivity(ThumbActivity.class).setup().get();

		assertEquals(0, ((GridView) thumbs.findViewById(R.id.gridview)).getCount());
	}
}
