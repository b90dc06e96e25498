package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages that one broadcast adds, changes or removes: changed holds what the home screen is
 * to add or refresh, removed what it is to drop.
 */
class PackageChangeSet {
    final ArrayList changed = new ArrayList();
    final ArrayList removed = new ArrayList();

    void markAdded(Context context, String packageName) {
        addActivities(context, packageName, false);
    }

    /** A package left with no launchable activity is marked too, so that its items are checked. */
    void markChanged(Context context, String packageName) {
        if (!addActivities(context, packageName, true)) {
            markChangedWithFlag(packageName, false);
        }
    }

    void markChangedWithFlag(String packageName, boolean sticky) {
        ResolveInfoItem item = new ResolveInfoItem(packageName, null);
        item.isUpdating = true;
        item.sticky = sticky;
        changed.add(item);
    }

    void markRemoved(String packageName) {
        removed.add(new ResolveInfoItem(packageName, null));
    }

    void clear() {
        changed.clear();
        removed.clear();
    }

    /** Whether the package has a launchable activity. */
    private boolean addActivities(Context context, String packageName, boolean updating) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List activities = context.getPackageManager().queryIntentActivities(main, 0);
        for (Object info : activities) {
            ResolveInfoItem item = new ResolveInfoItem(packageName, (ResolveInfo) info);
            item.isUpdating = updating;
            changed.add(item);
        }
        return !activities.isEmpty();
    }
}
