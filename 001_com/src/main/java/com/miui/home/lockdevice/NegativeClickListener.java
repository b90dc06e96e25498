/*
 * Handles the dialog's negative button: it launches the optional intent in a new task, records the
 * always-use choice, and then finishes the activity.
 */
package com.miui.home.lockdevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.miui.home.util.AppUtils;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final OneKeyLockerActivity activity;
    final Intent intent;
    final CheckBox checkBox;
    final String key;

    NegativeClickListener(OneKeyLockerActivity activity, Intent negativeIntent, CheckBox checkBox, String key) {
        this.activity = activity;
        this.intent = negativeIntent;
        this.checkBox = checkBox;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null intent the button only closes the activity. A failed start is ignored, skips
        // the preference write, and still reaches finish.
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                if (checkBox != null && checkBox.isChecked()) {
                    AppUtils.setAlwaysUsed(activity, key, true);
                }
            } catch (Exception e) {
            }
        }
        activity.finish();
    }
}
