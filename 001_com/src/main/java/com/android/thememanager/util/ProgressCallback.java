/*
 * Maps one sub-task's progress onto a weighted slice of a shared progress bar. onStart records the
 * bar's current value and the sub-task size, and later values fill weight points beyond that
 * start.
 */
package com.android.thememanager.util;

import miui.mihome.content.progress.ProgressListener;

class ProgressCallback implements ProgressListener
{
    int maxProgress;
    int startProgress;
    final int weight;

    ProgressCallback(ProgressTask asyncTask, int weight) 
    {
        super();
        this.task = asyncTask;
        this.weight = weight;
        startProgress = 0;
        maxProgress = 0;
    }

    final ProgressTask task;

    @Override
    public void onStart(int apkSize)
    {
        // Must run before onProgress; a size of zero or less becomes 1 so the division is never by
        // zero.
        maxProgress = apkSize <= 0 ? 1 : apkSize;
        startProgress = task.mProgressBar.getProgress();
    }

    @Override
    public void onProgress(int currentProgress)
    {
        // Example: start 30, weight 40, size 200 and current 50 give 30 + 40*50/200 = 40. Values
        // equal to the bar's current one are not republished.
        int totalProgress = startProgress + weight * currentProgress / maxProgress;
        if (totalProgress != task.mProgressBar.getProgress()) {
            task.mProgressBar.setProgress(totalProgress);
            task.publishProgress(new Integer[] {
                    Integer.valueOf(totalProgress)
            });
        }
    }

    @Override
    public void onFinish()
    {
        task.mProgressBar.setProgress(startProgress + weight);
        task.publishProgress(new Integer[] {
                Integer.valueOf(startProgress + weight)
        });
    }

}
