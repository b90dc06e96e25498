/*
 * Posted to the UI thread to switch the activity into its error view.
 */
package com.miui.mihome.versioncheck;

class ShowErrorRunnable implements Runnable {
    final UpdateCheckRunnable outer;

    ShowErrorRunnable(UpdateCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.showError();
    }
}
