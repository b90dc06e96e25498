/*
 * Routes the result of an account login started from the comments activity back into that
 * activity. A cancel, or a login state of LOGIN or LOGIN_NOT_TOKEN, clicks the activity's comment
 * button again. Any other state either reopens the account dialog or shows a failure toast.
 */
package com.android.thememanager.comment;

import android.widget.Toast;

import com.miui.mihome2.R;

import com.xiaomi.common.library.util.ToastUtils;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.LoginListener;

class AccountLoginCallback implements LoginListener {

    final ResourceCommentsActivity activity;

    AccountLoginCallback(ResourceCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.commentButton.performClick();
    }

    @Override
    public void onResult(boolean back) {
        AccountUtils.LoginState state = AccountUtils.getLoginState();
        // A login without a token still counts as logged in here.
        if (state == AccountUtils.LoginState.LOGIN
                || state == AccountUtils.LoginState.LOGIN_NOT_TOKEN) {
            activity.commentButton.performClick();
            return;
        }

        // When back is true the account dialog is shown again; when it is false a toast reports
        // that adding the account failed.
        if (back) {
            activity.showAccountDialog();
        } else {
            ToastUtils
                    .makeToastRes(activity, R.string.fail_to_add_account,
                            Toast.LENGTH_LONG).show();
        }
    }
}
