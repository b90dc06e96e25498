/*
 * Static lookup tables that tie each theme component name, such as "wallpaper" or "clock_2x2", to
 * its bit flag, package entry, data path, preview file prefix, title string, priority and display
 * name. The static block fills the name-keyed maps, then builds two reverse maps: flag to name and
 * package to name. The ByFlag getters turn a flag into a name through flagToName and then call the
 * matching ByName getter, so only single-component flags resolve, and a combined flag such as 6
 * finds no name. Each ByName getter has its own fallback for names missing from its table.
 */
package com.android.thememanager.util;

import com.android.thememanager.ThemeConstants;
import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.Resource;

public class ThemeResourceMapping implements ThemeConstants {
    /**
     * Names map to single-bit flags, except "theme", which maps to -1 (all bits). All values are
     * distinct, so flagToName is a one-to-one inverse.
     */
    private static Map nameToFlag;
    /**
     * Values mix asset paths inside the theme package with app package names; getPackageByName
     * falls back to the name itself for missing entries.
     */
    private static Map nameToPackage;
    private static Map nameToDataPath;
    private static Map nameToPreviewPrefix;
    /**
     * Resource ids of component titles. The three clock sizes share one title, as do the three
     * photo frame sizes and both font entries.
     */
    private static Map nameToTitleRes;
    /**
     * Names without an entry here read as priority 0.
     */
    private static Map nameToPriority;
    private static Map nameToDisplayName;
    /**
     * Keys are boxed Long flags, so a long passed to get is autoboxed and matches.
     */
    private static Map flagToName;
    /**
     * Keyed by the values of nameToPackage; for example, "lockscreen" here resolves to the name
     * lockstyle, not to the lockscreen wallpaper entry.
     */
    private static Map packageToName;

    static {
        nameToFlag = new HashMap();
        nameToPackage = new HashMap();
        nameToDataPath = new HashMap();
        nameToPreviewPrefix = new HashMap();
        nameToTitleRes = new HashMap();
        nameToPriority = new HashMap();
        nameToDisplayName = new HashMap();
        flagToName = new HashMap();
        packageToName = new HashMap();
        // The literals autobox to Long, and getFlagByName casts back to Long, so entries must stay
        // longs rather than ints.
        nameToFlag.put("theme", -1L);
        nameToFlag.put("alarm", 1024L);
        nameToFlag.put("audioeffect", 32768L);
        nameToFlag.put("bootanimation", 32L);
        nameToFlag.put("bootaudio", 64L);
        // The bare clock_ and photoframe_ names have flags but no title entry, so
        // getTitleResByFlag gives 0 for them.
        nameToFlag.put("clock_", 65536L);
        nameToFlag.put("clock_1x2", 524288L);
        nameToFlag.put("clock_2x2", 1048576L);
        nameToFlag.put("clock_2x4", 2097152L);
        nameToFlag.put("contact", 2048L);
        nameToFlag.put("fonts", 16L);
        nameToFlag.put("fonts_fallback", 262144L);
        nameToFlag.put("framework", 1L);
        nameToFlag.put("icons", 8L);
        nameToFlag.put("launcher", 16384L);
        nameToFlag.put("lockscreen", 4L);
        nameToFlag.put("lockstyle", 4096L);
        nameToFlag.put("mms", 128L);
        nameToFlag.put("notification", 512L);
        nameToFlag.put("photoframe_", 131072L);
        nameToFlag.put("photoframe_2x2", 4194304L);
        nameToFlag.put("photoframe_2x4", 8388608L);
        nameToFlag.put("photoframe_4x4", 16777216L);
        nameToFlag.put("ringtone", 256L);
        nameToFlag.put("statusbar", 8192L);
        nameToFlag.put("wallpaper", 2L);
        // Runs only after every nameToFlag entry is in place; moving it earlier would leave later
        // names without a reverse entry.
        Iterator iterator = ThemeResourceMapping.nameToFlag.keySet().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            flagToName.put(nameToFlag.get(name), name);
        }
        ThemeResourceMapping.nameToPackage.put("alarm", "ringtones/alarm.mp3");
        ThemeResourceMapping.nameToPackage.put("bootanimation", "boots/bootanimation.zip");
        ThemeResourceMapping.nameToPackage.put("bootaudio", "boots/bootaudio.mp3");
        ThemeResourceMapping.nameToPackage.put("contact", "com.android.contacts");
        ThemeResourceMapping.nameToPackage.put("fonts", "fonts/Roboto-Regular.ttf");
        ThemeResourceMapping.nameToPackage.put("fonts_fallback", "fonts/DroidSansFallback.ttf");
        ThemeResourceMapping.nameToPackage.put("framework", "framework-res");
        ThemeResourceMapping.nameToPackage.put("launcher", "com.miui.home");
        ThemeResourceMapping.nameToPackage.put("lockscreen", "wallpaper/default_lock_wallpaper.jpg");
        ThemeResourceMapping.nameToPackage.put("lockstyle", "lockscreen");
        ThemeResourceMapping.nameToPackage.put("mms", "com.android.mms");
        ThemeResourceMapping.nameToPackage.put("notification", "ringtones/notification.mp3");
        ThemeResourceMapping.nameToPackage.put("ringtone", "ringtones/ringtone.mp3");
        ThemeResourceMapping.nameToPackage.put("statusbar", "com.android.systemui");
        ThemeResourceMapping.nameToPackage.put("wallpaper", "wallpaper/default_wallpaper.jpg");
        ThemeResourceMapping.nameToDataPath.put("alarm", alarmRingtonePath);
        // Boot animation is the only entry with a literal path; the others use named constants.
        ThemeResourceMapping.nameToDataPath.put("bootanimation", "/data/local/bootanimation.zip");
        ThemeResourceMapping.nameToDataPath.put("bootaudio", bootAudioPath);
        ThemeResourceMapping.nameToDataPath.put("contact", contactsPath);
        ThemeResourceMapping.nameToDataPath.put("fonts", robotoFontFilePath);
        ThemeResourceMapping.nameToDataPath.put("fonts_fallback", droidSansFallbackPath);
        ThemeResourceMapping.nameToDataPath.put("framework", frameworkResPath);
        ThemeResourceMapping.nameToDataPath.put("launcher", homeLauncherPath);
        ThemeResourceMapping.nameToDataPath.put("lockscreen", lockWallpaperPath);
        ThemeResourceMapping.nameToDataPath.put("lockstyle", lockscreenPath);
        ThemeResourceMapping.nameToDataPath.put("mms", mmsPath);
        ThemeResourceMapping.nameToDataPath.put("notification", notificationRingtonePath);
        ThemeResourceMapping.nameToDataPath.put("ringtone", ringtonePath);
        ThemeResourceMapping.nameToDataPath.put("statusbar", systemUiPath);
        ThemeResourceMapping.nameToDataPath.put("wallpaper", defaultWallpaperPath);
        // These entries override the default prefix that getPreviewPrefixByName builds; for
        // example, bootanimation uses "preview_animation_" and framework only "preview_".
        ThemeResourceMapping.nameToPreviewPrefix.put("bootanimation", "preview_animation_");
        ThemeResourceMapping.nameToPreviewPrefix.put("clock_1x2", "preview_clock_1x2_");
        ThemeResourceMapping.nameToPreviewPrefix.put("clock_2x2", "preview_clock_2x2_");
        ThemeResourceMapping.nameToPreviewPrefix.put("clock_2x4", "preview_clock_2x4_");
        ThemeResourceMapping.nameToPreviewPrefix.put("contact", "preview_contact_");
        ThemeResourceMapping.nameToPreviewPrefix.put("fonts", "preview_fonts_");
        ThemeResourceMapping.nameToPreviewPrefix.put("framework", "preview_");
        ThemeResourceMapping.nameToPreviewPrefix.put("icons", "preview_icons_");
        ThemeResourceMapping.nameToPreviewPrefix.put("launcher", "preview_launcher_");
        ThemeResourceMapping.nameToPreviewPrefix.put("lockstyle", "preview_lockscreen_");
        ThemeResourceMapping.nameToPreviewPrefix.put("mms", "preview_mms_");
        ThemeResourceMapping.nameToPreviewPrefix.put("photoframe_2x2", "preview_photo_frame_2x2_");
        ThemeResourceMapping.nameToPreviewPrefix.put("photoframe_2x4", "preview_photo_frame_2x4_");
        ThemeResourceMapping.nameToPreviewPrefix.put("photoframe_4x4", "preview_photo_frame_4x4_");
        ThemeResourceMapping.nameToPreviewPrefix.put("statusbar", "preview_statusbar_");
        ThemeResourceMapping.nameToDisplayName.put("theme", "Compound");
        ThemeResourceMapping.nameToDisplayName.put("alarm", "AlarmAudio");
        ThemeResourceMapping.nameToDisplayName.put("audioeffect", "AudioEffect");
        ThemeResourceMapping.nameToDisplayName.put("bootanimation", "BootAnimation");
        ThemeResourceMapping.nameToDisplayName.put("bootaudio", "BootAudio");
        ThemeResourceMapping.nameToDisplayName.put("clock_1x2", "Clock_1x2");
        ThemeResourceMapping.nameToDisplayName.put("clock_2x2", "Clock_2x2");
        ThemeResourceMapping.nameToDisplayName.put("clock_2x4", "Clock_2x4");
        ThemeResourceMapping.nameToDisplayName.put("contact", "Contact");
        ThemeResourceMapping.nameToDisplayName.put("fonts", "Font");
        ThemeResourceMapping.nameToDisplayName.put("fonts_fallback", "FontFallback");
        ThemeResourceMapping.nameToDisplayName.put("framework", "FrameWork");
        ThemeResourceMapping.nameToDisplayName.put("icons", "Icon");
        ThemeResourceMapping.nameToDisplayName.put("launcher", "Launcher");
        ThemeResourceMapping.nameToDisplayName.put("lockscreen", "LockScreenWallpaper");
        ThemeResourceMapping.nameToDisplayName.put("lockstyle", "LockStyle");
        ThemeResourceMapping.nameToDisplayName.put("mms", "Mms");
        ThemeResourceMapping.nameToDisplayName.put("notification", "NotificationAudio");
        ThemeResourceMapping.nameToDisplayName.put("photoframe_2x2", "PhotoFrame_2x2");
        ThemeResourceMapping.nameToDisplayName.put("photoframe_2x4", "PhotoFrame_2x4");
        ThemeResourceMapping.nameToDisplayName.put("photoframe_4x4", "PhotoFrame_4x4");
        ThemeResourceMapping.nameToDisplayName.put("ringtone", "RingtoneAudio");
        ThemeResourceMapping.nameToDisplayName.put("statusbar", "StatusBar");
        ThemeResourceMapping.nameToDisplayName.put("wallpaper", "DeskWallpaper");
        ThemeResourceMapping.nameToTitleRes.put("theme", R.string.theme_component_title_all);
        ThemeResourceMapping.nameToTitleRes.put("alarm", R.string.theme_component_title_alarm);
        ThemeResourceMapping.nameToTitleRes.put("audioeffect", R.string.theme_component_title_audio_effect);
        ThemeResourceMapping.nameToTitleRes.put("bootanimation", R.string.theme_component_title_boot_animation);
        ThemeResourceMapping.nameToTitleRes.put("bootaudio", R.string.theme_component_title_boot_audio);
        ThemeResourceMapping.nameToTitleRes.put("clock_1x2", R.string.theme_component_title_clock);
        ThemeResourceMapping.nameToTitleRes.put("clock_2x2", R.string.theme_component_title_clock);
        ThemeResourceMapping.nameToTitleRes.put("clock_2x4", R.string.theme_component_title_clock);
        ThemeResourceMapping.nameToTitleRes.put("contact", R.string.theme_component_title_contact);
        ThemeResourceMapping.nameToTitleRes.put("fonts", R.string.theme_component_title_font);
        ThemeResourceMapping.nameToTitleRes.put("fonts_fallback", R.string.theme_component_title_font);
        ThemeResourceMapping.nameToTitleRes.put("framework", R.string.theme_component_title_framework);
        ThemeResourceMapping.nameToTitleRes.put("icons", R.string.theme_component_title_icon);
        ThemeResourceMapping.nameToTitleRes.put("launcher", R.string.theme_component_title_launcher);
        ThemeResourceMapping.nameToTitleRes.put("lockscreen", R.string.theme_component_title_lockwallpaper);
        ThemeResourceMapping.nameToTitleRes.put("lockstyle", R.string.theme_component_title_lockstyle);
        ThemeResourceMapping.nameToTitleRes.put("mms", R.string.theme_component_title_mms);
        ThemeResourceMapping.nameToTitleRes.put("notification", R.string.theme_component_title_notification);
        ThemeResourceMapping.nameToTitleRes.put("photoframe_2x2", R.string.theme_component_title_photo_frame);
        ThemeResourceMapping.nameToTitleRes.put("photoframe_2x4", R.string.theme_component_title_photo_frame);
        ThemeResourceMapping.nameToTitleRes.put("photoframe_4x4", R.string.theme_component_title_photo_frame);
        ThemeResourceMapping.nameToTitleRes.put("ringtone", R.string.theme_component_title_ringtone);
        ThemeResourceMapping.nameToTitleRes.put("statusbar", R.string.theme_component_title_statusbar);
        ThemeResourceMapping.nameToTitleRes.put("wallpaper", R.string.theme_component_title_wallpaper);
        // Priority is 2 for theme and the framework, contact, mms, statusbar and photo frame
        // entries, 1 for launcher alone, and 0 for the rest.
        ThemeResourceMapping.nameToPriority.put("theme", Integer.valueOf(2));
        nameToPriority.put("alarm", Integer.valueOf(0));
        nameToPriority.put("audioeffect", Integer.valueOf(0));
        nameToPriority.put("bootanimation", Integer.valueOf(0));
        nameToPriority.put("bootaudio", Integer.valueOf(0));
        nameToPriority.put("clock_1x2", Integer.valueOf(0));
        nameToPriority.put("clock_2x2", Integer.valueOf(0));
        nameToPriority.put("clock_2x4", Integer.valueOf(0));
        nameToPriority.put("contact", Integer.valueOf(2));
        nameToPriority.put("fonts", Integer.valueOf(0));
        nameToPriority.put("fonts_fallback", Integer.valueOf(0));
        nameToPriority.put("framework", Integer.valueOf(2));
        nameToPriority.put("icons", Integer.valueOf(0));
        nameToPriority.put("launcher", Integer.valueOf(1));
        nameToPriority.put("lockscreen", Integer.valueOf(0));
        nameToPriority.put("lockstyle", Integer.valueOf(0));
        nameToPriority.put("mms", Integer.valueOf(2));
        nameToPriority.put("notification", Integer.valueOf(0));
        nameToPriority.put("photoframe_2x2", Integer.valueOf(2));
        nameToPriority.put("photoframe_2x4", Integer.valueOf(2));
        nameToPriority.put("photoframe_4x4", Integer.valueOf(2));
        nameToPriority.put("ringtone", Integer.valueOf(0));
        nameToPriority.put("statusbar", Integer.valueOf(2));
        nameToPriority.put("wallpaper", Integer.valueOf(0));
        // Must run after all nameToPackage puts; the package values are all distinct, so no name
        // overwrites another.
        Iterator iterator2 = ThemeResourceMapping.nameToPackage.keySet().iterator();
        while (iterator2.hasNext()) {
            String name = (String) iterator2.next();
            packageToName.put(nameToPackage.get(name), name);
        }
    }

    /**
     * Only static members exist; the private constructor keeps the class from being instantiated.
     */
    private ThemeResourceMapping() {
    }

    /**
     * Returns the static map itself, so any change a caller makes is seen by every later lookup.
     */
    public static Map getPackageToName() {
        return packageToName;
    }

    /**
     * Unknown or null names give 0, which has no bits set; for example, "icons" gives 8 and
     * "theme" gives -1.
     */
    public static long getFlagByName(String name) {
        Long flag = (Long) nameToFlag.get(name);
        if (flag == null) {
            return 0L;
        }
        return flag;
    }

    /**
     * Only exact single flags, or -1, have names. Combined or unknown flags, such as 6 (wallpaper
     * plus lockscreen), come back as an empty name.
     */
    public static String getNameByFlag(long flag) {
        String name = (String) flagToName.get(flag);
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * For example, flag 2 resolves to wallpaper and then to defaultWallpaperPath, while a combined
     * flag ends in the dataRoot fallback.
     */
    public static String getDataPathByFlag(long flag) {
        return ThemeResourceMapping.getDataPathByName(ThemeResourceMapping.getNameByFlag(flag));
    }

    /**
     * Names missing from nameToDataPath, such as "icons", get dataRoot with the name appended.
     */
    public static String getDataPathByName(String name) {
        String path = (String) nameToDataPath.get(name);
        if (path != null) {
            return path;
        }
        return dataRoot + name;
    }

    /**
     * For example, flag 2 gives DeskWallpaper.
     */
    public static String getDisplayNameByFlag(long flag) {
        return ThemeResourceMapping.getDisplayNameByName(ThemeResourceMapping.getNameByFlag(flag));
    }

    /**
     * Falls back to the name itself; for example, clock_ has no display entry and is returned
     * unchanged.
     */
    public static String getDisplayNameByName(String name) {
        String displayName = (String) nameToDisplayName.get(name);
        if (displayName != null) {
            return displayName;
        }
        return name;
    }

    /**
     * For example, flag 8192 gives statusbar and then the package com.android.systemui.
     */
    public static String getPackageByFlag(long flag) {
        return ThemeResourceMapping.getPackageByName(ThemeResourceMapping.getNameByFlag(flag));
    }

    /**
     * Falls back to the name, so icons, which has no package entry, yields "icons".
     */
    public static String getPackageByName(String name) {
        String packageName = (String) nameToPackage.get(name);
        if (packageName != null) {
            return packageName;
        }
        return name;
    }

    /**
     * For example, flag 16384 is launcher, the only component with priority 1.
     */
    public static int getPriorityByFlag(long flag) {
        return ThemeResourceMapping.getPriorityByName(ThemeResourceMapping.getNameByFlag(flag));
    }

    /**
     * Unknown names, and names without a priority entry such as clock_, read as 0, the lowest
     * value in the table.
     */
    public static int getPriorityByName(String name) {
        Integer priority = (Integer) nameToPriority.get(name);
        if (priority != null) {
            return priority;
        }
        return 0;
    }

    public static String getPreviewPrefixByFlag(long flag) {
        return ThemeResourceMapping.getPreviewPrefixByName(ThemeResourceMapping.getNameByFlag(flag));
    }

    /**
     * For example, wallpaper has no entry and gets "preview_wallpaper_".
     */
    public static String getPreviewPrefixByName(String name) {
        String prefix = (String) nameToPreviewPrefix.get(name);
        if (prefix != null) {
            return prefix;
        }
        return "preview_" + name + "_";
    }

    public static int getTitleResByFlag(long flag) {
        // 0x10000000 is checked first because it has no name in nameToFlag, so the lookup below
        // would miss it.
        boolean isOthers = flag == 268435456L;
        if (isOthers) {
            return R.string.theme_component_title_others;
        }
        // For example, flag 1048576 resolves to clock_2x2 and so to the shared clock title.
        Integer titleRes = (Integer) nameToTitleRes.get(ThemeResourceMapping.getNameByFlag(flag));
        if (titleRes != null) {
            return titleRes;
        }
        // 0 means no title; unknown flags, combined flags and the bare clock_ and photoframe_
        // flags all end here.
        return 0;
    }

    public static String formatTitle(String title) {
        // The title is substituted into the defaultMetaPattern format string.
        return String.format(defaultMetaPattern, title);
    }

    /**
     * ORs together the flags of every sub-resource's code. Codes unknown to nameToFlag add
     * nothing, and a resource with no sub-resources gives 0. For example, icons 8 and wallpaper 2
     * combine to 10, while a "theme" sub-resource sets every bit.
     */
    public static long combineSubResourceFlags(Resource resource) {
        long flags = 0L;
        Iterator iterator = resource.getSubResources().iterator();
        while (iterator.hasNext()) {
            flags |= ThemeResourceMapping.getFlagByName(((RelatedResource) iterator.next()).getResourceCode());
        }
        return flags;
    }
}
