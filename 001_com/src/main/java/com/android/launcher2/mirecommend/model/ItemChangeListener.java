/*
 * Listener told of added and removed items, each passed as string varargs.
 */
package com.android.launcher2.mirecommend.model;

public interface ItemChangeListener {
    void onItemsAdded(String... strArr);

    void onItemsRemoved(String... strArr);
}
