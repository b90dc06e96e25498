/*
 * Timer task whose run method, called on the timer's thread, only posts a FlickerRunnable built
 * from this task to the activity's UI thread.
 */
package com.android.launcher2.gadget;

import android.widget.EditText;

import java.util.TimerTask;

class DelayedTextTask extends TimerTask {
    final UserSuggestionDetail detail;
    final EditText text;

    DelayedTextTask(UserSuggestionDetail detail, EditText text) {
        this.detail = detail;
        this.text = text;
    }

    @Override
    public void run() {
        detail.mActivity.runOnUiThread(new FlickerRunnable(this));
    }
}
