/*
 * On any click, asks the owning container's launcher to pick a shortcut; the clicked view is not
 * consulted.
 */
package com.android.launcher2;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ItemContainer owner;

    CloseClickListener(final ItemContainer container) {
        owner = container;
    }

    public void onClick(View v) {
        owner.launcher.pickShortcut();
    }
}
