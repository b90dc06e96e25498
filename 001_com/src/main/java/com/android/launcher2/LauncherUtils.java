/*
 * Asks the package manager which activities answer an intent. When excludeSelf is set, it drops
 * those in this app's package and returns the same list it got back.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

/**
 * The activities that answer an intent, leaving out this app's own when asked to.
 */
public class LauncherUtils {

    public static List<ResolveInfo> queryIntentActivitiesExcludingSelf(Context context, Intent intent, int flags,
            boolean excludeSelf) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, flags);
        if (excludeSelf) {
            // Removing through the iterator lets entries drop out while the list is walked.
            for (Iterator<ResolveInfo> it = activities.iterator(); it.hasNext();) {
                if (context.getPackageName().equals(it.next().activityInfo.packageName)) {
                    it.remove();
                }
            }
        }
        return activities;
    }
}
