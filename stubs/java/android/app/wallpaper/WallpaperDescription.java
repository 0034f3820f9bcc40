package android.app.wallpaper;

/**
 * Stand-in for a class of Android SDK 36 that android-all 15 lacks: Robolectric 4.18.1's wallpaper
 * shadow names it, and WallpaperManager can't load without it. Empty, on the test classpath only.
 */
public final class WallpaperDescription {
}
