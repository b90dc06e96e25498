/*
 * Handles the dialog's positive button. It starts the optional intent in a new task, stores the
 * always-use choice after a successful start, logs any failure, and then finishes the activity.
 */
package com.miui.home.lockdevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.CheckBox;

import com.miui.home.util.AppUtils;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final OneKeyLockerActivity activity;
    final Intent intent;
    final CheckBox checkBox;
    final String key;

    PositiveClickListener(OneKeyLockerActivity activity, Intent postiveIntent, CheckBox checkBox, String key) {
        this.activity = activity;
        this.intent = postiveIntent;
        this.checkBox = checkBox;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // The preference is written only after startActivity returns, under the dialog's
                // default-used key. OneKeyLockerActivity reads that key to skip the dialog next
                // time.
                if (checkBox != null && checkBox.isChecked()) {
                    AppUtils.setAlwaysUsed(activity, key, true);
                }
            } catch (Exception e) {
                Log.e("PositiveClickListener", "Failed to start activity", e);
            }
        }
        // Runs whether or not an intent was started, so every positive press ends the activity.
        activity.finish();
    }
}
