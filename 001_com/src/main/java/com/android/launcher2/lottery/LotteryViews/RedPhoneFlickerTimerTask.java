/*
 * Each timer tick is posted to the form view, focuses the field with the cursor at its end and
 * swaps its background. The view's shared counter picks the background; after four ticks it is
 * reset to 0 and the view's timer is cancelled.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.widget.EditText;

import com.miui.mihome2.R;

import java.util.TimerTask;

/**
 * Flickers the first empty field of the phone winner's form four times, on the UI thread.
 */
class RedPhoneFlickerTimerTask extends TimerTask {
    final LotteryRedPhoneView view;
    final EditText editText;

    RedPhoneFlickerTimerTask(LotteryRedPhoneView view, EditText editText) {
        this.view = view;
        this.editText = editText;
    }

    @Override
    public void run() {
        view.post(this::flicker);
    }

    private void flicker() {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        // Counter 0 and 2 give the flicker background, 1 and 3 white; the tick at 3 raises it to 4
        // and stops the timer.
        if (view.counter % 2 == 1) {
            editText.setBackgroundResource(R.color.white);
        } else {
            editText.setBackgroundResource(R.drawable.us_edittext_flicker_bg);
        }
        if (++view.counter > 3) {
            view.counter = 0;
            view.timer.cancel();
        }
    }
}
