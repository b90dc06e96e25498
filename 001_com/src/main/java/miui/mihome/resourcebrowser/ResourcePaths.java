/*
 * Directory path constants under the external storage root returned by
 * StorageEnvironment.getSdcardRoot(). Each value ends in a separator, so a file name can be
 * appended directly. Because the initializers call a method, none are compile-time constants: they
 * are computed once, when the interface is first initialized, and later changes to the storage
 * root are not seen. Fields initialize in textual order, so each constant may only read those
 * declared above it.
 */
package miui.mihome.resourcebrowser;

import java.io.File;

import miui.mihome.task.StorageEnvironment;

public interface ResourcePaths {
    /**
     * Declared without modifiers, yet interface fields are implicitly public, static and final.
     * With a root of /sdcard and "/" as File.separator this is "/sdcard/MIUI/".
     */
    static final String miuiDir = (new StringBuilder()).append(StorageEnvironment.getSdcardRoot().getAbsolutePath()).append(File.separator).append("MIUI").append(File.separator).toString();
    /**
     * Same layout under a "Mihome" folder, e.g. "/sdcard/Mihome/" for the same root.
     */
    public static final String mihomeDir = (new StringBuilder()).append(StorageEnvironment.getSdcardRoot().getAbsolutePath()).append(File.separator).append("Mihome").append(File.separator).toString();
    /**
     * An alias holding the same string as miuiDir; each of the eight numbered groups starts from
     * such an alias.
     */
    static final String miuiRootCopy1 = miuiDir;
    /**
     * Sub-folders are joined with a literal "/" rather than File.separator, giving
     * "/sdcard/MIUI/wallpaper/" in the example above; the "a" and "b" variants hold equal strings.
     */
    static final String miuiWallpaperDir1a = (new StringBuilder()).append(miuiRootCopy1).append("wallpaper/").toString();
    static final String miuiWallpaperDir1b = (new StringBuilder()).append(miuiRootCopy1).append("wallpaper/").toString();
    /**
     * The three ringtone variants of a group are equal strings, e.g. "/sdcard/MIUI/ringtone/".
     */
    static final String miuiRingtoneDir1a = (new StringBuilder()).append(miuiRootCopy1).append("ringtone/").toString();
    static final String miuiRingtoneDir1b = (new StringBuilder()).append(miuiRootCopy1).append("ringtone/").toString();
    static final String miuiRingtoneDir1c = (new StringBuilder()).append(miuiRootCopy1).append("ringtone/").toString();
    /**
     * Groups 2 to 8 repeat group 1 on their own aliases, so every wallpaper constant equals every
     * other and likewise every ringtone constant; editing one value leaves the rest unchanged.
     */
    static final String miuiRootCopy2 = miuiDir;
    static final String miuiWallpaperDir2a = (new StringBuilder()).append(miuiRootCopy2).append("wallpaper/").toString();
    static final String miuiWallpaperDir2b = (new StringBuilder()).append(miuiRootCopy2).append("wallpaper/").toString();
    static final String miuiRingtoneDir2a = (new StringBuilder()).append(miuiRootCopy2).append("ringtone/").toString();
    static final String miuiRingtoneDir2b = (new StringBuilder()).append(miuiRootCopy2).append("ringtone/").toString();
    static final String miuiRingtoneDir2c = (new StringBuilder()).append(miuiRootCopy2).append("ringtone/").toString();
    static final String miuiRootCopy3 = miuiDir;
    static final String miuiWallpaperDir3a = (new StringBuilder()).append(miuiRootCopy3).append("wallpaper/").toString();
    static final String miuiWallpaperDir3b = (new StringBuilder()).append(miuiRootCopy3).append("wallpaper/").toString();
    static final String miuiRingtoneDir3a = (new StringBuilder()).append(miuiRootCopy3).append("ringtone/").toString();
    static final String miuiRingtoneDir3b = (new StringBuilder()).append(miuiRootCopy3).append("ringtone/").toString();
    static final String miuiRingtoneDir3c = (new StringBuilder()).append(miuiRootCopy3).append("ringtone/").toString();
    static final String miuiRootCopy4 = miuiDir;
    static final String miuiWallpaperDir4a = (new StringBuilder()).append(miuiRootCopy4).append("wallpaper/").toString();
    static final String miuiWallpaperDir4b = (new StringBuilder()).append(miuiRootCopy4).append("wallpaper/").toString();
    static final String miuiRingtoneDir4a = (new StringBuilder()).append(miuiRootCopy4).append("ringtone/").toString();
    static final String miuiRingtoneDir4b = (new StringBuilder()).append(miuiRootCopy4).append("ringtone/").toString();
    static final String miuiRingtoneDir4c = (new StringBuilder()).append(miuiRootCopy4).append("ringtone/").toString();
    static final String miuiRootCopy5 = miuiDir;
    static final String miuiWallpaperDir5a = (new StringBuilder()).append(miuiRootCopy5).append("wallpaper/").toString();
    static final String miuiWallpaperDir5b = (new StringBuilder()).append(miuiRootCopy5).append("wallpaper/").toString();
    static final String miuiRingtoneDir5a = (new StringBuilder()).append(miuiRootCopy5).append("ringtone/").toString();
    static final String miuiRingtoneDir5b = (new StringBuilder()).append(miuiRootCopy5).append("ringtone/").toString();
    static final String miuiRingtoneDir5c = (new StringBuilder()).append(miuiRootCopy5).append("ringtone/").toString();
    static final String miuiRootCopy6 = miuiDir;
    static final String miuiWallpaperDir6a = (new StringBuilder()).append(miuiRootCopy6).append("wallpaper/").toString();
    static final String miuiWallpaperDir6b = (new StringBuilder()).append(miuiRootCopy6).append("wallpaper/").toString();
    static final String miuiRingtoneDir6a = (new StringBuilder()).append(miuiRootCopy6).append("ringtone/").toString();
    static final String miuiRingtoneDir6b = (new StringBuilder()).append(miuiRootCopy6).append("ringtone/").toString();
    static final String miuiRingtoneDir6c = (new StringBuilder()).append(miuiRootCopy6).append("ringtone/").toString();
    static final String miuiRootCopy7 = miuiDir;
    static final String miuiWallpaperDir7a = (new StringBuilder()).append(miuiRootCopy7).append("wallpaper/").toString();
    static final String miuiWallpaperDir7b = (new StringBuilder()).append(miuiRootCopy7).append("wallpaper/").toString();
    static final String miuiRingtoneDir7a = (new StringBuilder()).append(miuiRootCopy7).append("ringtone/").toString();
    static final String miuiRingtoneDir7b = (new StringBuilder()).append(miuiRootCopy7).append("ringtone/").toString();
    static final String miuiRingtoneDir7c = (new StringBuilder()).append(miuiRootCopy7).append("ringtone/").toString();
    static final String miuiRootCopy8 = miuiDir;
    static final String miuiWallpaperDir8a = (new StringBuilder()).append(miuiRootCopy8).append("wallpaper/").toString();
    static final String miuiWallpaperDir8b = (new StringBuilder()).append(miuiRootCopy8).append("wallpaper/").toString();
    static final String miuiRingtoneDir8a = (new StringBuilder()).append(miuiRootCopy8).append("ringtone/").toString();
    static final String miuiRingtoneDir8b = (new StringBuilder()).append(miuiRootCopy8).append("ringtone/").toString();
    /**
     * The last group ends here; configDir below builds from miuiDir directly, not from an alias,
     * with the same root.
     */
    static final String miuiRingtoneDir8c = (new StringBuilder()).append(miuiRootCopy8).append("ringtone/").toString();
    /**
     * A dot-prefixed folder, hidden by Unix convention, under miuiDir, e.g.
     * "/sdcard/MIUI/.config/".
     */
    static final String configDir = (new StringBuilder()).append(miuiDir).append(".config/").toString();
}
