/*
 * Sorts ResolveInfo entries by the titles stored for their activities in AppPreferenceStore, not
 * by package labels, comparing them through Utilities.compareLabels with a Collator for the
 * default locale.
 */
package com.android.launcher2;

import android.content.pm.ResolveInfo;

import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.CommonUtils;

import java.text.Collator;
import java.util.Comparator;

class AppLabelComparator implements Comparator {
    final LoaderTask loader;
    private final Collator sCollator;

    AppLabelComparator(LoaderTask loaderTask) {
        loader = loaderTask;
        sCollator = Collator.getInstance();
    }

    @Override
    public int compare(Object a, Object b) {
        // The raw Comparator entry point casts both arguments, so any element that is not a
        // ResolveInfo throws ClassCastException.
        return compare((ResolveInfo) a, (ResolveInfo) b);
    }

    public int compare(ResolveInfo a, ResolveInfo b) {
        // The title key is built from both the package name and the activity class name.
        String key = CommonUtils.concatWithHash(a.activityInfo.packageName, a.activityInfo.name);
        String labelA = AppPreferenceStore.getAppTitle(loader.mContext, key);

        key = CommonUtils.concatWithHash(b.activityInfo.packageName, b.activityInfo.name);
        String labelB = AppPreferenceStore.getAppTitle(loader.mContext, key);
        return Utilities.compareLabels(sCollator, labelA, labelB);
    }
}
