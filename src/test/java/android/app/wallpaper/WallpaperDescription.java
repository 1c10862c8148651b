package android.app.wallpaper;

/**
 * Empty stand-in so that Robolectric 4.18.1's WallpaperManager shadow, which names this class,
 * loads on SDK 35, where the class does not exist yet.
 */
public final class WallpaperDescription {
}
