/*
 * Maps one sub-task's progress onto a step-wide slice of the apply task's progress bar, starting
 * where the bar stood when onStart ran, and posts each change through the task.
 */
package com.android.thememanager.util;

import miui.mihome.content.progress.ProgressListener;

class ThemeProgressListener implements ProgressListener {
    int baseProgress;
    int maxProgress;

    final ApplyThemeTask task;
    final int step;

    ThemeProgressListener(ApplyThemeTask task, int step) {
        this.task = task;
        this.step = step;
        this.baseProgress = 0;
        this.maxProgress = 0;
    }

    @Override
    public void onStart(int max) {
        // A max of zero or less becomes 1, so onProgress never divides by zero.
        this.maxProgress = max > 0 ? max : 1;
        this.baseProgress = task.mProgressBar.getProgress();
    }

    @Override
    public void onProgress(int progress) {
        // For base 40, step 20, max 200 and progress 50, this gives 40 + 20*50/200 = 45.
        int value = baseProgress + step * progress / maxProgress;
        // Skips redundant updates when integer rounding leaves the value unchanged.
        if (value != task.mProgressBar.getProgress()) {
            task.mProgressBar.setProgress(value);
            task.postProgress(value);
        }
    }

    @Override
    public void onComplete() {
        // Forces the slice's end value even if progress never reached max.
        task.mProgressBar.setProgress(baseProgress + step);
        task.postProgress(baseProgress + step);
    }
}
