package host;

import static org.robolectric.Shadows.shadowOf;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.meldetec.awaii.ZipWay.StartActivity01;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wallpaperserver.WallpaperServer;

/**
 * What the device and the app's host give the program under Robolectric: the wallpaper server
 * stand-in, the /sdcard folders, and the main thread left to run while background work finishes.
 */
public class Host {
	/**
	 * This relative path resolves against the working directory, so tests must run from the
	 * project root.
	 */
	public static final File DATA = new File("stubs/server/data");
	/**
	 * Robolectric runs on the JVM, so this is an absolute path on the machine running the tests.
	 */
	public static final File SDCARD = new File("/sdcard/jjwallpapers");

	/** Starts the server stand-in and points the app's HTTP connections at it. */
	public static WallpaperServer startServer() throws IOException {
		// Port 0 lets the system pick a free port, and getPort reads the port it picked.
		WallpaperServer server = new WallpaperServer(DATA, 0);
		// These are JVM-wide system properties, so every HTTP connection in this JVM goes through
		// the server.
		server.useAsProxy();
		return server;
	}

	/** Removes /sdcard/jjwallpapers with all it holds. */
	public static void clearSdcard() throws IOException {
		if (SDCARD.exists()) {
			try (Stream<java.nio.file.Path> paths = Files.walk(SDCARD.toPath())) {
				// Reverse order deletes the files before their folders. File.delete fails on a
				// folder that is not empty, and its result is ignored.
				paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
	}

	/** Copies a picture of the server's data into a folder of the device, under the same name. */
	public static File putPicture(String name, String dir) throws IOException {
		File to = new File(dir, name);
		to.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a picture be copied twice without FileAlreadyExistsException.
		Files.copy(new File(DATA, "wallpapers/" + name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to;
	}

	/** Records the screen metrics that WelmeTo records on Robolectric's default display. */
	public static void defaultScreen() {
		MyDefinition_2.SCREEN.width = 320;
		MyDefinition_2.SCREEN.height = 470;
		MyDefinition_2.SCREEN.density = 1.0;
		MyDefinition_2.SCREEN.sizeflags = 2;
	}

	/** Runs the album program's start, which unpacks the album; the intent it opens the covers with. */
	public static Intent startAlbum() {
		// This gives only the first screen the start opened, or null if it opened none.
		return shadowOf(Robolectric.buildActivity(StartActivity01.class).setup().get()).getNextStartedActivity();
	}

	/** Runs the main thread, and lets background threads run, until done holds or 10 s pass. */
	public static boolean runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The check comes after one idle, so runUntil(() -> true) is one idle pass on the main
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// On timeout this returns false, and callers that ignore the result go on regardless.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The sleep gives background threads time to finish and post to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next screen that activity opened, waiting for it while background work finishes. */
	public static Intent nextStarted(Activity activity) {
		// An array is used because the lambda can only capture effectively final locals.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so each call gives the next one.
		runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * This is never cleared, so it keeps every screen opened in this JVM.
	 */
	private static final Map<Activity, ActivityController<?>> OPENED = new HashMap<>();

	/** Opens the screen an intent names, as the host does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// An intent with no component would throw here; follow checks for that first.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		OPENED.put(controller.get(), controller);
		return controller.get();
	}

	/** Brings a screen that open() opened back to the front, as when the screen above it closes. */
	public static void returnTo(Activity activity) {
		// A screen not opened through open() is not in OPENED, so this throws a
		// NullPointerException. The calls run from resumed through restart back to resumed.
		OPENED.get(activity).pause().stop().restart().start().resume();
	}

	/** The text of the last toast, waiting for one to show. */
	public static String toast() {
		runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
