/*
 * Runnable that, when run, calls the toggle manager's setWindowBrightness with -1.0f.
 */
package com.android.launcher2.gadget;

class ApplyBrightnessTask implements Runnable {
    final ToggleManager host;

    ApplyBrightnessTask(ToggleManager toggleManager) {
        this.host = toggleManager;
    }

    public void run() {
        this.host.setWindowBrightness(-1.0f);
    }
}
