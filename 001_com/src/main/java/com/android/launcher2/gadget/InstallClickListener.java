/*
 * When the dialog is clicked, starts InstallActivity from the host's context and then dismisses
 * the dialog; the button index is ignored, so every button does the same.
 */
package com.android.launcher2.gadget;

import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.lockdevice.InstallActivity;

class InstallClickListener implements DialogInterface.OnClickListener {
    final GadgetHost host;

    InstallClickListener(GadgetHost gadgetHost) {
        host = gadgetHost;
    }

    public void onClick(DialogInterface terminal, int i) {
        Intent intent = new Intent(host.mContext, InstallActivity.class);
        host.mContext.startActivity(intent);
        terminal.dismiss();
    }
}
