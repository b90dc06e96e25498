/*
 * Click handler that shows the owning ResourceImportListActivity's rejectToast on any click,
 * whichever view was tapped.
 */
package com.android.thememanager.activity;

import android.view.View;

class ShowDialogClickListenerA implements View.OnClickListener {
    final ResourceImportListActivity owner;

    ShowDialogClickListenerA(ResourceImportListActivity listActivity) {
        owner = listActivity;
    }

    @Override
    public void onClick(View view) {
        owner.rejectToast.show();
    }
}
