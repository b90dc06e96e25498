package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager keeps fields of this SDK 36 type, which the SDK 35
 * android-all jar does not hold; without it WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription {
}
