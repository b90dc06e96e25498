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
        // Reads countdownSeconds on each run, so the current value is shown; autoCancel picks the
        // wording.
        hint = owner.owner.getString(owner.autoCancel ? R.string.btn_count_down_auto
                : R.string.btn_count_down_wait, Integer.valueOf(owner.owner.countdownSeconds));
        owner.owner.actionButton.setText(hint);
    }
}
