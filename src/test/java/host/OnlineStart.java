package host;

import static host.Screens.follow;
import static host.Screens.show;
import static host.Screens.tap;
import static host.Screens.tapItem;
import static host.Screens.yes;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.widget.GridView;

import com.WelmeTo.WelmeTo;
import com.meldetec.awaii.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

/**
 * Start 1, the online program: its launcher activity run as the host runs it, with the wallpaper
 * server stand-in, going through each screen it reaches as a person would (README: Starts).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineStart {

	@Test
	public void run() throws Exception {
		// Port 0 picks a free port, and useAsProxy sets the JVM's HTTP proxy properties so the
		// app's requests are answered from the data folder.
		WallpaperServer server = Host.startServer();
		// Emptied first so files from earlier runs do not stay in /sdcard/jjwallpapers.
		Host.clearSdcard();
		WelmeTo splash = Robolectric.buildActivity(WelmeTo.class).setup().get();
		show(splash);
		Activity menu = follow(splash);

		System.out.println("\n>> Online, then the first category and its first picture");
		tapMenu(menu, 1);
		Activity categories = follow(menu);
		tapItem(categories, R.id.listview_spot, 0);
		Activity category = follow(categories);
		// Waits, up to 10 s, until the shared bitmap list holds at least two entries. On timeout
		// runUntil returns false and the test carries on.
		Host.runUntil(() -> MyDefinition_2.Image.bmpHashlist.size() >= 2);
		show(category);
		tapItem(category, R.id.gridview, 0);
		Activity picture = follow(category);
		// Waits until the save button is enabled before it is printed and tapped.
		Host.runUntil(() -> picture.findViewById(R.id.middle_save).isEnabled());
		show(picture);
		System.out.println("\n>> Save, then Set wallpaper");
		tap(picture, R.id.middle_save);
		show(picture);
		tap(picture, R.id.middle_set);
		show(picture);

		System.out.println("\n>> Back in the menu: Local, then the saved picture");
		// The same menu instance built earlier; follow(menu) reads the next intent that this menu
		// started.
		tapMenu(menu, 0);
		Activity thumbs = follow(menu);
		tapItem(thumbs, R.id.gridview, 0);
		Activity gallery = follow(thumbs);
		tap(gallery, R.id.brower_next);
		show(gallery);
		tap(gallery, R.id.original_brower);
		// The opened screen is printed but not kept, so the taps that follow still go to gallery.
		follow(gallery);
		tap(gallery, R.id.set_btn);
		show(gallery);
		yes();
		// Waits for the toast that follows the answer; show prints it and then resets it.
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		show(gallery);
		tap(gallery, R.id.delete_btn);
		yes();
		show(gallery);

		System.out.println("\n>> Back in the menu: Recommend, then Share");
		tapMenu(menu, 2);
		follow(menu);
		// Intents without a component are printed by follow as leaving the app, and it returns
		// null.
		tapMenu(menu, 3);
		follow(menu);
		server.stop();
	}

	/** The menu's cells are buttons: a tap on the cell's button. */
	private static void tapMenu(Activity menu, int position) {
		// getChildAt counts laid-out children, so position matches the item index only while the
		// grid's first visible item is 0.
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		grid.getChildAt(position).findViewById(R.id.main_btn).performClick();
	}
}
