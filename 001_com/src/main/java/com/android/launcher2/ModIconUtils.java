/*
 * Keeps a static map from an app key to the file name of its themed icon, and a list of keys whose
 * icons are unwanted, with lookups that find the on-screen view for an app. The map is filled
 * once, when the class loads, from the theme icon directory, and later changed through putIcon and
 * replaceIcon. The unwanted list is filled from bundled assets by loadUnwantedIcons.
 * findShortcutView walks the workspace screens and then the hot seats, and hands each child to
 * findViewByPackage, which tests shortcut tags and folder contents with matchesPackage.
 */
package com.android.launcher2;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;

import com.android.thememanager.util.ThemePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ModIconUtils {
    /**
     * Maps a key to an icon file name; keys loaded at startup are the part of the file name before
     * the first "#".
     */
    private static HashMap iconNameMap;
    /**
     * Holds keys taken from asset file names with ".png" cut off; isUnwanted checks membership
     * with contains.
     */
    private static ArrayList unwantedIcons;

    static {
        iconNameMap = new HashMap();
        unwantedIcons = new ArrayList();
        File iconDir = new File(ThemePaths.iconsPath);
        // listFiles returns null when the path is not a readable directory, which leaves the map
        // empty.
        File[] icons = iconDir.listFiles();
        if (icons != null) {
            for (int i = 0; i < icons.length; i++) {
                String iconName = icons[i].getName();
                int j = iconName.indexOf("#");
                // Names without "#" are skipped; for example "a.b#c.png" maps the key "a.b" to the
                // whole name.
                if (j != -1) {
                    iconNameMap.put(iconName.substring(0, iconName.indexOf("#")), iconName);
                }
            }
        }
    }

    public static void putIcon(String pkg_clas, String iconName) {
        iconNameMap.put(pkg_clas, iconName);
    }

    public static String getIconName(String pkg_clas) {
        return (String) iconNameMap.get(pkg_clas);
    }

    public static void replaceIcon(String pkg_clas, String iconName) {
        // The file recorded for this key is deleted before the new name is stored, so the old icon
        // leaves the disk; with no entry the name is null and the path ends in "/null".
        String iconName2 = (String) iconNameMap.get(pkg_clas);
        File file2 = new File(ThemePaths.iconsPath + "/" + iconName2);
        if (file2.exists()) {
            file2.delete();
        }
        iconNameMap.put(pkg_clas, iconName);
    }

    public static boolean isIconChanged(String pkg_clas, String iconName) {
        // A null name counts as changed, and so does any name for a key with no entry, since
        // equals(null) is false.
        return iconName == null || !iconName.equals((String) iconNameMap.get(pkg_clas));
    }

    public static boolean isUnwanted(String pkg_clas) {
        return unwantedIcons.contains(pkg_clas);
    }

    public static void loadUnwantedIcons(AssetManager am) {
        // Assets are read only while the list is empty, so later calls reuse it; if no asset
        // yields a key, the next call reads them again.
        if (unwantedIcons.isEmpty()) {
            try {
                String[] filenames = am.list("miui_mod_icons");
                int length = filenames.length;

                for (int i = 0; i < length; ++i) {
                    String f = filenames[i];
                    int k = f.indexOf(".png");
                    // k > 0 requires a non-empty stem: "x.png" adds "x", while ".png" alone or a
                    // name without ".png" is skipped; the cut is made at the first ".png".
                    if (k > 0) {
                        unwantedIcons.add(f.substring(0, k));
                    }
                }
            } catch (IOException e) {
                // On an IOException the keys added so far stay in the list.
                Log.e("MiHomeLog-ModIconsUtils", "Initial UnwantedModIcons exception : " + e);
            }
        }

    }

    public static boolean isUnwantedListEmpty() {
        return unwantedIcons.isEmpty();
    }

    public View findShortcutView(Launcher launcher, String pkgclass) {
        View ret = null;
        Workspace workspace = launcher.getWorkspace();
        HotSeats mHotSeats = launcher.getHotSeats();

        int N = workspace.getScreenCount();
        for (int index = 0; index < N; ++index) {
            CellLayout vg = workspace.getLayoutAt(index);
            if (vg == null) {
                continue;
            }

            int O = vg.getChildCount();
            // Every screen and child is checked, and a later match overwrites an earlier one, so
            // the last match found is returned.
            for (int i = 0; i < O; ++i) {
                View child = vg.getChildAt(i);
                View found = this.findViewByPackage(child, pkgclass);
                if (found != null) {
                    ret = found;
                }
            }
        }

        // The hot seats are searched only when no workspace screen held a match.
        if (ret == null) {
            int O = mHotSeats.getChildCount();
            for (int i = 0; i < O; ++i) {
                View child = mHotSeats.getChildAt(i);
                View found = this.findViewByPackage(child, pkgclass);
                if (found != null) {
                    ret = found;
                }
            }
        }

        return ret;
    }

    /**
     * Package shortcuts compare only the package name; other shortcuts need an intent component
     * and then match on either package or class name. A null shortcut, or one without a component,
     * gives false.
     */
    public boolean matchesPackage(ShortcutInfo shortcutInfo, String pkgclass) {
        if (shortcutInfo == null) {
            return false;
        } else {
            if (shortcutInfo.isPackageShortcut()) {
                if (shortcutInfo.getPackageName().equals(pkgclass)) {
                    return true;
                }
            } else if (shortcutInfo.intent.getComponent() != null) {
                if (shortcutInfo.getPackageName().equals(pkgclass) || shortcutInfo.getClassName().equals(pkgclass)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the child itself for a matching shortcut tag, but for a folder it returns the icon
     * view of its last matching item, not the folder view; any other tag or a null child gives
     * null.
     */
    public View findViewByPackage(View child, String pkgclass) {
        View ret = null;
        if (child != null) {
            if (child.getTag() instanceof ShortcutInfo) {
                ret = this.matchesPackage((ShortcutInfo) child.getTag(), pkgclass) ? child : null;
            } else if (child.getTag() instanceof FolderInfo) {
                FolderInfo info = (FolderInfo) child.getTag();
                int cnt = info.count();
                for (int j = 0; j < cnt; ++j) {
                    ShortcutInfo shortcutInfo = info.getItem(j);
                    if (this.matchesPackage(shortcutInfo, pkgclass)) {
                        ret = shortcutInfo.getShortcutIcon();
                    }
                }
            }
        }

        return ret;
    }
}
