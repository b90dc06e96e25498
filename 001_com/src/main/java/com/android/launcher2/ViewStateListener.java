/*
 * Callback for a view's pinned state changing and for a child view being added.
 */
package com.android.launcher2;

import android.view.View;

public interface ViewStateListener {
    public void onStateChanged(boolean pinned);
    public void onViewAdded(View child);
}
