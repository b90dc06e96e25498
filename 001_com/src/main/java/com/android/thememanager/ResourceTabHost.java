package com.android.thememanager;

/**
 * The theme screens' constants: the components a theme can hold, in the order the component grid
 * lists them, and the file that holds the lock-screen wallpaper.
 */
public interface ResourceTabHost extends ThemeConstants {
    long[] componentMasks = {1L, 8L, 16384L, 8192L, 4096L, 2L, 4L, 16L, 32L, 64L, 256L, 512L, 1024L, 128L, 2048L,
            32768L, 524288L, 1048576L, 2097152L, 4194304L, 8388608L, 16777216L};
    String localPath = lockWallpaperPath;
}
