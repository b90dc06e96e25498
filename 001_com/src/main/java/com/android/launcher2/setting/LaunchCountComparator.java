/*
 * Comparator that orders ShortcutInfo items by launchCount, highest first; buildShareText sorts
 * favorites with it.
 */
package com.android.launcher2.setting;

import com.android.launcher2.ShortcutInfo;

import java.util.Comparator;

class LaunchCountComparator  implements Comparator {
	final ShareLauncherView view;
	
	LaunchCountComparator(final ShareLauncherView view) {
		this.view = view;
	}
	
    /**
     * Returns -1 when a has more launches, 1 when it has fewer and 0 when they are equal.
     */
    public int compareLaunchCount(ShortcutInfo a, ShortcutInfo b) {
        return a.launchCount == b.launchCount ? 0 : a.
        		launchCount > b.launchCount ? -1 : 1;
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLaunchCount((ShortcutInfo)lhs, (ShortcutInfo)rhs);
	}
}
