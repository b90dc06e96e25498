/*
 * Handles the result of an online login started from the theme resource screen. A cancelled login
 * makes the activity re-read its account info, and a result callback writes an error log entry.
 */
package com.android.thememanager.activity;

import com.miui.log.Logger;

import miui.mihome.resourcebrowser.controller.online.LoginListener;

class AccountLoginListener implements LoginListener {
    final ThemeResourceActivity activity;

    AccountLoginListener(ThemeResourceActivity themeResourceActivity) {
        this.activity = themeResourceActivity;
    }

    @Override
    public void onCancel() {
        this.activity.refreshAccountInfo();
    }

    @Override
    public void onResult(boolean z) {
        Logger.error("Theme", "fail to login");
    }
}
