/*
 * Runnable that sets the error bar's visibility to VISIBLE when it runs.
 */
package com.android.launcher2;

class ErrorBarShowTask implements Runnable {

    final ErrorBar bar;

    ErrorBarShowTask(ErrorBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.setVisibility(ErrorBar.VISIBLE);
    }
}
