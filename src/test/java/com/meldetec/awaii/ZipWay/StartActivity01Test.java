/*
 * Runs StartActivity01 once on a cleared SD card. It must unpack the bundled album under
 * ThumbSavePath + zippath as a cover file Awaii.jpg plus a folder of four pictures. It must also
 * set the screen size class, pass that path to CategoryActivity01 as "part", and finish itself.
 */
package com.meldetec.awaii.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.content.Intent;

import host.Host;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivity01Test {

	@After
	public void tearDown() throws Exception {
		Host.clearSdcard();
	}

	@Test
	public void unpacksTheBundledAlbumAndOpensItsCovers() throws Exception {
		Host.clearSdcard();
		// sizeflags is zeroed first, so finding 2 afterwards shows that the start screen set it.
		MyDefinition_2.SCREEN.sizeflags = 0;
		StartActivity01 start = Robolectric.buildActivity(StartActivity01.class).setup().get();

		String part = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath;
		assertTrue(new File(part, "Awaii.jpg").isFile());
		assertEquals(4, new File(part, "Awaii").listFiles().length);
		assertEquals(2, MyDefinition_2.SCREEN.sizeflags);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(CategoryActivity01.class.getName(), next.getComponent().getClassName());
		assertEquals(part, next.getStringExtra("part"));
		assertTrue(start.isFinishing());
	}
}
