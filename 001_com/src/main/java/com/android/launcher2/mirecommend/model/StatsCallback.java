/*
 * Reports exposure and click events for one or more ids per call.
 */
package com.android.launcher2.mirecommend.model;

public interface StatsCallback {
    void onExposed(String... ids);

    void onClicked(String... ids);
}
