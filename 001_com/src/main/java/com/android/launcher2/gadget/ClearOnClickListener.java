/*
 * Dialog button listener that, when any button is pressed, asks GadgetUtils to install the one-key
 * locker for the stored context and then dismisses the dialog.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.DialogInterface;

final class ClearOnClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ClearOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GadgetUtils.installOneKeyLocker(context);
        dialog.dismiss();
    }
}
