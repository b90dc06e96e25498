package com.android.thememanager;

import android.app.ProgressDialog;

import miui.mihome.listener.ProgressListener;

/**
 * Reports the progress of one step into a shared progress dialog.
 */
class ThemeInfoProgressListener implements ProgressListener {
    /**
     * The displayed progress dialog.
     */
    final ProgressDialog progressDialog;
    /**
     * The owning {@link ThemeInfo}.
     */
    final ThemeInfo owner;
    /**
     * The total number of progress units.
     */
    int totalSteps;
    /**
     * The share of the dialog's progress covered by this listener.
     */
    final int progressSpan;
    /**
     * The dialog's progress when counting started.
     */
    int baseProgress;

    /**
     * Initialize a new instance.
     *
     * @param info The owning theme info.
     * @param dlg  The progress dialog.
     * @param span The progress amount of this listener.
     */
    ThemeInfoProgressListener(ThemeInfo info, ProgressDialog dlg, int span) {
        owner = info;
        progressDialog = dlg;
        progressSpan = span;
        baseProgress = 0;
        totalSteps = 0;
    }

    @Override
    public void onCancel() {
        // Cancel jumps straight to the end of this listener's span.
        progressDialog.setProgress(baseProgress + progressSpan);
    }

    @Override
    public void onProgress(int total) {
        // A total of zero or less is clamped to 1 to avoid dividing by zero. onProgress must run
        // before onComplete, or totalSteps is still 0.
        totalSteps = total <= 0 ? 1 : total;
        baseProgress = progressDialog.getProgress();
    }

    @Override
    public void onComplete(int num) {
        // Multiplies before dividing: base 40, span 30, 2 of 4 steps gives 40 + 30*2/4 = 55.
        int newProgress = baseProgress + progressSpan * num / totalSteps;
        if (newProgress != progressDialog.getProgress()) {
            progressDialog.setProgress(newProgress);
        }
    }
}
