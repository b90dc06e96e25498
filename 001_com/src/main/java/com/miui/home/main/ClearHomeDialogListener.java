/*
 * Handles a click in the clear-home dialog by opening the system app-details screen for the
 * package of the owning activity's current home, so the user can manage that app.
 */
package com.miui.home.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.util.CommonUtils;

class ClearHomeDialogListener implements DialogInterface.OnClickListener {
    final ClearHomeClickListener mOwner;

    ClearHomeDialogListener(ClearHomeClickListener owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both dialog and which are ignored, so every button wired to this listener does the same
        // thing; currentHome and its componentName must be set before the click.
        Intent intent = CommonUtils.createAppDetailsIntent(mOwner.activity,
                mOwner.activity.currentHome.componentName.getPackageName());
        mOwner.activity.startActivity(intent);
    }
}
