/*
 * Click handler that shows the activity's shared rejectToast, ignoring the clicked view, like the
 * other ShowDialog listeners.
 */
package com.android.thememanager.activity;

import android.view.View;

class ShowDialogClickListenerB implements View.OnClickListener {

    final ResourceImportListActivity activity;

    ShowDialogClickListenerB(ResourceImportListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.rejectToast.show();
    }
}
