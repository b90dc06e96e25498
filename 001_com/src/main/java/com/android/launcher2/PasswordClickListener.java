package com.android.launcher2;

import android.view.View;

/**
 * A tap on the password field raises the keyboard again.
 */
class PasswordClickListener implements View.OnClickListener {
    final HideAppsView owner;

    PasswordClickListener(HideAppsView view) {
        owner = view;
    }

    public void onClick(View v) {
        owner.focusPasswordField();
    }
}
