/*
 * Posted to the UI thread after a parsed response, so the activity can show its result view.
 */
package com.miui.mihome.versioncheck;

class ShowUpdateRunnable implements Runnable {
    final UpdateCheckRunnable outer;

    ShowUpdateRunnable(UpdateCheckRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.onCheckFinished();
    }
}
