/*
 * Forwards every click to confirmSelection() on the AppsSelectView passed in, ignoring which view
 * was clicked.
 */
package com.android.launcher2.upsidescene;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AppsSelectView view;

    ConfirmClickListener(AppsSelectView view) {
        this.view = view;
    }

    public void onClick(View v) {
        this.view.confirmSelection();
    }
}
