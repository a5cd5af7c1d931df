package android.app.wallpaper;

/**
 * STAND-IN for a class of Android SDK 36, for the tests only: Robolectric 4.18.1's
 * WallpaperManager shadow names it, so WallpaperManager cannot load on SDK 35 without it. It is
 * never used at run time.
 */
public final class WallpaperDescription {
}
