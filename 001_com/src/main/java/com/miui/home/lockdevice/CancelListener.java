/*
 * Closes the owning OneKeyLockerActivity when a dialog this listener is attached to is cancelled,
 * so cancelling ends that activity.
 */
package com.miui.home.lockdevice;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final OneKeyLockerActivity activity;

    CancelListener(OneKeyLockerActivity oneKeyLockerActivity) {
        this.activity = oneKeyLockerActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
