/*
 * Dialog click listener whose onClick does nothing for any button or item.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    EmptyDialogClickListener(Launcher launcher1) {
        launcher = launcher1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
