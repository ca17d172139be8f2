/*
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. SDK 35, which the tests run on, lacks it, and without it WallpaperManager
 * cannot load under Robolectric. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
