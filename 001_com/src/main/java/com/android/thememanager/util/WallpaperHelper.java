/*
 * Applies an image as the home wallpaper, the lockscreen image or both, chosen by flag bits: bit 4
 * saves a scaled copy to localPath and bit 2 passes the image to WallpaperManager. applyWallpaper
 * first compares the image with the target size and may launch a crop screen instead, storing the
 * URI in the static pendingUri and returning false. onCropResult later reads that URI to record
 * the theme. Both apply paths go through applyBitmap, which tries a supplied bitmap and then the
 * URI, and on success records or broadcasts the change.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.android.launcher2.WeatherBackground;
import com.android.thememanager.ResourceTabHost;
import com.miui.mihome2.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class WallpaperHelper implements ResourceTabHost
{
    /**
     * Shared by applyWallpaper and onCropResult; only the URI of the latest crop request is kept.
     */
    private static Uri pendingUri;

    public static Pair getWallpaperSize(Context context, boolean isLockScreen)
    {
        android.util.DisplayMetrics metrics = ThemePaths.getDisplayMetrics2(context);
        // Home wallpapers span twice the screen width and lockscreen images one width. Example: a
        // 720x1280 screen gives 1440x1280 for home and 720x1280 for the lockscreen.
        int width = (isLockScreen ? 1 : 2) * metrics.widthPixels;
        int height = metrics.heightPixels;
        return new Pair(Integer.valueOf(width), Integer.valueOf(height));
    }

    public static void applyFromPath(Activity activity, long flags, String filePath, boolean onlyLockScreen, boolean forceCrop)
    {
        applyWallpaper(activity, null, flags, Uri.parse((new StringBuilder("file://")).append(filePath).toString()), onlyLockScreen, forceCrop);
    }

    public static boolean applyWallpaper(Activity activity, Fragment fragment, long flags, Uri uri, boolean onlyLockScreen, boolean forceCrop)
    {
        boolean succeed = true;
        boolean lockResourceApplied = true;
        boolean wallpaperApplied = true;
        boolean lockscreen = flags == 4L;
        if (!onlyLockScreen) {
            // succeed is reused here to mean that flags is exactly 4, which selects the lockscreen
            // size and the crop request code.
            if (lockscreen)
                succeed = true;
            else
                succeed = false;
            Pair sizeParams = getWallpaperSize(activity, succeed);
            int desiredWidth = ((Integer) sizeParams.first).intValue();
            int desiredHeight = ((Integer) sizeParams.second).intValue();
            // The 10% margin lets images up to 1.1 times the target apply uncropped. With a
            // 1440x1280 target, only an image wider than 1584 or taller than 1408 is cropped.
            int requiredWidth = (int) (desiredWidth * 1.1F);
            int requiredHeight = (int) (desiredHeight * 1.1F);
            boolean crop = false;
            if (forceCrop)
                crop = true;
            else {
                InputStreamLoader inputReader = new InputStreamLoader(activity, uri);
                BitmapFactory.Options bitmapOptions = ImageUtils.getBitmapSize(inputReader);
                inputReader.close();
                if (bitmapOptions.outWidth > requiredWidth || bitmapOptions.outHeight > requiredHeight)
                    crop = true;
            }
            if (crop) {
                // These request codes come back to onCropResult, which records 0x7002 as the
                // lockscreen entry and 0x7001 as the wallpaper entry.
                int cropType = succeed ? 0x7002 : 0x7001;
                try {
                    ThemePaths.startCropImage(activity, fragment, uri, cropType);
                    pendingUri = uri;
                    // Returning false here means the apply waits for the crop result, not that it
                    // failed. If starting the crop throws, the code falls through and applies the
                    // image directly.
                    return false;
                } catch (Exception e) {
                }
            }
        }
        // A flag bit that is not set leaves its result true, so only the requested parts can fail.
        if ((4L & flags) != 0L) {
            lockResourceApplied = saveToLocal(activity, null, uri);
        }
        if ((2L & flags) != 0L) {   
            wallpaperApplied = setWallpaper(activity, null, uri);
        }
        if (!lockResourceApplied)
            ThemePaths.showThemeChangedMessage(activity, false, activity.getString(ThemeResourceMapping.getTitleResByFlag(4L)));
        if (!wallpaperApplied)
            ThemePaths.showThemeChangedMessage(activity, false, activity.getString(ThemeResourceMapping.getTitleResByFlag(2L)));
        // The success toast appears only when every requested part applied.
        if (lockResourceApplied && wallpaperApplied)
            ThemePaths.showThemeChangedToast(activity, true);
        succeed = wallpaperApplied && lockResourceApplied;
        return succeed;
    }

    public static void onCropResult(Context context, int requestCode, int resultCode)
    {
        // -1 is Activity.RESULT_OK, so cancelled or failed crops change nothing.
        if (resultCode != -1)
            return;
        if (requestCode == 0x7002 || requestCode == 0x7001) {
            String wallpaperSource;
            // Without a pending URI, the theme is saved with an empty source path.
            if (pendingUri != null)
                wallpaperSource = pendingUri.getPath();
            else
                wallpaperSource = "";
            String description = context.getString(R.string.theme_description_title_customized);
            ThemePaths.saveTheme((requestCode == 0x7002) ? "lockscreen" : "wallpaper", wallpaperSource, description);
            ThemePaths.showThemeChangedToast(context, true);
        }
    }

    public static boolean setWallpaper(Context context, Bitmap bitmap, Uri uri)
    {
        return applyBitmap(context, bitmap, uri, false);
    }

    public static boolean saveToLocal(Context context, Bitmap bitmap, Uri uri)
    {
        return applyBitmap(context, bitmap, uri, true);
    }

    public static void suggestDesiredSize(Context context)
    {
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService("wallpaper");
        DisplayMetrics metrics = ThemePaths.getDisplayMetrics2(context);
        wallpaperManager.suggestDesiredDimensions(metrics.widthPixels * 2, metrics.heightPixels);
    }

    /**
     * lockScreen picks both the target size and the destination. applyWallpaper always passes a
     * null bitmap, so its calls use only the URI attempt.
     */
    private static boolean applyBitmap(Context context, Bitmap bitmap, Uri uri, boolean lockScreen)
    {
        boolean result = false;
        Pair sizeParams = getWallpaperSize(context, lockScreen);
        int desiredWidth = ((Integer) sizeParams.first).intValue();
        int desiredHeight = ((Integer) sizeParams.second).intValue();
        boolean builtInWallpaper = false;
        if (uri != null) {
            String path = uri.getPath();
            // The built-in wallpaper is recognised only by an exact path match with
            // ThemePaths.defaultWallpaperPath.
            if (ThemePaths.defaultWallpaperPath.equals(path))
                builtInWallpaper = true;
        }
        WallpaperManager wallpaperManager = null;
        if (!lockScreen) {
            wallpaperManager = (WallpaperManager) context.getSystemService("wallpaper");
            suggestDesiredSize(context);
        }
        // Tries to apply the given bitmap;
        if (bitmap != null && bitmap.getWidth() >= desiredWidth && bitmap.getHeight() >= desiredHeight) {
            try {
                // Reached only when the bitmap is at least the target size in both dimensions; a
                // smaller bitmap falls through to the URI attempt.
                Bitmap scaledBitmap = ImageUtils.scaleBitmap(bitmap, desiredWidth, desiredHeight, false);
                if (lockScreen)
                    result = ImageUtils.saveToFile(scaledBitmap, localPath);
                else {
                    if (builtInWallpaper)
                        // Apply the built-in wallpaper;
                        ThemePaths.setBuiltInWallpaper(context, ThemePaths.defaultWallpaperResource);
                    else {
                        ByteArrayOutputStream binOutputStream = new ByteArrayOutputStream();
                        scaledBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, binOutputStream);
                        wallpaperManager.setStream(new ByteArrayInputStream(binOutputStream.toByteArray()));
                        binOutputStream.close();
                    }
                    result = true;
                }
                // The scaled copy is recycled only when scaleBitmap returned a new object, so the
                // caller's bitmap stays usable.
                if (scaledBitmap != null && scaledBitmap != bitmap)
                    scaledBitmap.recycle();
            } catch (Exception exception) {
            }
        }
        // Tries to apply the given wallpaper from URI;
        if (!result && uri != null) {
            InputStreamLoader inputStream = new InputStreamLoader(context, uri);
            // Any exception leaves result false, and the loader is closed either way.
            try {
                // Lockscreen images are decoded and scaled before saving, while home wallpapers
                // are streamed from the URI unscaled.
                if (lockScreen) {
                    Bitmap sourceBitmap = ImageUtils.decodeBitmap(inputStream, -1);
                    Bitmap adjustedBitmap = ImageUtils.scaleBitmap(sourceBitmap, desiredWidth, desiredHeight, false);
                    result = ImageUtils.saveToFile(adjustedBitmap, localPath);
                } else {
                    wallpaperManager.setStream(inputStream.get());
                    result = true;
                }
            } catch (Exception e) {
            } finally {
                inputStream.close();
            }
        }
        if (result) {
            if (lockScreen) {
                ThemePaths.applyCustomLockscreen(context, uri.getPath());
            } else {
                // The broadcast tells listeners whether the built-in wallpaper was applied, and
                // the change is then saved as a customized wallpaper theme.
                Intent intent = new Intent("com.miui.mihome.WEATHER_WALLPAPER_CHANGED");
                intent.putExtra(WeatherBackground.defaultWallpaperName, builtInWallpaper);
                context.sendBroadcast(intent);
                String title = context.getString(R.string.theme_description_title_customized);
                ThemePaths.saveTheme("wallpaper", uri.getPath(), title);
            }
        }
        return result;
    }

}
