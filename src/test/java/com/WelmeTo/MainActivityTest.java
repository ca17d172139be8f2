/*
 * Opens MainActivity with a one-entry category list as the info_list extra. It checks the intent
 * each of the four grid cells starts, and the Online cell with no network.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.meldetec.awaii.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private GridView grid;

	@Before
	public void setUp() {
		// no_network is static. It is set to false here and again in tearDown, so a value set by
		// one test is gone before the next.
		MyDefinition_2.StateJudge.no_network = false;
		List<PictureInfo> categories = new ArrayList<PictureInfo>();
		PictureInfo flowers = new PictureInfo();
		flowers.setName("Flowers");
		categories.add(flowers);
		PictureInfoList info_list = new PictureInfoList();
		info_list.setList(categories);
		Intent intent = new Intent().putExtra("info_list", info_list);
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		grid = (GridView) main.findViewById(R.id.gridview);
	}

	@After
	public void tearDown() {
		MyDefinition_2.StateJudge.no_network = false;
	}

	private Intent tap(int position) {
		// The click goes to the cell's main_btn rather than the cell. The result is the next
		// started intent, or null when none was started.
		grid.getChildAt(position).findViewById(R.id.main_btn).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachMenuButtonOpensItsScreen() {
		assertEquals(4, grid.getChildCount());
		assertEquals("Online", ((TextView) grid.getChildAt(1).findViewById(R.id.main_txt)).getText());

		assertEquals(ThumbActivity.class.getName(), tap(0).getComponent().getClassName());

		Intent online = tap(1);
		assertEquals(LVCategoryActivity.class.getName(), online.getComponent().getClassName());
		// Online passes the same category list on under the same info_list key.
		PictureInfoList passed = (PictureInfoList) online.getSerializableExtra("info_list");
		assertEquals("Flowers", passed.getList().get(0).getName());

		Intent recommend = tap(2);
		assertEquals(Intent.ACTION_VIEW, recommend.getAction());
		assertEquals("http://market.android.com/search?q=pub:examplepublisher", recommend.getDataString());

		Intent share = tap(3);
		// Share starts a chooser, and the SEND intent it wraps is read from EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void onlineWithoutNetworkOnlyWarns() {
		MyDefinition_2.StateJudge.no_network = true;

		// With no network, the Online cell starts no activity and only shows a toast.
		assertEquals(null, tap(1));
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
	}
}
