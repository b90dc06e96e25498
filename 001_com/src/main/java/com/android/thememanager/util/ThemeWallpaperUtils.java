/*
 * Applies a picked image as the home or lock screen wallpaper. Unless the image is marked
 * imported, applyWithUri first decides whether it needs cropping, hands it to
 * ResourceTypeUtil.cropImage with request code 28674 (lock) or 28673 (home) and remembers the URI;
 * handleActivityResult records the customized info for that URI when the result is OK. Otherwise
 * flag bit 4 saves the image as the lock wallpaper file and bit 2 sets it through
 * WallpaperManager, each via setWallpaperInternal, which tries a scaled bitmap first and falls
 * back to the URI's stream.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.FileUtils;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.android.thememanager.ThemePaths;
import com.miui.mihome2.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class ThemeWallpaperUtils implements ThemePaths {
    /**
     * Static URI of the last image sent to cropping; handleActivityResult records an empty path if
     * none was set.
     */
    private static Uri lastCustomUri;

    public static void applyThemeFromPath(Activity activity, long flag, String path, boolean isImported, boolean autoCrop) {
        applyWithUri(activity, null, flag, Uri.parse("file://" + path), isImported, autoCrop);
    }

    public static void handleActivityResult(Context context, int requestCode, int resultCode) {
        // -1 is Activity.RESULT_OK; any other result is ignored.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 28674 || requestCode == 28673) {
            ResourceTypeUtil.saveCustomizedInfo(requestCode == 28674 ? "lockscreen" : "wallpaper", lastCustomUri != null ? lastCustomUri.getPath() : "", context.getString(R.string.theme_description_title_customized));
            ResourceTypeUtil.onResourceApplied(context, true);
        }
    }

    public static boolean applyWithUri(Activity activity, Fragment fragment, long flag, Uri uri, boolean isImported, boolean autoCrop) {
        boolean lockResult = true;
        if (!isImported) {
            boolean isLockScreen;
            // Only a flag of exactly 4 measures and crops for the lock screen; a combined flag
            // such as 6 is measured as the home screen here, while the bit tests below still apply
            // both targets.
            if (flag == 4) {
                isLockScreen = true;
            } else {
                isLockScreen = false;
            }
            Pair size = getScreenPairSize(activity, isLockScreen);
            int screenW = ((Integer) size.first).intValue();
            int screenH = ((Integer) size.second).intValue();
            // 10% margin: e.g. on a 1080x1920 display the home target is 2160x1920, so images up
            // to 2376x2112 pass without cropping.
            int realScreenW = (int) (((float) screenW) * 1.1f);
            int realScreenH = (int) (((float) screenH) * 1.1f);
            if (!autoCrop) {
                // Images noticeably larger than the screen are cropped first
                InputStreamLoader cache = new InputStreamLoader(activity, uri);
                BitmapFactory.Options op = ImageUtils.getBitmapSize(cache);
                cache.close();
                autoCrop = op.outWidth > realScreenW || op.outHeight > realScreenH;
            }
            if (autoCrop) {
                int requestCode = isLockScreen ? 28674 : 28673;
                // If cropping cannot start, the exception is swallowed and the uncropped image is
                // applied below.
                try {
                    ResourceTypeUtil.cropImage(activity, uri, requestCode);
                    lastCustomUri = uri;
                    // Nothing is applied in this call once the image is handed to cropping.
                    return false;
                } catch (Exception e) {
                }
            }
        }
        boolean success = true;
        boolean successLock = true;
        // Bits 4 and 2 are tested separately, so a flag with both saves the lock file and sets the
        // home wallpaper, and each failure is shown on its own.
        if ((4 & flag) != 0) {
            successLock = saveWallpaperToFile(activity, null, uri);
        }
        if ((2 & flag) != 0) {
            success = setWallpaperBitmap(activity, null, uri);
        }
        if (!successLock) {
            ResourceTypeUtil.showApplyResult(activity, false, activity.getString(ResourceCodeUtil.getNameResId(4)));
        }
        if (!success) {
            ResourceTypeUtil.showApplyResult(activity, false, activity.getString(ResourceCodeUtil.getNameResId(2)));
        }
        // Success is reported only when every requested target worked; a target that was not
        // requested counts as successful.
        if (successLock && success) {
            ResourceTypeUtil.onResourceApplied(activity, true);
        }
        if (!successLock || !success) {
            lockResult = false;
        }
        return lockResult;
    }

    public static boolean setWallpaperBitmap(Context context, Bitmap bitmap, Uri uri) {
        return setWallpaperInternal(context, bitmap, uri, false);
    }

    private static boolean setWallpaperInternal(Context context, Bitmap bitmap, Uri uri, boolean isLockScreen) {
        Pair size = getScreenPairSize(context, isLockScreen);
        int width = ((Integer) size.first).intValue();
        int height = ((Integer) size.second).intValue();
        // The lock screen path only writes a file and never uses WallpaperManager, so wm stays
        // null there.
        WallpaperManager wm = !isLockScreen ? (WallpaperManager) context.getSystemService("wallpaper") : null;
        if (!isLockScreen) {
            suggestWallpaperDimensions(context);
        }
        boolean result = false;
        // The bitmap is used only if it covers the target size; applyWithUri passes null, so for
        // it the URI branch below does the work.
        if (bitmap != null && bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
            try {
                Bitmap resizedBitmap = ImageUtils.scaleBitmap(bitmap, width, height, false);
                if (isLockScreen) {
                    result = ImageUtils.saveToFile(resizedBitmap, lockWallpaperPath);
                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Home wallpaper is re-encoded as JPEG at quality 100 before it is handed to
                    // WallpaperManager.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    wm.setStream(new ByteArrayInputStream(stream.toByteArray()));
                    stream.close();
                    result = true;
                }
                // Only a scaled copy is recycled, never the caller's bitmap.
                if (!(resizedBitmap == null || resizedBitmap == bitmap)) {
                    resizedBitmap.recycle();
                }
            } catch (Exception e) {
            }
        }
        // Fall back to the original image source when the bitmap could not be used
        if (!result && uri != null) {
            InputStreamLoader stream2 = null;
            try {
                stream2 = new InputStreamLoader(context, uri);
                if (isLockScreen) {
                    // The lock image is copied byte for byte to the lock wallpaper path, without
                    // scaling.
                    result = FileUtils.copyToFile(stream2.getInputStream(), new File(lockWallpaperPath));
                } else {
                    wm.setStream(stream2.getInputStream());
                    result = true;
                }
            } catch (Exception e2) {
            } finally {
                if (stream2 != null) {
                    stream2.close();
                }
            }
        }
        if (result) {
            if (isLockScreen) {
                ResourceTypeUtil.updateLockWallpaperInfo(context, uri.getPath());
            } else {
                String comment = context.getString(R.string.theme_description_title_customized);
                ResourceTypeUtil.saveCustomizedInfo("wallpaper", uri.getPath(), comment);
            }
        }
        return result;
    }

    public static boolean saveWallpaperToFile(Context context, Bitmap bitmap, Uri uri) {
        return setWallpaperInternal(context, bitmap, uri, true);
    }

    private static Pair getScreenPairSize(Context context, boolean isLockScreen) {
        DisplayMetrics displayMetrics = ResourceTypeUtil.getDisplayMetrics(context);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (isLockScreen) {
            // E.g. a 1080x1920 display gives 1080x1920 for the lock screen and 2160x1920 for home.
            width = displayMetrics.widthPixels * 1;
        } else {
            width = displayMetrics.widthPixels * 2;
        }
        return new Pair(Integer.valueOf(width), Integer.valueOf(height));
    }

    public static void suggestWallpaperDimensions(Context context) {
        WallpaperManager wm = (WallpaperManager) context.getSystemService("wallpaper");
        DisplayMetrics dm = ResourceTypeUtil.getDisplayMetrics(context);
        // Asks for the same double-width home size that getScreenPairSize computes.
        wm.suggestDesiredDimensions(dm.widthPixels * 2, dm.heightPixels);
    }
}
