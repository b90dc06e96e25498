/*
 * Runnable that calls setProgress(-1.0f) on its QuickSwitchModel each time it runs.
 */
package com.android.launcher2.gadget;

class ResetRunnable implements Runnable {
    final QuickSwitchModel owner;

    ResetRunnable(QuickSwitchModel model) {
        this.owner = model;
    }

    @Override
    public void run() {
        this.owner.setProgress(-1.0f);
    }
}
