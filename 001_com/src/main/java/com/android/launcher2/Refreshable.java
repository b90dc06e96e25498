/*
 * Single-method callback for objects that can be asked to refresh themselves.
 */
package com.android.launcher2;

public interface Refreshable {
    void onRefresh();
}
