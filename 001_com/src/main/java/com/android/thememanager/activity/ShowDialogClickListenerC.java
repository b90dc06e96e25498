/*
 * Click handler that shows the activity's rejectToast for any view click; it has the same
 * behaviour as listeners A and B.
 */
package com.android.thememanager.activity;

import android.view.View;

class ShowDialogClickListenerC implements View.OnClickListener {

    final ResourceImportListActivity activity;

    ShowDialogClickListenerC(ResourceImportListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.rejectToast.show();
    }
}
