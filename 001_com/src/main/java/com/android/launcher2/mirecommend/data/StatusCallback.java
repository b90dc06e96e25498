/*
 * A callback for error and status reports, each given as any number of strings.
 */
package com.android.launcher2.mirecommend.data;

public interface StatusCallback
{
    public abstract void onError(String... values);

    public abstract void onStatus(String... values);
}
