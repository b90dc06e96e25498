/*
 * Static tables that map the launcher's built-in one-by-one shortcuts between short names, numeric
 * shortcut ids, widget ids, icon and title resources, and the class that handles each id.
 * getShortcutIdByShortName turns a short name into an id. That id then selects an icon name, a
 * title string and a class name. createShortcutItem and createShortcutIntent build intents that
 * carry the id as the shortcutId int extra. isShortcutIntent and getShortcutIdFromItem read that
 * extra back, with -1 meaning none. Every id switch and map here covers the same ids, 1 to 9.
 */
package com.android.launcher2.shortcut;

import android.content.Intent;

import com.android.launcher2.ShortcutIcon;
import com.android.launcher2.Launcher;
import com.android.launcher2.ShortcutInfo;
import com.android.launcher2.WidgetInfo;
import com.android.launcher2.search.LoadedAppCache;
import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ShortcutUtils {
    /**
     * These are the five names that also have widget ids in getWidgetIdByShortName; shortNameSet
     * holds these five plus four more.
     */
    public static final String[] shortNames = new String[] {
        "intelligent_category",
        "user_suggestion",
        "icon_arrangement",
        "mi_recommend",
        "one_key_lock"
    };

    /**
     * Holds the nine short names accepted by isKnownShortName, the same nine that
     * getShortcutIdByShortName maps. The null initializer runs before the static block below
     * because it comes first in the text, so the set the block builds is the one that is kept.
     */
    static Set shortNameSet = null;
    static {
        shortNameSet = new HashSet();
        shortNameSet.add("intelligent_category");
        shortNameSet.add("user_suggestion");
        shortNameSet.add("icon_arrangement");
        shortNameSet.add("mi_recommend");
        shortNameSet.add("one_key_lock");
        shortNameSet.add("hide_apps");
        shortNameSet.add("T9_search");
        shortNameSet.add("recent_task");
        shortNameSet.add("launcher_setting");
    }

    // user suggestion, mi recommend
    public static final int[] recommendedIds = new int[] {
        2,
        4
    };

    // hide apps, T9 search, icon arrangement, one key lock, intelligent category, recent task, launcher settings
    public static final int[] sortedIds = new int[] {
        7,
        6,
        3,
        5,
        1,
        8,
        9
    };

    /**
     * Returns the Widget id of shortcut by shortName.
     */
    public static int getWidgetIdByShortName(String shortName) {
        // Only five names have widget ids. The other known names, such as T9_search, throw just as
        // unknown ones do. A null name matches nothing and throws with 'null' in the message.
        if ("one_key_lock".equals(shortName)) {
            return 12;
        } else if ("intelligent_category".equals(shortName)) {
            return 14;
        } else if ("user_suggestion".equals(shortName)) {
            return 15;
        } else if ("mi_recommend".equals(shortName)) {
            return 16;
        } else if ("icon_arrangement".equals(shortName)) {
            return 13;
        } else {
            throw new IllegalArgumentException("shortName:'" + shortName + "' not found!");
        }
    }

    /**
     * Returns the shortcutId of shortcut by shortName.
     */
    public static int getShortcutIdByShortName(String shortName) {
        // Covers all nine names in shortNameSet; for example, hide_apps gives 7, which sortedIds
        // lists first.
        if ("one_key_lock".equals(shortName)) {
            return 5;
        } else if ("intelligent_category".equals(shortName)) {
            return 1;
        } else if ("user_suggestion".equals(shortName)) {
            return 2;
        } else if ("mi_recommend".equals(shortName)) {
            return 4;
        } else if ("icon_arrangement".equals(shortName)) {
            return 3;
        } else if ("hide_apps".equals(shortName)) {
            return 7;
        } else if ("T9_search".equals(shortName)) {
            return 6;
        } else if ("recent_task".equals(shortName)) {
            return 8;
        } else if ("launcher_setting".equals(shortName)) {
            return 9;
        } else {
            throw new IllegalArgumentException("shortName:'" + shortName + "' not found!");
        }
    }

    public static String getIconName(int shortcutId) {
        // Returns a package:type/name resource name string. Any id outside 1 to 9, including -1,
        // gives null.
        switch (shortcutId) {
            case 1:
                return "com.miui.mihome2:drawable/intelligent_category";
            case 2:
                return "com.miui.mihome2:drawable/usersuggestion_icon";
            case 3:
                return "com.miui.mihome2:drawable/icon_arrangement_icon";
            case 4:
                return "com.miui.mihome2:drawable/mi_recommend_icon";
            case 5:
                return "com.miui.mihome2:drawable/icon_locker";
            case 6:
                return "com.miui.mihome2:drawable/t9_icon";
            case 7:
                return "com.miui.mihome2:drawable/hide_app_icon";
            case 8:
                return "com.miui.mihome2:drawable/recent_task_icon";
            case 9:
                return "com.miui.mihome2:drawable/icon_launcher_settings";
            default:
                return null;
        }
    }

    public static int getTitleResId(int shortcutId) {
        // Returns 0 for an unknown id, and 0 is not a valid resource id.
        switch (shortcutId) {
            case 1:
                return R.string.intelligent_category_title;
            case 2:
                return R.string.usersuggest_title;
            case 3:
                return R.string.icon_arrange_title;
            case 4:
                return R.string.mi_recommend_title;
            case 5:
                return R.string.one_key_locker_title;
            case 6:
                return R.string.t9_search_title;
            case 7:
                return R.string.hide_apps_title;
            case 8:
                return R.string.recent_task_title;
            case 9:
                return R.string.menu_launcher_setting;
            default:
                return 0;
        }
    }

    public static String getPackageName(int shortcutId) {
        // The argument is ignored; every id maps to this one package.
        return "com.miui.mihome2";
    }

    public static boolean isKnownShortName(String shortName) {
        // Exact, case-sensitive match against the nine names, so T9_search needs its capital T. A
        // null name gives false.
        return shortNameSet.contains(shortName);
    }
    /**
     * judge whether intent with shortcutId associated with it
     */
    public static boolean isShortcutIntent(Intent intent) {
        // -1 is both the default for a missing extra and the no-shortcut value, so an intent whose
        // shortcutId extra is -1 also counts as not a shortcut.
        return intent != null && intent.getIntExtra("shortcutId", -1) != -1;
    }

    public static int getShortcutIdFromItem(ShortcutInfo item) {
        // Returns -1 for a null item, a null intent or an intent without the extra.
        if (item != null && item.intent != null) {
            return item.intent.getIntExtra("shortcutId", -1);
        } else {
            return -1;
        }
    }

    public static final int[] getRecommendedIds() {
        // Returns the shared array itself, so a change made by one caller is seen by every later
        // caller.
        return recommendedIds;
    }


    public static WidgetInfo createShortcutItem(int mShortcutId, Launcher launcher) {
        WidgetInfo info = null;
        info = new WidgetInfo();
        info.shortcutId = mShortcutId;
        // Every shortcut item gets item type 1, widget type 16 and a 1×1 span.
        info.itemType = 1;
        info.widgetType = 16;
        info.spanX = 1;
        info.spanY = 1;
        // Uses the same action, flags and extra as createShortcutIntent, so both kinds of intent
        // read back the same id.
        Intent shortcutIntent = new Intent("com.miui.mihome2_ACTION_CLICK_ONE_X_ONE_WIDGET");
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcutIntent.putExtra("shortcutId", mShortcutId);
        info.intent = shortcutIntent;
        // This runs before the switch. For an id outside 1 to 9, getString is therefore called
        // with 0 and throws Resources.NotFoundException, so the default case is never reached.
        info.title = launcher.getResources().getString(getTitleResId(mShortcutId));

        switch (mShortcutId) {
            case 5:
                info.titleResId = R.string.one_key_locker_title;
                info.mIconId = R.drawable.icon_locker;
                // ShortcutIconResource.fromContext records the launcher's package name and the
                // drawable's resource name, so the icon is identified by name rather than by its
                // numeric id.
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher,
                        R.drawable.icon_locker);
                break;
            case 1:
                info.titleResId = R.string.intelligent_category_title;
                info.mIconId = R.drawable.intelligent_category;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher,
                        R.drawable.intelligent_category);
                break;
            case 2:
                info.titleResId = R.string.usersuggest_title;
                info.mIconId = R.drawable.usersuggestion_icon;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher,
                        R.drawable.usersuggestion_icon);
                break;
            case 4:
                info.titleResId = R.string.mi_recommend_title;
                info.mIconId = R.drawable.mi_recommend_icon;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher,
                        R.drawable.mi_recommend_icon);
                break;
            case 3:
                info.titleResId = R.string.icon_arrange_title;
                info.mIconId = R.drawable.icon_arrangement_icon;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher,
                        R.drawable.icon_arrangement_icon);
                break;
            case 7:
                info.titleResId = R.string.hide_apps_title;
                info.mIconId = R.drawable.hide_app_icon;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, R.drawable.hide_app_icon);
                break;
            case 6:
                info.titleResId = R.string.t9_search_title;
                info.mIconId = R.drawable.t9_icon;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, R.drawable.t9_icon);
                break;
            case 8:
                info.titleResId = R.string.recent_task_title;
                info.mIconId = R.drawable.recent_task_icon;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher, R.drawable.recent_task_icon);
                break;
            case 9:
                info.titleResId = R.string.menu_launcher_setting;
                info.mIconId = R.drawable.icon_launcher_settings;
                info.iconResource = Intent.ShortcutIconResource.fromContext(launcher,
                        R.drawable.icon_launcher_settings);
                break;
            default:
                info = null;
                break;
        }
        return info;
    }


    public static void setShortcutTitle(ShortcutInfo item, ShortcutIcon view, Launcher launcher) {
        // Ids outside 1 to 9, including -1 for an item with no shortcut extra, leave the view's
        // title unchanged.
        switch (getShortcutIdFromItem(item)) {
            case 1:
                view.setTitle(launcher.getResources().getText(R.string.intelligent_category_title));
                break;
            case 2:
                view.setTitle(launcher.getResources().getText(R.string.usersuggest_title));
                break;
            case 4:
                view.setTitle(launcher.getResources().getText(R.string.mi_recommend_title));
                break;
            case 3:
                view.setTitle(launcher.getResources().getText(R.string.icon_arrange_title));
                break;
            case 5:
                view.setTitle(launcher.getResources().getText(R.string.one_key_locker_title));
                break;
            case 6:
                view.setTitle(launcher.getResources().getText(R.string.t9_search_title));
                break;
            case 7:
                view.setTitle(launcher.getResources().getText(R.string.hide_apps_title));
                break;
            case 8:
                view.setTitle(launcher.getResources().getText(R.string.recent_task_title));
                break;
            case 9:
                view.setTitle(launcher.getResources().getText(R.string.menu_launcher_setting));
                break;
            default:
                break;
        }
    }

    public static Intent createShortcutIntent(int shortcutId) {
        // The id travels as the shortcutId int extra, which isShortcutIntent and
        // getShortcutIdFromItem read back.
        Intent shortcutIntent = new Intent("com.miui.mihome2_ACTION_CLICK_ONE_X_ONE_WIDGET");
        shortcutIntent.putExtra("shortcutId", shortcutId);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return shortcutIntent;
    }

    public static boolean isShortcutIntentById(long id) {
        // The id is looked up as a Long, and a null cached intent gives false.
        return isShortcutIntent((Intent) LoadedAppCache.appIntents.get(Long.valueOf(id)));
    }

    public static String getGadgetClassName(int shortcutId) {
        // The int id is boxed to an Integer, which matches the Integer keys put in below. An id
        // with no entry gives null.
        return (String) gadgetClassNames.get(shortcutId);
    }

    /**
     * Maps ids 1 to 9 to class names, which include views and activities as well as gadget
     * classes. The map is declared after getGadgetClassName, but static initializers run in text
     * order when the class is initialized, before any of its static methods runs, so the map is
     * already filled when the method is called.
     */
    static HashMap gadgetClassNames = null;
    static {
        gadgetClassNames = new HashMap();
        gadgetClassNames.put(1,
                "com.android.launcher2.gadget.IntelligentCategoryGadget");
        gadgetClassNames.put(2,
                "com.android.launcher2.gadget.UserSuggestionGadget");
        gadgetClassNames.put(3,
                "com.android.launcher2.gadget.IconArrangementGadget");
        gadgetClassNames.put(4,
                "com.android.launcher2.gadget.MiRecommendGadget");
        gadgetClassNames.put(5,
                "com.miui.onekeylocker.OneKeyLockerActivity");
        gadgetClassNames.put(6,
                "com.android.launcher2.search.SearchAppView");
        gadgetClassNames.put(7, "com.android.launcher2.HideAppsView");
        gadgetClassNames.put(8,
                "miui.mihome.taskmanager.TaskManagerView");
        gadgetClassNames.put(9,
                "com.android.launcher2.LauncherPreferenceActivity");
    }
}
