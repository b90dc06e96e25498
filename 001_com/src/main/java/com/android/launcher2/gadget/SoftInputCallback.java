/*
 * Handler callback that, for any message, asks the detail's input method manager to show the soft
 * keyboard for its content editor.
 */
package com.android.launcher2.gadget;

import android.os.Handler;
import android.os.Message;

class SoftInputCallback implements Handler.Callback {

    final UserSuggestionDetail detail;

    SoftInputCallback(UserSuggestionDetail detail) {
      this.detail = detail;
    }

    @Override
    public boolean handleMessage(Message msg) {
      detail.inputMethodManager.showSoftInput(detail.contentEdit, 0);
      // Returning true marks the message as handled, so the Handler does not pass it on to its own
      // handleMessage.
      return true;
    }
  }
