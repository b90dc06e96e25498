/*
 * Reacts to the login flow started from the comments screen: once the user is signed in, it clicks
 * the comment button again so the blocked action resumes.
 */
package com.android.thememanager.comment;

import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.LoginListener;

class LoginCallback implements LoginListener
{
    final ResourceCommentsActivity activity;

    LoginCallback(ResourceCommentsActivity res)
    {
        activity = res;
    }

    @Override
    public void onLoginResult(boolean canAddAccount)
    {
        miui.mihome.resourcebrowser.controller.online.AccountUtils.LoginState state = AccountUtils.getLoginState(activity);
        // Both LOGIN and LOGIN_NOT_TOKEN count as signed in. Otherwise it opens the login screen
        // if an account can be added, or shows a failure toast if not.
        if (state == miui.mihome.resourcebrowser.controller.online.AccountUtils.LoginState.LOGIN || state == miui.mihome.resourcebrowser.controller.online.AccountUtils.LoginState.LOGIN_NOT_TOKEN)
            // Perform click after a successful login;
            activity.commentButton.performClick();
        else if (canAddAccount)
            activity.startLoginActivity();
        else
            Toast.makeText(activity, R.string.fail_to_add_account, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoginSuccess()
    {
        // Once logged in, retry the comment action;
        activity.commentButton.performClick();
    }
}
