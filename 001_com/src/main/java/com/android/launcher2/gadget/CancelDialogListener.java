/*
 * Click listener that cancels its dialog whichever button was pressed, ignoring the button index.
 */
package com.android.launcher2.gadget;

import android.content.DialogInterface;

final class CancelDialogListener
        implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
