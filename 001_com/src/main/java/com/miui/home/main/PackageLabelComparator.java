/*
 * Orders resolved activities by package name first and only then by display label, falling back to
 * the activity class name when no label loads.
 */
package com.miui.home.main;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

class PackageLabelComparator implements Comparator<ResolveInfo> {
    private PackageManager mPackageManager;

    public PackageLabelComparator(PackageManager pm) {
        mPackageManager = pm;
    }

    @Override
    public final int compare(ResolveInfo a, ResolveInfo b) {
        String aPackage = a.activityInfo.packageName;
        String bPackage = b.activityInfo.packageName;

        CharSequence sa = a.loadLabel(mPackageManager);
        CharSequence sb = b.loadLabel(mPackageManager);
        // Labels are loaded for both sides on every call, even when the package comparison alone
        // decides the result.
        if (sa == null) sa = a.activityInfo.name;
        if (sb == null) sb = b.activityInfo.name;

        // E.g. packages "com.a" and "com.b" give a negative result whatever the labels; in one
        // package, labels "Zeta" and "Alpha" give a positive one.
        int result = aPackage.compareTo(bPackage);
        if (result == 0) {
            return sa.toString().compareTo(sb.toString());
        } else {
            return result;
        }
    }
}
