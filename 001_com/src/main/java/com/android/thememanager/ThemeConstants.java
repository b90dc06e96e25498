/*
 * Gathers the fixed file-system locations and lookup tables that the theme importer and its
 * helpers read. The applied-theme paths hang off dataRoot, which is taken from StoragePaths. The
 * meta, cache, backup, content, rights, preview, index and import folders are built on roots
 * inherited from ResourcePaths. Every value is computed once, when the interface is first
 * initialized, so StoragePaths and the system properties are read at that moment and later changes
 * are not seen. ThemeResourceController walks importFlags to pick preview prefixes.
 */
package com.android.thememanager;

import android.os.SystemProperties;

import com.miui.home.util.StoragePaths;

import java.io.File;

import miui.mihome.resourcebrowser.ResourcePaths;

public interface ThemeConstants extends ResourcePaths{
    /**
     * Each entry is a single power of two, so the values can be combined or tested as bits of one
     * long.
     */
    public static final long[] resourceFlags = new long[]{2L, 4L, 256L, 512L, 1024L};
    /**
     * Unlike robotoFontFilePath below, this points into the customized font folder rather than the
     * current theme folder.
     */
    public static final String robotoFontPath = StoragePaths.getCustomizedFontDir() + "/Roboto-Regular.ttf";
    /**
     * Ends with File.separator, so every path derived below is formed by plain string
     * concatenation without adding a slash.
     */
    public static final String dataRoot = StoragePaths.getCurrentThemeDir() + File.separator;
    public static final String frameworkResPath = dataRoot + "framework-res";
    public static final String defaultWallpaperPath = dataRoot + "wallpaper/default_wallpaper.jpg";
    public static final String lockWallpaperPath = dataRoot + "lock_wallpaper";
    public static final String robotoFontFilePath = dataRoot + "fonts/Roboto-Regular.ttf";
    public static final String droidSansFallbackPath = dataRoot + "fonts/DroidSansFallback.ttf";
    public static final String bootAudioPath = dataRoot + "boots/bootaudio.mp3";
    public static final String ringtonePath = dataRoot + "ringtones/ringtone.mp3";
    public static final String notificationRingtonePath = dataRoot + "ringtones/notification.mp3";
    public static final String alarmRingtonePath = dataRoot + "ringtones/alarm.mp3";
    public static final String lockscreenPath = dataRoot + "lockscreen";
    public static final String homeLauncherPath = dataRoot + "com.miui.home";
    public static final String systemUiPath = dataRoot + "com.android.systemui";
    public static final String contactsPath = dataRoot + "com.android.contacts";
    public static final String mmsPath = dataRoot + "com.android.mms";
    public static final String audioEffectPath = dataRoot + "audioeffect";

    /**
     * The entries ending in an underscore ("clock_", "photoframe_") are stems, and their sized
     * variants such as "clock_2x2" are listed at the end of the array.
     */
    public static final String[] resourceNames = new String[]{"theme", "alarm", "audioeffect", "bootanimation", "bootaudio", "clock_",
            "contact", "fonts", "fonts_fallback", "framework", "icons", "launcher", "lockscreen", "lockstyle", "mms",
            "notification", "photoframe_", "ringtone", "statusbar", "wallpaper", "clock_1x2", "clock_2x2", "clock_2x4", "clock_4x4", "photoframe_1x2", "photoframe_2x2", "photoframe_2x4", "photoframe_4x4"
    };

    /**
     * ThemeResourceController.parseThemeResource maps each of these, in this order, to a preview
     * prefix through ThemeResourceMapping.getPreviewPrefixByFlag, so adding a value here adds one
     * more preview family to every imported theme.
     */
    public static final long[] importFlags = new long[]{4096L, 16384L, 8192L, 8L, 524288L, 1048576L, 2097152L, 4194304L, 8388608L, 16777216L};
    public static final long[] supportedFlags = new long[]{4096L, 4L, 8L, 16384L, 65536L, 131072L, 2L, 256L, 512L, 1024L};
    /**
     * Every name here also appears in resourceNames, including both the underscore stems and their
     * sized variants.
     */
    public static final String[] bundledTypeNames = new String[]{"audioeffect", "fonts", "fonts_fallback", "clock_", "clock_1x2", "clock_2x2", "clock_2x4", "clock_4x4", "photoframe_", "photoframe_1x2", "photoframe_2x2", "photoframe_2x4", "photoframe_4x4"};

    public static final String themeMetaDir = miuiDir + "theme/.data/meta/";
    public static final String themeMetaEntryDir = miuiDir + "theme/.data/meta/theme/";
    /**
     * The %s placeholder is filled through String.format; with "2x2" it yields a folder named
     * clock_2x2, matching a name in resourceNames, and the other Pattern fields work the same way.
     */
    public static final String clockMetaDirPattern = miuiDir + "theme/.data/meta/clock_%s/";
    public static final String photoframeMetaDirPattern = miuiDir + "theme/.data/meta/photoframe_%s/";
    public static final String ringtoneMetaDir = miuiDir + "ringtone/";
    /**
     * The four cacheThemeDir constants evaluate to the same string, as do the four rights,
     * preview, index and import theme constants below.
     */
    public static final String cacheThemeDir1 = miuiRootCopy2 + "theme/";
    public static final String cacheThemeDir2 = miuiRootCopy2 + "theme/";
    public static final String cacheThemeDir3 = miuiRootCopy2 + "theme/";
    public static final String cacheThemeDir4 = miuiRootCopy2 + "theme/";
    public static final String cacheRingtoneDir = miuiRootCopy2 + "ringtone/";
    public static final String backupThemeMetaDir = miuiRootCopy3 + "theme/.data/meta/";
    public static final String backupThemeMetaEntryDir = miuiRootCopy3 + "theme/.data/meta/theme/";
    public static final String backupClockMetaDirPattern = miuiRootCopy3 + "theme/.data/meta/clock_%s/";
    public static final String backupPhotoframeMetaDirPattern = miuiRootCopy3 + "theme/.data/meta/photoframe_%s/";
    public static final String backupRingtoneDir = miuiRootCopy3 + "ringtone/";
    public static final String contentThemeDir = miuiRootCopy4 + "theme/.data/content/";
    public static final String contentThemeEntryDir = miuiRootCopy4 + "theme/.data/content/theme/";
    public static final String contentClockDirPattern = miuiRootCopy4 + "theme/.data/content/clock_%s/";
    public static final String contentPhotoframeDirPattern = miuiRootCopy4 + "theme/.data/content/photoframe_%s/";
    public static final String contentRingtoneDir = miuiRootCopy4 + "ringtone/";
    public static final String rightsThemeDir1 = miuiRootCopy5 + "theme/.data/rights/theme/";
    public static final String rightsThemeDir2 = miuiRootCopy5 + "theme/.data/rights/theme/";
    public static final String rightsThemeDir3 = miuiRootCopy5 + "theme/.data/rights/theme/";
    public static final String rightsThemeDir4 = miuiRootCopy5 + "theme/.data/rights/theme/";
    public static final String rightsRingtoneDir = miuiRootCopy5 + "ringtone/";
    public static final String previewThemeDir1 = miuiRootCopy6 + "theme/.data/preview/theme/";
    public static final String previewThemeDir2 = miuiRootCopy6 + "theme/.data/preview/theme/";
    public static final String previewThemeDir3 = miuiRootCopy6 + "theme/.data/preview/theme/";
    public static final String previewThemeDir4 = miuiRootCopy6 + "theme/.data/preview/theme/";
    public static final String previewRingtoneDir = miuiRootCopy6 + "ringtone/";
    public static final String indexThemeDir1 = miuiRootCopy7 + "theme/.data/index/theme/";
    public static final String indexThemeDir2 = miuiRootCopy7 + "theme/.data/index/theme/";
    public static final String indexThemeDir3 = miuiRootCopy7 + "theme/.data/index/theme/";
    public static final String indexThemeDir4 = miuiRootCopy7 + "theme/.data/index/theme/";
    public static final String indexRingtoneDir = miuiRootCopy7 + "ringtone/";
    public static final String importThemeDir1 = miuiRootCopy8 + "theme/.data/import/theme/";
    public static final String importThemeDir2 = miuiRootCopy8 + "theme/.data/import/theme/";
    public static final String importThemeDir3 = miuiRootCopy8 + "theme/.data/import/theme/";
    public static final String importThemeDir4 = miuiRootCopy8 + "theme/.data/import/theme/";
    public static final String importRingtoneDir = miuiRootCopy8 + "ringtone/";
    /** The app's cache on external storage, which other apps can read (a shared picture goes there). */
    public static final String CACHE_DIR = miuiDir + ".cache";

    public static final String defaultMetaPath = dataRoot + ".data/meta/theme/default.mrm";
    /**
     * Formatting this with a resource code gives that type's default.mrm; formatting it with
     * "theme" produces exactly defaultMetaPath.
     */
    public static final String defaultMetaPattern = dataRoot + ".data/meta/%s/default.mrm";

    /**
     * The file name comes from a build property read through SystemProperties at initialization,
     * so these three paths follow the device build, not the applied theme.
     */
    public static final String ringtoneSystemPath = "/system/media/audio/ringtones/" + SystemProperties.get("ro.config.ringtone");
    public static final String notificationSystemPath = "/system/media/audio/notifications/" + SystemProperties.get("ro.config.notification_sound");
    public static final String alarmSystemPath = "/system/media/audio/alarms/" + SystemProperties.get("ro.config.alarm_alert");
}
