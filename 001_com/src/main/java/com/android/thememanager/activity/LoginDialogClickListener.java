/*
 * Dialog button handler that starts an account login for the online resource service and passes a
 * LoginCallback built around this listener. The button pressed is not checked.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.xiaomi.xmsf.account.AccountHelper;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    LoginDialogClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountHelper.getInstance().login(miui.mihome.resourcebrowser.controller.online.OnlineConstants.ACCOUNT_SERVICE_ID,
                new LoginCallback(this));
    }
}
