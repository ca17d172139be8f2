/*
 * Drives the online browsing screens under Robolectric. A picture list parsed from an XML file in
 * Host.DATA goes into an intent as the "info_list" extra, and the category list or category grid
 * is built from it. The tests then check the rows and cells shown and the intent each tap starts.
 * Each test gets its own server from Host, which is stopped afterwards. The static
 * MyDefinition_2.Image.bmpHashlist is cleared first so entries left by an earlier test do not
 * carry over.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.meldetec.awaii.R;

import host.Host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wallpaperserver.WallpaperServer;

/** The online screens: the categories, a category's pictures. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCategoriesTest {
	private WallpaperServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
		MyDefinition_2.Image.bmpHashlist.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Parses the named XML file with MySAXParser and wraps the result in a PictureInfoList under
	 * the "info_list" key, which is the extra the screens read. The try-with-resources closes the
	 * file even when parsing throws, and that exception then fails the test.
	 */
	private static Intent withList(String file) throws Exception {
		MySAXParser parser = new MySAXParser();
		try (InputStream input = new FileInputStream(new File(Host.DATA, file))) {
			parser.parse(input);
		}
		PictureInfoList info_list = new PictureInfoList();
		info_list.setList(parser.getResult());
		return new Intent().putExtra("info_list", info_list);
	}

	@Test
	public void categoriesShowNameAndCountAndATapOpensThatCategorysPictures() throws Exception {
		LVCategoryActivity categories = Robolectric
				.buildActivity(LVCategoryActivity.class, withList("wallpapers/index1.xml")).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.listview_spot);

		// index1.xml yields two categories; the second row must show the name Sky and a picture
		// count of 2.
		assertEquals(2, list.getChildCount());
		assertEquals("Sky", ((TextView) list.getChildAt(1).findViewById(R.id.list_name_item)).getText());
		assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.list_count_item)).getText());

		// Clicking row 1 loads that category's own list. Host.nextStarted is used where the start
		// follows a fetch from the server; the started CategoryActivity must receive the Sky list,
		// whose first picture is blue.jpg.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = Host.nextStarted(categories);
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		List<PictureInfo> pictures = ((PictureInfoList) next.getSerializableExtra("info_list")).getList();
		assertEquals("blue.jpg", pictures.get(0).getName());
	}

	@Test
	public void aCategoryListThatCannotBeLoadedOnlyWarns() throws Exception {
		// Points the first category at a URL the server has no file for, so the click's load
		// fails. The screen must then only toast and start nothing.
		Intent intent = withList("wallpapers/index1.xml");
		((PictureInfoList) intent.getSerializableExtra("info_list")).getList().get(0)
				.setUrl("http://wallpapers.example/wallpapers/missing.xml");
		LVCategoryActivity categories = Robolectric.buildActivity(LVCategoryActivity.class, intent).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.listview_spot);

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("The list could not be loaded", Host.toast());
		assertNull(shadowOf(categories).getNextStartedActivity());
	}

	@Test
	public void aCategoryShowsItsThumbnailsAndATapOpensThatPicture() throws Exception {
		CategoryActivity category = Robolectric
				.buildActivity(CategoryActivity.class, withList("wallpapers/flowers.xml")).setup().get();
		GridView grid = (GridView) category.findViewById(R.id.gridview);

		// The caption is set at once but the image comes later, so Host.runUntil waits until the
		// cell's drawable is set before the test asserts on it.
		assertEquals("yellow.jpg", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_txt_cat)).getText());
		Host.runUntil(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_img_cat)).getDrawable() != null);
		assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.iv_img_cat)).getDrawable());

		// The click passes position 1, and the started MiddlePicture intent must carry that
		// picture's name as "name".
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(category).getNextStartedActivity();
		assertEquals(MiddlePicture.class.getName(), next.getComponent().getClassName());
		assertEquals("yellow.jpg", next.getStringExtra("name"));
	}
}
