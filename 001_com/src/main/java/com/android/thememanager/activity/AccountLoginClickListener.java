/*
 * Routes a click on the account entry either to the login flow or to the account preference
 * screen, based on the login state reported by the account utilities.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

import com.miui.log.Logger;
import com.xiaomi.xmsf.account.AccountManager;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.AccountUtils.LoginState;

class AccountLoginClickListener implements View.OnClickListener {
    final ThemeResourceActivity fragment;

    AccountLoginClickListener(ThemeResourceActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The state is read once for this log line and again for the check below, so the two can
        // differ if it changes in between.
        Logger.log("LocalThemeListFragment", " state : " + AccountUtils.getLoginState() + " Account: " + AccountManager.getInstance().getAccount());
        // Only the logged-out state starts login, and login uses the fragment's account listener;
        // any other state opens the preferences.
        if (AccountUtils.getLoginState() == LoginState.LOGOUT) {
            AccountUtils.login(fragment.mActivity, fragment.accountListener);
        } else {
            Intent intent = new Intent();
            intent.setClassName(fragment.mActivity, AccountPreferenceActivity.class.getName());
            fragment.startActivity(intent);
        }
    }
}
