/*
 * Lets the Done key on the soft keyboard submit the login form by calling
 * LoginFragment.submitLogin, which skips the empty-field checks the login button performs.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment loginFragment;

    LoginEditorActionListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions stay with the default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.loginFragment.submitLogin();
        // Returning true marks the action as handled, so the keyboard applies no Done behaviour of
        // its own.
        return true;
    }
}
