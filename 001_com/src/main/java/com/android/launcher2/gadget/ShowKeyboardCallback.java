/*
 * Handler callback that, for any message, raises the soft keyboard for the detail's description
 * field and reports the message as handled.
 */
package com.android.launcher2.gadget;

import android.os.Handler;
import android.os.Message;

class ShowKeyboardCallback implements Handler.Callback {
    final UserSuggestionDetail detail;

    ShowKeyboardCallback(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean handleMessage(Message msg) {
        detail.inputManager.showSoftInput(detail.descriptionEdit, 0);
        return true;
    }
}
