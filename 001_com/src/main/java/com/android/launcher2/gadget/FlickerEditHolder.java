package com.android.launcher2.gadget;

import android.widget.EditText;

import java.util.TimerTask;

/**
 * A tick of the suggestion form's field check: the empty field flickers on the UI thread.
 */
class FlickerEditHolder extends TimerTask {
    final UserSuggestionDetail ownerView;
    final EditText editText;

    FlickerEditHolder(UserSuggestionDetail detail, EditText editText) {
        this.ownerView = detail;
        this.editText = editText;
    }

    @Override
    public void run() {
        ownerView.mActivity.runOnUiThread(new EditFlickerRunnable(this));
    }
}
