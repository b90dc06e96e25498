/*
 * Comparator that orders ResolveInfo entries by their user-visible titles. Each side's package and
 * activity names are joined with CommonUtils.concatWithHash into a key, and the title is looked up
 * through UserPreferenceManager with the loader's context. The two titles are then compared with a
 * locale-aware Collator.
 */
package com.android.launcher2;

import android.content.pm.ResolveInfo;

import com.miui.home.util.CommonUtils;
import com.miui.home.config.UserPreferenceManager;

import java.text.Collator;
import java.util.Comparator;

class ResolveInfoComparator
implements Comparator {
    private final Collator sCollator;
    final LoaderTask loader;

    ResolveInfoComparator(LoaderTask modelLoader) {
        this.loader = modelLoader;
        // Collator.getInstance uses the default locale at construction, so a later locale change
        // does not affect this comparator.
        this.sCollator = Collator.getInstance();
    }

    @Override
    public int compare(Object object, Object object2) {
        return this.compare((ResolveInfo)object, (ResolveInfo)object2);
    }

    /**
     * Titles are looked up again on every comparison, so sorting n entries performs about two
     * lookups per comparison rather than n in total.
     */
    public int compare(ResolveInfo resolveInfo, ResolveInfo resolveInfo2) {
        String string = CommonUtils.concatWithHash(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        String string2 = UserPreferenceManager.getAppTitle(this.loader.mContext, string);
        String string3 = CommonUtils.concatWithHash(resolveInfo2.activityInfo.packageName, resolveInfo2.activityInfo.name);
        String string4 = UserPreferenceManager.getAppTitle(this.loader.mContext, string3);
        return this.sCollator.compare(string2, string4);
    }
}
