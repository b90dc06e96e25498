/*
 * Static helpers for the theme manager. They build storage and config paths, start the image crop
 * screen for lock wallpapers, read screen size and density, do bit arithmetic on apply-flag masks,
 * and register ringtones with MediaStore and RingtoneManager. They also keep the newest theme name
 * in a text file on external storage. A shared SharedPreferences and its editor record, for each
 * component key, the applied path, a display name and a timestamp. initPreferences must run before
 * any method that reads or writes those records, since they all use the static preferences fields.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.activity.RingtoneTabActivity;
import com.miui.home.resourcebrowser.gallery.CropImageActivity;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.home.config.SdkUtils;
import com.miui.home.util.StoragePaths;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipFile;

import miui.mihome.content.util.ExternalStoragePaths;
import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ThemeUtils implements ThemeConstants {
    public static final String rootPath = miuiDir;
    public static final String dataPath = mihomeDir;
    public static final String rootDir = miuiDir;
    public static final String appDir = rootDir + "app";
    public static final String modIconsDir = dataPath + ".mod_icons";
    public static final String externalDir = StoragePaths.getBuildInGadgetDir();
    public static final String clockDir = externalDir + "/clock";
    public static final String photoFrameDir = externalDir + "/photo_frame";
    public static final String storageDir = StoragePaths.getCurrentThemeDir();
    public static final String desktopMaskPath = storageDir + "/wallpaper_detail_desktop_mask.png";
    public static final String configDir2 = cacheThemeDir2 + File.separator + "config";
    public static final String lockWallpaperPath2 = storageDir + File.separator + "lock_wallpaper";
    public static final String lockscreenEntry = StoragePaths.ADVANCE_MANIFEST_PATH;
    public static final String defaultThemeFile = cacheThemeDir2 + ".MiHomeDefaultTheme.txt";
    /**
     * Component entries and name prefixes, filled in the static block.
     */
    public static final String[] reservedNames;
    /**
     * Public and mutable, so any caller can change these masks at run time.
     */
    public static long resourceFlagsLow = 20494L;
    public static long resourceFlagsHigh = 33058831L;
    public static String systemResPackage = "framework-miui-res";
    public static final String defaultWallpaperPath2;
    public static final String defaultLockWallpaperPath;
    /**
     * Natural log of 2, used by bitIndex to turn Math.log into a base-2 logarithm.
     */
    private static final double LOG2;
    /**
     * Null until initPreferences runs; every record method and the synchronized blocks in
     * saveTheme and removeTheme need it set first.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor preferencesEditor;
    public static final String[] sizeNames;
    /**
     * Set to bitIndex(2^24) + 1 = 25, matching the 25 low bits that filterFlags walks and
     * getAllApplyFlags sets.
     */
    public static final int maxFlagBits;
    /**
     * Starts true and stays true until loadFontReplacementFlag reads the resource value.
     */
    private static boolean fontReplacementSupported;

    static {
        reservedNames = new String[]{"framework-res", "wallpaper/default_wallpaper.jpg", "wallpaper/default_lock_wallpaper.jpg", "icons", "fonts", "boots/bootanimation.zip", "boots/bootaudio.mp3", "com.android.mms", "ringtones/ringtone.mp3", "ringtones/notification.mp3", "ringtones/alarm.mp3", "com.android.contacts", "lockscreen", "com.android.systemui", "com.miui.home", "audioeffect", "clock_", "photoframe_"};
        defaultWallpaperPath2 = com.miui.home.util.StoragePaths.getBuiltInThemeContentDir() + "wallpaper" + File.separator + "86f3840f-d041-4893-a8a5-3f6a951aef26.mrc";
        defaultLockWallpaperPath = com.miui.home.util.StoragePaths.getBuiltInThemeContentDir() + "lockscreen" + File.separator + "d5e159dd-35cb-4600-9942-10bf8de54c91.mrc";
        LOG2 = Math.log(2.0);
        sizeNames = new String[]{"1x2", "2x2", "2x4", "4x4"};
        // Runs after LOG2 is assigned because bitIndex divides by it; in the other order LOG2
        // would still be 0.0 and the division would give infinity.
        maxFlagBits = bitIndex(16777216L) + 1;
        fontReplacementSupported = true;
    }

    public static String getSdcardRoot() {
        return ExternalStoragePaths.SDCARD_ROOT;
    }

    /**
     * Strips the directory and the last extension, then maps the base name into configDir2, e.g.
     * "/sdcard/a/theme.mtz" gives configDir2 + "/theme.config". For "/a.b/theme" the last dot
     * comes before the last slash, so the whole "theme" is kept.
     */
    public static String getConfigPath(String filePath) {
        String name;
        if (filePath == null) {
            return null;
        }
        int sprt = filePath.lastIndexOf("/");
        int dotpt = filePath.lastIndexOf(".");
        if (dotpt <= sprt) {
            name = filePath.substring(sprt + 1);
        } else {
            name = filePath.substring(sprt + 1, dotpt);
        }
        return configDir2 + File.separator + name + ".config";
    }

    /**
     * A null URI skips the crop screen and shows the failure toast, because deleted stays false.
     * When the crop screen is launched, no toast is shown here; the result comes back through
     * onActivityResult with requestResourceType as the request code.
     */
    public static void startCropImage(Activity activity, Fragment fragment, Uri srcImageUri, int requestResourceType) {
        boolean deleted = false;
        if (srcImageUri != null) {
            String srcImagePath = srcImageUri.getEncodedPath();
        	String srcImagePath2 = Uri.decode(srcImagePath);
            if (TextUtils.isEmpty(srcImagePath2)) {
                // an empty source clears the custom lock wallpaper
                deleted = new File(ThemeUtils.lockWallpaperPath2).delete();
            } else {
                Intent intent = ThemeUtils.buildCropIntent(activity, srcImageUri, requestResourceType);
                // Starting from the fragment sends the result to the fragment's onActivityResult
                // rather than the activity's.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestResourceType);
                    return;
                }
                activity.startActivityForResult(intent, requestResourceType);
                return;
            }
        }
        ThemeUtils.showThemeChangedToast(activity, deleted);
    }

    /**
     * Aspect ratio and output size both equal the screen size, so the crop fills the screen
     * exactly.
     */
    public static Intent buildCropIntent(Context context, Uri srcImageUri, int requestResourceType) {
        Intent intent = new Intent(context, CropImageActivity.class);
        Point size = ThemeUtils.getScreenSize(context);
        intent.putExtra("srcImageUri", srcImageUri);
        intent.putExtra("aspectX", size.x);
        intent.putExtra("aspectY", size.y);
        intent.putExtra("outputX", size.x);
        intent.putExtra("outputY", size.y);
        // For request type 28673 the crop overwrites the source image itself. Every other type
        // writes to lockWallpaperPath2.
        if (requestResourceType == 28673) {
            intent.putExtra("output", srcImageUri);
        } else {
            intent.putExtra("output", Uri.fromFile(new File(ThemeUtils.lockWallpaperPath2)));
        }
        intent.putExtra("resourceType", requestResourceType);
        return intent;
    }

    public static boolean hasLockscreenPackage() {
        boolean found = false;
        try {
            // Any failure to open the archive, including a missing file, counts as no lockscreen
            // package. The ZipFile is closed before returning.
            ZipFile file = new ZipFile(storageDir + File.separator + "lockscreen");
            try {
                if (!(file == null || file.getEntry(ThemeUtils.lockscreenEntry) == null)) {
                    found = true;
                }
            } finally {
                try {
                    file.close();
                } catch (IOException closeException) {
                }
            }
            return found;
        } catch (Exception e) {
            return false;
        }
    }

    public static void renameLockScreenResources(String targetDir) {
        File targetDirFile = new File(targetDir);
        new File(targetDirFile, "lock_screen_bar_time_bg_mask_n.9.png").renameTo(new File(targetDirFile, "lock_screen_bar_new_time_bg_mask_n.9.png"));
        new File(targetDirFile, "lock_screen_bar_time_bg_mask_p.9.png").renameTo(new File(targetDirFile, "lock_screen_bar_new_time_bg_mask_p.9.png"));
        new File(targetDirFile, "lock_screen_button_bg.9.png").renameTo(new File(targetDirFile, "lock_screen_new_button_bg.9.png"));
        new File(targetDirFile, "lock_screen_button_bg_pressed.9.png").renameTo(new File(targetDirFile, "lock_screen_new_button_bg_pressed.9.png"));
    }

    /**
     * Uses the system-wide metrics unless they report a zero width or height. In that case it asks
     * the activity's window, and a non-Activity context makes the cast throw; the exception is
     * swallowed and blank metrics with zero sizes are returned.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (metrics.widthPixels == 0 || metrics.heightPixels == 0) {
            metrics = new DisplayMetrics();
            try {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            } catch (Exception e) {
            }
        }
        return metrics;
    }

    public static float getDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * From Jelly Bean MR1 on, getRealSize reports the full display. Older releases fall back to
     * the deprecated getWidth and getHeight.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        if (SdkUtils.isJellyBeanMr1OrLater()) {
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealSize(point);
        } else {
            point.y = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getHeight();
            point.x = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
        }
        return point;
    }

    /**
     * Modes 256, 512, 1024 and 32768 select AudioManager streams ring, notification, alarm and
     * system. Any other mode uses the music stream, so the volume keys always control some stream.
     */
    public static void applyVolumeStream(Activity activity, long mode) {
        int volumeStream;
        if (mode == 256L) {
            volumeStream = 2;
        } else if (mode == 512L) {
            volumeStream = 5;
        } else if (mode == 1024L) {
            volumeStream = 4;
        } else if (mode == 32768L) {
            volumeStream = 1;
        } else {
            volumeStream = 3;
        }
        if (volumeStream >= 0) {
            activity.setVolumeControlStream(volumeStream);
        }
    }

    /**
     * Must be called before any get, save or remove of theme records; those use the static
     * preferences and would throw a NullPointerException otherwise.
     */
    public static void initPreferences(Context context) {
        openPreferences(context);
        loadFontReplacementFlag(context);
    }

    private static void openPreferences(Context context) {
        preferences = context.getSharedPreferences("selected_theme_components", 0);
        // A single editor is kept for the lifetime of the class and shared by saveTheme and
        // removeTheme.
        preferencesEditor = preferences.edit();
    }

    private static void loadFontReplacementFlag(Context context) {
        fontReplacementSupported = context.getResources().getBoolean(R.bool.support_font_replacement);
    }

    public static boolean isLockscreenFlagSupported() {
        return false;
    }

    public static boolean isFontReplacementSupported() {
        return fontReplacementSupported;
    }

    /**
     * The mask must have at least one of the 0x40010 bits. When the modified mask lacks those
     * bits, or the base theme is the default meta path or the fonts title, availability then also
     * needs the fonts directory under dataRoot to exist. Otherwise the mask bit alone decides.
     */
    public static boolean isFontsAvailable(long mask, String baseTheme, long modifiedMask) {
        boolean available = (mask & 0x40010L) != 0;
        if (available) {
            File font = new File(dataRoot + "fonts");
            if ((modifiedMask & 0x40010L) == 0 || defaultMetaPath.equals(baseTheme) || ThemeResourceMapping.formatTitle("fonts").equals(baseTheme)) {
                available = font.exists();
            }
        }
        return available;
    }

    // index of the highest set bit of a flag
    public static int bitIndex(long num) {
        // -1 means all flags and is mapped to index 0.
        if (num == -1) {
            return 0;
        }
        // The 0.1 guards against results like 23.9999 for exact powers of two; truncation then
        // gives floor(log2), e.g. 16777216 gives 24 and 6 gives 2.
        return (int) ((Math.log((double) num) / LOG2) + 0.1d);
    }

    /**
     * Masks out flags the device cannot apply before counting. Since isLockscreenFlagSupported
     * returns false, bit 32768 is always cleared. For example, applyFlags 0x40010 | 0x8000 | 1
     * with font replacement off counts 1.
     */
    public static int countApplyFlags(ThemeApplyParameters parameters) {
        long mask = parameters.applyFlags;
        if (!isFontReplacementSupported()) {
            // -262161 is ~0x40010, clearing the same font bits that isFontsAvailable tests.
            mask &= -262161;
        }
        if (!isLockscreenFlagSupported()) {
            // -32769 is ~32768, clearing the lockscreen bit.
            mask &= -32769;
        }
        return bitCount(mask);
    }

    /**
     * -1 is treated as all flags and counts as maxFlagBits + 1, which is 26.
     */
    public static int bitCount(long num) {
        if (num == -1) {
            return maxFlagBits + 1;
        }
        int count = 0;
        // Each step clears the lowest set bit, so the loop runs once per set bit, e.g. 0b1011
        // loops 3 times.
        for (long i = num; i != 0; i &= i - 1) {
            count++;
        }
        return count;
    }

    public static long getAllApplyFlags() {
        // 2^25 - 1, the 25 low bits that filterFlags walks.
        return 33554431L;
    }

    /**
     * Walks the 25 single-bit masks 1, 2, 4 up to 2^24. It clears each bit whose priority from
     * ThemeResourceMapping is above the given resource version. Bits above 2^24 pass through
     * unchanged.
     */
    public static long filterFlags(int resourceVersion, long oldFlags) {
        long newFlags = oldFlags;
        long mask = 1;
        while (mask <= 16777216L) {
            if (resourceVersion < ThemeResourceMapping.getPriorityByFlag(mask)) {
                newFlags = (-1 ^ mask) & newFlags;
            }
            mask <<= 1;
        }
        return newFlags;
    }

    public static String getThemePath(String theme) {
        // Keys are the component name prefixed with "path-", "name-" or "time-"; a missing record
        // returns null, or 0 for the time.
        return preferences.getString("path-" + theme, null);
    }

    public static String getThemeName(String theme) {
        return preferences.getString("name-" + theme, null);
    }

    public static long getThemeTime(String theme) {
        return preferences.getLong("time-" + theme, 0);
    }

    /**
     * Stamps the record with the current time, which isLockscreenOutdated later compares with the
     * file's modification time. commit writes synchronously.
     */
    public static void saveTheme(String theme, String path, String name) {
        // Locks on the shared preferences object so that two writers can't interleave puts on the
        // single shared editor.
        synchronized (preferences) {
            preferencesEditor.putString("path-" + theme, path);
            preferencesEditor.putString("name-" + theme, name);
            preferencesEditor.putLong("time-" + theme, System.currentTimeMillis());
            preferencesEditor.commit();
        }
    }

    public static void removeTheme(String theme) {
        synchronized (preferences) {
            preferencesEditor.remove("path-" + theme);
            preferencesEditor.remove("name-" + theme);
            preferencesEditor.remove("time-" + theme);
            preferencesEditor.commit();
        }
    }

    public static String getStorageRoot() {
        return ExternalStoragePaths.SDCARD_ROOT;
    }

    /**
     * Same base-name rule as getConfigPath, but the result goes under the ".lockstyle_config"
     * folder of cacheThemeDir2.
     */
    public static String getLockStyleConfigPath(String filePath) {
        String name;
        if (filePath == null) {
            return null;
        }
        int sprt = filePath.lastIndexOf("/");
        int dotpt = filePath.lastIndexOf(".");
        if (dotpt <= sprt) {
            name = filePath.substring(sprt + 1);
        } else {
            name = filePath.substring(sprt + 1, dotpt);
        }
        return cacheThemeDir2 + "/.lockstyle_config/" + name + ".config";
    }

    /**
     * Reads only the bitmap bounds. An odd number of quarter turns (90 or 270 degrees) swaps width
     * and height, so a 4000x3000 image with a 90-degree EXIF tag counts as portrait.
     */
    public static boolean isPortraitImage(String filePath) {
        BitmapFactory.Options option = ImageUtils.getBitmapSize(new InputStreamLoader(filePath));
        int rotate = getExifRotation(filePath) / 90;
        return (rotate % 2 == 0) ? option.outWidth < option.outHeight : option.outHeight < option.outWidth;
    }

    /**
     * Only the three rotate tags map to angles. Normal, flipped or transposed orientations, and
     * unreadable files, all give 0.
     */
    public static int getExifRotation(String imagePath) {
        int rotate = 0;
        try {
            switch (new ExifInterface(imagePath).getAttributeInt("Orientation", 1)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Content URIs return the "_data" column of the first row. File URIs return the encoded path,
     * so escapes such as %20 stay in it. Any other scheme, or an empty cursor, gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        String pathName = null;
        try {
            if (uri.getScheme().toString().equals("content")) {
                cursor = context.getContentResolver().query(uri, new String[]{"_data", "_data"}, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToNext()) {
                        pathName = cursor.getString(columnIndex);
                    }
                }
            } else if (uri.getScheme().equals("file")) {
                pathName = uri.getEncodedPath();
            }
            return pathName;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Works on lockWallpaperPath from ThemeConstants, not lockWallpaperPath2. The old file is
     * deleted first, so a missing source leaves no lock wallpaper and also drops the "lockscreen"
     * record.
     */
    public static void updateLockWallpaper(Context context, String wallpaperPath) {
        new File(lockWallpaperPath).delete();
        if (new File(wallpaperPath).exists()) {
            Point size = getScreenSize(context);
            // Decodes the source, scales it to the screen size from getScreenSize, and saves it
            // over the deleted file.
            ImageUtils.saveToFile(ImageUtils.scaleBitmap(ImageUtils.decodeBitmap(new InputStreamLoader(wallpaperPath), -1), size.x, size.y, true), lockWallpaperPath);
            // 509 is octal 0775; -1 keeps the current owner and group.
            FileUtils.setPermissions(lockWallpaperPath, 509, -1, -1);
            return;
        }
        removeTheme("lockscreen");
    }

    /**
     * Records the source path under "lockscreen" with the customized title. It then broadcasts a
     * reload so the lockscreen helper picks up the new file.
     */
    public static void applyCustomLockscreen(Context context, String wallpaperPath) {
        FileUtils.setPermissions(lockWallpaperPath, 509, -1, -1);
        saveTheme("lockscreen", wallpaperPath, context.getString(R.string.theme_description_title_customized));
        context.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD"));
    }

    /**
     * True only when the data file exists and was modified after the saved time. With no saved
     * record the time is 0, so any existing file counts as outdated.
     */
    public static boolean isLockscreenOutdated(Context context, String lockscreenName) {
        File file = new File(ThemeResourceMapping.getDataPathByName(lockscreenName));
        return file.exists() ? getThemeTime(lockscreenName) < file.lastModified() : false;
    }

    public static void setRingtoneIfExists(Context context, int type, String ringtonePath) {
        if (new File(ringtonePath).exists()) {
            setRingtone(context, type, ringtonePath);
        }
    }

    /**
     * A non-empty path is first registered in MediaStore and set as the default for the type. Both
     * empty and non-empty paths then get the component record, keyed by the type's prefix, with
     * the customized title.
     */
    public static boolean setRingtone(Context context, final int type, String ringtonePath) {
        Uri uri = null;
        if (!TextUtils.isEmpty(ringtonePath)) {
            File source = new File(ringtonePath);
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());
            ContentValues values = new ContentValues();
            values.put("_data", source.getAbsolutePath());
            String item = ResourceHelper.getFileName(ringtonePath);
            // A "_&_" marker at a positive index cuts the title, e.g. a file name "Rain_&_12"
            // becomes "Rain"; a marker at index 0 is ignored.
            int ix = item.indexOf("_&_");
            values.put("title", ix > 0 ? item.substring(0, ix) : item);
            values.put("mime_type", "audio/*");
            // 1, 2 and 4 are RingtoneManager's ringtone, notification and alarm types, so exactly
            // one flag is true for those types.
            values.put("is_ringtone", Boolean.valueOf(type == 1));
            values.put("is_notification", Boolean.valueOf(type == 2));
            values.put("is_alarm", Boolean.valueOf(type == 4));
            values.put("is_music", Boolean.valueOf(false));
            Uri newUri = null;
            Cursor cursor = context.getContentResolver().query(contentUri, null, "_data=?", new String[]{source.getAbsolutePath()}, null);
            try {
                // Reuses the MediaStore row that already has this _data path, taking the first
                // column as its id; otherwise a new row is inserted.
                if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                	newUri = context.getContentResolver().insert(contentUri, values);
                } else {
                	String id = cursor.getString(0);
                	newUri = ContentUris.withAppendedId(contentUri, Long.valueOf(id));
                }
                uri = newUri;
            } catch (IllegalArgumentException e) {
            	Log.i("ThemeHelper", "Donot have this uri : " + contentUri);
            	ToastUtils.showToastRes(R.string.setting_ringtone_failed, 0);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // When the tab activity acts as a picker, the chosen URI goes back to the caller and
            // the method returns without changing the system default or saving a record.
            if (context instanceof RingtoneTabActivity) {
                RingtoneTabActivity activity = (RingtoneTabActivity) context;
                if (!activity.isSettingMode()) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("android.intent.extra.ringtone.PICKED_URI", uri));
                    activity.finish();
                    return true;
                }
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        }
        // Types other than the three known ones fall back to the "ringtone" prefix.
        String filenamePrefix = "ringtone";
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                filenamePrefix = "ringtone";
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                filenamePrefix = "notification";
                break;
            case RingtoneManager.TYPE_ALARM:
                filenamePrefix = "alarm";
                break;
        }
        saveTheme(filenamePrefix, ringtonePath, context.getString(R.string.theme_description_title_customized));
        return true;
    }

    public static void showThemeChangedToast(Context context, boolean result) {
        showThemeChangedMessage(context, result, "");
    }

    /**
     * The theme name is the format argument of both strings; showThemeChangedToast passes "" for
     * it.
     */
    public static void showThemeChangedMessage(Context context, boolean result, String themeName) {
        ToastUtils.showToastText(context.getString(result ? R.string.theme_changed_message : R.string.theme_changed_failed_message, new Object[]{themeName}), Toast.LENGTH_LONG);
    }

    public static String getResourceOnlineId(Resource resource) {
        return resource.getOnlineId();
    }

    public static String nullToUndefined(String str) {
        return str == null ? "Undefined" : str;
    }

    /**
     * Does nothing unless external storage is ready. The file holds just the name, overwriting any
     * previous one.
     */
    public static void saveNewestThemeName(String themeName) {
        if (StoragePaths.isExternalStorageReady()) {
            BufferedWriter bufferedWriter = null;
            File themeFile = new File(defaultThemeFile);
            // 508 is octal 0774 on the parent directory of the theme file.
            FileUtils2.setPermissions(themeFile.getParentFile(), 508, -1, -1);
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(themeFile), 1024);
                bufferedWriter.write(themeName);
                try {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException e) {
                    Log.e("saveNewestThemeName", "there is someting wrong in closing BufferedWriter :" + e);
                }
            } catch (IOException e) {
                Log.e("saveNewestThemeName", "write to " + themeName + " exception : " + e);
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.flush();
                        bufferedWriter.close();
                    } catch (IOException closeException) {
                        Log.e("saveNewestThemeName", "there is someting wrong in closing BufferedWriter :" + closeException);
                    }
                }
            } catch (Throwable th) {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.flush();
                        bufferedWriter.close();
                    } catch (IOException closeException) {
                        Log.e("saveNewestThemeName", "there is someting wrong in closing BufferedWriter :" + closeException);
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Returns the first line of the file written by saveNewestThemeName. It returns null if
     * storage isn't ready, the file is missing or empty, or reading fails.
     */
    public static String getNewestThemeName() {
        if (!StoragePaths.isExternalStorageReady()) {
            return null;
        }
        String themeName = null;
        File file = new File(defaultThemeFile);
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                themeName = bufferedReader.readLine();
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("getNewestThemeName", "there is someting wrong in closing BufferedReader :" + e);
                }
            } catch (Exception e) {
                Log.e("getNewestThemeName", "get themeName exception : " + e);
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException closeException) {
                        Log.e("getNewestThemeName", "there is someting wrong in closing BufferedReader :" + closeException);
                    }
                }
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException closeException) {
                        Log.e("getNewestThemeName", "there is someting wrong in closing BufferedReader :" + closeException);
                    }
                }
                throw th;
            }
        }
        return themeName;
    }

    public static void deleteNewestThemeFile() {
        if (StoragePaths.isExternalStorageReady()) {
            File themeFile = new File(defaultThemeFile);
            if (themeFile.exists()) {
                themeFile.delete();
            }
        }
    }

    /**
     * Compares the recorded icons path with a fixed identifier; no icons record gives false.
     */
    public static boolean isDefaultIconsTheme() {
        String icons = getThemePath("icons");
        return icons != null ? icons.contains("012185d1-b777-4f92-81ac-abd05d56419c") : false;
    }
}
