/*
 * Handler callback that, on any message, asks the input method manager to show the soft keyboard
 * for the description field without changing focus.
 */
package com.android.launcher2.gadget;

import android.os.Handler;
import android.os.Message;

class ShowSoftInputHandler implements Handler.Callback {
    final UserSuggestionDetail detail;

    ShowSoftInputHandler(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.detail.inputMethodManager.showSoftInput(this.detail.descriptionEdit, 0);
        return true;
    }
}
