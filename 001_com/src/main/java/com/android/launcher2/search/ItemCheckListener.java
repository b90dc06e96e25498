/*
 * Callback for reporting that a view's checked state has changed.
 */
package com.android.launcher2.search;

import android.view.View;

public interface ItemCheckListener {
    void onItemChecked(View view, boolean isChecked);
}
