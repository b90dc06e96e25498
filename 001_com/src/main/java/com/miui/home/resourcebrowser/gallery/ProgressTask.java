/*
 * Wraps a job so it runs with a progress dialog. The constructor reports the start to the
 * activity, and run executes the job and always posts a DismissDialogTask to the handler, even if
 * the job throws. onFinish can dismiss at once instead.
 */
package com.miui.home.resourcebrowser.gallery;

import android.app.ProgressDialog;
import android.os.Handler;

class ProgressTask extends EmptyTaskListener implements Runnable {
    final CropBaseActivity listener;
    final ProgressDialog progressDialog;
    private final Runnable task;
    private final Handler mHandler;
    private final Runnable dismissTask = new DismissDialogTask(this);

    public ProgressTask(CropBaseActivity listener, Runnable job, ProgressDialog progressDialog, Handler handler) {
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.task = job;
        listener.onStart(this);
        mHandler = handler;
    }

    public void run() {
        try {
            task.run();
        } finally {
            mHandler.post(dismissTask);
        }
    }

    @Override
    public void onFinish(CropBaseActivity cropImageActivity) {
        dismissTask.run();
        // The dismiss runs here, then any copy already queued from run is removed, so the
        // activity's onFinish does not fire a second time for that queued copy.
        mHandler.removeCallbacks(dismissTask);
    }

    @Override
    public void onHideProgress(CropBaseActivity cropImageActivity) {
        if (this.progressDialog != null) {
            this.progressDialog.hide();
        }
    }

    @Override
    public void onShowProgress(CropBaseActivity cropImageActivity) {
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }
}
