/*
 * Dialog button handler that calls GadgetUtils.installOneKeyLocker with the context passed at
 * construction, then dismisses the dialog.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GadgetUtils.installOneKeyLocker(this.context);
        // Dismissal happens only after the install call returns.
        dialog.dismiss();
    }
}
