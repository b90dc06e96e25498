/*
 * Callback that receives an icon view once an item has loaded.
 */
package com.android.launcher2;

public interface OnItemLoadedListener {
    void onItemLoaded(AbstractIconView folderIconView);
}
