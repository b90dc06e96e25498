/*
 * Confirm-button handler for a logout dialog. It requests the account logout first and then
 * finishes the activity held by the host listener, so that screen closes after logout was
 * requested.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAccountClickListener host;

    LogoutConfirmListener(DeleteAccountClickListener deleteAccountClickListener) {
        this.host = deleteAccountClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AccountUtils.logout();
        this.host.activity.finish();
    }
}
