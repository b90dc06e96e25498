/*
 * Dialog click listener that starts InstallActivity from the stored context and then dismisses the
 * dialog; the button index is ignored, so every button it is attached to acts the same.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.lockdevice.InstallActivity;

final class InstallDialogListener implements DialogInterface.OnClickListener {
    final Context context;

    InstallDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(context, InstallActivity.class);
        context.startActivity(intent);
        dialogInterface.dismiss();
    }
}
