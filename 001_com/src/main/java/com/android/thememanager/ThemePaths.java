/*
 * Shared path and type constants for theme handling, exposed as fields of an interface so that
 * implementing classes such as ThemeResourceImporter can use them without qualification. Every
 * system theme path is built from rootPath. The per-storage directories are built from base names
 * that are not declared here, such as metaBaseDir, resourceBaseDir and contentBaseDir; they
 * resolve through ResourceConstants. All values are computed once, when the interface is
 * initialized.
 */
package com.android.thememanager;

import android.os.SystemProperties;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceConstants;
import miui.mihome.theme.res.ThemeLocations;

/**
 * Every field in an interface is implicitly public static final, so these are constants shared by
 * all implementors.
 */
public interface ThemePaths extends ResourceConstants
{
    /**
     * Each value is a distinct power of two, so the flags can be combined and tested bitwise.
     */
    public static final long[] resourceFlags = {2L, 4L, 256L, 512L, 1024L};
    /**
     * Adding File.separator here lets every path below be appended without its own leading
     * separator.
     */
    public static final String rootPath = ThemeLocations.SYSTEM_THEME_PATH + File.separator;
    public static final String frameworkResPath = rootPath + "framework-res";
    public static final String defaultWallpaperPath = rootPath + "wallpaper/default_wallpaper.jpg";
    public static final String lockWallpaperPath = rootPath + "lock_wallpaper";
    public static final String robotoFontPath = rootPath + "fonts/Roboto-Regular.ttf";
    public static final String fallbackFontPath = rootPath + "fonts/DroidSansFallback.ttf";
    public static final String bootAudioPath = rootPath + "boots/bootaudio.mp3";
    public static final String ringtonePath = rootPath + "ringtones/ringtone.mp3";
    public static final String notificationPath = rootPath + "ringtones/notification.mp3";
    public static final String alarmPath = rootPath + "ringtones/alarm.mp3";
    public static final String lockscreenPath = rootPath + "lockscreen";
    public static final String miuiHomePath = rootPath + "com.miui.home";
    public static final String systemUiPath = rootPath + "com.android.systemui";
    public static final String contactsPath = rootPath + "com.android.contacts";
    public static final String mmsPath = rootPath + "com.android.mms";
    public static final String audioEffectPath = rootPath + "audioeffect";
    /**
     * Entries that end with an underscore, "clock_" and "photoframe_", are prefixes; the sized
     * forms such as "clock_2x4" appear later in the same array.
     */
    public static final String[] resourceTypes = {"theme", "alarm", "audioeffect", "bootanimation", "bootaudio", "clock_", "contact", "fonts",
            "fonts_fallback", "framework", "icons", "launcher", "lockscreen", "lockstyle", "mms", "notification",
            "photoframe_", "ringtone", "statusbar", "wallpaper", "clock_1x2", "clock_2x2", "clock_2x4", "clock_4x4",
            "photoframe_1x2", "photoframe_2x2", "photoframe_2x4", "photoframe_4x4"};
    /**
     * Also distinct powers of two. ThemeResourceImporter turns each flag into one preview prefix
     * with ResourceCodeUtil.getPreviewPrefixByFlag, giving six prefixes.
     */
    public static final long[] resourceTypeFlags = {4096L, 16384L, 8192L, 8L, 65536L, 131072L};
    /**
     * Holds every value of resourceFlags and every value of resourceTypeFlags except 8192.
     */
    public static final long[] supportedFlags = {4096L, 4L, 8L, 16384L, 65536L, 131072L, 2L, 256L, 512L, 1024L};
    /**
     * Each entry here also appears in resourceTypes.
     */
    public static final String[] typesWithVariants = {"audioeffect", "fonts", "fonts_fallback", "clock_", "clock_1x2", "clock_2x2", "clock_2x4",
            "clock_4x4", "photoframe_", "photoframe_1x2", "photoframe_2x2", "photoframe_2x4", "photoframe_4x4"};
    public static final String metaRootPath = metaBaseDir + "theme/.data/meta/";
    public static final String themeMetaPath = metaBaseDir + "theme/.data/meta/theme/";
    /**
     * The %s is a String.format placeholder for a size; for example, formatting with "2x4" gives a
     * path ending in "meta/clock_2x4/".
     */
    public static final String clockMetaPattern = metaBaseDir + "theme/.data/meta/clock_%s/";
    public static final String photoframeMetaPattern = metaBaseDir + "theme/.data/meta/photoframe_%s/";
    public static final String ringtoneDataPath = metaBaseDir + "ringtone/";
    /**
     * The four themeDir constants resolve to the same string. The same is true of the four rights,
     * preview, index and import groups below.
     */
    public static final String themeDirPrimary = resourceBaseDir + "theme/";
    public static final String themeDirSecondary = resourceBaseDir + "theme/";
    public static final String themeDirTertiary = resourceBaseDir + "theme/";
    public static final String themeDirQuaternary = resourceBaseDir + "theme/";
    public static final String ringtoneDir = resourceBaseDir + "ringtone/";
    public static final String internalMetaRoot = internalMetaBaseDir + "theme/.data/meta/";
    public static final String internalThemeMeta = internalMetaBaseDir + "theme/.data/meta/theme/";
    public static final String internalClockMetaPattern = internalMetaBaseDir + "theme/.data/meta/clock_%s/";
    public static final String internalPhotoframeMetaPattern = internalMetaBaseDir + "theme/.data/meta/photoframe_%s/";
    public static final String internalRingtoneDir = internalMetaBaseDir + "ringtone/";
    public static final String contentRoot = contentBaseDir + "theme/.data/content/";
    public static final String contentThemePath = contentBaseDir + "theme/.data/content/theme/";
    public static final String contentClockPattern = contentBaseDir + "theme/.data/content/clock_%s/";
    public static final String contentPhotoframePattern = contentBaseDir + "theme/.data/content/photoframe_%s/";
    public static final String contentRingtoneDir = contentBaseDir + "ringtone/";
    public static final String rightsThemeDirPrimary = rightsBaseDir + "theme/.data/rights/theme/";
    public static final String rightsThemeDirSecondary = rightsBaseDir + "theme/.data/rights/theme/";
    public static final String rightsThemeDirTertiary = rightsBaseDir + "theme/.data/rights/theme/";
    public static final String rightsThemeDirQuaternary = rightsBaseDir + "theme/.data/rights/theme/";
    public static final String rightsRingtoneDir = rightsBaseDir + "ringtone/";
    public static final String previewThemeDirPrimary = previewBaseDir + "theme/.data/preview/theme/";
    public static final String previewThemeDirSecondary = previewBaseDir + "theme/.data/preview/theme/";
    public static final String previewThemeDirTertiary = previewBaseDir + "theme/.data/preview/theme/";
    public static final String previewThemeDirQuaternary = previewBaseDir + "theme/.data/preview/theme/";
    public static final String previewRingtoneDir = previewBaseDir + "ringtone/";
    public static final String indexThemeDirPrimary = indexBaseDir + "theme/.data/index/theme/";
    public static final String indexThemeDirSecondary = indexBaseDir + "theme/.data/index/theme/";
    public static final String indexThemeDirTertiary = indexBaseDir + "theme/.data/index/theme/";
    public static final String indexThemeDirQuaternary = indexBaseDir + "theme/.data/index/theme/";
    public static final String indexRingtoneDir = indexBaseDir + "ringtone/";
    public static final String importThemeDirPrimary = importBaseDir + "theme/.data/import/theme/";
    public static final String importThemeDirSecondary = importBaseDir + "theme/.data/import/theme/";
    public static final String importThemeDirTertiary = importBaseDir + "theme/.data/import/theme/";
    public static final String importThemeDirQuaternary = importBaseDir + "theme/.data/import/theme/";
    public static final String importRingtoneDir = importBaseDir + "ringtone/";
    public static final String defaultThemeMetaPath = rootPath + ".data/meta/theme/default.mrm";
    /**
     * Takes the resource type through %s; for example, "fonts" gives rootPath +
     * ".data/meta/fonts/default.mrm".
     */
    public static final String defaultMetaPattern = rootPath + ".data/meta/%s/default.mrm";
    /**
     * The system property is read once, when the interface is initialized, so a later change to it
     * is not reflected in this path or in the two that follow.
     */
    public static final String defaultRingtonePath = "/system/media/audio/ringtones/" + SystemProperties.get("ro.config.ringtone");
    public static final String defaultNotificationPath = "/system/media/audio/notifications/" + SystemProperties.get("ro.config.notification_sound");
    public static final String defaultAlarmPath = "/system/media/audio/alarms/" + SystemProperties.get("ro.config.alarm_alert");
}
