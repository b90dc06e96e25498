/*
 * Maps a module flag to the string resource used as its title, with separate local and online
 * tables. Each mask in flagMasks groups related ThemeResourceMapping flags; for example, 0x700 is
 * ringtone 256, notification 512 and alarm 1024. getTitleRes first reduces a flag to its group
 * mask, then looks that mask up. The flag -1, with every bit set, stands for the whole theme and
 * is kept apart from every group.
 */
package com.android.thememanager.util;

import com.miui.mihome2.R;

import java.util.HashMap;

public class ThemeModuleTitles {
    private static long[] flagMasks;
    private static HashMap localTitleResByFlag;
    private static HashMap onlineTitleResByFlag;

    static {
        // Order matters: getModuleMask returns the first mask that shares a bit, so a flag
        // touching two groups takes the title of the earlier one.
        flagMasks = new long[] { 0x1000L, 6L, 0x700L, 0x380000L, 0x1c00000L, 0x40010L };
        localTitleResByFlag = new HashMap();
        onlineTitleResByFlag = new HashMap();
        // Keys are boxed Long values, so lookups must pass a long, which autoboxes to Long; an
        // Integer key would never match.
        localTitleResByFlag.put(Long.valueOf(0xFFFFFFFFFFFFFFFFL), Integer.valueOf(R.string.theme_for_local));
        localTitleResByFlag.put(Long.valueOf(6L), Integer.valueOf(R.string.wallpaper_for_local));
        localTitleResByFlag.put(Long.valueOf(0x700L), Integer.valueOf(R.string.ringtone_for_local));
        localTitleResByFlag.put(Long.valueOf(0x380000L), Integer.valueOf(R.string.clock_for_local));
        localTitleResByFlag.put(Long.valueOf(0x1c00000L), Integer.valueOf(R.string.photoframe_for_local));
        localTitleResByFlag.put(Long.valueOf(0x1000L), Integer.valueOf(R.string.lockstyle_for_local));
        localTitleResByFlag.put(Long.valueOf(0x40010L), Integer.valueOf(R.string.theme_component_title_font));
        onlineTitleResByFlag.put(Long.valueOf(0xFFFFFFFFFFFFFFFFL), Integer.valueOf(R.string.theme_for_online));
        onlineTitleResByFlag.put(Long.valueOf(0x700L), Integer.valueOf(R.string.ringtone_for_online));
        onlineTitleResByFlag.put(Long.valueOf(6L), Integer.valueOf(R.string.wallpaper_for_online));
        onlineTitleResByFlag.put(Long.valueOf(0x380000L), Integer.valueOf(R.string.clock_for_online));
        onlineTitleResByFlag.put(Long.valueOf(0x1c00000L), Integer.valueOf(R.string.photoframe_for_online));
        onlineTitleResByFlag.put(Long.valueOf(0x1000L), Integer.valueOf(R.string.lockstyle_for_online));
        onlineTitleResByFlag.put(Long.valueOf(0x40010L), Integer.valueOf(R.string.theme_component_title_font));
    }

    public ThemeModuleTitles() {
    }

    public static boolean isAllFlag(long flag) {
        return flag == 0xFFFFFFFFFFFFFFFFL;
    }

    public static boolean isClockFlag(long flag) {
        // The -1 check is needed because -1 has all bits set, so the mask test alone would report
        // the whole theme as a clock.
        return flag != 0xFFFFFFFFFFFFFFFFL && (flag & 0x380000L) != 0;
    }

    public static boolean isPhotoFrameFlag(long flag) {
        return flag != 0xFFFFFFFFFFFFFFFFL && (flag & 0x1c00000L) != 0;
    }

    public static boolean isRingtoneFlag(long flag) {
        return flag != 0xFFFFFFFFFFFFFFFFL && (flag & 0x700L) != 0;
    }

    public static boolean isWallpaperFlag(long flag) {
        return flag != 0xFFFFFFFFFFFFFFFFL && (flag & 0x6L) != 0;
    }

    // First module mask that shares a bit with the flag, or -1 when there is none.
    private static long getModuleMask(long flag) {
        if (flag != 0xFFFFFFFFFFFFFFFFL) {
            int i = 0;
            while (i < flagMasks.length) {
                if ((flagMasks[i] & flag) != 0L) {
                    return flagMasks[i];
                }
                ++i;
            }
            return 0xFFFFFFFFFFFFFFFFL;
        }
        return 0xFFFFFFFFFFFFFFFFL;
    }

    /**
     * Every mask and -1 is a key in both tables, so the result is never null. A flag in no group,
     * such as icons 8, falls back to -1 and gets the whole-theme title.
     */
    public static Integer getTitleRes(long flag, boolean isLocal) {
        flag = ThemeModuleTitles.getModuleMask(flag);
        if (isLocal) {
            return (Integer) localTitleResByFlag.get(flag);
        }
        return (Integer) onlineTitleResByFlag.get(flag);
    }
}
