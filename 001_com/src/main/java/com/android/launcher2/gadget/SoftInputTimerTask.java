/*
 * Timer task that fires on the Timer's background thread and hands a ShowInputRunnable to the
 * detail's activity, so the keyboard work runs on the UI thread.
 */
package com.android.launcher2.gadget;

import android.widget.EditText;

import java.util.TimerTask;

class SoftInputTimerTask extends TimerTask {

      final UserSuggestionDetail detail;
      final EditText editText;

      SoftInputTimerTask(UserSuggestionDetail detail, EditText editText) {
        this.detail = detail;
        this.editText = editText;
      }

      @Override
      public void run() {
        detail.mActivity.runOnUiThread(new ShowInputRunnable( this ));
      }
    }
