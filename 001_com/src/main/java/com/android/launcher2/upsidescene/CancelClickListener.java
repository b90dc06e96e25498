/*
 * Forwards every click to cancel() on the AppsSelectView passed in, ignoring which view was
 * clicked.
 */
package com.android.launcher2.upsidescene;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AppsSelectView view;

    CancelClickListener(AppsSelectView view) {
        this.view = view;
    }

    public void onClick(View v) {
        this.view.cancel();
    }
}
