/*
 * Orders ResolveInfo entries by package name first, then by label within the same package. The
 * activity's class name stands in when a label is null.
 */
package com.android.thememanager;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

class ResolveInfoComparator implements Comparator {
    private PackageManager packageManager;

    public ResolveInfoComparator(PackageManager packageManager2) {
        packageManager = packageManager2;
    }

    public final int compare(ResolveInfo resolveInfo, ResolveInfo resolveInfo2) {
        String packageName = resolveInfo.activityInfo.packageName;
        String packageName2 = resolveInfo2.activityInfo.packageName;
        CharSequence loadLabel = resolveInfo.loadLabel(this.packageManager);
        CharSequence loadLabel2 = resolveInfo2.loadLabel(this.packageManager);
        // A null label falls back to activityInfo.name, so toString below has a value.
        if (loadLabel == null) {
            loadLabel = resolveInfo.activityInfo.name;
        }
        if (loadLabel2 == null) {
            loadLabel2 = resolveInfo2.activityInfo.name;
        }
		int packageCompare = packageName.compareTo(packageName2);
		// Comparison is case-sensitive String order. "com.a"/"Zeta" sorts before "com.b"/"Alpha",
		// because the package decides first.
		return (packageCompare == 0) ? loadLabel.toString().compareTo(loadLabel2.toString()) : packageCompare;
    }

    @Override
    public int compare(Object first, Object second) {
        return compare((ResolveInfo) first, (ResolveInfo) second);
    }
}
