/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.android.launcher2.gadget;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
