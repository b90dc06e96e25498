/*
 * Finishes the owning OneKeyLockerActivity when its dialog is cancelled, so the activity does not
 * stay open without a dialog.
 */
package com.miui.home.lockdevice;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnCancelListener {

    final OneKeyLockerActivity activity;

    CancelClickListener(OneKeyLockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
