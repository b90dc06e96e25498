/*
 * Account-change callback that refreshes a resource detail screen once an account becomes ready.
 * If the resource's online id still equals "waiting_online_id", it resets the state through
 * updateState(0); account errors are ignored.
 */
package com.android.thememanager.activity;

import com.xiaomi.xmsf.account.AccountChangeListener;

class OnlineIdWaitListener implements AccountChangeListener {
    final ThemeDetailDialogClickListener owner;

    OnlineIdWaitListener(ThemeDetailDialogClickListener themeDetailDialogClickListener) {
        this.owner = themeDetailDialogClickListener;
    }

    @Override
    public void onAccountError(int i) {
    }

    @Override
    public void onAccountReady(String str) {
        if ("waiting_online_id".equals(this.owner.activity.resource.getOnlineId())) {
            this.owner.activity.updateState(0);
        }
    }
}
