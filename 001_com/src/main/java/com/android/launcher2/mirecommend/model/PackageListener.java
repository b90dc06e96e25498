/*
 * Callback for package additions and removals, each with one or more names.
 */
package com.android.launcher2.mirecommend.model;

public interface PackageListener
{
    public abstract void onPackageAdded(String... packageNames);

    public abstract void onPackageRemoved(String... packageNames);
}
