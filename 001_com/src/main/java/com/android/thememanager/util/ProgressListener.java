/*
 * Maps one sub-task's progress callbacks onto a fixed span of step units on the controller's
 * progress bar, starting from wherever the bar stood when onStart ran.
 */
package com.android.thememanager.util;

import miui.mihome.tools.progress.ProgressCallback;

class ProgressListener implements ProgressCallback {
    final ThemeProgressController host;
    final int step;
    int scale;
    int startProgress;

    ProgressListener(ThemeProgressController controller, int i) {
        this.host = controller;
        this.step = i;
        this.startProgress = 0;
        this.scale = 0;
    }

    public void onStart(int total) {
        // A total of zero or less becomes 1, so onProgress never divides by zero.
        if (total <= 0) {
            total = 1;
        }
        this.scale = total;
        this.startProgress = this.host.progressBar.getProgress();
    }

    public void onProgress(int i) {
        // E.g. bar at 40, step 20, total 200: progress 100 gives 40 + 2000 / 200 = 50.
        int progress = this.startProgress + ((this.step * i) / this.scale);
        if (progress != this.host.progressBar.getProgress()) {
            this.host.progressBar.setProgress(progress);
        }
    }

    public void onFinish() {
        // Ends at exactly start plus step, even if the last reported progress fell short of it.
        this.host.progressBar.setProgress(this.startProgress + this.step);
    }
}
