/*
 * Runs on each countdown tick and writes the fragment's current countdownSeconds into the action
 * button.
 */
package com.xiaomi.xmsf.payment;

import com.miui.mihome2.R;

class CountdownTickRunnable implements Runnable {

    final CountdownTask owner;

    CountdownTickRunnable(CountdownTask task) {
        owner = task;
    }

    @Override
    public void run() {
        String hint;
        // The text depends on dismissOnEnd: one string for an automatic query, another for
        // waiting.
        hint = owner.fragment.getString(owner.dismissOnEnd ? R.string.btn_count_down_auto
                : R.string.btn_count_down_wait, Integer.valueOf(owner.fragment.countdownSeconds));
        owner.fragment.actionButton.setText(hint);
    }
}
