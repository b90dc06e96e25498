/*
 * Runnable that updates the widget's spectrum only while the widget has window focus, and
 * otherwise does nothing.
 */
package com.android.launcher2.gadget;

class RefreshTask implements Runnable {
    
    final PlayerWidget host;

    RefreshTask(PlayerWidget host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.hasWindowFocus()) {
            this.host.updateSpectrum();
        }
    }
}
