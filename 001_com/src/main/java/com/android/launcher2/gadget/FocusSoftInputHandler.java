/*
 * Handler callback that, on any message, makes the detail's description field focusable, even in
 * touch mode, focuses it and asks the input method manager to show the soft keyboard for it.
 */
package com.android.launcher2.gadget;

import android.os.Handler;
import android.os.Message;

class FocusSoftInputHandler implements Handler.Callback {
    final UserSuggestionDetail detail;

    FocusSoftInputHandler(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.detail.descriptionEdit.setFocusable(true);
        this.detail.descriptionEdit.setFocusableInTouchMode(true);
        this.detail.descriptionEdit.requestFocus();
        this.detail.inputMethodManager.showSoftInput(this.detail.descriptionEdit, 0);
        return true;
    }
}
