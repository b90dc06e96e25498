/*
 * Maps the launcher's built-in one-by-one shortcuts between their string short names, numeric
 * ShortcutType ids, title strings and icon resources, and builds the ShortcutInfo and Intent
 * objects that stand for them. A shortcut is recognised by a "shortcutId" int extra on its intent:
 * createShortcutInfo and createShortcutIntent write that extra, while isShortcutIntent,
 * getShortcutIdFromItem and isShortcutItem read it back, with -1 meaning none. Per-id lookups give
 * null, 0 or no change for ids they do not cover. The Preference keys record in default
 * SharedPreferences whether a one-time "new" hint was already shown.
 */
package com.android.launcher2.shortcut;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.launcher2.FolderInfo;
import com.android.launcher2.ItemInfo;
import com.android.launcher2.Launcher;
import com.android.launcher2.ShortcutInfo;
import com.android.launcher2.search.LoadedAppCache;
import com.miui.mihome2.R;

import java.util.HashSet;
import java.util.Set;

public class ShortcutHelper {

  /**
   * Holds five names; new_year_lottery is in shortNameSet but not in this array.
   */
  public static final String shortNames[] = {
      "intelligent_category", 
      "user_suggestion", 
      "icon_arrangement",
      "mi_recommend", 
      "one_key_lock"
  };
  
  /**
   * Filled once by the static initializer below and only read afterwards, through isShortcutName.
   */
  static Set shortNameSet = null;
  
  static {
    shortNameSet = new HashSet();
    shortNameSet.add("intelligent_category");
    shortNameSet.add("user_suggestion");
    shortNameSet.add("icon_arrangement");
    shortNameSet.add("mi_recommend");
    shortNameSet.add("one_key_lock");
    shortNameSet.add("new_year_lottery");
  }
  
  /**
   * Ordered lock, arrangement, category, suggestion, recommend, lottery, which is not the numeric
   * order of the ShortcutType values; getShortcutIds returns this same array instance.
   */
  public final static int shortcutIds[] = {
    ShortcutHelper.ShortcutType.TYPE_ONE_KEY_LOCKER,
    ShortcutHelper.ShortcutType.TYPE_ICON_ARRANGEMENT,
    ShortcutHelper.ShortcutType.TYPE_INTEL_CATEGORY,
    ShortcutHelper.ShortcutType.TYPE_USER_SUGGESTION,
    ShortcutHelper.ShortcutType.TYPE_MI_RECOMMEND,
    ShortcutHelper.ShortcutType.TYPE_LOTTERY_SHORTCUT
  };
  
  // These ids are a separate numbering from the ShortcutType values
  public static int getShortcutIdOf(String shortName) {
    // Maps five names onto 12 to 16; new_year_lottery is not covered here and throws, as does any
    // unknown or null name.
    if("one_key_lock".equals(shortName)) {
      return 12;
    } else if("intelligent_category".equals(shortName)) {
      return 14;
    } else if("user_suggestion".equals(shortName)) {
      return 15;
    } else if("mi_recommend".equals(shortName)) {
      return 16;
    } else if("icon_arrangement".equals(shortName)) {
      return 13;
    } else {
      throw new IllegalArgumentException("shortName:'"+ shortName +"' not found!");
    }
  }
  
  /**
   * The result equals the ShortcutType constant for the name rather than a position in shortNames:
   * "mi_recommend" gives 4, TYPE_MI_RECOMMEND, while it sits at index 3 of shortNames. Unknown or
   * null names throw IllegalArgumentException.
   */
  public static int indexOfShortName(String shortName) {
    if("one_key_lock".equals(shortName)) {
      return 5;
    } else if("intelligent_category".equals(shortName)) {
      return 1;
    } else if("user_suggestion".equals(shortName)) {
      return 2;
    } else if("mi_recommend".equals(shortName)) {
      return 4;
    } else if("icon_arrangement".equals(shortName)) {
      return 3;
    } else if("new_year_lottery".equals(shortName)){
      return 6;
    }else {
      throw new IllegalArgumentException("shortName:'"+ shortName +"' not found!");
    }
  }
  
  /**
   * Returns a "package:type/name" resource name string for each of the six ShortcutType ids, and
   * null for any other id.
   */
  public static String getIconResourceName(int id) {
    String iconResources = null;
    switch (id) {
    case ShortcutType.TYPE_USER_SUGGESTION:
      iconResources = "com.miui.mihome2:drawable/usersuggestion_icon";
      break;
    case ShortcutType.TYPE_ICON_ARRANGEMENT:
      iconResources = "com.miui.mihome2:drawable/icon_arrangement_icon";
      break;
    case ShortcutType.TYPE_MI_RECOMMEND:
      iconResources = "com.miui.mihome2:drawable/mi_recommend_icon";
      break;
    case ShortcutType.TYPE_ONE_KEY_LOCKER:
      iconResources = "com.miui.mihome2:drawable/icon_locker";
      break;
    case ShortcutType.TYPE_INTEL_CATEGORY:
      iconResources = "com.miui.mihome2:drawable/intelligent_category";
      break;
    case ShortcutType.TYPE_LOTTERY_SHORTCUT:
      iconResources = "com.miui.mihome2:drawable/icon_lottery";
      break;
    }
    return iconResources;
  }

  /**
   * Returns 0 for an id outside the six ShortcutType values.
   */
  public static int getTitleResId(int shortcutId) {
    int titleId = 0;
        switch (shortcutId) {
    case ShortcutType.TYPE_USER_SUGGESTION:
      titleId = R.string.usersuggest_title;
      break;
    case ShortcutType.TYPE_ICON_ARRANGEMENT:
      titleId = R.string.icon_arrange_title;
      break;
    case ShortcutType.TYPE_MI_RECOMMEND:
      titleId = R.string.mi_recommend_title;
      break;
    case ShortcutType.TYPE_ONE_KEY_LOCKER:
      titleId = R.string.one_key_locker_title;
      break;
    case ShortcutType.TYPE_INTEL_CATEGORY:
      titleId = R.string.intelligent_category_title;
      break;
    case ShortcutType.TYPE_LOTTERY_SHORTCUT:
      titleId = R.string.icon_lottery_title;
      break;
    }
    return titleId;
  }
  
  // 都是调启启动器本身的
  public static String getTargetPackage(int id) {
    // The id is not consulted; every id gives the same package.
    return "com.miui.mihome2";
  }

  public static boolean isShortcutName(String name) {
    // Six names are accepted, including new_year_lottery; null or unknown names give false.
    return shortNameSet.contains(name);
  }
  
  /**
   * 如果有 ShortcutType 中的常量, 说明是 Shortcut 的 Intent.
   * 否则, 不是Shortcut.
   *
   */
  public static boolean isShortcutIntent(Intent intent) {
    // -1 is the default when the extra is missing, so a null intent, an intent without the extra,
    // or one whose extra is -1 all count as not a shortcut.
    return intent != null && (intent.getIntExtra("shortcutId", -1) != -1);
  }
  
  public static int getShortcutIdFromItem(FolderInfo item) {
    // -1 when the item or its intent is null, or when the intent has no shortcutId extra.
    int id = -1;
    if(item != null && item.intent != null) {
      id = item.intent.getIntExtra("shortcutId", -1);
    }
    return id;
  }
  
  public final static int[] getShortcutIds() {
    return shortcutIds;
  }
  
  public static ShortcutInfo createShortcutInfo(int shortcutId, Launcher launcher) {
    // Fills the fields common to all shortcuts first, then the type-specific title and icon in the
    // switch. For example, id 3 gets the icon_arrange_title string and the icon_arrangement_icon
    // drawable.
    ShortcutInfo shortcutInfo = new ShortcutInfo();

    // 共有的
    shortcutInfo.id = shortcutId;
    shortcutInfo.itemType = 1;
    shortcutInfo.itemFlags = 16;
    // Every shortcut occupies a single cell.
    shortcutInfo.spanX = 1;
    shortcutInfo.spanY = 1;

    // Same action, flags and extra as createShortcutIntent, so items built here pass
    // isShortcutIntent.
    final Intent shortcutIntent = new Intent("com.miui.mihome2_ACTION_CLICK_ONE_X_ONE_WIDGET");
    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
        Intent.FLAG_ACTIVITY_NEW_TASK);
    shortcutIntent.putExtra("shortcutId", shortcutId);
    shortcutInfo.intent = shortcutIntent;
    // The title is resolved from getTitleResId before the switch runs.
    shortcutInfo.title = launcher.getResources().getString(getTitleResId(shortcutId));

    // 特殊的
    switch (shortcutId) {
    case ShortcutType.TYPE_USER_SUGGESTION:
      shortcutInfo.titleResId = R.string.usersuggest_title;
      shortcutInfo.mIconId = R.drawable.usersuggestion_icon;
      // fromContext stores the launcher's package name and the resource's entry name, so the icon
      // can be looked up again by name, not only by its int id.
      shortcutInfo.iconResource = Intent.ShortcutIconResource.fromContext(
              launcher, R.drawable.usersuggestion_icon);
      break;
    case ShortcutType.TYPE_ICON_ARRANGEMENT:
      shortcutInfo.titleResId = R.string.icon_arrange_title;
      shortcutInfo.mIconId = R.drawable.icon_arrangement_icon;
      shortcutInfo.iconResource = Intent.ShortcutIconResource.fromContext(
              launcher, R.drawable.icon_arrangement_icon);
      break;
    case ShortcutType.TYPE_MI_RECOMMEND:
      shortcutInfo.titleResId = R.string.mi_recommend_title;
      shortcutInfo.mIconId = R.drawable.mi_recommend_icon;
      shortcutInfo.iconResource = Intent.ShortcutIconResource.fromContext(
              launcher, R.drawable.mi_recommend_icon);
      break;
    case ShortcutType.TYPE_ONE_KEY_LOCKER:
      shortcutInfo.titleResId = R.string.one_key_locker_title;
      shortcutInfo.mIconId = R.drawable.icon_locker;
      shortcutInfo.iconResource = Intent.ShortcutIconResource.fromContext(
              launcher, R.drawable.icon_locker);
      break;
    case ShortcutType.TYPE_INTEL_CATEGORY:
      shortcutInfo.titleResId = R.string.intelligent_category_title;
      shortcutInfo.mIconId = R.drawable.intelligent_category;
      shortcutInfo.iconResource = Intent.ShortcutIconResource.fromContext(
              launcher, R.drawable.intelligent_category);
      break;
    case ShortcutType.TYPE_LOTTERY_SHORTCUT:
      shortcutInfo.titleResId = R.string.icon_lottery_title;
      shortcutInfo.mIconId = R.drawable.icon_lottery;
      shortcutInfo.iconResource = Intent.ShortcutIconResource.fromContext(
              launcher, R.drawable.icon_lottery);
      break;
    default:
      // Ids outside ShortcutType give null, so callers must check the result before using it.
      shortcutInfo = null;
      break;
    }
      return shortcutInfo;
  }

  public static void showFirstClickHint(FolderInfo fi, ItemInfo item, Launcher launcher) {
    // Only the icon arrangement and lottery shortcuts have a first-click hint; other ids do
    // nothing.
    if (getShortcutIdFromItem(fi) == ShortcutType.TYPE_ICON_ARRANGEMENT) {
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(launcher);
      // The key defaults to true, so the first call sets the message and stores false, and later
      // calls leave the item untouched. apply() writes the change asynchronously.
      boolean firstClickIcon = settings.getBoolean(Preference.FIRST_CLICK_ICON_ARRANGEMENT,
          true);
      if (firstClickIcon) {
        item.setMessage(launcher.getString(R.string.icon_arrange_new));
        settings.edit().putBoolean(Preference.FIRST_CLICK_ICON_ARRANGEMENT, false).apply();
      }
    } else if(getShortcutIdFromItem(fi) == ShortcutType.TYPE_LOTTERY_SHORTCUT){
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(launcher);
      boolean firstLottery = settings.getBoolean(Preference.ALREADY_SHOW_LOTTERY,
          true);
      if (firstLottery) {
        // The lottery hint reuses the icon_arrange_new text and has its own preference key.
        item.setMessage(launcher.getString(R.string.icon_arrange_new));
        settings.edit().putBoolean(Preference.ALREADY_SHOW_LOTTERY, false).apply();
      }
    }
  }

  public static void setShortcutTitle(FolderInfo folderInfo, ItemInfo item, Launcher launcher) {
    // Uses getText, which keeps any styling in the string, unlike the getString used in
    // createShortcutInfo.
    final int shortcutId = ShortcutHelper.getShortcutIdFromItem(folderInfo);
    switch (shortcutId) {
    case ShortcutType.TYPE_ONE_KEY_LOCKER: {
      item.setTitle(launcher.getResources().getText(R.string.one_key_locker_title));
      break;
    }
    case ShortcutType.TYPE_ICON_ARRANGEMENT: {
      item.setTitle(launcher.getResources().getText(R.string.icon_arrange_title));
      break;
    }
    case ShortcutType.TYPE_USER_SUGGESTION: {
      item.setTitle(launcher.getResources().getText(R.string.usersuggest_title));
      break;
    }
    case ShortcutType.TYPE_MI_RECOMMEND: {
      item.setTitle(launcher.getResources().getText(R.string.mi_recommend_title));
      break;
    }
    case ShortcutType.TYPE_INTEL_CATEGORY: {
      item.setTitle(launcher.getResources().getText(R.string.intelligent_category_title));
      break;
    }
    // The lottery shortcut and unknown ids keep their current title.
    default:
      // do nothing
      break;
    }
  }

  public static Intent createShortcutIntent(int shortcutId) {
    // Builds only the launch intent, without a ShortcutInfo.
    final Intent shortcutIntent = new Intent("com.miui.mihome2_ACTION_CLICK_ONE_X_ONE_WIDGET");
    shortcutIntent.putExtra("shortcutId", shortcutId);
    shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
            Intent.FLAG_ACTIVITY_NEW_TASK);
    return shortcutIntent;
  }

  public static boolean isShortcutItem(long itemId) {
    // Looks up the cached launch intent by item id; when the cache yields no intent,
    // isShortcutIntent returns false.
    Intent intent = (Intent) LoadedAppCache.appIntents.get(Long.valueOf(itemId));
    return isShortcutIntent(intent);
  }

  /**
   * These values are what the shortcutId extra carries and what the per-id switches above test.
   */
  public static interface ShortcutType {
    public static final int TYPE_INTEL_CATEGORY = 1;
    public static final int TYPE_USER_SUGGESTION = 2;
    public static final int TYPE_ICON_ARRANGEMENT = 3;
    public static final int TYPE_MI_RECOMMEND = 4;
    public static final int TYPE_ONE_KEY_LOCKER = 5;
    public static final int TYPE_LOTTERY_SHORTCUT = 6;
  }

  /**
   * Both keys are read with a default of true, meaning the hint has not been shown yet.
   */
  public static interface Preference {
    public static final String FIRST_CLICK_ICON_ARRANGEMENT = "first click icon arrangement";
    public static final String ALREADY_SHOW_LOTTERY = "first_lottery";
  }

}
