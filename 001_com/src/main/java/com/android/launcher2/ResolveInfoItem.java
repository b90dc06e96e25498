package com.android.launcher2;

import android.content.pm.ResolveInfo;

/**
 * A package that was added, changed or removed, with one of its launchable activities when it has
 * one.
 */
class ResolveInfoItem {
    final String packageName;
    final ResolveInfo resolveInfo;
    /** The package is being replaced or made unavailable for a while: its items stay stored. */
    boolean isUpdating;
    /** The package keeps its launchable mark when it goes. */
    boolean sticky;

    ResolveInfoItem(String packageName, ResolveInfo resolveInfo) {
        this.packageName = packageName;
        this.resolveInfo = resolveInfo;
    }
}
