/*
 * Walks the album program end to end from StartActivity01 on a cleared SD card, printing each
 * screen with Screens.show instead of asserting. Each step works on the activity the previous one
 * started, taken with Screens.follow, so the calls must run in order: start, albums, gallery, then
 * the full picture. Screens.tap and tapItem click a view or a list item, and yes confirms the open
 * dialog. The thumbnail grid and the drawable gallery are then built directly, as the printed
 * headings say only the host opens them.
 */
package host;

import static host.Screens.follow;
import static host.Screens.show;
import static host.Screens.tap;
import static host.Screens.tapItem;
import static host.Screens.yes;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meldetec.awaii.BrowseGallery;
import com.meldetec.awaii.R;
import com.meldetec.awaii.ZipWay.StartActivity01;
import com.meldetec.awaii.ZipWay.ThumbActivity01;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

/**
 * Start 2, the album program: its launcher activity run as the host runs it, with the wallpaper
 * server stand-in, going through each screen it reaches as a person would (README: Starts).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumStart {

	@Test
	public void run() throws Exception {
		WallpaperServer server = Host.startServer();
		Host.clearSdcard();
		Activity start = Robolectric.buildActivity(StartActivity01.class).setup().get();
		// With a single album, the albums screen opens its gallery at once, so follow can take
		// that gallery next.
		Activity albums = follow(start);
		Activity gallery = follow(albums);

		System.out.println("\n>> Next to the last picture, then the picture in full, dragged");
		// Three Next taps from position 0 reach the last of the four pictures; the fourth tap
		// brings the last-picture warning.
		for (int i = 0; i < 3; i++) {
			tap(gallery, R.id.mybrower_next);
		}
		show(gallery);
		tap(gallery, R.id.mybrower_next);
		show(gallery);
		// Item 3 is the last picture. The two moves from (100,100) to (130,120) pan the full view
		// to (-30, -20).
		tapItem(gallery, R.id.gallery, 3);
		Activity see = follow(gallery);
		see.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
		see.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 120, 0));
		show(see);

		System.out.println("\n>> Set wallpaper, Saved with nothing saved, More");
		// Set only asks first; yes confirms, and the run then waits until a toast appears.
		tap(gallery, R.id.set_btn);
		yes();
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		show(gallery);
		tap(gallery, R.id.save_btn);
		show(gallery);
		tap(gallery, R.id.more_btn);
		follow(gallery);

		System.out.println("\n>> Back to the albums, then Back there");
		// Host.returnTo brings the albums screen back, and its grid then shows the album cover
		// before Back opens the rate dialog.
		Host.returnTo(albums);
		show(albums);
		back(albums);

		System.out.println("\n>> Opened by the host only: an album's thumbnails");
		Intent part = new Intent().putExtra("part", "Awaii");
		Activity thumbs = Robolectric.buildActivity(ThumbActivity01.class, part).setup().get();
		show(thumbs);
		tapItem(thumbs, R.id.gridview, 1);
		follow(thumbs);

		System.out.println("\n>> Opened by the host only: the drawable gallery over the app's own pictures");
		// The drawable gallery shows thumb_list, so the two ids go in before it is built.
		MyDefinition_2.ThumbImages.thumb_list.add(R.drawable.btn_local);
		MyDefinition_2.ThumbImages.thumb_list.add(R.drawable.btn_online);
		Activity drawables = Robolectric.buildActivity(BrowseGallery.class).setup().get();
		show(drawables);
		tap(drawables, R.id.set_btn);
		yes();
		show(drawables);
		tapItem(drawables, R.id.gallery, 0);
		Activity large = follow(drawables);
		tap(large, R.id.more_btn01);
		show(large);
		tap(drawables, R.id.more_btn);
		follow(drawables);
		server.stop();
	}

	/** Presses Back on the screen and shows what is up then. */
	private static void back(Activity activity) throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		show(activity);
	}
}
