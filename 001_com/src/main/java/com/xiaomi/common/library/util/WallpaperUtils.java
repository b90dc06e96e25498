package com.xiaomi.common.library.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher2.DeviceModelUtils;
import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.xiaomi.common.library.reflect.ReflectUtils;

public class WallpaperUtils {
    static int cacheVersion = 1;

    public static Drawable getWallpaperDrawable(WallpaperManager wallpaperManager) {
        Drawable wallpaper = wallpaperManager.getDrawable();
        // After forgetting the cached wallpaper the returned bitmap may already be recycled, so it
        // is fetched again.
        if (DeviceFeatures.canForgetLoadedWallpaper()) {
            wallpaperManager.forgetLoadedWallpaper();
            // Assumes the drawable is a BitmapDrawable; any other type throws ClassCastException.
            // Without any wallpaper there is none to fetch again.
            if (wallpaper != null && ((BitmapDrawable) wallpaper).getBitmap().isRecycled()) {
                wallpaper = wallpaperManager.getDrawable();
            }
            return wallpaper;
        }
        // Without forgetLoadedWallpaper, the framework's cached copy is cleared through the hidden
        // change callback instead.
        notifyWallpaperChanged();
        return wallpaper;
    }

    /**
     * Names the static wallpaper now set; the name changes whenever another wallpaper is set, so
     * the launcher can tell whether its default wallpaper is still the one shown.
     */
    public static String getWallpaperPath(Context context) {
        return String.valueOf(WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM));
    }

    public static void notifyWallpaperChanged() {
        if (!DeviceModelUtils.isMeizuMx()) {
            try {
                // Reflection on hidden WallpaperManager globals; failures are logged and ignored,
                // and Meizu MX devices skip this entirely.
                Object globals = ReflectUtils.getFieldValue(null, "sGlobals", WallpaperManager.class);
                if (globals != null) {
                    ReflectUtils.invokeMethod(globals, "onWallpaperChanged");
                }
            } catch (Exception e) {
                Logger.error("WallpaperUtils", e);
            }
        }
    }
}
