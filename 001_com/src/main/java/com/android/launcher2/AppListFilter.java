package com.android.launcher2;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Drops from a list of launchable activities those of the packages the home screen does not show
 * (LauncherModel.excludedPackages: input methods and other home apps).
 */
public final class AppListFilter {
    private AppListFilter() {
    }

    public static void filter(Context context, List activities) {
        for (Iterator it = activities.iterator(); it.hasNext();) {
            ResolveInfo info = (ResolveInfo) it.next();
            if (LauncherModel.excludedPackages.contains(info.activityInfo.packageName)) {
                it.remove();
            }
        }
    }
}
