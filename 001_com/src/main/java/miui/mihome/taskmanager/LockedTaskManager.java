/*
 * Saves the user's locked apps to default shared preferences under pref_locked_tasks, rebuilding
 * the whole set from a shortcut list on each save. TaskModel reads the same key when it loads
 * tasks, so both must agree on the entry format.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.launcher2.ShortcutInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Replaces the locked set with the packages of the given shortcuts, using the same key rule as
 * TaskModel: component string for packages with more than one launcher activity, package
 * name otherwise.
 */
public class LockedTaskManager {
    /**
     * Kept across calls and cleared rather than reallocated after the first save, so the previous
     * contents never survive into a new save.
     */
    private Set lockedTasks;
    private Context mContext=null;

    public LockedTaskManager(Context context) {
        mContext = context;
    }

    /**
     * appCountsMap maps package names to Integer launcher-activity counts, as
     * TaskModel.getActivityCounts builds them. A null shortcut list still writes an empty string
     * under the key, which clears every lock.
     */
    public void saveLockedTasks(List shortcutInfoList, HashMap appCountsMap) {
        if(lockedTasks == null) {
            lockedTasks = new HashSet();
        } else {
            lockedTasks.clear();
        }

        if(shortcutInfoList != null) {
            Iterator iterator = shortcutInfoList.iterator();
            while(iterator.hasNext()) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) iterator.next();
                // Shortcuts without a package name are skipped rather than stored.
                if(shortcutInfo.getPackageName() == null) {
                    continue;
                }

                // Example: a package with 2 launcher activities stores its package/class component
                // string; a package with 1, or one absent from the map, stores its bare package
                // name.
                if(appCountsMap.containsKey(shortcutInfo.getPackageName()) && ((Integer)appCountsMap.get(shortcutInfo.getPackageName())).intValue() > 1) {
                    lockedTasks.add(shortcutInfo.intent.getComponent().flattenToString());
                } else {
                    lockedTasks.add(shortcutInfo.getPackageName());
                }
            }
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        TaskModel.putStringSet(editor, "pref_locked_tasks", lockedTasks);
        editor.apply();
    }
}
