/*
 * Prints and draws screens, and performs taps, dialog answers and screen changes for the starts.
 * Each action does its work and then calls Host.runUntil(() -> true), which idles the main looper
 * once and returns, so posted work runs before the next step. Screenshots are numbered by a static
 * counter shared by every call in the JVM. follow links Host.nextStarted and Host.open, and then
 * shows the new screen.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a person using the program sees and does, for the starts: each screen printed as text and
 * drawn to target/screens/NN-Screen.png, and taps on its views.
 */
public class Screens {
	/**
	 * A path relative to the working directory.
	 */
	private static final File SHOTS = new File("target/screens");
	/**
	 * Incremented before each file name is formatted, so the first shot is 01 and the fifth call
	 * for an activity named Menu writes 05-Menu.png.
	 */
	private static int shot = 0;

	/** Prints what the screen shows, then the toast and the dialog that are up, if any. */
	public static void show(Activity activity) throws IOException {
		// The condition holds at once, so this idles the main looper once without sleeping.
		Host.runUntil(() -> true);
		View root = activity.findViewById(android.R.id.content);
		String name = activity.getClass().getSimpleName();
		File png = new File(SHOTS, String.format("%02d-%s.png", ++shot, name));
		System.out.println("\n== " + activity.getClass().getName() + "  (" + png + ")");
		print(root, "  ");
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("  toast: " + toast.replace("\n", " / "));
			// Reset so a later show does not print the same toast again.
			ShadowToast.reset();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may belong to an earlier screen, so it is printed only when its
		// context chain leads to this activity.
		if (dialog != null && dialog.isShowing() && ownedBy(dialog.getContext(), activity)) {
			System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		// Only on the first shot, before anything is written: it deletes the files left directly
		// in the folder by earlier runs.
		if (shot == 1 && SHOTS.isDirectory()) {
			for (File old : SHOTS.listFiles()) {
				old.delete();
			}
		}
		SHOTS.mkdirs();
		View decor = activity.getWindow().getDecorView();
		// The size comes from Robolectric's layout of the window.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Unwraps ContextWrapper layers until it reaches the activity or a context that is not a
	 * wrapper. It is true only if the activity itself is on that chain.
	 */
	private static boolean ownedBy(Context context, Activity activity) {
		while (context != activity && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context == activity;
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = null;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Buttons are TextViews, so they print here, and a disabled one is marked (off).
			line = view.getClass().getSimpleName() + " \"" + text + "\"" + (view.isEnabled() ? "" : " (off)");
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& ((ImageView) view).getDrawable().getIntrinsicWidth() > 0) {
			// An ImageView with no drawable, or with an intrinsic width of 0 or less, prints
			// nothing. Scroll is negated, so a scrollX of 30 prints moved by -30,0.
			line = "picture " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) view).getDrawable().getIntrinsicHeight()
					+ (view.getScrollX() != 0 || view.getScrollY() != 0
							? " moved by " + -view.getScrollX() + "," + -view.getScrollY() : "");
		} else if (view instanceof ProgressBar) {
			line = "progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax();
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// The selected position is -1 when nothing is selected.
			line = view.getClass().getSimpleName() + " of " + list.getCount() + " items, selected "
					+ list.getSelectedItemPosition();
		}
		if (line != null) {
			System.out.println(indent + line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are indented one step deeper only under a printed line, so unprinted
				// layouts add no depth.
				print(((ViewGroup) view).getChildAt(i), line != null ? indent + "  " : indent);
			}
		}
	}

	/** Taps the view with that id. */
	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.runUntil(() -> true);
	}

	/** Taps the item at position of the list or grid with that id. */
	public static void tapItem(Activity activity, int id, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// getChildAt takes an index among the laid-out children, so the first visible position is
		// subtracted: position 5 with first visible 3 gives child 2.
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		Host.runUntil(() -> true);
	}

	/** Answers the dialog that is up with its positive button. */
	public static void yes() {
		System.out.println("  (answers Yes)");
		// Acts on the most recent dialog, whichever screen opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runUntil(() -> true);
	}

	/**
	 * Opens the screen that activity started and shows it; a screen of another app is only
	 * printed, and activity stays.
	 */
	public static <T extends Activity> T follow(Activity activity) throws Exception {
		// Null if nothing was started within 10 s.
		Intent intent = Host.nextStarted(activity);
		if (intent == null) {
			System.out.println("  (no screen opened)");
			return null;
		}
		// An intent with no component names no class in the app, so it is printed together with
		// any intent it wraps.
		if (intent.getComponent() == null) {
			System.out.println("\n-> outside the app: " + intent + (intent.hasExtra(Intent.EXTRA_INTENT)
					? " with " + intent.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
			return null;
		}
		T next = Host.open(intent);
		show(next);
		return next;
	}
}
