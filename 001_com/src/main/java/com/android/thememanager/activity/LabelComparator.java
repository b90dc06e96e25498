/*
 * Sorts ResolveInfo entries by their loaded labels. It uses a Collator for the default locale and
 * hands the actual label comparison to Utilities.compareLabels.
 */
package com.android.thememanager.activity;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher2.Utilities;

import java.text.Collator;
import java.util.Comparator;

class LabelComparator implements Comparator {

    final WallpaperPreference preference;
    final Collator collator;
    final PackageManager packageManager;

    LabelComparator(WallpaperPreference preference, PackageManager packageManager) {
        this.preference = preference;
        this.packageManager = packageManager;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // This raw Comparator entry casts both arguments, so any element that isn't a ResolveInfo
        // throws ClassCastException.
        return compare((ResolveInfo) o1, (ResolveInfo) o2);
    }

    public int compare(ResolveInfo a, ResolveInfo b) {
        // Both labels are loaded again on every comparison.
        return Utilities.compareLabels(collator, a.loadLabel(packageManager),
                b.loadLabel(packageManager));
    }
}
