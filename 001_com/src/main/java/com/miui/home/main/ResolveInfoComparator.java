/*
 * Orders ResolveInfo entries by package name and, within one package, by label, falling back to
 * the activity class name when loadLabel yields null; queryHomeActivities sorts home activities
 * with it.
 */
package com.miui.home.main;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

class  ResolveInfoComparator implements Comparator<ResolveInfo> 
{
    private PackageManager packageManager;

    public ResolveInfoComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public final int compare(ResolveInfo a, ResolveInfo b) 
    {
        String aPackage = a.activityInfo.packageName;
        String bPackage = b.activityInfo.packageName;

        CharSequence sa = a.loadLabel(packageManager);
        CharSequence sb = b.loadLabel(packageManager);
        CharSequence labelA = (sa == null) ?
                a.activityInfo.name : sa;
        CharSequence labelB = (sb == null) ?
                b.activityInfo.name : sb;

        // Order by package first, then by label
        int comp = aPackage.compareTo(bPackage);
        // For example, any activity of com.a sorts before any of com.b, whatever the labels.
        // Within com.a, labels "B" and "A" put A first. String comparison is case-sensitive, so
        // "Z" precedes "a".
        if (comp == 0) {
            comp = labelA.toString().compareTo(labelB.toString());
        }

        return comp;
    }
}
