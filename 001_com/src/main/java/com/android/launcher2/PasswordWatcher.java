package com.android.launcher2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Marks one of the four digit places for each digit typed and checks the password once four
 * are in.
 */
class PasswordWatcher implements TextWatcher {
    final HideAppsView passwordView;

    PasswordWatcher(HideAppsView view) {
        passwordView = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        ImageView[] places = {passwordView.numberOne, passwordView.numberTwo, passwordView.numberThree, passwordView.numberFour};
        for (int i = 0; i < places.length; i++) {
            if (places[i] != null) {
                places[i].setSelected(i < s.length());
            }
        }
        if (s.length() == places.length) {
            passwordView.post(new PasswordDialogRunnable(this));
        }
    }
}
