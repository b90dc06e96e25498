/*
 * Sorts shortcuts by launch count, with the most launched first.
 */
package com.android.launcher2;

import java.util.Comparator;

class LaunchCountComparator implements Comparator {
    final IntelligentCategoryManager owner;

    LaunchCountComparator(IntelligentCategoryManager intelligentCategoryManager) {
        this.owner = intelligentCategoryManager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLaunchCount((ShortcutInfo) lhs, (ShortcutInfo) rhs);
    }

    public int compareLaunchCount(ShortcutInfo shortcutInfo, ShortcutInfo shortcutInfo2) {
        // Counts of 12 and 5 give -1, so the shortcut launched 12 times sorts ahead. Equal counts
        // give 0.
        return shortcutInfo.launchCount == shortcutInfo2.launchCount ? 0 : shortcutInfo.launchCount > shortcutInfo2.launchCount ? -1 : 1;
    }
}
