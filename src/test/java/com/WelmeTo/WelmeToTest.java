/*
 * Runs the splash screen WelmeTo both online and offline. Before each test the SD card is cleared,
 * a server is started, and the static StateJudge.no_network flag is reset to false. The reset is
 * needed because the offline test leaves the flag true, which would otherwise carry into the next
 * test.
 */
package com.WelmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.MyInfo.PictureInfoList;

import host.Host;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class WelmeToTest {
	private WallpaperServer server;

	@Before
	public void setUp() throws Exception {
		Host.clearSdcard();
		MyDefinition_2.StateJudge.no_network = false;
		server = Host.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Host.clearSdcard();
	}

	@Test
	public void onlineSplashLoadsTheIndexAndOpensTheMenuWithIt() {
		WelmeTo splash = Robolectric.buildActivity(WelmeTo.class).setup().get();
		Intent next = Host.nextStarted(splash);

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		PictureInfoList info_list = (PictureInfoList) next.getSerializableExtra("info_list");
		assertEquals(2, info_list.getList().size());
		assertEquals("Flowers", info_list.getList().get(0).getName());
		assertTrue(new File(MyDefinition_2.SM_Dir).isDirectory());
		assertTrue(splash.isFinishing());
		// 320 px at density 1.0: the screen size class 2.
		assertEquals(2, MyDefinition_2.SCREEN.sizeflags);
	}

	@Test
	public void offlineSplashWarnsAndOpensTheMenuAfterThreeSeconds() {
		// Clearing the active network info makes the splash take the offline branch. That branch
		// toasts, sets no_network and starts nothing yet.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);

		WelmeTo splash = Robolectric.buildActivity(WelmeTo.class).setup().get();
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertTrue(MyDefinition_2.StateJudge.no_network);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The menu start is delayed, so the main looper's clock is moved 3000 ms to run it.
		// MainActivity then opens without an info_list extra, since no index was fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra("info_list"));
	}
}
