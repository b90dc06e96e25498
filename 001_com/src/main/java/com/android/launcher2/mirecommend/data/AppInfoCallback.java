/*
 * Receives an AppInfo each time notifyListeners reports a change to it.
 */
package com.android.launcher2.mirecommend.data;

public interface AppInfoCallback
{
    public abstract void onAppInfoUpdated(AppInfo appinfo);
}
