package com.android.thememanager.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;

import com.miui.home.util.StoragePaths;
import com.miui.mihome2.R;

import java.io.File;
import java.io.IOException;

/**
 * The theme paths and the steps that put a theme file in use, under the names that the launcher,
 * the start-up code and the theme screens call; the work itself is ThemeUtils'.
 */
public class ThemePaths extends ThemeUtils {
    public static final String ROOT_PATH = dataPath;
    public static final String basePath = dataPath;
    public static final String MOD_ICONS_PATH = modIconsDir;
    public static final String APK_DIR = appDir;
    public static final String DOWNLOAD_PATH = dataPath + "download";
    public static final String SCREENSHOT_PATH = dataPath + "screenshot.png";
    public static final String defaultPath = SCREENSHOT_PATH;
    public static final String META_DIR = themeMetaEntryDir;
    public static final String themeDirectory = cacheThemeDir1;
    public static final String[] prefixes = reservedNames;
    public static final String iconsPath = StoragePaths.getCustomizedIconsDir();
    public static final String clockGadgetSourceDir = clockDir;
    public static final int defaultWallpaperResource = R.drawable.default_wallpaper;
    public static final String weatherWallpaperPath = storageDir + File.separator + "weather_wallpaper.jpg";
    public static final String desktopWeatherThumbPath = storageDir + File.separator + "weather_desktop_thumb.png";
    public static final String lockscreenWeatherThumbPath = storageDir + File.separator + "weather_lockscreen_thumb.png";

    /** Readies the theme records and the volume keys of a screen that lists the given type. */
    public static void initPaths(Activity activity, long resourceType) {
        initPreferences(activity);
        applyVolumeStream(activity, resourceType);
    }

    public static void setLockscreenTheme(Context context, String path) {
        updateLockWallpaper(context, path);
    }

    public static void setWallpaperTheme(Context context, String path) {
        WallpaperHelper.setWallpaper(context, null, Uri.fromFile(new File(path)));
    }

    public static void installTheme(String theme, String path, String name) {
        saveTheme(theme, path, name);
    }

    public static void setBuiltInWallpaper(Context context, int resId) throws IOException {
        WallpaperManager.getInstance(context).setResource(resId);
    }
}
